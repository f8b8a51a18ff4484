// Stands in for the missing VeriSign XML-security toolkit: the namespaces of SOAP, XML
// signature and XML encryption.
package com.verisign.util;

public enum Namespaces {

    SOAPENV("http://schemas.xmlsoap.org/soap/envelope/", "soapenv"),
    XMLSIG("http://www.w3.org/2000/09/xmldsig#", "ds"),
    XMLENC("http://www.w3.org/2001/04/xmlenc#", "xenc");

    private final String uri;

    private final String prefix;

    Namespaces(String uri, String prefix) {
        this.uri = uri;
        this.prefix = prefix;
    }

    public String getUri() {
        return uri;
    }

    public String getPrefix() {
        return prefix;
    }
}
