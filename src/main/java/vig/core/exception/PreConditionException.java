/*
 * Unchecked exception for a failed precondition. It extends java.lang.RuntimeException by its full
 * name because this package declares its own RuntimeException, which the simple name would resolve
 * to.
 */
package vig.core.exception;

/**
 * 
 * 
 *  对于指定了@precondition 方法但不符合条件抛出的异常<br>
 * PreConditionException.java<br>
 */
public class PreConditionException extends java.lang.RuntimeException {
	private String message = null;
	
	public PreConditionException(){}

	public PreConditionException(String s)	{	
		super(s);
		message = s;
	}

	/**
	 * Builds three labelled lines without calling super(msg), so only the overridden getMessage
	 * returns the text. For ("Foo", "run", "bad") the text is "Class Name:Foo\nMethod Name
	 * :run\nMessage:bad\n".
	 */
	public PreConditionException(String className,String methodName, String msg){	
		StringBuffer buffer = new StringBuffer("");
		buffer.append("Class Name:").append(className).append("\n");
		buffer.append("Method Name :").append(methodName).append("\n");
		buffer.append("Message:").append(msg).append("\n");
		
		this.message = buffer.toString();
	}
	
	public String getMessage() {
		return message;
	}
}
