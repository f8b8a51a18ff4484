/*
 * Removes WS-Security leftovers from a SOAP envelope by moving a DOM cursor from the root.
 * removeEncryptedKey deletes the EncryptedKey inside the Security header. removeSecurityHeaders
 * deletes the Security and Timestamp header children and passes null as the body's wsu Id
 * attribute. Both first require an Envelope root and return quietly when an expected element is
 * absent.
 */
package vig.library.WSS;

import com.verisign.domutil.DOMCursor;
import com.verisign.domutil.DOMWriteCursor;
import com.verisign.messaging.XmlMessageException;
import com.verisign.util.Namespaces;

import org.w3c.dom.Document;

final class WSSElementRemover {

    private final static String soapEnvNamespaceUri = Namespaces.SOAPENV
	    .getUri();

    private final static String soapEnvNamespacePrefix = Namespaces.SOAPENV
	    .getPrefix();

    private final static String xmlSigNamespaceUri = Namespaces.XMLSIG
	    .getUri();

    private final static String xmlSigNamespacePrefix = Namespaces.XMLSIG
	    .getPrefix();

    private final static String xmlEncNamespaceUri = Namespaces.XMLENC
	    .getUri();

    private final static String xmlEncNamespacePrefix = Namespaces.XMLENC
	    .getPrefix();

    public static void removeEncryptedKey(Document message) throws XmlMessageException {
	DOMWriteCursor messageCur = new DOMWriteCursor(message);
	requireEnvelope(messageCur);
	boolean result = false;

	if (messageCur.moveToChild(soapEnvNamespaceUri, "Header")) {
	    result = messageCur.moveToChild(
		"http://schemas.xmlsoap.org/ws/2002/07/secext", "Security");
	    if (result) {
		result = messageCur.moveToChild(xmlEncNamespaceUri, "EncryptedKey");

		if (result) {
		    messageCur.remove();
		}
	    }
	}

    }

    public static void removeSecurityHeaders(Document message)
	    throws XmlMessageException {
	DOMWriteCursor messageCur = new DOMWriteCursor(message);
	requireEnvelope(messageCur);
	boolean result = false;

	if (messageCur.moveToChild(soapEnvNamespaceUri, "Header")) {
	    result = messageCur.moveToChild(
		"http://schemas.xmlsoap.org/ws/2002/07/secext", "Security");
	    if (result) {
		messageCur.remove();
	    }
	}

	// The cursor must go back to the root before each lookup, since the previous step may have
	// moved it down into Header or Security.
	messageCur.moveToTop();

	if (messageCur.moveToChild(soapEnvNamespaceUri, "Header")) {
	    result = messageCur.moveToChild(
		"http://schemas.xmlsoap.org/ws/2002/07/utility", "Timestamp");
	    if (result) {
		messageCur.remove();
	    }
	}

	messageCur.moveToTop();

	if (messageCur.moveToChild(soapEnvNamespaceUri, "Body")) {
	    messageCur.setAttribute("http://schemas.xmlsoap.org/ws/2002/07/utility",
		    "wsu", "Id", null);
	}

    }

    private static void requireEnvelope(DOMCursor cur)
	    throws XmlMessageException {
	// Leaves the cursor at the root, which each caller relies on as the starting point for
	// moveToChild.
	cur.moveToTop();
	// Any other root raises XmlMessageException, which the handlers turn into an AxisFault.
	if (!cur.atElement(soapEnvNamespaceUri, "Envelope")) {
	    throw new XmlMessageException("soap消息丢失或者不正确！");
	}

    }

}
