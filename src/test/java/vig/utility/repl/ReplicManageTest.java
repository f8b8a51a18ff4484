package vig.utility.repl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import vig.core.SessionContainer;
import vig.core.configure.VigConfig;
import vig.core.construct.CommunityDescriptor;
import vig.core.exception.ReplicTimeoutException;
import vig.core.exception.VIGException;
import vig.core.physicsservice.PhysicsServiceImp;
import vig.core.runtime.RuntimeSystem;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.sessioncontainer.params.WriteParams;
import vig.core.util.Encode;
import vig.core.util.FileUtil;
import vig.core.util.PackageUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.composer.HighAvailability;
import vig.core.vrengine.composer.MasterSlaveMonitor;
import vig.core.vrengine.dataengine.BasicServiceFrontier;
import vig.core.vrengine.query.AfterExpiryCheck;
import vig.core.vrengine.structure.RDKeeper;
import vig.core.vrengine.structure.ResourceDescriptor;
import vig.library.systemdeploy.databasedeploy.TableRegister;
import vig.utility.community.CommunityFactory;
import vig.utility.community.SystemCommunity;
import vig.utility.initializer.SystemInitializer;
import vig.utility.repl.thread.Repository;
import vig.utility.repl.thread.RequestProcessPlant;
import vig.utility.repl.thread.WrapResult;

/**
 * Replicas with MasterSlave on. The settings are read once a JVM (ResourceUtil.HighAvailability),
 * and surefire gives this class a JVM of its own: before any class of the program is loaded, the
 * class points VIG_HOME at a copy of the node home, vig_home_ha beside the build's, with its own
 * databases and a second node: community 00001 in a database of its own.
 * <p>
 * The replica requests (WriteRequest, ReadRequest, RemoveRequest) and SessionContainer.readResult
 * go DataEngine, QueryFactory.getBasicQuery, where the expiry check in QueryConstructor.getQuery
 * drops the query's referenced relations: they read nothing and write nothing. The jobs make the
 * SessionContainer calls those classes make (named at each step) and enter the engine after the
 * check: read and write below.
 */
public class ReplicManageTest {

	static final String MASTER = "00000501000", REPLICA = "00000501001";
	static final String[] ITEMS = { "id", "note" };
	static SessionContainer sc;

	@BeforeClass
	public static void install() throws Exception {
		File home = new File(System.getProperty("VIG_HOME"));
		File ha = new File(home.getParentFile(), "vig_home_ha");
		new File(ha, "community").mkdirs();
		for (File f : home.listFiles()) {
			if (!f.isFile())
				continue;
			String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			if (f.getName().equals("vig_config.xml"))
				s = s.replace(home.getPath(), ha.getPath()).replace("_meta</dbname>", "_ha_meta</dbname>")
						.replace("_cache</dbname>", "_ha_cache</dbname>");
			else if (f.getName().equals("config.ini"))
				s += "\nMasterSlave=true\nMasterSlaveMonitorInterval=200\nTableEncodeDistance=2\nreplicNum=2\n"
						+ "replicRead=2\nreplicWrite=2\nimperativeReplicCommunity=localhost,00001\n";
			else if (f.getName().equals("vig_hosts.xml"))
				s = s.replace("</hosts>", "<host><name>node2</name><id>002</id><ip>127.0.0.1</ip><port>8081</port></host></hosts>");
			Files.write(new File(ha, f.getName()).toPath(), s.getBytes(StandardCharsets.UTF_8));
		}
		System.setProperty("VIG_HOME", ha.getPath());
		assertEquals(ResourceUtil.HighAvailability.MasterSlave, ResourceUtil.HighAvailability.HAMode);
		SystemInitializer.main(null);
		sc = RuntimeSystem.getSystemSessionContainer();
		String[] meta = VigConfig.getVRMeta();
		String node2 = meta[2].replace("_meta", "_node2");
		new PhysicsServiceImp().update("127.0.0.1:3306", null, meta[3], meta[4], "MYSQL", "drop database if exists " + node2);
		CommunityDescriptor cd = SystemCommunity.constructSystemCommunity();
		cd.cid = "00001";
		cd.fileDir = FileUtil.getFileAddress(FileUtil.getFileDir(), "c00001");
		CommunityFactory.constructCommunityBase(cd, new String[][] { { "node2", "127.0.0.1", "3306", "MYSQL", node2, meta[3], meta[4] } });
		assertEquals("00001", new CommunityFactory().CreateCommunity(cd));
		// a table in each node's database, registered (DeployCommon) in slot 0 of block 0, the master, and slot 1, its replica
		deploy(meta, meta[2], 0, MASTER, "master");
		deploy(meta, node2, 1, REPLICA, "replica");
	}

