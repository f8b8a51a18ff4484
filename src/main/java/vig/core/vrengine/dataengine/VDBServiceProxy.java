/*
 * Forwards each VDBService call to a remote VDB web service through a client stub obtained from
 * VDBServiceImpServiceLocator for a given URL. Every call, as well as the stub lookup in the
 * constructor, prints any exception and rethrows it as a WSException. Callers therefore see one
 * exception type for both transport and remote failures.
 */
package vig.core.vrengine.dataengine;

import java.net.URL;

import vig.core.exception.VIGException;
import vig.core.exception.WSException;
import vig.core.vrengine.dataengine.client.VDBServiceImpServiceLocator;

public class VDBServiceProxy implements VDBService {

	private vig.core.vrengine.dataengine.client.VDBServiceImp remoteService = null;
	
	/**
	 * A malformed URL or a failed stub lookup makes construction throw, so a created proxy always
	 * holds a stub.
	 */
	public VDBServiceProxy(String url) throws VIGException {
		VDBServiceImpServiceLocator locator = new VDBServiceImpServiceLocator();
		try {
			remoteService = locator.getVDBServiceImp(new URL(url));
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSException(e);
		} 
		
	}
	
	public String[][] getResult(String[][] key_id) throws VIGException {
		String[][] s = null;
		try {
			s = remoteService.getResult(key_id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSException(e);
		}
		return s;
	}
	
	public void setResult(String key_id, String[][] rtnValue) throws VIGException {
		try {
			remoteService.setResult(key_id, rtnValue);;
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSException(e);
		} 
	}
	
	public String[][] read(String parambindGid, String paramreadParams, String thirdArg, String[] codebase, String codebaseServer, int rtnFlag) throws VIGException {
		String[][] s = null;
		try {
			// Whether this read runs asynchronously and returns a result key is decided by the
			// remote side; readSyn below bypasses that choice.
			s = remoteService.read(parambindGid, paramreadParams, thirdArg, codebase, codebaseServer, rtnFlag);
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSException(e);
		}
		return s;
	}
	
	public String[][] readSyn(String parambindGid, String paramreadParams, String thirdArg, String[] codebase, String codebaseServer, int rtnFlag) throws VIGException {
		String[][] s = null;
		try {
			s = remoteService.readSyn(parambindGid, paramreadParams, thirdArg, codebase, codebaseServer, rtnFlag);
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSException(e);
		} 
		return s;
	}
	
	public int write(String[][] value_id, String paramWP, String[] codebase) throws VIGException {
		try {
			return remoteService.write(value_id, paramWP, codebase);
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSException(e);
		} 
	}
	
}
