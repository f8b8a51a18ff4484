// Stands in for the missing VeriSign XML-security toolkit: makes a SigningKey of an RSA key.
package com.verisign.xmlsig;

import java.security.PrivateKey;

import org.apache.xml.security.signature.XMLSignature;

public class SigningKeyFactory {

    public static SigningKey makeSigningKey(PrivateKey key) throws Exception {
        if (!"RSA".equals(key.getAlgorithm())) {
            throw new IllegalArgumentException("not an RSA key: " + key.getAlgorithm());
        }
        return new SigningKey(key, XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA256);
    }
}
