/*
 * Builds relations from key/value pairs put into the system session container, through
 * Frontier.CreateObject and VRFactory.RegisterTableSet, and reads them back through the basic
 * service of community 00000. The system is initialised once for the class. Each test puts its
 * keys into the shared container, calls the factory, then fetches the new object by its code with
 * getObject, type 2 for a PhysicalRelation and 1 for a VirtualRelation, as the casts show. Column
 * names are checked against the database's own table metadata, and a folder relation is read with
 * a hand-built Query.
 */
package vig.utility.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vig.core.SessionContainer;
import vig.core.basicservice.BasicService;
import vig.core.basicservice.BasicServiceFactoryImp;
import vig.core.configure.VigConfig;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.metadata.vrmanager.VirtualRelation.VirtualAttributes;
import vig.core.physicsservice.PhysicsServiceImp;
import vig.core.physicsserviceproxy.PhysicsService;
import vig.core.physicsserviceproxy.PhysicsServiceFactory;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;
import vig.core.vrengine.query.Query;
import vig.utility.initializer.SystemInitializer;

/**
 * Relations made from the session keys a page puts into the container of the root login (the
 * system container), as Frontier dispatches them.
 */
public class FrontierTest {

	/**
	 * A new folder for each test, deleted by JUnit afterwards; it holds the files the FS relation
	 * lists.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set once in install and shared by every test; each test writes its keys into it before
	 * calling the factory.
	 */
	private static SessionContainer sc;
	private static BasicService basicService;

	@BeforeClass
	public static void install() throws Exception {
		SystemInitializer.main(new String[0]);
		sc = RuntimeSystem.getSystemSessionContainer();
		// Used only to fetch created objects and to read the folder relation.
		basicService = new BasicServiceFactoryImp().getBasicService("00000");
	}

	/**
	 * Puts the keys of a DB table in the metadata database and returns what CreateObject gives: a
	 * PR code when ManageType is "4", a VR address when it is null, as the test shows.
	 */
	private static String create(String manageType, String name) throws Exception {
		// the tables go into the metadata database, which the installer drops and recreates
		String[] db = VigConfig.getPRMeta();
		// Indexes as used here: db[0] type, db[1] "host:port", db[2] name, db[3] user, db[4]
		// password, db[6] and db[7] the service ip and port.
		String[] host = StringUtil.getHostAndPort(db[1]);
		String[][] keys = { { "ManageType", manageType }, { "objname", name }, { "objtype", "DB" },
				{ "ConnectType", "C" }, { "prtype", "table" }, { "ip", db[6] }, { "port", db[7] },
				{ "db_ip", host[0] }, { "db_port", host[1] }, { "db_type", db[0] }, { "db_name", db[2] },
				{ "db_username", db[3] }, { "db_passwd", db[4] },
				// one attribute after the two the factory adds (ID, CREATOR)
				{ "attrvalue", "##名称####0##40##############0########1" } };
		for (String[] key : keys)
			sc.put(key[0], key[1]);
		return new Frontier(sc).CreateObject();
	}

	/**
	 * Asks the physics service at the PR's service host and port for its table's metadata and
	 * returns column 0 of the rows, compared in the tests with column names.
	 */
	private static String[] columnsOf(PhysicalRelation pr) throws Exception {
		PhysicsService ps = PhysicsServiceFactory.getPhysicsService(pr.phySvc, pr.phySvcPort);
		String[][] meta = ps.getTableMetaData(pr.resURI + ":" + pr.resURIPort, pr.dbName, pr.dbUid, pr.dbPasswd,
				pr.dbType, pr.tableName);
		return StringUtil.getColumn(meta, 0);
	}

	@Test
	public void prAndVrFromSessionKeysAreReadBackWithTheirTables() throws Exception {
		// ManageType "4" makes a PR; its code is local-source encoded and its table is "T" plus
		// that code.
		String sid = create("4", "frontier pr");
		assertTrue(Encode.isEncode(sid, Encode.localsourceFlag));
		PhysicalRelation pr = (PhysicalRelation) basicService.getObject(2, "00000", null, sid)[0];
		assertEquals("T" + sid, pr.tableName);
		assertArrayEquals(new String[] { "ID", "CREATOR", "FIELD1" }, columnsOf(pr));

		// No ManageType makes a basic VR; its PR is the first code VRAssistent.getVRSid gives,
		// with the same three columns.
		String address = create(null, "frontier vr");
		VirtualRelation vr = (VirtualRelation) basicService.getObject(1, "00000", null, address)[0];
		assertEquals("frontier vr", vr.name);
		assertTrue(vr.isBasic);
		String vrSid = new VRAssistent(vr).getVRSid()[0];
		PhysicalRelation vrPr = (PhysicalRelation) basicService.getObject(2, "00000", null, vrSid)[0];
		assertArrayEquals(new String[] { "ID", "CREATOR", "FIELD1" }, columnsOf(vrPr));
	}

