package vig.core.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import vig.core.configure.VigConfig;
import vig.core.construct.ResourceConstruct;
import vig.core.exception.MetaDataException;
import vig.core.metadata.cache.CacheManager;
import vig.core.metadata.prmanager.PRConstructor;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VRCacheObject;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.physicsservice.PhysicsServiceImp;
import vig.core.util.Encode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.util.TimeCycle;
import vig.utility.initializer.SystemInitializer;

/**
 * VR and PR metadata in the MariaDB tables of the node home, through the service stations, the
 * metadata cache and the JDBC pool. The PR tables go into the cache database.
 */
public class ServiceStationTest {

	private static final String CID = "00099";
	private static String[] cacheDB;

	@BeforeClass
	public static void installMetaTables() {
		// creates the meta and cache databases and the VR and PR tables when they are missing
		SystemInitializer.initSystemMetaTable(false);
		cacheDB = VigConfig.getCacheDBMeta();
	}

	private static ResourceConstruct construct(String name, int manageType) {
		ResourceConstruct rc = new ResourceConstruct();
		String[] host = StringUtil.getHostAndPort(cacheDB[1]);
		String[] basic = rc.getBasicAttribute(new String[][] { { "name", name }, { "alias", name },
				{ "type", "DB" }, { "derivation", "C" }, { "creator", "admin" }, { "shared", "M" },
				{ "prType", "table" }, { "tableName", "" }, { "dbType", cacheDB[0] },
				{ "resURI", host[0] }, { "resURIPort", host[1] }, { "dbName", cacheDB[2] },
				{ "dbUid", cacheDB[3] }, { "dbPasswd", cacheDB[4] },
				{ "phySvc", cacheDB[6] }, { "phySvcPort", cacheDB[7] }, { "createTime", TimeCycle.getTime() } });
		String[][] attributes = rc.getResourceAttributeSet(new String[][] { { "sn", "name", "length", "primaryKey", "defaultValue" },
				{ "000", "ID", "40", "1", "" }, { "001", "NOTE", "80", "0", "it's" } });
		return new ResourceConstruct(basic, attributes, manageType);
	}

	private static boolean tableExists(String table) throws Exception {
		String[] tables = new PhysicsServiceImp().getTableNames(cacheDB[1], cacheDB[2], cacheDB[3], cacheDB[4], cacheDB[0]);
		return StringUtil.isElementIgnoreCase(tables, table);
	}

	@Test
	public void prIsCreatedReadBackAndDeletedWithItsTable() throws Exception {
		String sid = PRServiceStation.PRCreate(CID, null, construct("pr test", 4));
		assertTrue(Encode.isEncode(sid, Encode.localsourceFlag));
		assertEquals(CID, Encode.getCID(sid));

		PhysicalRelation pr = (PhysicalRelation) PRServiceStation.getPRArray(CID, null, sid)[0];
		assertEquals("T" + sid, pr.tableName);
		assertEquals("NOTE", pr.getAttributes()[1].name);
		assertTrue(tableExists(pr.tableName));

		// a reorder (type 75) that names only NOTE puts it first and keeps ID after it
		ResourceConstruct order = new ResourceConstruct(new ResourceConstruct().getResourceAttributeSet(
				new String[][] { { "sn" }, { "001" } }), 75);
		PhysicalRelation.PhysicalAttributes[] ordered = PRConstructor.ConstructAttriOrderPRAttri(pr, order);
		assertEquals("NOTE", ordered[0].name);
		assertEquals("ID", ordered[1].name);

		assertTrue(PRServiceStation.PRDelete(CID, null, sid));
		assertNull(PRServiceStation.getPR(sid));
		assertFalse(tableExists(pr.tableName));
	}

