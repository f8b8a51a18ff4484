package vig.core.basicservice;

import vig.core.exception.VIGException;

public interface BasicServiceFactory {
	/**
	 * 该接口不开放给用户使用
	 * @param url String
	 * @throws VIGException
	 * @return BasicService
	 */
	public BasicService getBasicService(String url) throws VIGException;

	public String getServiceURL();
}
