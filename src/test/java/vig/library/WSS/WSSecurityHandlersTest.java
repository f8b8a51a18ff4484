/*
 * Builds three JKS key stores in a class-wide temporary folder by running the JDK's keytool, then
 * drives the WS-Security client and server request handlers over one in-memory Axis
 * MessageContext. sendFrom runs WSClientRequestHandler on the fixed REQUEST, and receive hands
 * that same context to WSServerRequestHandler, which uses the server key store as both key store
 * and trust store. The static key store paths are set once in makeKeyStores, which must run before
 * any test. The tests cover a full round trip, a signature broken by a later edit, a signer the
 * server does not know, and a missing recipient certificate.
 */
package vig.library.WSS;

import static org.junit.Assert.*;

import java.io.File;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.server.AxisServer;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class WSSecurityHandlersTest {

    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    /**
     * Paths of the three key store files, assigned only in makeKeyStores.
     */
    static String client, server, stranger;

    /**
     * The arg0 text "secret-name" is the marker the tests search for to tell whether the body went
     * out encrypted.
     */
    static final String REQUEST = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<soapenv:Body><ns1:getName xmlns:ns1=\"urn:hello\"><arg0>secret-name</arg0></ns1:getName>"
            + "</soapenv:Body></soapenv:Envelope>";

    // key stores as the README makes them: each holds its own key and the other side's certificate
    @BeforeClass
    public static void makeKeyStores() throws Exception {
        client = keyStore("client", "Client");
        server = keyStore("server", "server");
        // The stranger uses the same key alias "Client" as the client, so sendFrom's fixed alias
        // finds its key; only its certificate differs.
        stranger = keyStore("stranger", "Client");
        // The server certificate enters the client store as "serverkey", the certAlias the first
        // test sends with.
        trust(server, "server", client, "serverkey");
        // The client certificate enters the server store as "clientkey", the certAlias that
        // receive checks against.
        trust(client, "Client", server, "clientkey");
        // The stranger can reach the server through "serverkey", but the server store never gets
        // the stranger's certificate.
        trust(server, "server", stranger, "serverkey");
    }

    /**
     * Creates "<name>.keystore" holding one 2048-bit RSA key pair under alias, with a self-signed
     * certificate valid for 30 days; the store and the key both use "password".
     */
    static String keyStore(String name, String alias) throws Exception {
        String file = new File(dir.getRoot(), name + ".keystore").getPath();
        keytool("-genkeypair", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + name,
                "-validity", "30", "-keystore", file, "-storepass", "password", "-keypass", "password");
        return file;
    }

    /**
     * Exports the certificate under alias from one store to an "alias-asAlias.cer" file, then
     * imports it into the other store under asAlias without a prompt.
     */
    static void trust(String from, String alias, String to, String asAlias) throws Exception {
        String cer = new File(dir.getRoot(), alias + "-" + asAlias + ".cer").getPath();
        keytool("-exportcert", "-alias", alias, "-keystore", from, "-storepass", "password", "-file", cer);
        keytool("-importcert", "-noprompt", "-alias", asAlias, "-file", cer, "-keystore", to, "-storepass", "password");
    }

    static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        // Takes keytool from the running JDK's java.home, so the tool does not depend on PATH.
        cmd[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        // Merging stderr into stdout lets one read drain all output, so the process cannot stall
        // on an unread pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // On a non-zero exit code, the tool's output becomes the assertion message.
        assertEquals(out, 0, p.waitFor());
    }

    static MessageContext sendFrom(String keyStore, String certAlias) throws Exception {
        WSClientRequestHandler handler = new WSClientRequestHandler();
        // The same store serves as key store and trust store; the key alias "Client" is fixed, and
        // certAlias names the certificate to look up in that store.
        handler.setInitialization(keyStore, "password", "Client", "password", keyStore, "password", certAlias);
        // A fresh AxisServer engine for each call; the handler's result is read back through
        // getCurrentMessage.
        MessageContext mc = new MessageContext(new AxisServer());
        mc.setRequestMessage(new Message(REQUEST));
        handler.invoke(mc);
        return mc;
    }

    static void receive(MessageContext mc) throws AxisFault {
        WSServerRequestHandler handler = new WSServerRequestHandler();
        String[][] options = { { "keyStoreFile", server }, { "keyStorePassword", "password" },
                { "keyAlias", "server" }, { "keyEntryPassword", "password" }, { "trustStoreFile", server },
                { "trustStorePassword", "password" }, { "certAlias", "clientkey" } };
        // All seven options are set before init is called, and invoke runs last.
        for (String[] o : options) {
            handler.setOption(o[0], o[1]);
        }
        handler.init();
        handler.invoke(mc);
    }

    @Test
    public void requestIsSignedAndEncryptedThenRestored() throws Exception {
        MessageContext mc = sendFrom(client, "serverkey");
        String sent = mc.getCurrentMessage().getSOAPPartAsString();
        // The outgoing text must carry both a signature and encrypted data, and must not contain
        // the plaintext marker.
        assertTrue(sent.contains("Signature") && sent.contains("EncryptedData"));
        assertFalse(sent.contains("secret-name"));

        receive(mc);
        Document doc = MessageConverter.convertSoapMessageToDocument(mc.getCurrentMessage());
        // Once received, no Security header in the 2002/07 secext namespace may remain, and the
        // body must be decrypted back to the marker.
        assertEquals(0, doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/ws/2002/07/secext", "Security")
                .getLength());
        assertEquals("secret-name", doc.getElementsByTagNameNS("urn:hello", "getName").item(0).getTextContent());
        assertFalse(mc.getCurrentMessage().getSOAPPartAsString().contains("Encrypted"));
    }

    @Test
    public void changedAfterSigningFailsVerification() throws Exception {
        // Signs and verifies the DOM document directly through WSHelper, with no handlers
        // involved; the server store trusts the client certificate.
        Document doc = MessageConverter.convertSoapMessageToDocument(new Message(REQUEST));
        WSHelper.sign(doc, client, "JKS", "password", "Client", "password");
        assertTrue(WSHelper.verify(doc, server, "JKS", "password"));
        // Changing arg0 after signing must make verification fail.
        doc.getElementsByTagName("arg0").item(0).setTextContent("other-name");
        assertFalse(WSHelper.verify(doc, server, "JKS", "password"));
    }

    @Test(expected = AxisFault.class)
    public void untrustedSignerIsRefused() throws Exception {
        // The stranger store holds "serverkey" just as the client store does, so the only
        // difference from the first test is the signer's certificate, which the server store
        // lacks.
        receive(sendFrom(stranger, "serverkey"));
    }

    // a certificate the trust store lacks: the request is refused, not sent signed but in plain text
    @Test(expected = AxisFault.class)
    public void requestThatCannotBeEncryptedIsNotSent() throws Exception {
        // The client store has no "nokey" alias.
        sendFrom(client, "nokey");
    }
}
