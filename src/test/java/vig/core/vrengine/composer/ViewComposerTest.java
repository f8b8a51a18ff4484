package vig.core.vrengine.composer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vig.core.SessionContainer;
import vig.core.configure.VigConfig;
import vig.core.construct.ResourceConstruct;
import vig.core.exception.VIGException;
import vig.core.metadata.PRServiceStation;
import vig.core.metadata.VRServiceStation;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.runtime.RuntimeSystem;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.util.FileUtil;
import vig.core.util.MetaDataEncode;
import vig.core.util.PackageUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.util.TimeCycle;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.query.QueryFactory;
import vig.core.vrengine.structure.RDFactory;
import vig.core.vrengine.structure.RDKeeper;
import vig.core.vrengine.structure.ResourceDescriptor;
import vig.utility.initializer.SystemInitializer;

/**
 * A join view and a union view of two basic VRs (their tables in the cache database), read
 * through the composer with a condition and an order that go down to the basic VRs, give the rows
 * of the same SQL on the tables.
 * <p>
 * Both expiry checks lie on this path and the test enters after each. QueryConstructor.getQuery
 * drops the construct queries' referenced relations at its check, so each factory's construct
 * queries are taken with the relations set just before it. Past canUseViewCache's check the view
 * takes its subs' cache tables as usable and builds none, so the test fills each with the sub's
 * own dump (its pushed-down query), as a sub does when it builds its table.
 */
public class ViewComposerTest {
	private static final String CID = "00000"; // the system container binds in this community
	private static String[] cacheDB;
	private static String a, b, ta, tb, join, union;

	private static ResourceConstruct construct(String name, String joinor, String[][] attributes, int manageType) {
		ResourceConstruct rc = new ResourceConstruct();
		String[] host = StringUtil.getHostAndPort(cacheDB[1]);
		String[] basic = rc.getBasicAttribute(new String[][] { { "name", name }, { "type", "DB" },
				{ "derivation", "C" }, { "creator", "admin" }, { "shared", "M" }, { "acl", "ALL|||R|0|N" },
				{ "joinor", joinor }, { "prType", "table" }, { "dbType", cacheDB[0] }, { "resURI", host[0] },
				{ "resURIPort", host[1] }, { "dbName", cacheDB[2] }, { "dbUid", cacheDB[3] },
				{ "dbPasswd", cacheDB[4] }, { "phySvc", cacheDB[6] }, { "phySvcPort", cacheDB[7] },
				{ "createTime", TimeCycle.getTime() } }, "");
		return new ResourceConstruct(basic, rc.getResourceAttributeSet(attributes), manageType);
	}

	private static String basicVR(String name, String[][] rows) throws Exception {
		String address = VRServiceStation.VRCreate(CID, null, construct(name, null, new String[][] {
				{ "sn", "name", "length", "primaryKey" }, { "000", "ID", "40", "1" }, { "001", "NOTE", "80", "0" } }, 0));
		for (int i = 0; i < rows.length; i++)
			sql("insert into " + table(address) + " values (?, ?)", rows[i]);
		return address;
	}

	private static String table(String address) throws Exception {
		return PRServiceStation.getPR(new VRAssistent(VRServiceStation.getVR(address)).getVRSid()[0]).tableName;
	}

	@BeforeClass
	public static void createViews() throws Exception {
		SystemInitializer.initSystemMetaTable(false);
		cacheDB = VigConfig.getCacheDBMeta();
		// the database server writes the sub tables' dump files here (SELECT ... INTO OUTFILE)
		new File(FileUtil.getCachedbDir()).setWritable(true, false);
		a = basicVR("view test a", new String[][] { { "1", "a" }, { "2", "c" }, { "3", "d" } });
		b = basicVR("view test b", new String[][] { { "1", "x" }, { "2", "y" }, { "3", "z" }, { "4", "w" } });
		ta = table(a);
		tb = table(b);
		join = VRServiceStation.VRCreate(CID, null, construct("view test join", MetaDataEncode.encode1DArray(new String[] { a + "000 = " + b + "000" }), new String[][] {
				{ "sn", "name", "length", "reference" }, { "000", "ID", "40", a + "000" },
				{ "001", "ANOTE", "80", a + "001" }, { "002", "BNOTE", "80", b + "001" } }, 1));
		union = VRServiceStation.VRCreate(CID, null, construct("view test union", MetaDataEncode.encode1DArray(new String[] { "", "" }),
				new String[][] { { "sn", "name", "length", "reference" }, { "000", "ID", "40", a + "000@@" + b + "000" },
						{ "001", "NOTE", "80", a + "001@@" + b + "001" } }, 1));
	}

