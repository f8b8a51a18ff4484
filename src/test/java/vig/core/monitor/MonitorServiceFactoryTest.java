package vig.core.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.Test;

/**
 * The load of another node: Axis's own HTTP server on 127.0.0.1 runs the MonitorService of
 * WEB-INF/server-config.wsdd on a port that is not this node's, so the factory asks it over SOAP.
 */
public class MonitorServiceFactoryTest {

	@Test
	public void anotherNodeAnswersItsPerformanceSetOverSoap() throws Exception {
		SimpleAxisServer server = new SimpleAxisServer();
		server.setServerSocket(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
		server.setMyConfig(new FileProvider(new FileInputStream("src/main/webapp/WEB-INF/server-config.wsdd")));
		server.start(true);
		try {
			double[] remote = MonitorServiceFactory.getInstance()
					.getMonitorService("127.0.0.1", String.valueOf(server.getServerSocket().getLocalPort())).getPerformanceSet();
			double[] local = MonitorServiceFactory.getInstance().getMonitorService("127.0.0.1", "8080").getPerformanceSet();

			assertEquals(9, remote.length);
			// the same machine: the same memory and disk totals
			assertEquals(local[1], remote[1], 0);
			assertEquals(local[5], remote[5], 0);
			for (int i : new int[] { 0, 4, 8 })
				assertTrue(remote[i] >= 0 && remote[i] <= 1);
		} finally {
			server.stop();
		}
	}
}
