package vig.core.physicsserviceproxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vig.core.configure.VigConfig;
import vig.core.exception.WSException;
import vig.core.exception.WrapperException;
import vig.core.physicsservice.PhysicsServiceImp;
import vig.core.physicsservice.PhysicsServiceTools;
import vig.utility.initializer.SystemInitializer;

/**
 * PhysicsService over SOAP: Axis's own HTTP server on 127.0.0.1 runs the services of
 * WEB-INF/server-config.wsdd; its port is not this node's, so PhysicsServiceFactory hands out the
 * proxy. The calls go to the node's metadata database on MariaDB (made by the installer).
 */
public class PhysicsServiceProxyTest {

	private static SimpleAxisServer server;
	private static PhysicsService remote;
	private static String[] db;
	private static String meta;

	@BeforeClass
	public static void startAxis() throws Exception {
		server = new SimpleAxisServer();
		server.setServerSocket(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
		server.setMyConfig(new FileProvider(new FileInputStream("src/main/webapp/WEB-INF/server-config.wsdd")));
		server.start(true);
		remote = PhysicsServiceFactory.getPhysicsService("127.0.0.1", String.valueOf(server.getServerSocket().getLocalPort()));
		db = VigConfig.getCacheDBMeta();
		meta = VigConfig.getVigProperty("metadatadb.vr.dbname");
		SystemInitializer.initSystemMetaTable(false);
	}

	@AfterClass
	public static void stopAxis() {
		server.stop();
	}

	@Test
	public void tableNamesOverSoapAreTheServiceOwn() throws Exception {
		assertTrue(remote instanceof PhysicsServiceProxy);
		String[] local = new PhysicsServiceImp().getTableNames(db[1], meta, db[3], db[4], db[0]);
		assertTrue(local.length > 0);
		assertArrayEquals(local, remote.getTableNames(db[1], meta, db[3], db[4], db[0]));
	}

	@Test
	public void updateOverloadsOfOneArityEachReachTheirOwnMethod() throws Exception {
		assertEquals(0, remote.update(db[1], meta, db[3], db[4], db[0], "do 1"));
		assertArrayEquals(new int[] { 0, 0 }, remote.update(db[1], meta, db[3], db[4], db[0], new String[] { "do 1", "do 2" }));
	}

	// the wrapper's excute throws a failed statement instead of answering it as one with no result
	@Test(expected = WrapperException.class)
	public void aFailedStatementOfTheWrapperIsThrown() throws Exception {
		PhysicsServiceTools.getWrapper(db[1], meta, db[3], db[4], db[0]).excute("select * from no_such_table");
	}

	@Test
	public void sqlErrorOnTheServerReachesTheClientAsWSException() throws Exception {
		try {
			remote.search(db[1], meta, db[3], db[4], db[0], "select * from no_such_table");
			fail();
		} catch (WSException e) {
			// the server's message and place, sent in the fault detail
			assertTrue(e.getExpMessage(), e.getExpMessage().contains("no_such_table"));
			assertTrue(e.getOccurentClass().startsWith("vig.core.physicsservice"));
		}
	}
}
