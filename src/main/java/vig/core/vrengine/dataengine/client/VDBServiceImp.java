/**
 * VDBServiceImp.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 * The port type is named as the existing client interface (WSDL2Java named it with a _PortType suffix).
 */

package vig.core.vrengine.dataengine.client;

public interface VDBServiceImp extends java.rmi.Remote {
    public int write(java.lang.String[][] value_id, java.lang.String paramWP, java.lang.String[] codebase) throws java.rmi.RemoteException;
    public java.lang.String[][] read(java.lang.String parambindGid, java.lang.String paramreadParams, java.lang.String thirdArg, java.lang.String[] codebase, java.lang.String codebaseServer, int rtnFlag) throws java.rmi.RemoteException;
    public void setResult(java.lang.String key_id, java.lang.String[][] rtnValue) throws java.rmi.RemoteException;
    public java.lang.String[][] getResult(java.lang.String[][] key_id) throws java.rmi.RemoteException;
    public java.lang.String[][] readSyn(java.lang.String parambindGid, java.lang.String paramreadParams, java.lang.String thirdArg, java.lang.String[] codebase, java.lang.String codebaseServer, int rtnFlag) throws java.rmi.RemoteException;
}
