package vig.core.exception;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.Detail;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import vig.core.util.SystemUtil;

/**
 * This class keeps its own faultCode, faultString, faultActor and detail fields, and the getters
 * return these rather than the values given to the superclass constructor. With the four-argument
 * constructor, the getters return the given values until a setter replaces them.
 */
public class VIGSOAPFaultException extends SOAPFaultException {

	private QName faultCode = null;

	private String faultString = null;

	private String faultActor = null;

	private Detail detail = null;

	/**
	 * @param faultcode
	 * @param faultstring
	 * @param faultact
	 * @param _detail
	 */
	public VIGSOAPFaultException(QName faultcode, String faultstring,
			String faultact, Detail _detail) {
		super(faultcode, faultstring, faultact, _detail);
		this.faultCode = faultcode;
		this.faultString = faultstring;
		this.faultActor = faultact;
		this.detail = _detail;
	}

	/**
	 * (builds the fault from the given VIG exception)
	 * @param e
	 */
	public VIGSOAPFaultException(VIGException e) {
		// The QName namespace and the wsexp prefix match those used for the detail elements below.
		// init sets only the actor, string and detail; the fault code is kept from the superclass.
		super((new javax.xml.namespace.QName(
				"http://wsexception/exception/core/vig", "WSException",
				"wsexp")), null, null, null);
		this.faultCode = super.getFaultCode();
		init(e);
	}

	/**
	 * (customize the faultcode as the follow pattern)
	 * faultcode: possible value : {Client/Server}
	 * 
	 * Client: the message has not be String well formed or
	 *    does not contain the appropriate information or someth needed 
	 *    which is archieve if the message has been authenticated 
	 *    The server is illegal when you do not resend the message
	 * Server: the message has not been processed 
	 *   the processing err is not related to the
	 *   contents of the message itself 
	 *   but rather to the processing of the message 
	 *   If you resend the same message has a result it will probably faile again. 
	 * 
	 * @param faultcode
	 */
	public void setFaultCode(QName faultcode) {
		this.faultCode = faultcode;
	}

	/**
	 * (customize the exception messag for this soap exception)
	 * @param faultstring
	 */
	public void setFaultString(String faultstring) {
		this.faultString = faultstring;
	}

	/**
	 * (it will repressent which soap actor is invoked the exception)
	 * @param faultact
	 */
	public void setFaultActor(String faultact) {
		this.faultActor = faultact;
	}

	/**
	 * (this method could be invoked via setting the detail respective to it 
	 * to represent the exception specific message as the vig level)
	 * @param _detail
	 */
	public void setDetail(Detail _detail) {
		this.detail = _detail;
	}

	/**
	 * (fetch the faultcode for the respective soap fault)
	 * faultcode: possible value : {Client/Server}
	 * 
	 * Client: the message has not be String well formed or
	 *    does not contain the appropriate information or someth needed 
	 *    which is archieve if the message has been authenticated 
	 *    The server is illegal when you do not resend the message
	 * Server: the message has not been processed 
	 *   the processing err is not related to the
	 *   contents of the message itself 
	 *   but rather to the processing of the message 
	 *   If you resend the same message has a result it will probably faile again. 
	 * 
	 */
	public QName getFaultCode() {
		return this.faultCode;
	}

	/**
	 * (it will fetch the err desc for the exception)
	 */
	public String getFaultString() {
		return this.faultString;
	}

	/**
	 * (it will fetch the soap respective component when the exception raise)
	 */
	public String getFaultActor() {
		return this.faultActor;
	}

	/**
	 * (it will fetch the details which allocated for the respective exception)
	 */
	public Detail getDetail() {
		return this.detail;
	}

	public String serializeStackTrack(Exception e) {
		ByteArrayOutputStream exception_out = new ByteArrayOutputStream();
		// Autoflush pushes each println from printStackTrace into the byte buffer before toString
		// reads it. toString decodes the bytes with the platform default charset.
		PrintWriter returnMessage = new PrintWriter(exception_out, true);
		e.printStackTrace(returnMessage);
		String stackMsg = null;
		stackMsg = exception_out.toString();
		return stackMsg;
	}

	public void stackTraceDetail(VIGException e, Detail details) {
		SOAPElement stackTrackElement = null;
		StackTraceElement[] stackTrack = e.getStackTrace();
		try {
			SOAPElement expStack = details.addChildElement("expStack", "wsexp",
					"http://wsexception/exception/core/vig");
			for (int i = 0; i < stackTrack.length; i++) {
				stackTrackElement = expStack.addChildElement("stackTrackElement");
				// StackTraceElement gives a null file name and a negative line number when that
				// information is unavailable, and these values are written as they are.
				stackTrackElement.setAttribute("className", stackTrack[i].getClassName());
				stackTrackElement.setAttribute("methodName", stackTrack[i].getMethodName());
				stackTrackElement.setAttribute("fileName", stackTrack[i].getFileName());
				stackTrackElement.setAttribute("lineNumber", String.valueOf(stackTrack[i].getLineNumber()));
			}

		} catch (SOAPException sopExp) {
			// A failure stops adding frames but does not stop init from calling msgDetail.
			sopExp.printStackTrace();
		}
	}

	public void msgDetail(VIGException e, Detail details) {
		// This uses the raw message, unlike the fault string, which init takes from the decorated
		// getMessage.
		String msgOfExp = e.getExpMessage();
		String existClass = e.getOccurentClass();
		String existMethod = e.getOccurentMethod();
		try {
			SOAPElement expMsg = details.addChildElement("expMsg", "wsexp",
					"http://wsexception/exception/core/vig");
			expMsg.setAttribute("expMessage", msgOfExp);
			expMsg.setAttribute("className", existClass);
			expMsg.setAttribute("methodName", existMethod);

		} catch (SOAPException sopExp) {
			sopExp.printStackTrace();
		}
	}

	public void init(VIGException e) {
		String localIP = SystemUtil.getLocalIP();
		String msg = e.getMessage();
		Detail details = null;
		try {
			// If the Detail cannot be created, details stays null and setDetail stores null.
			details = SOAPFactory.newInstance().createDetail();
			stackTraceDetail(e, details);
			msgDetail(e, details);
		} catch (SOAPException sopExp) {
			sopExp.printStackTrace();
		}

		this.setFaultActor(localIP);
		this.setFaultString(msg);
		this.setDetail(details);
	}
}
