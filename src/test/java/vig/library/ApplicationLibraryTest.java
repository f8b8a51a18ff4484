package vig.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import vig.core.SessionContainer;
import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.metadata.VRServiceStation;
import vig.core.physicsservice.PhysicsServiceImp;
import vig.core.runtime.RuntimeSystem;
import vig.core.sessioncontainer.ResultData;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.sessioncontainer.params.WriteParams;
import vig.core.threadpool.ThreadPool;
import vig.core.util.PackageUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.dataengine.BasicServiceFrontier;
import vig.core.vrengine.query.AfterExpiryCheck;
import vig.core.vrengine.query.QueryFactory;
import vig.core.vrengine.structure.RDFactory;
import vig.core.vrengine.structure.RDKeeper;
import vig.core.vrengine.structure.ResourceDescriptor;
import vig.library.example.Schema_UserBlog;
import vig.library.example.UserBase;
import vig.library.example.UserBaseDAO;
import vig.library.pipe.PipeQuery;
import vig.library.synchronize.SynchronizePair;
import vig.library.synchronize.SynchronizeRunner;
import vig.library.synchronize.Synchronizer;
import vig.library.systemdeploy.databasedeploy.Config;
import vig.library.systemdeploy.runtime.GateWay;
import vig.library.systemdeploy.runtime.GateWayMaster;
import vig.utility.initializer.SystemInitializer;

/**
 * The example application "tresearch" (Schema_UserBlog, vig_home/config/tresearch) deployed on the
 * node, then its DAO, a synchronised write and a pipe query over its tables.
 * <p>
 * The reads and writes of a SessionContainer go DataEngine, QueryFactory.getBasicQuery, where the
 * expiry check in QueryConstructor.getQuery drops the query's referenced relations: reads give
 * null and writes fail. The DAO and the pipe query are given a container (AfterCheck) whose
 * readResult, writeBatch, update and delete enter the engine right after the check.
 */
public class ApplicationLibraryTest {

	private static final String APP = "tresearch";
	private static String[] cacheDB;
	private static String db;
	private static SessionContainer sc;

	/**
	 * The system container, whose reads and writes go on as DataEngine does from
	 * QueryFactory.getBasicQuery: with what the check removed put back, then QueryConstructor's
	 * local-source step (getComposedPRQuery), as getBasicQuery goes on. DataEngine's ACL and
	 * per-record write checks are left out.
	 */
	static class AfterCheck extends SessionContainer {

		AfterCheck(SessionContainer system) throws VIGException {
			super(system.cid, system.sid, system.gid);
			gHandler.setDaemon();
		}

		private ResourceDescriptor rd(int index) {
			return RDKeeper.getInstance().getRD(gHandler.getRDIndex(index));
		}


		@Override
		public ResultData readResult(int index, String[] fields, String condition, String groupby, String having,
				String orderBy, boolean isDistinct, int from, int to) throws VIGException {
			ResourceDescriptor rd = rd(index), copy = (ResourceDescriptor) rd.clone();
			new RDFactory(copy).setReadParams(new ReadParams(fields, condition, groupby, having, orderBy, isDistinct, from, to));
			PackageUtil pu = new PackageUtil(BasicServiceFrontier.readFromBasicService(rd, AfterExpiryCheck.query(copy)));
			rd.setTotal(pu.getTotal(), copy.getWhereClause());
			return new ResultData(pu.getTotal(), pu.getResult(), pu.getExpCollector(), null);
		}

		private int write(int index, WriteParams wp) throws VIGException {
			ResourceDescriptor rd = rd(index), copy = (ResourceDescriptor) rd.clone();
			new RDFactory(copy).setWriteParams(wp);
			return BasicServiceFrontier.writeToBasicService(rd, AfterExpiryCheck.query(copy));
		}

		@Override
		public int writeBatch(int index, String[][] contents) throws VIGException {
			return write(index, new WriteParams(5, StringUtil.getRow(contents, 0), StringUtil.cutRow(contents, 0), null));
		}

		@Override
		public int update(int index, String[][] contents, String condition) throws VIGException {
			return write(index, new WriteParams(3, contents, condition));
		}

		@Override
		public int delete(int index, String condition) throws VIGException {
			return write(index, new WriteParams(2, null, condition));
		}
	}

	@BeforeClass
	public static void deployExample() throws Exception {
		SystemInitializer.main(null);
		cacheDB = VigConfig.getCacheDBMeta();
		db = cacheDB[2] + "_" + APP;
		// the application's database holds a table before the deploy: it is registered
		try (Connection c = DriverManager.getConnection("jdbc:mysql://" + cacheDB[1] + "/?useSSL=false", cacheDB[3], cacheDB[4]);
				Statement s = c.createStatement()) {
			s.execute("DROP DATABASE IF EXISTS " + db);
			s.execute("CREATE DATABASE " + db);
			s.execute("CREATE TABLE " + db + ".T_note (ID varchar(10) PRIMARY KEY)");
		}
		// the README command
		Schema_UserBlog.main(new String[] { db });
		sc = new AfterCheck(RuntimeSystem.getSystemSessionContainer());
	}

	private static int bind(String table) throws VIGException {
		return sc.bind(GateWay.getInstance(APP).getTableEncode(table));
	}

