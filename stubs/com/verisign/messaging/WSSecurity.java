// Stands in for the missing VeriSign XML-security toolkit: WS-Security on a SOAP envelope.
// sign puts an XML signature of the Body into the wsse:Security header, encrypt replaces the
// Body's content by xenc:EncryptedData and puts the xenc:EncryptedKey into the same header;
// the work is handed on to Apache Santuario (XMLSignature, XMLCipher).
package com.verisign.messaging;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;

import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.MessageDigestAlgorithm;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.encryption.EncryptedKey;
import org.apache.xml.security.encryption.XMLCipher;
import org.apache.xml.security.keys.content.X509Data;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.Constants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmltrustcenter.verifier.X509TrustVerifier;

import com.verisign.util.Namespaces;
import com.verisign.xmlenc.AlgorithmType;
import com.verisign.xmlsig.KeyInfo;
import com.verisign.xmlsig.SigningKey;

public class WSSecurity {

    private static final String WSSE = "http://schemas.xmlsoap.org/ws/2002/07/secext";

    private static final String WSU = "http://schemas.xmlsoap.org/ws/2002/07/utility";

    private static final String BODY_ID = "Body";

    static {
        Init.init();
    }

    public void sign(Document doc, SigningKey key, KeyInfo keyInfo) throws Exception {
        Element body = body(doc);
        body.setAttributeNS(Constants.NamespaceSpecNS, "xmlns:wsu", WSU);
        body.setAttributeNS(WSU, "wsu:Id", BODY_ID);
        body.setIdAttributeNS(WSU, "Id", true);

        XMLSignature sig = new XMLSignature(doc, "", key.getAlgorithm(),
                Canonicalizer.ALGO_ID_C14N_EXCL_OMIT_COMMENTS);
        security(doc, true).appendChild(sig.getElement());
        Transforms transforms = new Transforms(doc);
        transforms.addTransform(Transforms.TRANSFORM_C14N_EXCL_OMIT_COMMENTS);
        sig.addDocument("#" + BODY_ID, transforms, MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA256);
        sig.addKeyInfo(keyInfo.getCertificate());
        sig.sign(key.getPrivateKey());
    }

    // one MessageValidity for each signature in the Security header; valid when its certificate
    // is trusted, it signs the Body and the Body is unchanged. actor and options are not used.
    public MessageValidity[] verify(Document doc, X509TrustVerifier verifier, Object actor, Object options)
            throws Exception {
        List<MessageValidity> result = new ArrayList<MessageValidity>();
        Element body = body(doc);
        Element security = security(doc, false);
        if (security == null) {
            return new MessageValidity[0];
        }
        String bodyId = body.getAttributeNS(WSU, "Id");
        if (bodyId.length() > 0) {
            body.setIdAttributeNS(WSU, "Id", true);
        }
        for (Element e : children(security, Namespaces.XMLSIG.getUri(), "Signature")) {
            XMLSignature sig = new XMLSignature(e, "");
            X509Certificate cert = sig.getKeyInfo() == null ? null : sig.getKeyInfo().getX509Certificate();
            boolean signsBody = false;
            for (int i = 0; i < sig.getSignedInfo().getLength(); i++) {
                signsBody |= sig.getSignedInfo().item(i).getURI().equals("#" + bodyId);
            }
            result.add(new MessageValidity(cert != null && signsBody && verifier.isTrusted(cert)
                    && sig.checkSignatureValue(cert)));
        }
        return result.toArray(new MessageValidity[result.size()]);
    }