	@Test
	public void fsRelationListsTheFilesOfAFolder() throws Exception {
		File docs = folder.newFolder("docs");
		new File(docs, "a.txt").createNewFile();
		new File(docs, "b.txt").createNewFile();
		// With db_type "FS", db_name is the parent folder and tablename the folder inside it.
		String[][] keys = { { "objname", "docs" }, { "objtype", "FS" }, { "ConnectType", "R" },
				{ "ip", VigConfig.getPRMeta()[6] }, { "port", VigConfig.getPRMeta()[7] }, { "db_type", "FS" },
				{ "db_name", folder.getRoot().getPath() }, { "tablename", "docs" } };
		for (String[] key : keys)
			sc.put(key[0], key[1]);
		String address = new Frontier(sc).CreateObject();
		VirtualRelation vr = (VirtualRelation) basicService.getObject(1, "00000", null, address)[0];
		String sid = new VRAssistent(vr).getVRSid()[0];

		// A read through the session container stops at the expiry check in
		// QueryConstructor.getQuery; this enters at the next step, the basic service's read of the
		// local query that resolveLocalQuery makes of it (relation and from clause: the PR).
		Query query = new Query();
		query.setRelationID(sid);
		query.setFromClause(sid);
		query.setItems(new String[] { "filename", "filesize" });
		// Row 0 is skipped as the header; names are sorted so the check does not hang on the order
		// rows come back.
		String[][] rows = basicService.read(query, null, null);
		String[] names = Arrays.copyOfRange(StringUtil.getColumn(rows, 0), 1, rows.length);
		Arrays.sort(names);
		assertArrayEquals(new String[] { "a.txt", "b.txt" }, names);

		// a like filter matches a name with a space after the pattern
		new File(docs, "draft one.txt").createNewFile();
		// The file made after the first read is seen by this one; length 2 is the header plus one
		// match.
		query.setWhereClause("filename like '%draft%'");
		String[][] found = basicService.read(query, null, null);
		assertEquals(2, found.length);
		assertEquals("draft one.txt", found[1][0]);

		// a name's brackets are plain text to an equality or like filter
		new File(docs, "b (1).txt").createNewFile();
		for (String where : new String[] { "filename = 'b (1).txt'", "filename like '%(1%'" }) {
			query.setWhereClause(where);
			found = basicService.read(query, null, null);
			// The clause is the failure message, so a failed check names which filter broke.
			assertEquals(where, 2, found.length);
			assertEquals("b (1).txt", found[1][0]);
		}
	}

	@Test
	public void registeredTableKeepsTheNullDefaultAndKeyOfItsColumns() throws Exception {
		String[] db = VigConfig.getPRMeta();
		String[] host = StringUtil.getHostAndPort(db[1]);
		new PhysicsServiceImp().update(db[1], db[2], db[3], db[4], db[0],
				"create table reg_t (id int not null primary key, note varchar(20) default 'x')");
		// tablename is a 2D array encoded by MetaDataEncode: one row, the table name and an empty
		// second value.
		String[][] keys = { { "ip", db[6] }, { "port", db[7] }, { "db_ip", host[0] }, { "db_port", host[1] },
				{ "db_type", db[0] }, { "db_name", db[2] }, { "db_username", db[3] }, { "db_passwd", db[4] },
				{ "tablename", MetaDataEncode.encode2DArray(new String[][] { { "reg_t", "" } }) } };
		for (String[] key : keys)
			sc.put(key[0], key[1]);
		String address = new VRFactory(sc).RegisterTableSet()[0];
		VirtualAttributes[] attrs = ((VirtualRelation) basicService.getObject(1, "00000", null, address)[0]).getAttributes();
		// isNull "1" is NOT NULL (PreCheckedWriteOpt.checkIsNull)
		assertEquals("1 1", attrs[0].primaryKey + " " + attrs[0].isNull);
		// note is no key and nullable, so both flags are "0", and its default comes back as x
		// without quotes.
		assertEquals("0 0 x", attrs[1].primaryKey + " " + attrs[1].isNull + " " + attrs[1].defaultValue);
	}
}
