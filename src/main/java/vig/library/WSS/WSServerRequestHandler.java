/*
 * Server request step that undoes the client request handler. It decrypts with the server's
 * private key, verifies the signature, removes the security elements and puts the restored message
 * back in the context, printing the message before and after.
 */
package vig.library.WSS;

import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.w3c.dom.Document;

public class WSServerRequestHandler extends WSServerHandler {
    
    @Override
    public void invoke(MessageContext msgContext) throws AxisFault {

	try {

	    SOAPMessage soapMessage = msgContext.getCurrentMessage();

	    Document doc = MessageConverter.convertSoapMessageToDocument(soapMessage);

	    System.out.println("接收的原始消息:");

	    soapMessage.writeTo(System.out);

	    WSHelper.decrypt(doc, keyStoreFile, keyStoreType, keyStorePassword, keyAlias, keyEntryPassword);

	    // Verification must follow decryption, because the signature covers content that was
	    // encrypted.
	    if (!WSHelper.verify(doc, trustStoreFile, trustStoreType, trustStorePassword)) {
		throw new AxisFault("SOAP message signature verification failed");
	    }

	    WSHelper.removeWSSElements(doc);

	    SOAPMessage message = MessageConverter.convertDocumentToSOAPMessage(doc);

	    System.out.println("怀原后的原始消息:");

	    message.writeTo(System.out);

	    msgContext.setMessage(message);

	} catch (Exception ex) {
	    ex.printStackTrace();

	    System.err.println("在处理响应时发生以下错误：  " + ex);

	    throw AxisFault.makeFault(ex);

	}

    }

}
