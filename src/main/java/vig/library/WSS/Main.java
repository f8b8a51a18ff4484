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

	String endpointUrl = "http://localhost:8080/myWebApp/services/TestHello";
	Service service = new Service();

	WSClientRequestHandler requestHandler = new WSClientRequestHandler();
	requestHandler.setInitialization(
	"D:/cer/client.keystore", "password", "Client", "password", "D:/cer/client.truststore", "password", "serverkey");

	WSClientResponseHandler responseHandler = new WSClientResponseHandler();
	responseHandler.setInitialization("D:/cer/client.keystore", "password", "Client", "password", "D:/cer/client.truststore", "password", "serverkey");

	Call call = (Call) service.createCall();

	call.setClientHandlers(requestHandler, responseHandler);

	call.setTargetEndpointAddress(new URL(endpointUrl));

	call.setOperationName("getName");

	
	String ret = (String) call.invoke(new Object[] { "你好" });
	System.out.println(ret);


    }

}