	@AfterClass
	public static void deleteViews() throws Exception {
		for (String address : new String[] { join, union, a, b })
			if (address != null)
				VRServiceStation.VRDelete(CID, null, address);
		for (String address : new String[] { a, b })
			if (address != null)
				sql("drop table if exists " + ResourceUtil.getCacheTempTable(address));
	}

	/** Rows without the header; a query's rows when params are given. */
	private static String[][] sql(String sql, String... params) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://" + cacheDB[1] + "/" + cacheDB[2] + "?useSSL=false", cacheDB[3], cacheDB[4]);
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				ps.setString(i + 1, params[i]);
			if (!sql.startsWith("select")) {
				ps.executeUpdate();
				return null;
			}
			ArrayList<String[]> rows = new ArrayList<String[]>();
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String[] row = new String[rs.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getString(i + 1);
				rows.add(row);
			}
			return rows.toArray(new String[0][]);
		}
	}

	/** The factory's construct queries keep the referenced relations set just before the check. */
	private static void enterAfterCheck(ComposerFactory cf) {
		cf.queryFactory = new QueryFactory(cf.rd) {
			public Query[] getConstructQuery(PushDownQuery pushDownQuery, String id) throws VIGException {
				Query[] queries = super.getConstructQuery(pushDownQuery, id);
				for (int i = 0; queries != null && i < queries.length; i++)
					queries[i].setReferencedRelation(QC.RF.getReferencedRelation(i));
				return queries;
			}
		};
	}

	/** What DataEngine.readResult does for a view, entering after the expiry checks. */
	private static String[][] read(String view, String[] items, String where, String order) throws Exception {
		SessionContainer sc = RuntimeSystem.getSystemSessionContainer();
		int bind = sc.bind(view);
		ResourceDescriptor rd = (ResourceDescriptor) RDKeeper.getInstance().getRD(sc.gHandler.getRDIndex(bind)).clone();
		new RDFactory(rd).setReadParams(new ReadParams(items, where, null, null, order, false, 1, -1));
		ComposerFactory cf = new ComposerFactory(rd);
		enterAfterCheck(cf);
		cf.setRealTime(true);
		cf.getToken(null);
		try {
			cf.construct();
			for (int i = 0; i < cf.subCFs.length; i++) {
				enterAfterCheck(cf.subCFs[i]);
				GraphVectorIntegrator.getInstance(cf.subCFs[i]).dumpToBasicTable();
			}
			Query query = cf.dontToConstructTopVR() ? cf.getComposedQuery() : cf.getTopVRSubSQL();
			String[][] result = new PackageUtil(cf.getMediatorDatabaseService().readFromMediatorService(query)).getResult();
			return StringUtil.getSubArray(result, 1, 0);
		} finally {
			cf.releaseRemainVR(null);
			sc.unbind(bind);
		}
	}

	@Test
	public void joinViewGivesTheRowsOfTheJoin() throws Exception {
		String[][] rows = read(join, new String[] { "ID", "ANOTE", "BNOTE" }, "ANOTE > 'b'", "BNOTE desc");
		assertEquals(2, rows.length);
		assertArrayEquals(sql("select a.ID, a.NOTE, b.NOTE from " + ta + " a, " + tb + " b where a.ID = b.ID and a.NOTE > ? order by b.NOTE desc", "b"), rows);
	}

	@Test
	public void unionViewGivesTheRowsOfTheUnion() throws Exception {
		String[][] rows = read(union, new String[] { "ID", "NOTE" }, "NOTE > 'b'", "NOTE desc");
		assertEquals(6, rows.length);
		assertArrayEquals(sql("select ID, NOTE from " + ta + " where NOTE > ? union all select ID, NOTE from " + tb
				+ " where NOTE > ? order by NOTE desc", "b", "b"), rows);
	}

	@Test
	public void secondFactoryOfASharedVidWaitsForTheFirst() throws Exception {
		GraphNeighbor neighbor = new GraphNeighbor(new String[] { "A", "A", "P" });
		ComposerFactory first = new ComposerFactory(null, null, null, null, null, true, false, null, neighbor, null);
		ComposerFactory second = new ComposerFactory(null, null, null, null, null, true, false, null, neighbor, null);
		neighbor.setGraphNeighbor("A", first, true);
		neighbor.setGraphNeighbor("A", second, true);
		neighbor.setGraphNeighbor("P", second, true);
		assertFalse(first.ignoredSubVR);
		assertTrue(second.ignoredSubVR);
		assertTrue(second.waitNeighbors.contains(first) && first.notifyNeighbors.contains(second));
		assertEquals(1, second.waitNeighbors.size());
	}
}
