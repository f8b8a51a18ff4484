/*
 * Static WS-Security operations on a DOM document: signing with a private key, verifying against
 * trusted certificates, and encrypting with a fresh Triple DES key wrapped by a certificate's RSA
 * public key. It also decrypts and removes the leftover security elements. sign, verify, encrypt
 * and decrypt each load their store from disk on every call, so nothing is cached between
 * messages. The static block registers the JCE provider that encrypt requests by name.
 */
package vig.library.WSS;

import com.isnetworks.provider.jce.ISNetworksProvider;
import com.verisign.messaging.MessageValidity;
import com.verisign.messaging.WSSecurity;
import com.verisign.xmlenc.AlgorithmType;
import com.verisign.xmlsig.KeyInfo;
import com.verisign.xmlsig.SigningKey;
import com.verisign.xmlsig.SigningKeyFactory;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.w3c.dom.Document;
import org.xmltrustcenter.verifier.X509TrustVerifier;

public class WSHelper {

    /**
     * encrypt looks this name up, so it must equal the registered provider's name for
     * KeyGenerator.getInstance to succeed.
     */
    private static String providerName = "ISNetworks";

    static {
	    Security.addProvider(new ISNetworksProvider());
    }

    public static void sign(Document doc, String keyStoreFile,
	    String keyStoreType, String keyStorePassword, String keyAlias,
	    String keyEntryPassword) throws Exception {

	FileInputStream fis = new FileInputStream(keyStoreFile);

	KeyStore keyStore = KeyStore.getInstance(keyStoreType);

	keyStore.load(fis, keyStorePassword.toCharArray());

	// Get private key

	PrivateKey key = (PrivateKey) keyStore.getKey(keyAlias, keyEntryPassword
		.toCharArray());

	// Get certificate
	X509Certificate cert = (X509Certificate) keyStore
		.getCertificate(keyAlias);

	// Create signing key
	SigningKey signingKey = SigningKeyFactory
		.makeSigningKey(key);

	// The signer's certificate goes into KeyInfo so the receiver can check it against its trust
	// store in verify.
	KeyInfo keyInfo = new KeyInfo();

	keyInfo.setCertificate(cert);

	WSSecurity wss = new WSSecurity();

	wss.sign(doc, signingKey, keyInfo);
    }

    public static boolean verify(Document doc, String trustStoreFile,
	    String trustStoreType, String trustStorePassword) throws Exception {

	boolean verified = false;

	FileInputStream fis = new FileInputStream(trustStoreFile);

	KeyStore keyStore = KeyStore.getInstance(trustStoreType);

	keyStore.load(fis, trustStorePassword.toCharArray());

	X509TrustVerifier verifier = new X509TrustVerifier(
		keyStore);

	// Verify XML message
	WSSecurity wss = new WSSecurity();

	// Only the first validity entry decides the result; an empty array leaves verified false.
	MessageValidity messageValidity[] = wss.verify(doc, verifier, null, null);

	if (messageValidity.length > 0) {

	    verified = messageValidity[0].isValid();

	}

	return verified;

    }

    // encrypt
    public static void encrypt(Document doc, String trustStoreFile,
	    String trustStoreType, String trustStorePassword, String certAlias)
	    throws Exception {

	try {
	    FileInputStream fis = new FileInputStream(trustStoreFile);

	    KeyStore keyStore = KeyStore.getInstance(trustStoreType);

	    keyStore.load(fis, trustStorePassword.toCharArray());

	    // Get certificate
	    X509Certificate cert = (X509Certificate) keyStore
		    .getCertificate(certAlias);

	    // Get public key from certificate
	    PublicKey publicKey = cert.getPublicKey();

	    // Generate symmetric key to encrypt the document
	    KeyGenerator key = KeyGenerator.getInstance("DESede",
	    providerName);

	    // 168 bits is the key length of three-key Triple DES (three 56-bit keys), and a new random
	    // key is made on each call.
	    key.init(168, new SecureRandom());

	    SecretKey secretKey = key.generateKey();

	    KeyInfo keyInfo = new KeyInfo();

	    keyInfo.setCertificate(cert);

	    WSSecurity wss = new WSSecurity();

	    // Content is encrypted with Triple DES under secretKey, and secretKey itself is encrypted
	    // with RSA1_5 under the certificate's public key, which decrypt's private key later
	    // undoes.
	    wss.encrypt(doc, secretKey, AlgorithmType.TRIPLEDES, publicKey,
		    AlgorithmType.RSA1_5, keyInfo);
	} catch (Exception ex) {
	    ex.printStackTrace();
	    throw ex;
	}

    }

    // decrypt
    public static void decrypt(Document doc, String keyStoreFile,
	    String keyStoreType, String keyStorePassword, String keyAlias,
	    String keyEntryPassword) throws Exception {

	FileInputStream fis = new FileInputStream(keyStoreFile);

	KeyStore keyStore = KeyStore.getInstance(keyStoreType);

	keyStore.load(fis, keyStorePassword.toCharArray());

	// Get private key

	PrivateKey key = (PrivateKey) keyStore.getKey(keyAlias,
		keyEntryPassword.toCharArray());

	WSSecurity wss = new WSSecurity();

	wss.decrypt(doc, key, null);

	// Once decryption is done, the EncryptedKey element is removed from the Security header,
	// leaving the signature for verify.
	WSSElementRemover.removeEncryptedKey(doc);

    }

    /**
     * Callers run this only after verify, because it deletes the Security header that holds the
     * signature.
     */
    public static void removeWSSElements(Document doc) throws Exception {

	WSSElementRemover.removeSecurityHeaders(doc);

    }

}
