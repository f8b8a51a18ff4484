// Stands in for the missing VeriSign XML-security toolkit: a cursor that walks the elements
// of a DOM document.
package com.verisign.domutil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DOMCursor {

    private final Document document;

    protected Node current;

    protected DOMCursor(Document document) {
        this.document = document;
        moveToTop();
    }

    public void moveToTop() {
        current = document.getDocumentElement();
    }

    public boolean atElement(String namespaceUri, String localName) {
        return current != null && current.getNodeType() == Node.ELEMENT_NODE
                && namespaceUri.equals(current.getNamespaceURI())
                && localName.equals(current.getLocalName());
    }

    // moves to the first child element of that name; stays where it is when there is none
    public boolean moveToChild(String namespaceUri, String localName) {
        Node parent = current;
        for (current = parent.getFirstChild(); current != null; current = current.getNextSibling()) {
            if (atElement(namespaceUri, localName)) {
                return true;
            }
        }
        current = parent;
        return false;
    }
}
