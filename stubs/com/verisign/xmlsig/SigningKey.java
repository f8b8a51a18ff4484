// Stands in for the missing VeriSign XML-security toolkit: a private key with the
// XML signature algorithm it signs with.
package com.verisign.xmlsig;

import java.security.PrivateKey;

public class SigningKey {

    private final PrivateKey key;

    private final String algorithm;

    SigningKey(PrivateKey key, String algorithm) {
        this.key = key;
        this.algorithm = algorithm;
    }

    public PrivateKey getPrivateKey() {
        return key;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
