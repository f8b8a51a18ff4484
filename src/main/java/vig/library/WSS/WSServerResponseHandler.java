/*
 * Server response step that prints the outgoing reply, signs it with the server's private key and
 * encrypts it for the certificate under certAlias. It then prints the result and replaces the
 * message in the context; the client response handler reverses these steps.
 */
package vig.library.WSS;

import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.w3c.dom.Document;

public class WSServerResponseHandler extends WSServerHandler {

    @Override
    public void invoke(MessageContext msgContext) throws AxisFault {

	try {

	    SOAPMessage message = msgContext.getCurrentMessage();

	    System.out.println("返回的原始消息:");

	    message.writeTo(System.out);

	    Document soapResponse = MessageConverter.convertSoapMessageToDocument(message);

	    // Uses the same sign-then-encrypt order as the client request, matching the client's
	    // decrypt-then-verify order.
	    WSHelper.sign(soapResponse, keyStoreFile, keyStoreType, keyStorePassword, keyAlias, keyEntryPassword);

	    WSHelper.encrypt(soapResponse, trustStoreFile, trustStoreType, trustStorePassword, certAlias);

	    SOAPMessage soapMessageEncryptedSigned = MessageConverter.convertDocumentToSOAPMessage(soapResponse);

	    System.out.println("返回的加密后的消息:");

	    soapMessageEncryptedSigned.writeTo(System.out);

	    msgContext.setMessage(soapMessageEncryptedSigned);

	} catch (Exception ex) {
	    System.err.println("在处理响应时发生以下错误： " + ex);
	    ex.printStackTrace();
	    throw AxisFault.makeFault(ex);
	}

    }

}
