// Stands in for the missing VeriSign XML-security toolkit: the XML encryption algorithms
// vig.library.WSS uses.
package com.verisign.xmlenc;

import org.apache.xml.security.encryption.XMLCipher;

public enum AlgorithmType {

    TRIPLEDES(XMLCipher.TRIPLEDES), RSA1_5(XMLCipher.RSA_v1dot5);

    private final String uri;

    AlgorithmType(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
