/*
 * Server-side base handler whose init reads key store and trust store settings from Axis handler
 * options. The request and response subclasses use these fields in invoke, and the base invoke
 * does nothing. A missing option only prints a warning and leaves its field null, which is then
 * passed on to WSHelper. The two store types stay JKS unless their options are set.
 */
package vig.library.WSS;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

public class WSServerHandler extends BasicHandler {

    protected String keyStoreFile;

    protected String keyStoreType = "JKS";

    protected String keyStorePassword;

    protected String keyAlias;

    protected String keyEntryPassword;

    protected String trustStoreFile;

    protected String trustStoreType = "JKS";

    protected String trustStorePassword;

    protected String certAlias;

    public void invoke(MessageContext msgContext) throws AxisFault {

	
    }

    public void onFault(MessageContext context) {

	System.out.println("处理错误，这里忽略！");

    }

    /**
     * Options come from the handler's parameters in the Axis deployment configuration, read when
     * Axis initializes the handler.
     */
    public void init() {

	keyStoreFile = (String) getOption("keyStoreFile");

	if (keyStoreFile == null) {

	    System.err.println("Please keyStoreFile configured for the Handler!");
	}

	trustStoreFile = (String) getOption("trustStoreFile");

	if (trustStoreFile == null) {

	    System.err.println("Please trustStoreFile configured for the Handler!");

	}

	keyStorePassword = (String) getOption("keyStorePassword");

	if (keyStorePassword == null) {

	    System.err.println("Please keyStorePassword configured for the Handler!");
	}

	keyAlias = (String) getOption("keyAlias");

	if (keyAlias == null) {

	    System.err.println("Please keyAlias configured for the Handler!");

	}

	keyEntryPassword = (String) getOption("keyEntryPassword");

	if (keyEntryPassword == null) {

	    System.err.println("Please keyEntryPassword configured for the Handler!");
	}

	trustStorePassword = (String) getOption("trustStorePassword");

	if (trustStorePassword == null) {

	    System.err.println("Please trustStorePassword configured for the Handler!");
	}

	certAlias = (String) getOption("certAlias");

	if (certAlias == null) {

	    System.err.println("Please certAlias configured for the Handler!");
	}

	// Only an option that is present replaces the JKS default; an absent one keeps it.
	if (getOption("keyStoreType") != null) {

	    keyStoreType = (String) getOption("keyStoreType");

	}

	if (getOption("trustStoreType") != null) {

	    trustStoreType = (String) getOption("trustStoreType");

	}

    }

}
