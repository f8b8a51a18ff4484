// Stands in for the missing VeriSign XML-security toolkit: the certificate a signature or an
// encrypted key names.
package com.verisign.xmlsig;

import java.security.cert.X509Certificate;

public class KeyInfo {

    private X509Certificate certificate;

    public void setCertificate(X509Certificate certificate) {
        this.certificate = certificate;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }
}
