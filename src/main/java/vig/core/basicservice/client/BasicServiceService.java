/*
 * Remote interface listing the operations a client can invoke on the basic service, each keyed by
 * a CID string and able to fail with RemoteException; the proxy and the SOAP stub created by the
 * locator both implement it.
 */
package vig.core.basicservice.client;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface BasicServiceService extends Remote {
    public String[] getObject(int depth, String CID, String table, String rowCKey) throws RemoteException;
    public int write(String CID, String table, String rowCKey) throws RemoteException;
    public String[][] read(String CID, String table, String sql) throws RemoteException;
    public String bind(String CID) throws RemoteException;
    public int commit(String CID, boolean isSuspend) throws RemoteException;
    public void unbind(String CID, String table, String rowCKey, int result) throws RemoteException;
    public String createObject(int depth, String CID, String table, String childRowCKey) throws RemoteException;
    public String correctQuery(String CID, String table, String sql) throws RemoteException;
    public boolean modifyObject(int depth, String CID, String table, String rowCKey, String childRowCKey) throws RemoteException;
    public boolean deleteObject(int depth, String CID, String table, String rowCKey) throws RemoteException;
}
