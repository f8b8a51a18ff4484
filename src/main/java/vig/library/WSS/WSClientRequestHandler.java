/*
 * Client request step that signs the outgoing SOAP message with the client's private key, encrypts
 * it for the certificate under certAlias, and replaces the message in the context.
 */
package vig.library.WSS;

import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.w3c.dom.Document;

public class WSClientRequestHandler extends WSClientHandler {

    @Override
    public void invoke(MessageContext msgContext) throws AxisFault {

	try {

	    SOAPMessage soapRequest = msgContext.getMessage();

	    Document doc = MessageConverter
		.convertSoapMessageToDocument(soapRequest);

	    // Signing comes before encryption, so the signature covers the plaintext content that the
	    // server checks after decrypting.
	    WSHelper.sign(doc, keyStoreFile, keyStoreType, keyStorePassword,
		keyAlias, keyEntryPassword);

	    WSHelper.encrypt(doc, trustStoreFile, trustStoreType,
		trustStorePassword, certAlias);

	    SOAPMessage soapMessageSigned = MessageConverter
		.convertDocumentToSOAPMessage(doc);

	    msgContext.setMessage(soapMessageSigned);

	} catch (Exception ex) {
	    System.err.println("在处理响应时发生以下错误： " + ex);
	    ex.printStackTrace();
	    throw AxisFault.makeFault(ex);
	}

    }
}