    public void encrypt(Document doc, SecretKey dataKey, AlgorithmType dataAlgorithm, PublicKey keyEncryptionKey,
            AlgorithmType keyAlgorithm, KeyInfo keyInfo) throws Exception {
        XMLCipher keyCipher = XMLCipher.getInstance(keyAlgorithm.getUri());
        keyCipher.init(XMLCipher.WRAP_MODE, keyEncryptionKey);
        EncryptedKey encryptedKey = keyCipher.encryptKey(doc, dataKey);
        if (keyInfo != null && keyInfo.getCertificate() != null) {
            org.apache.xml.security.keys.KeyInfo ki = new org.apache.xml.security.keys.KeyInfo(doc);
            X509Data data = new X509Data(doc);
            data.addCertificate(keyInfo.getCertificate());
            ki.add(data);
            encryptedKey.setKeyInfo(ki);
        }
        Element security = security(doc, true);
        security.insertBefore(keyCipher.martial(doc, encryptedKey), security.getFirstChild());

        XMLCipher dataCipher = XMLCipher.getInstance(dataAlgorithm.getUri());
        dataCipher.init(XMLCipher.ENCRYPT_MODE, dataKey);
        dataCipher.doFinal(doc, body(doc), true);
    }

    // decrypts the Body with the key of the Security header's EncryptedKey, which stays there;
    // a message without one is left as it is. keyInfo is not used.
    public void decrypt(Document doc, PrivateKey key, Object keyInfo) throws Exception {
        Element security = security(doc, false);
        List<Element> keys = security == null ? new ArrayList<Element>()
                : children(security, Namespaces.XMLENC.getUri(), "EncryptedKey");
        if (keys.isEmpty()) {
            return;
        }
        XMLCipher keyCipher = XMLCipher.getInstance();
        keyCipher.init(XMLCipher.UNWRAP_MODE, key);
        EncryptedKey encryptedKey = keyCipher.loadEncryptedKey(doc, keys.get(0));
        Element body = body(doc);
        for (Element data : children(body, Namespaces.XMLENC.getUri(), "EncryptedData")) {
            XMLCipher dataCipher = XMLCipher.getInstance();
            dataCipher.init(XMLCipher.DECRYPT_MODE, null);
            String algorithm = dataCipher.loadEncryptedData(doc, data).getEncryptionMethod().getAlgorithm();
            Key dataKey = keyCipher.decryptKey(encryptedKey, algorithm);
            dataCipher.init(XMLCipher.DECRYPT_MODE, dataKey);
            dataCipher.doFinal(doc, data);
        }
    }

    private static Element body(Document doc) throws XmlMessageException {
        List<Element> bodies = children(envelope(doc), Namespaces.SOAPENV.getUri(), "Body");
        if (bodies.isEmpty()) {
            throw new XmlMessageException("no SOAP Body");
        }
        return bodies.get(0);
    }

    private static Element envelope(Document doc) throws XmlMessageException {
        Element envelope = doc.getDocumentElement();
        if (!Namespaces.SOAPENV.getUri().equals(envelope.getNamespaceURI())
                || !"Envelope".equals(envelope.getLocalName())) {
            throw new XmlMessageException("no SOAP Envelope");
        }
        return envelope;
    }

    // the wsse:Security header; made, with the Header, when create is set
    private static Element security(Document doc, boolean create) throws XmlMessageException {
        Element envelope = envelope(doc);
        String soapenv = Namespaces.SOAPENV.getUri();
        List<Element> headers = children(envelope, soapenv, "Header");
        Element header;
        if (!headers.isEmpty()) {
            header = headers.get(0);
        } else if (create) {
            header = doc.createElementNS(soapenv, Namespaces.SOAPENV.getPrefix() + ":Header");
            envelope.insertBefore(header, body(doc));
        } else {
            return null;
        }
        List<Element> securities = children(header, WSSE, "Security");
        if (!securities.isEmpty()) {
            return securities.get(0);
        }
        if (!create) {
            return null;
        }
        Element security = doc.createElementNS(WSSE, "wsse:Security");
        security.setAttributeNS(Constants.NamespaceSpecNS, "xmlns:wsse", WSSE);
        header.appendChild(security);
        return security;
    }

    private static List<Element> children(Element parent, String namespaceUri, String localName) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && namespaceUri.equals(n.getNamespaceURI())
                    && localName.equals(n.getLocalName())) {
                list.add((Element) n);
            }
        }
        return list;
    }
}
