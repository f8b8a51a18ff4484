/*
 * Routes each metadata create, modify, delete and get request to a BasicService chosen by the
 * command string. Every argument is passed through unchanged and the service's result is returned.
 * The factory is built once per instance, and a service is fetched from it on every call, so no
 * service is held between calls.
 */
package vig.core.resourcefactory;

import vig.core.basicservice.BasicService;
import vig.core.basicservice.BasicServiceFactory;
import vig.core.basicservice.BasicServiceFactoryImp;
import vig.core.construct.ObjectConstruct;
import vig.core.exception.VIGException;

/**
 * MetaData服务类，用于涉及所有VIG平台资源的元数据的创建、更新、删除、查询等操作
 */
public class MetaDataService {
	/**
	 * Built in the constructor; each method asks it for the service that handles its command.
	 */
	private BasicServiceFactory basicServiceFactory;
	
	public MetaDataService(){
		basicServiceFactory=new BasicServiceFactoryImp();
	}
	
	/**
	 * The command string selects the BasicService and is also passed on to it.
	 */
	public String createObject(int service_type, String command, String option,
			ObjectConstruct construct) throws VIGException {
		String obj = null;
		// VIGException from the factory or the service is not caught here and reaches the caller
		// unchanged.
		BasicService basicService = basicServiceFactory.getBasicService(command);
		obj = basicService.createObject(service_type, command, option, construct);
		return obj;
	}

	public boolean modifyObject(int service_type, String command, String option,String condition,
			ObjectConstruct construct) throws VIGException {
		boolean ret = false;
		BasicService basicService = basicServiceFactory.getBasicService(command);
		ret = basicService.modifyObject(service_type, command, option,condition,construct);
		return ret;
	}

	/**
	 * The condition string is handed to the service as is; what rows it selects is decided there.
	 */
	public boolean deleteObject(int service_type, String command, String option,String condition) throws VIGException {
		boolean ret =false;
		BasicService basicService = basicServiceFactory.getBasicService(command);
		ret = basicService.deleteObject(service_type, command, option, condition);
		return ret;
	}

	public Object[] getObject(int service_type, String command, String option,
			String condition) throws VIGException {
		Object[] obj = null;
		BasicService basicService = basicServiceFactory.getBasicService(command);
		obj = basicService.getObject(service_type, command, option, condition);
		return obj;
	}
}