	@Test
	public void vrOverItsPrIsModifiedAndRefusedWhileBound() throws Exception {
		String address = VRServiceStation.VRCreate(CID, null, construct("vr test", 0));
		VirtualRelation vr = VRServiceStation.getVR(address);
		String sid = new VRAssistent(vr).getVRSid()[0];
		assertTrue(vr.isBasic);
		assertEquals("vr test", PRServiceStation.getPR(sid).alias);

		ResourceConstruct rename = new ResourceConstruct(new String[][] { { "name", "renamed" } }, null, 22,
				ResourceConstruct.ALL_FILL_INFO);
		assertTrue(VRServiceStation.VRModify(CID, null, address, rename));
		assertEquals("renamed", VRServiceStation.getVR(address).name);

		VRServiceStation.bind(CID, address, "test", 0);
		try {
			VRServiceStation.VRDelete(CID, null, address);
			fail("a bound VR was deleted");
		} catch (MetaDataException e) {
		}
		VRServiceStation.unbind(CID, address, "test", 0);

		assertTrue(VRServiceStation.VRDelete(CID, null, address));
		assertNull(VRServiceStation.getVR(address));
		assertNull(PRServiceStation.getPR(sid));
	}

	// The new rows' header of a write (RDFactory.initializeSystemValue) names the default ID by its
	// encoded SN, and a share list admits only the communities it lists.
	@Test
	public void vrDefaultEntryAndShareList() throws Exception {
		String address = VRServiceStation.VRCreate(CID, null, construct("default test", 0));
		VRAssistent assistent = new VRAssistent(VRServiceStation.getVR(address));
		assertEquals(address + "000", assistent.getVRDefaultEntry("", "u", "r", 1)[0][0]);
		assertTrue(VRServiceStation.VRDelete(CID, null, address));

		VirtualRelation vr = new VirtualRelation();
		vr.cid = CID;
		vr.shared = "00012;00013";
		assertTrue(new VRAssistent(vr).isShared("00013"));
		assertFalse(new VRAssistent(vr).isShared("0001"));
	}

	// Source data newer than the VR's data time makes its cache stale and becomes its data time;
	// an item of no attribute, such as a constant, takes no edited SN.
	@Test
	public void vrCacheFollowsTheDataTimeAndAConstantTakesNoEdit() {
		VirtualRelation vr = new VirtualRelation();
		vr.lastDataModifyTime = "20261217100000000";
		vr.isCacheEffective = true;
		new VRAssistent(vr).setCacheEffective("20261217110000000");
		assertFalse(vr.isCacheEffective);
		assertEquals("20261217110000000", vr.lastDataModifyTime);

		assertEquals("00005500006003@@|'aaa'", VRAssistent.parseEditReferenceExpression("table2.id union 'aaa'", "00005500006003"));
	}

	@Test
	public void cacheHandsBackWhatTheTableHoldsAfterAFlush() throws Exception {
		String address = VRServiceStation.VRCreate(CID, null, construct("cache test", 1));
		VirtualRelation cached = VRServiceStation.getVR(address);

		// the path of the publish pointers of child VRs: the table is updated, the cached VR follows
		VRPersistentManager.UpdateVRPersistent(CID, new String[][] { { "name" }, { "flushed" } }, new String[] { address });
		String where = SQLUtil.composeSQL("vid", Encode.decode(address)[1], "=");
		VirtualRelation stored = (VirtualRelation) VRServiceStation.getVRArray(CID, null, where)[0];
		assertEquals("flushed", stored.name);
		assertSame(cached, VRServiceStation.getVR(address));
		assertEquals("flushed", cached.name);

		assertTrue(VRServiceStation.VRDelete(CID, null, address));
	}

	// a manager for a list beyond the first four once the cache length has grown
	@Test
	public void cacheListsGrowWithTheCacheLength() throws Exception {
		CacheManager.getInstance(0).setCacheLength(6);
		try {
			VRCacheObject cache = new VRCacheObject();
			cache.setKey("cache length test");
			CacheManager.getInstance(5).addCache(cache);
			assertSame(cache, CacheManager.getInstance(5).getCache("cache length test"));
		} finally {
			CacheManager.getInstance(0).setCacheLength(4);
		}
	}
}
