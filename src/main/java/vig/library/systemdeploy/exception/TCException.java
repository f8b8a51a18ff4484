/*
 * Abstract base for the library's checked exceptions. It records a numeric class and type, a
 * detail message, and the method and class where the error arose. Subclasses supply
 * getUserMessage, while getMessage here reports only the location.
 */
package vig.library.systemdeploy.exception;

public abstract class TCException extends Exception
{
  /**
   * Neither constructor sets this, so it stays 0 unless it is assigned from outside.
   */
  public int Exception_Class = 0;
  
  public int Exception_Type = -1;
    //引起异常的方法名
  protected String Exception_OccurentMethod;
    //引起异常的类名
  protected String Exception_OccurentClass;
  protected String Exception_Message;
  


  public TCException()
  {
  }

  public TCException(int et, String msg, String occmethod, String occclass)
  {
	Exception_Type = et;
	Exception_Message = msg;
    Exception_OccurentMethod = occmethod;
    Exception_OccurentClass = occclass;
  }



    /**
     *获取异常的引起的方法位置
     *
     *@return 异常引起的方法名称
     */
  public String getOccurentMethod()
  {
    return Exception_OccurentMethod;
  }
    /**
     *获取异常的引起的类的位置
     *
     *@return 异常引起的类名称
     */
  public String getOccurentClass()
  {
    return Exception_OccurentClass;
  }

  public int getExpID()
  {
  	// Packs class and type into one number: class 2 with type 5 gives 2005.
  	return Exception_Class*1000+Exception_Type;
  }
  
    /**
     *获取异常的类型
     *
     *@return 异常类型
     */
  public int getExpType()
  {
    return Exception_Type;
  }
    /**
     *获取异常的种类
     *
     *@return 异常种类
     */
  public int getExpClass()
  {
    return Exception_Class;
  }
  
  public String constructWarning(int expClass)
  {
  	return String.valueOf(expClass);
  }
  
  public String getMessage()
  {
    // Yields "method 'm ' of class 'c ' cause the exception" followed by a newline, and a null
    // method or class prints as null.
    StringBuffer str = new StringBuffer();
    str.append("method '");
    str.append(Exception_OccurentMethod);
    str.append(" ' of class '");
    str.append(Exception_OccurentClass);
    str.append(" ' cause the exception");
    str.append("\n");
    return str.toString();
  }
  public abstract String getUserMessage();
}
