// Stands in for the missing VeriSign XML-security toolkit: a message that is not as expected.
package com.verisign.messaging;

public class XmlMessageException extends Exception {

    public XmlMessageException(String message) {
        super(message);
    }
}
