/*
 * Turns a failure from a web-service call into this exception type. A non-AxisFault keeps its own
 * message and stack trace. An AxisFault is unpacked from its fault detail elements. An "expMsg"
 * element supplies the message, class and method. The children of an "expStack" element, each
 * carrying className, methodName, fileName and lineNumber attributes, are rebuilt into a stack
 * trace. Only when such a stack is found is the fault actor appended to the message.
 */
package vig.core.exception;

import org.apache.axis.AxisFault;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vig.core.util.StringUtil;

/**
 * 处理webservice时的异常
 */
public class WSException extends VIGException {
	/**
	 * 构造函数
	 */
	public WSException() {

	}

	/**
	 * 从AxisFault来初始化此"封装异常"
	 * 
	 * @param exp
	 */
	public WSException(Exception exp) {
		if (exp == null)
			return;

		// Any other non-null Exception keeps its own message and stack trace.
		if (!(exp instanceof AxisFault)) {
			this.Exception_Message = exp.getMessage();
			setStackTrace(exp.getStackTrace());
			return;
		}
		AxisFault faultExp = (AxisFault) exp;
		// 拿到用户异常好的信息
		String[] eMessage = detailMsg(faultExp);
		// detailMsg returns null when the fault carries no details at all; when details exist but
		// none is "expMsg", all three slots stay null.
		this.Exception_Message = StringUtil.getCell(eMessage, 0);
		this.Exception_OccurentClass = StringUtil.getCell(eMessage, 1);
		this.Exception_OccurentMethod = StringUtil.getCell(eMessage, 2);
		// 抽离用户异常的堆栈信息
		StackTraceElement[] eStack = null;
		// Without an "expStack" element the stack trace stays as constructed and no actor text is
		// added.
		if ((eStack = detailStackTrace(faultExp)) == null) {
			return;
		} else {
			// 将经过网络转换过的堆栈信息传递到本异常中
			setStackTrace(eStack);
			// 在内容中写入异常的actor
			appendMessage("actor: " + faultExp.getFaultActor());
		}
	}

	/**
	 * 从AxisFault中分离通过网络传递过来的堆栈信息
	 * 
	 * @param faultExp
	 * @return
	 */
	public StackTraceElement[] detailStackTrace(AxisFault faultExp) {
		StackTraceElement[] stackList = null;
		Element[] details = faultExp.getFaultDetails();

		if (details == null)
			return null;

		// Every detail is scanned, so if several "expStack" elements exist the last one wins; the
		// result stays null when there is none.
		for (int i = 0; i < details.length; i++) {
			if (details[i] != null
					&& StringUtil.isEqual(details[i].getLocalName(), "expStack")) {
				NodeList nodes = details[i].getChildNodes();

				if (nodes == null)
					continue;

				stackList = new StackTraceElement[nodes.getLength()];
				Element thisNode = null;

				for (int index = 0; index < nodes.getLength(); index++) {
					// Each child node is cast to Element, so the stack detail is expected to hold
					// only element children.
					thisNode = (Element) nodes.item(index);
					String className = thisNode.getAttribute("className");
					String methodName = thisNode.getAttribute("methodName");
					String fileName = thisNode.getAttribute("fileName");
					// A missing or non-numeric lineNumber attribute throws NumberFormatException
					// out of the constructor.
					int lineNumber = Integer.parseInt(thisNode.getAttribute("lineNumber"));

					stackList[index] = new StackTraceElement(className, methodName, fileName,
							lineNumber);
				}
			}
		}

		return stackList;
	}

	/**
	 * 从AxisFault中分离通过网络传递过来的原始异常的信息
	 * 
	 * @param faultExp
	 * @return
	 */
	public String[] detailMsg(AxisFault faultExp) {
		String[] returnValue = new String[3];
		Element[] details = faultExp.getFaultDetails();

		if (details == null)
			return null;

		// Unlike detailStackTrace, the break makes the first "expMsg" element win.
		for (int i = 0; i < details.length; i++) {
			if (details[i] != null
					&& StringUtil.isEqual(details[i].getLocalName(), "expMsg")) {
				returnValue[0] = details[i].getAttribute("expMessage");
				returnValue[1] = details[i].getAttribute("className");
				returnValue[2] = details[i].getAttribute("methodName");

				break;
			}
		}
		return returnValue;
	}

}
