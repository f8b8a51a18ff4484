/*
 * Picks, for a tenant number or a service address, either a local BasicServiceImp or a
 * BasicServiceProxy aimed at a remote endpoint. It records the endpoint it chose in serviceURL,
 * which getServiceURL reports.
 */
package vig.core.basicservice;

import vig.core.communityservice.CommunityService;
import vig.core.configure.VigConfig;
import vig.core.exception.BasicServiceException;
import vig.core.exception.VIGException;
import vig.core.util.Encode;
import vig.core.util.SystemUtil;

/**
 * <p>Title: BasicServiceFactoryImp</p>
 * <p>Description: </p>
 */

public class BasicServiceFactoryImp implements BasicServiceFactory{
	private String baseURL;
	private String serviceURL;

	/**
	 * 用于生成BasicService的工厂
	 */
	public BasicServiceFactoryImp() {
		// The local endpoint is built from the protocol, the local IP and port, then the
		// configured basic-service path.
		baseURL = SystemUtil.protocol + SystemUtil.getLocalIP() + ":" + SystemUtil.getLocalPort()
						 + VigConfig.getVigProperty("initparam.service.basicservice");
		serviceURL = null;
	}

	/**
	 * 该接口不开放给用户使用
	 * @param url String: 可以是租户号,或是服务地址
	 * @return BasicService
	 */
	public BasicService getBasicService(String url) throws VIGException{
		BasicService rs = null;
		// Reset on every call, so getServiceURL reports the endpoint of the latest call; before
		// any call it is null.
		serviceURL = baseURL;
		if(url == null || url.equals("")){
			return rs;
		}
		//判断url是指租户号还是url
		if(SystemUtil.isURL(url) ){
			try{
				if(SystemUtil.isLocalService(url)){
					rs = new BasicServiceImp();
				}else{
					serviceURL = url;
					rs = new BasicServiceProxy(url);
				}
			}catch(Exception ex){
				throw new BasicServiceException(BasicServiceException.FIND_SERVICE,"未能找到对应的服务:" + url,"getBasicService",this.getClass().getName());
			}
		}else if(Encode.isCommunity(url)){//url为租户编号
			try{
				if(CommunityService.isLocal(url)){
					rs = new BasicServiceImp();
				}else{
					String tmpurl = CommunityService.getServerURL(url);
					if(tmpurl == null){
						// This exception is caught by the catch below and replaced with an equal
						// one, as is any failure of the lookup or of building the proxy.
						throw new BasicServiceException(BasicServiceException.FIND_SERVICE,"未能找到对应的服务:" + url,"getBasicService",this.getClass().getName());
					}
					// A remote tenant's server address gets the configured service path appended,
					// in the same way baseURL does.
					serviceURL = tmpurl + VigConfig.getVigProperty("initparam.service.basicservice");
					rs = new BasicServiceProxy(serviceURL);
				}
			}catch(Exception vex){
				throw new BasicServiceException(BasicServiceException.FIND_SERVICE,"未能找到对应的服务:" + url,"getBasicService",this.getClass().getName());
			}
		}
		return rs;
	}

	public String getServiceURL(){
		return this.serviceURL;
	}

		public static void main(String [] args) throws VIGException{
			BasicServiceFactoryImp b = new BasicServiceFactoryImp();
			BasicService bs = b.getBasicService("00002");
			bs.getObject(8,"00002","00002300000","vid like '0000%'");
		}

}