	static void deploy(String[] meta, String db, int replica, String address, String note) throws Exception {
		new PhysicsServiceImp().update("127.0.0.1:3306", db, meta[3], meta[4], "MYSQL",
				"create table tha(id varchar(10) primary key, note varchar(20))");
		TableRegister register = new TableRegister("ha");
		register.setEnv("MYSQL", "127.0.0.1", "3306", db, meta[3], meta[4]);
		register.setReplica("ha", replica);
		register.registerTable(Encode.getSystemCommunity(), new String[] { "tha" });
		assertEquals(1, write(address, new WriteParams(1, ITEMS, new String[][] { { "1", note } }, null)));
	}


	// SessionContainer.readResult(index, items, where, orderBy, 1, -1): DataEngine.readResult
	static String[][] read(int index, String[] items, String where, String orderBy) throws Exception {
		ResourceDescriptor rd = RDKeeper.getInstance().getRD(sc.gHandler.getRDIndex(index));
		ReadParams rp = new ReadParams(items, where, null, null, orderBy, false, 1, -1);
		return new PackageUtil(BasicServiceFrontier.readFromBasicService(rd, AfterExpiryCheck.query(rd, rp, null))).getResult();
	}

	// SessionContainer.write (type 1, one record) and update (3) on a bound address: DataEngine.write
	static int write(String address, WriteParams wp) throws Exception {
		ResourceDescriptor rd = RDKeeper.getInstance().getRD(sc.gHandler.getRDIndex(sc.bind(address)));
		return BasicServiceFrontier.writeToBasicService(rd, AfterExpiryCheck.query(rd, null, wp));
	}

	// ReplicManage put, get and remove: a request on each replica table HashAlloter picks, the
	// results through Repository and RequestProcessPlant
	@Test
	public void replicaRowIsPutReadAndRemoved() throws Exception {
		ReplicMatch match = new ReplicMatch(MASTER, REPLICA);
		String[] tables = HashAlloter.computeReplicTableAddress(match.getOrig());
		assertArrayEquals(new String[] { "00000580003", "00001580003" }, tables);
		Repository put = new Repository(), removed = new Repository();
		for (String table : tables) // WriteRequest: sc.write(sc.bind(table), toWriteParam())
			put.putResult(table, new WrapResult(write(table, new WriteParams(1, match.toWriteParam()[0],
					StringUtil.cutRow(match.toWriteParam(), 0), null)), match));
		assertEquals(1, new RequestProcessPlant(put).writeResult());
		for (String table : tables) { // ReadRequest: sc.readResult(sc.bind(table), toReadParam(), toReadCondition(), toOrderBy(), 1, -1)
			String[][] rows = read(sc.bind(table), match.toReadParam(), match.toReadCondition(), match.toOrderBy());
			assertArrayEquals(new String[] { match.getId(), MASTER, REPLICA, "0", "1" }, Arrays.copyOf(rows[1], 5));
		}
		for (String table : tables) // RemoveRequest: sc.update(sc.bind(table), toUpdateParam(), toDeleteCondition())
			removed.putResult(table, new WrapResult(write(table, new WriteParams(3, match.toUpdateParam(),
					match.toDeleteCondition())), match));
		assertEquals(1, new RequestProcessPlant(removed).removeResult());
		for (String table : tables)
			assertEquals("0", read(sc.bind(table), match.toReadParam(), match.toReadCondition(), null)[1][4]);
	}

	// a key that is no address gets no tables (ReplicManage answers -1 or null)
	@Test
	public void keyThatIsNoAddressGetsNoTables() {
		assertNull(HashAlloter.computeReplicTableAddress("x"));
	}

	// an interrupted wait for replica results ends at once and the thread stays interrupted
	@Test
	public void interruptedWaitEndsAndKeepsTheInterrupt() {
		Thread.currentThread().interrupt();
		try {
			new Repository().getResult(1);
			fail("nothing was put");
		} catch (ReplicTimeoutException e) {
			assertTrue(Thread.interrupted());
		}
	}

	@Test
	public void readOfAVRWhoseMasterTableIsGoneIsAnsweredFromTheReplica() throws Exception {
		String[] meta = VigConfig.getVRMeta();
		new PhysicsServiceImp().update("127.0.0.1:3306", meta[2], meta[3], meta[4], "MYSQL", "drop table tha");
		// SessionContainer.readResult: the read of the bound master fails
		int index = sc.bind(MASTER);
		try {
			read(index, ITEMS, null, null);
			fail("the master was read");
		} catch (VIGException e) {
		}
		// its catch marks the master unavailable and asks for a replica, leaving out the VRs that
		// failed. MasterSlaveMonitor may take the master back first (waited for here): its read of
		// one row stops at the expiry check and passes. The pick is random within the block.
		String[] failed = { MASTER };
		HighAvailability.setVRUnavailable(MASTER);
		for (int i = 0; i < 50 && MasterSlaveMonitor.getInstance().isUnavailable(MASTER); i++)
			Thread.sleep(100);
		for (int i = 0; i < 8; i++)
			assertEquals(REPLICA, HighAvailability.getReplicaVR(MASTER, failed));
		// unbinds the master and binds the replica in its place, then reads again
		sc.unbind(index);
		assertEquals("replica", read(sc.bind(REPLICA), ITEMS, null, null)[1][1]);
	}
}
