/*
 * Declares the single remote call that returns cached database metadata as a string array.
 */
package vig.core.configure.client;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ConfigureServiceImp extends Remote {
	String[] getCacheDBMeta() throws RemoteException;
}
