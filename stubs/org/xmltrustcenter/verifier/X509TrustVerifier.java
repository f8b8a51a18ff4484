// Stands in for the missing XML Trust Center verifier: trusts a certificate that the key store
// holds, or one that a certificate it holds has issued, while it is valid.
package org.xmltrustcenter.verifier;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class X509TrustVerifier {

    private final KeyStore trustStore;

    public X509TrustVerifier(KeyStore trustStore) {
        this.trustStore = trustStore;
    }

    public boolean isTrusted(X509Certificate cert) {
        try {
            cert.checkValidity();
            if (trustStore.getCertificateAlias(cert) != null) {
                return true;
            }
            for (Enumeration<String> e = trustStore.aliases(); e.hasMoreElements();) {
                Certificate ca = trustStore.getCertificate(e.nextElement());
                if (ca instanceof X509Certificate
                        && ((X509Certificate) ca).getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
                    try {
                        cert.verify(ca.getPublicKey());
                        return true;
                    } catch (Exception notIssuedByIt) {
                        // try the next one
                    }
                }
            }
        } catch (Exception ex) {
            // expired, not yet valid or unreadable store
        }
        return false;
    }
}
