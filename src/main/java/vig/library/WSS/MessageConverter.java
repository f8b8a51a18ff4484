/*
 * Converts between DOM documents and SAAJ SOAP messages by writing each form to an in-memory byte
 * buffer and parsing it back, so each direction yields an independent copy rather than a shared
 * tree. Handlers use the message-to-document path before signing, encrypting, decrypting or
 * verifying, and the document-to-message path to hand the result back to Axis.
 */
package vig.library.WSS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axis.soap.MessageFactoryImpl;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class MessageConverter {

    public static SOAPMessage convertDocumentToSOAPMessage(Document dom)
            throws TransformerConfigurationException, TransformerException,
            SOAPException, IOException {

        // Convert the Document to InputStream for SOAPMessage

        TransformerFactory tFactory = TransformerFactory.newInstance();
        // A transformer with no stylesheet is an identity copy, so the DOM is written out
        // unchanged as XML bytes.
        Transformer transformer = tFactory.newTransformer();

        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        Source src = new DOMSource(dom);
        Result rlt = new StreamResult(bo);

        transformer.transform(src, rlt);

        MimeHeaders mimeHeaders = new MimeHeaders();
        // The text/xml content type tells the factory to read the stream as a single SOAP
        // envelope.
        mimeHeaders.addHeader("Content-Type", "text/xml");
        
        MessageFactory factory = new MessageFactoryImpl();
        return factory.createMessage(mimeHeaders,
                new ByteArrayInputStream(bo.toByteArray(), 0, bo.size()));

    }

    public static Document convertSoapMessageToDocument(SOAPMessage soapMessage)
            throws ParserConfigurationException, SAXException, SOAPException,
            IOException {

        // convert SOAPMessage to InputStream and convert InputStream to
        // Document.

        DocumentBuilderFactory dbFactory;
        DocumentBuilder dBuilder;
        ByteArrayInputStream bi;
        ByteArrayOutputStream bo;

        bo = new ByteArrayOutputStream();
        // writeTo serializes the whole message, envelope included, into the buffer that is parsed
        // below.
        soapMessage.writeTo(bo);
        bi = new ByteArrayInputStream(bo.toByteArray(), 0, bo.size());

        dbFactory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed so that elements can later be found by namespace URI and
        // local name, as WSSElementRemover does.
        dbFactory.setNamespaceAware(true);
        // SOAP messages carry no DTD; refusing one keeps external entities out
        dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        dBuilder = dbFactory.newDocumentBuilder();
        return dBuilder.parse(bi);
    }

}
