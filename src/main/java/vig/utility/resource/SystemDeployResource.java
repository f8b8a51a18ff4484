/*
 * Configures system resource kind 2: one basic-attribute row whose two id cells come from
 * Encode.getMaxObjectID, and one template of six attribute rows for recorded test runs (time,
 * host, virtual table, operation, duration, concurrent users). The constructor calls
 * initConfiguration after field initialisation, which copies these fields into SystemResource.
 */
package vig.utility.resource;

import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;

public class SystemDeployResource extends SystemResource {

	private int resourceType = 2;

	public SystemDeployResource() throws VIGException {
		super(RuntimeSystem.getSystemSessionContainer());
		initConfiguration();
	}

	public void initConfiguration() {
		// super. targets the parent's fields; the plain names are this class's own fields that
		// hide them.
		super.systemFlag = resourceType;
		super.SystemResourceBasicAttribute = SystemResourceBasicAttribute;
		super.SystemResourceAttributesIndex = SystemResourceAttributesIndex;
		super.attributeTemplates = initialRecords;
	}

	public String[][] SystemResourceBasicAttribute = {

	// 基本信息
	{ "响应时间库", "", "A", "存储本社区响应时间信息","性能测试库", Encode.getMaxObjectID(),
			Encode.getMaxObjectID() }

	};

	/**
	 * Template rows give values for the first four of these columns only; no sn is supplied.
	 */
	public String[] SystemResourceAttributesIndex = { "cname", "type",
		"length", "name", "sn" };

	// 属性模板
	private String[][][] initialRecords = {
	{
		{ "测试时间", String.valueOf(0), "20", "TestTime" },
		{ "主机", String.valueOf(0), "32", "Host" },
		{ "虚拟表", String.valueOf(0), "20", "vid" },
		{ "操作", String.valueOf(0), "30", "Operation" },
		{ "持续时间(ms)", String.valueOf(2), "10", "DuringTime" },
		{ "并发用户(个/s)" , String.valueOf(2), "10", "ConcurrentUser" }
	}
	};

	/**
	 * Deletes the existing resource, whose id is encoded from the system community, the maximum
	 * object id and the resource flag, then creates it again; any failure prints the trace and
	 * exits with status 1.
	 */
	public static void main(String[] args) {
		try {

			SystemDeployResource sr = new SystemDeployResource();
			//删除
			String CID = Encode.getSystemCommunity();
			sr.deleteResource(Encode.encode(CID, Encode.getMaxObjectID(), Encode.resourceFlag));
			//创建
			sr.CreateSystemResource();
		}
		catch (Exception mine) {
			mine.printStackTrace();
			System.exit(1);
		}
	}
}
