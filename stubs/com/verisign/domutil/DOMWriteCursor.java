// Stands in for the missing VeriSign XML-security toolkit: a DOMCursor that changes the document.
package com.verisign.domutil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMWriteCursor extends DOMCursor {

    public DOMWriteCursor(Document document) {
        super(document);
    }

    // removes the current node and moves to its parent
    public void remove() {
        Node parent = current.getParentNode();
        parent.removeChild(current);
        current = parent;
    }

    // a null value removes the attribute
    public void setAttribute(String namespaceUri, String prefix, String localName, String value) {
        Element element = (Element) current;
        if (value == null) {
            element.removeAttributeNS(namespaceUri, localName);
        } else {
            element.setAttributeNS(namespaceUri, prefix + ":" + localName, value);
        }
    }
}
