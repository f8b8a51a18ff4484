/*
 * Command-line client that calls the remote getName operation through Axis. Two client handlers
 * share one keystore: one signs and encrypts the request, and the other decrypts and verifies the
 * reply.
 */
package vig.library.WSS;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

public class Main {

    public static void main(String[] args) throws ServiceException,
            MalformedURLException, RemoteException {

	// settings: -Dwss.endpoint, -Dwss.keystore (the client's key and the server's certificate)
	String endpointUrl = System.getProperty("wss.endpoint", "http://127.0.0.1:8080/vig/services/HelloWorld");
	String keyStore = System.getProperty("wss.keystore", "vig_home/cer/client.keystore");
	Service service = new Service();

	WSClientRequestHandler requestHandler = new WSClientRequestHandler();
	// The seven-argument form keeps both store types at JKS, and the one file serves as both key
	// store and trust store.
	requestHandler.setInitialization(
	keyStore, "password", "Client", "password", keyStore, "password", "serverkey");

	WSClientResponseHandler responseHandler = new WSClientResponseHandler();
	responseHandler.setInitialization(keyStore, "password", "Client", "password", keyStore, "password", "serverkey");

	Call call = (Call) service.createCall();

	call.setClientHandlers(requestHandler, responseHandler);

	call.setTargetEndpointAddress(new URL(endpointUrl));

	call.setOperationName("getName");

	
	// By the time it arrives here, the reply has already been decrypted and checked by the
	// response handler.
	String ret = (String) call.invoke(new Object[] { "你好" });
	System.out.println(ret);


    }

}
