/*
 * Client-side base Axis handler that only holds key store and trust store settings for its request
 * and response subclasses; its own invoke does nothing. One of the setInitialization overloads
 * must run before a message passes through, because the subclasses read these fields directly.
 */
package vig.library.WSS;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

public class WSClientHandler extends BasicHandler {

    protected String keyStoreFile;

    /**
     * Stays JKS unless the nine-argument setter replaces it; trustStoreType works the same way.
     */
    protected String keyStoreType = "JKS";

    protected String keyStorePassword;

    /**
     * Alias of the private key in the key store, used by subclasses for signing or decrypting.
     */
    protected String keyAlias;

    protected String keyEntryPassword;

    protected String trustStoreFile;

    protected String trustStoreType = "JKS";

    protected String trustStorePassword;

    protected String certAlias;

    public void setInitialization(String keyStoreFile, String keyStoreType,
            String keyStorePassword, String keyAlias, String keyEntryPassword,
            String trustStoreFile, String trustStoreType,
            String trustStorePassword, String certAlias) {

        this.keyStoreFile = keyStoreFile;
        this.keyStoreType = keyStoreType;
        this.keyStorePassword = keyStorePassword;

        this.keyAlias = keyAlias;
        this.keyEntryPassword = keyEntryPassword;

        this.trustStoreFile = trustStoreFile;
        this.trustStoreType = trustStoreType;
        this.trustStorePassword = trustStorePassword;
        this.certAlias = certAlias;
    }

    /**
     * This form leaves keyStoreType and trustStoreType untouched, so they keep JKS or any value
     * set earlier.
     */
    public void setInitialization(String keyStoreFile, String keyStorePassword,
            String keyAlias, String keyEntryPassword, String trustStoreFile,
            String trustStorePassword, String certAlias) {

        this.keyStoreFile = keyStoreFile;
        this.keyStorePassword = keyStorePassword;
        this.keyAlias = keyAlias;
        this.keyEntryPassword = keyEntryPassword;
        this.trustStoreFile = trustStoreFile;
        this.trustStorePassword = trustStorePassword;
        this.certAlias = certAlias;

    }

    public void invoke(MessageContext msgContext) throws AxisFault {

    }

    /**
     * Only prints a message; the fault is not otherwise handled here.
     */
    public void onFault(MessageContext context) {
        System.out.println("处理错误，这里忽略！");

    }
}
