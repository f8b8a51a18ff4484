package vig.core.monitor;

import java.net.URL;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.utils.JavaUtils;

import vig.core.exception.VIGException;
import vig.core.exception.WSException;
import vig.core.monitor.os.Performance;
import vig.core.monitor.os.PerformanceFactory;

/**
 * <p>Title: MonitorService</p>
 * <p>Description: 主机性能服务。由无参构造函数得到的实例（也即各节点部署的 MonitorService 服务）
 * 计算本机的性能；带服务地址构造的实例通过 SOAP 取得该地址所在节点的性能。</p>
 */
public class MonitorService {
	// null: this node; otherwise the endpoint of another node's MonitorService
	private String endpoint = null;

	public MonitorService() {

	}

	public MonitorService(String endpoint) {
		this.endpoint = endpoint;
	}

	/**
	 * cpu ratio; memory total, used, free, ratio; disk total, used, free, ratio, in the order of
	 * Performance's getters. Null when the operating system is not supported.
	 */
	public double[] getPerformanceSet() throws VIGException {
		if (endpoint != null) {
			try {
				Call call = (Call) new Service().createCall();
				call.setTargetEndpointAddress(new URL(endpoint));
				call.setOperationName(new QName("http://monitor.core.vig", "getPerformanceSet"));
				call.setReturnType(XMLType.SOAP_ARRAY, double[].class);
				return (double[]) JavaUtils.convert(call.invoke(new Object[0]), double[].class);
			} catch (Exception e) {
				throw new WSException(AxisFault.makeFault(e));
			}
		}

		Performance performance = PerformanceFactory.getInstance().getPerformance();
		if (performance == null) {
			return null;
		}
		return new double[] {
				performance.getCpuRatio(),
				performance.getMemoryTotal(), performance.getMemoryUsed(),
				performance.getMemoryFree(), performance.getMemoryRatio(),
				performance.getDiskTotal(), performance.getDiskUsed(),
				performance.getDiskFree(), performance.getDiskRatio() };
	}
}