	@Test
	public void deployBuildsTheSchemaTablesAndWritesTheLists() throws Exception {
		assertArrayEquals(new String[] { "T_UserBase", "T_blog", "T_note" }, Config.loadTableList(APP));
		assertArrayEquals(new String[] { "T_blog" }, Config.loadSynchronizeTable(APP));
		assertNull(Config.loadCommunityTable(APP));
		String[] tables = new PhysicsServiceImp().getTableNames(cacheDB[1], db, cacheDB[3], cacheDB[4], cacheDB[0]);
		assertArrayEquals(new String[] { "T_UserBase", "T_blog", "T_note" }, tables);
		// the resources of the system community, at the addresses the gateway gives the names
		assertEquals("博客", VRServiceStation.getVR(GateWay.getInstance(APP).getTableEncode("T_blog")).name);
		assertEquals("T_note", VRServiceStation.getVR(GateWay.getInstance(APP).getTableEncode("T_note")).name);
	}

	private static UserBase user(String id, String sex, String name) {
		UserBase u = new UserBase();
		u.setUserid(id);
		u.setSex(sex);
		u.setTrueName(name);
		return u;
	}

	@Test
	public void aDaoInsertsReadsUpdatesAndDeletesRows() throws Exception {
		UserBaseDAO dao = new UserBaseDAO("00000");
		dao.setSessionContainer(sc);
		List users = new ArrayList();
		users.add(user("131", "男", "a"));
		users.add(user("132", "女", "b"));
		users.add(user("133", "男", "c"));
		assertTrue(dao.insertObject(users));

		// where, order and paging: the second of the men by Userid descending, of two in all
		List page = dao.getObject(null, "Userid like '13%' and Sex = '男'", "Userid desc", 2, 1);
		assertEquals(1, page.size());
		assertEquals("a", ((UserBase) page.get(0)).TrueName);
		assertEquals(2, dao.getTotal());

		assertEquals(1, dao.updateObject(user("132", "女", "bb"), "Userid = '132'"));
		assertEquals("bb", ((UserBase) dao.getObject("Userid = '132'").get(0)).TrueName);

		dao.startTransaction();
		assertEquals(1, dao.deleteObject("Userid = '131'"));
		dao.endTransaction();
		assertEquals(2, dao.getObject("Userid like '13%'").size());
	}

	@Test
	public void aWriteOfTheUserTableIsReplayedToTheBlogTable() throws Exception {
		assertTrue(new Synchronizer(APP).synTable("T_UserBase"));
		assertFalse(new Synchronizer(APP).synTable("T_blog"));

		// SynchronizeRunner.run sends the mapped rows on by NodeService.synchronizeNodeData, whose
		// SessionContainer.writeBatch stops at the check: they are kept at mappingValue and written
		// after the check to the target that SynchronizeRunner resolves (GateWayMaster.getDefinedTable)
		final String[][][] mapped = new String[1][][];
		SynchronizeRunner runner = new SynchronizeRunner() {
			@Override
			public String[][] mappingValue(String[][] data) {
				return mapped[0] = super.mappingValue(data);
			}
		};
		runner.setAppName(APP);
		runner.setCid("00000");
		runner.setSynArray(SynchronizePair.getInstance(APP).getSynArray());
		runner.setEnv("T_UserBase", 1, new String[][] { { "Userid", "Sex", "TrueName" }, { "140", "女", "li" } }, null);
		runner.setSRList(runner);
		runner.run();
		assertArrayEquals(new String[][] { { "BlogOwner", "BlogName" }, { "140", "li" } }, mapped[0]);

		int rd = sc.bind(GateWayMaster.getInstance(APP).getDefinedTable(null, "00000", "T_blog"));
		assertEquals(1, sc.writeBatch(rd, mapped[0]));
		assertArrayEquals(mapped[0], sc.read(rd, mapped[0][0], "BlogOwner = '140'"));
	}

	// Synchronizer runs its writes on the pool: a task that throws must leave its thread to run the
	// later tasks that are given to it
	@Test
	public void aTaskThatThrowsLeavesThePoolRunningLaterTasks() throws Exception {
		ThreadPool pool = ThreadPool.getInstance();
		pool.run(() -> {
			throw new IllegalStateException("task fails");
		});
		Thread.sleep(200);
		CountDownLatch done = new CountDownLatch(50);
		for (int i = 0; i < 50; i++)
			pool.run(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void aPipeQueryJoinsTheBlogsToAPageOfUsers() throws Exception {
		sc.writeBatch(bind("T_UserBase"), new String[][] { { "Userid", "Sex", "TrueName" }, { "150", "男", "x" },
				{ "151", "女", "y" }, { "152", "男", "z" } });
		sc.writeBatch(bind("T_blog"), new String[][] { { "BlogOwner", "BlogName" }, { "151", "y's" }, { "152", "z's" } });

		PipeQuery pipe = new PipeQuery(sc);
		pipe.setActive("T_UserBase", new String[] { "Userid", "TrueName" }, "Userid", "Userid like '15%'", "Userid", 1, 2);
		pipe.setPassive("T_blog", new String[] { "BlogOwner", "BlogName" }, "BlogOwner");
		String[][] joined = pipe.getConnectResult();
		// the first page of two users, each with the blog it owns (user 150 has none)
		assertArrayEquals(new String[][] { { "Userid", "TrueName", "BlogName" }, { "150", "x" }, { "151", "y", "y's" } }, joined);
		assertEquals(3, pipe.getTotal());
	}
}
