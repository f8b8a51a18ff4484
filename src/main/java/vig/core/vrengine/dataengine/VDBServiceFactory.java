/*
 * Chooses a VDBService for an address: the shared local instance, a new VDBServiceImp when the
 * address resolves to this server, or a VDBServiceProxy that calls the remote web service. An
 * address is treated either as a URL or as a community number. For a community number, the server
 * URL is looked up through CommunityService and extended with the configured VDB service path.
 */
package vig.core.vrengine.dataengine;

import vig.core.communityservice.CommunityService;
import vig.core.configure.VigConfig;
import vig.core.exception.BasicServiceException;
import vig.core.exception.VIGException;
import vig.core.util.Encode;
import vig.core.util.SystemUtil;

/**
 * VDBService工厂类。
 *
 */
public class VDBServiceFactory {

	
	/**
	 * 取在本地解析下的VDBService对象。远程调用在此获取时就会转变为本地执行。
	 * @return VDBService
	 */
	public static VDBService getLocalVDBService() {
		return VDBServiceImp.getLocalVDBServiceImpInstance();
	}
	
	
	/**
	 * 取对应URL或者对应社区号对应的VDBService对象。
	 * @param address String
	 * @return VDBService
	 */
	public static VDBService getVDBService(String address) throws VIGException {
		// A null or empty address, and one that is neither a URL nor a community number, gives
		// null rather than an exception.
		if(address == null || address.equals("")) {
			return null;
		}
		
		if(SystemUtil.isURL(address)) {
			// Any failure while creating the service is swallowed here, so a bad URL also ends in
			// the final null.
			try {
				if(SystemUtil.isLocalService(address)) {
					return new VDBServiceImp();
				} else {
					return new VDBServiceProxy(address);
				}
			} catch(Exception e) {
				// 创建失败时返回null
			}
			
		} else if(Encode.isCommunity(address)) {
			// Every failure in this branch, including a lookup that finds no server URL, is
			// rethrown as a BasicServiceException naming the address.
			try {
				if(CommunityService.isLocal(address)) {
					return new VDBServiceImp();
				} else {
					String url = CommunityService.getServerURL(address);
					if(url == null) {
						throw new BasicServiceException(BasicServiceException.FIND_SERVICE, "未能找到对应的服务:" + address, "getVDBService", "VDBServiceFactory");
					}
					return new VDBServiceProxy(url + VigConfig.getVigProperty("initparam.service.vdbservice"));
				}
			} catch(Exception e) {
				throw new BasicServiceException(BasicServiceException.FIND_SERVICE, "未能找到对应的服务:" + address, "getVDBService", "VDBServiceFactory");
			} 
		}
		return null;
	}
	
	
	/**
	 * Builds a proxy for a constant endpoint and prints the stack trace if creation fails.
	 */
	public static void main(String[] args) {
		try {
			new VDBServiceProxy("http://203.0.113.10:8080/vig/services/VDBService?wsdl");
		} catch (VIGException e) {
			e.printStackTrace();		
		}		
	}
	
}
