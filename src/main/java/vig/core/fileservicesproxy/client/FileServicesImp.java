/**
 * FileServicesImp.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 * The port type is named as the existing client interface (WSDL2Java named it with a _PortType suffix).
 */

package vig.core.fileservicesproxy.client;

public interface FileServicesImp extends java.rmi.Remote {
    public boolean fileDeleteCommunity(java.lang.String fileName) throws java.rmi.RemoteException;
    public boolean fileUploadCommunity(java.lang.String source, java.lang.String targetFileName) throws java.rmi.RemoteException;
    public boolean fileUpload(java.lang.String file, java.lang.String target) throws java.rmi.RemoteException;
    public boolean fileUpload(java.lang.String sourceURL, java.lang.String dir, java.lang.String targetFileName) throws java.rmi.RemoteException;
    public java.lang.String fileDownload(java.lang.String source, java.lang.String targetFileName) throws java.rmi.RemoteException;
    public java.lang.String fileDownload(java.lang.String source) throws java.rmi.RemoteException;
}
