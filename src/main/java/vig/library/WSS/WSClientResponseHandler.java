/*
 * Client reply step that reverses the server's processing. It decrypts with the client's private
 * key, verifies the signature against the trust store, strips the security elements and puts the
 * cleaned message into the context.
 */
package vig.library.WSS;

import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.w3c.dom.Document;

public class WSClientResponseHandler extends WSClientHandler {

    @Override
    public void invoke(MessageContext msgContext) throws AxisFault {

	try {


	    Message soapMessageEncryptedSigned = msgContext.getCurrentMessage();

	    Document doc = MessageConverter
		.convertSoapMessageToDocument(soapMessageEncryptedSigned);

	    WSHelper.decrypt(doc, keyStoreFile, keyStoreType, keyStorePassword,
		keyAlias, keyEntryPassword);

	    // A false result, including when no validity entry is returned, ends with a fault before
	    // the reply reaches the caller.
	    if (!WSHelper.verify(doc, trustStoreFile, trustStoreType,
		trustStorePassword)) {
		throw new AxisFault("SOAP message signature verification failed");
	    }

	    WSHelper.removeWSSElements(doc);

	    SOAPMessage soapMessage = MessageConverter
		.convertDocumentToSOAPMessage(doc);

	    msgContext.setMessage(soapMessage);

	} catch (Exception ex) {
	    ex.printStackTrace();
	    System.err.println("在处理响应时发生以下错误： " + ex);
	    throw AxisFault.makeFault(ex);
	}

    }
}
