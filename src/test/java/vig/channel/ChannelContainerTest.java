package vig.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import vig.channel.basicchannel.Channel;
import vig.channel.basicchannel.ChannelCacheObject;
import vig.channel.basicchannel.ChannelConstructor;
import vig.channel.basicchannel.ChannelManager;
import vig.channel.basicchannel.ChannelPersistent;
import vig.core.SessionContainer;
import vig.core.configure.VigConfig;
import vig.core.construct.ResourceConstruct;
import vig.core.metadata.VRServiceStation;
import vig.core.metadata.cache.CacheManager;
import vig.core.runtime.RuntimeSystem;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.sessioncontainer.params.WriteParams;
import vig.core.util.Encode;
import vig.core.util.PackageUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.util.TimeCycle;
import vig.core.vrengine.dataengine.BasicServiceFrontier;
import vig.core.vrengine.query.AfterExpiryCheck;
import vig.core.vrengine.structure.RDKeeper;
import vig.core.vrengine.structure.ResourceDescriptor;
import vig.utility.initializer.SystemInitializer;
import vig.utility.upload.DataHandle;
import vig.utility.upload.ExcelHandle;
import vig.utility.upload.ExcelRead;
import vig.utility.upload.ExcelWrite;

/**
 * A channel over a VR: its record in the community's channel VR, opened by ChannelContainer, its
 * rows added, read by condition, order and page, modified, moved to a second channel and deleted;
 * rows exported by ExcelWrite, read back by ExcelRead and imported.
 * <p>
 * Each read and write of the channel classes goes SessionContainer, DataEngine,
 * QueryFactory.getBasicQuery, where the expiry check in QueryConstructor.getQuery drops the query's
 * referenced relations: reads give null and writes fail. The test makes the SessionContainer call
 * that the class makes (named at each step) and enters the engine right after the check (AfterExpiryCheck).
 */
public class ChannelContainerTest {

	private static final String CID = "00000";
	private static SessionContainer sc;

	@BeforeClass
	public static void install() throws Exception {
		SystemInitializer.main(null);
		sc = RuntimeSystem.getSystemSessionContainer();
	}


	private static ResourceDescriptor bound(String address) throws Exception {
		return RDKeeper.getInstance().getRD(sc.gHandler.getRDIndex(sc.bind(address)));
	}

	// SessionContainer.read(rp, items, where, groupby, having, orderBy, false, page, size)
	private static String[][] read(String address, String[] items, String where, String orderBy, int page, int size) throws Exception {
		ResourceDescriptor rd = bound(address);
		ReadParams rp = new ReadParams(items, where, null, null, orderBy, false, page, size);
		return new PackageUtil(BasicServiceFrontier.readFromBasicService(rd, AfterExpiryCheck.query(rd, rp, null))).getResult();
	}

	// SessionContainer.write (type 1, one record at a time as DataEngine writes it), delete (2), update (3)
	private static int write(String address, int type, String[][] contents, String where) throws Exception {
		ResourceDescriptor rd = bound(address);
		int n = 0;
		for (int i = 1; i < (type == 1 ? contents.length : 2); i++) {
			WriteParams wp = type == 1 ? new WriteParams(1, contents[0], new String[][] { contents[i] }, null)
					: new WriteParams(type, contents, where);
			n += BasicServiceFrontier.writeToBasicService(rd, AfterExpiryCheck.query(rd, null, wp));
		}
		return n;
	}

	private static String vr(String name) throws Exception {
		String[] db = VigConfig.getVRMeta(); // the meta database: the installer makes it anew
		String[] host = StringUtil.getHostAndPort(db[1]);
		ResourceConstruct rc = new ResourceConstruct();
		String[] basic = rc.getBasicAttribute(new String[][] { { "name", name }, { "alias", name },
				{ "type", "DB" }, { "derivation", "C" }, { "creator", "admin" }, { "shared", "M" },
				{ "prType", "table" }, { "tableName", "" }, { "dbType", db[0] }, { "resURI", host[0] },
				{ "resURIPort", host[1] }, { "dbName", db[2] }, { "dbUid", db[3] }, { "dbPasswd", db[4] },
				{ "phySvc", db[6] }, { "phySvcPort", db[7] }, { "createTime", TimeCycle.getTime() } }, "");
		String[][] attributes = rc.getResourceAttributeSet(new String[][] { { "sn", "name", "length", "primaryKey" },
				{ "000", "ID", "40", "1" }, { "001", "NOTE", "80", "0" } });
		return VRServiceStation.VRCreate(CID, null, new ResourceConstruct(basic, attributes, 0));
	}

	// ChannelManager.ChannelCreate writes the record; ChannelService.getChannelCache reads it back
	// (ChannelManager.getChannel) and caches it, where ChannelContainer finds it
	private static String channel(String chid, String name, String resource) throws Exception {
		Channel ch = new Channel();
		ch.cid = CID;
		ch.chid = chid;
		ch.name = name;
		ch.resAddress = new String[] { resource };
		ch.disable = "0";
		String channels = Encode.encode(CID, ResourceUtil.SystemAddress.ChannelAddressSuffix, Encode.resourceFlag);
		assertEquals(1, write(channels, 1, ChannelConstructor.ChannelToPersistent(ch).toPairs(), null));
		String id = Encode.encode(CID, chid, Encode.channelFlag);
		ChannelPersistent p = new ChannelPersistent();
		String[][] record = read(channels, p.getPersistentAttribute(), new ChannelManager().parseCondition(id), null, 1, -1);
		ChannelCacheObject cache = new ChannelCacheObject();
		cache.setKey(id);
		cache.ch = ChannelConstructor.PersistentToChannel(p.arrayToChannelPersistent(record[1]));
		CacheManager.getInstance(3).addCache(cache);
		return id;
	}

	@Test
	public void rowsOfAChannelAreAddedReadMovedAndDeleted() throws Exception {
		String from = vr("channel rows"), to = vr("moved rows");
		String chFrom = channel("00901", "rows", from), chTo = channel("00902", "moved", to);

		ChannelContainer cc = new ChannelContainer(sc);
		cc.setChannel(chFrom);
		Channel ch = cc.getChannelInstance();
		assertEquals("rows", ch.name);
		assertSame(ch, cc.getChannel(chFrom));
		String resource = new ChannelToolKit(ch).getChannelResource();
		assertEquals(from, resource);
		assertEquals("../business/channeltransfer.jsp", cc.parseEventKey("Transfer"));
		// with no event key stored, a page takes its own (channeltransfer.jsp: "Transfer")
		assertEquals("Transfer", cc.popEventKey("Transfer"));

		// Import: ChannelDataFactory.Import writes the rows to the channel's resource
		String[][] rows = { { "ID", "NOTE" }, { "1", "b" }, { "2", "a" }, { "3", "b" }, { "4", "c" } };
		assertEquals(4, write(resource, 1, rows, null));
		// Read(items, where, "NOTE", "desc", 2, 2): by NOTE descending, the second page of two
		String[][] page = read(resource, new String[] { "ID", "NOTE" }, SQLUtil.addBracket("ID > '1'"),
				SQLUtil.getOrderBy("NOTE", "desc"), 2, 2);
		assertArrayEquals(new String[][] { { "ID", "NOTE" }, { "2", "a" } }, page);

		// Modify(content, condition): ChannelDataFactory.Modify updates by condition
		assertEquals(1, write(resource, 3, new String[][] { { "NOTE" }, { "d" } }, "ID = '4'"));

		// ChannelInteraction(chFrom, "ID = '4'", chTo, "Transfer"): read, import to the other channel,
		// delete from this one
		assertEquals("Transfer", cc.getEventType("Transfer"));
		String[][] moved = read(resource, new String[] { "ID", "NOTE" }, "ID = '4'", null, 1, -1);
		assertEquals(1, write(new ChannelToolKit(cc.getChannel(chTo)).getChannelResource(), 1, moved, null));
		assertEquals(1, write(resource, 2, null, "ID = '4'"));
		assertArrayEquals(new String[] { "4", "d" }, read(to, null, null, null, 1, -1)[1]);

		// Delete({condition}): ChannelDataFactory.Delete
		assertEquals(2, write(resource, 2, null, "NOTE = 'b'"));
		assertEquals(2, read(resource, null, null, null, 1, -1).length);
	}

	@Test
	public void anExcelSheetMadeByExcelWriteIsImportedIntoRows() throws Exception {
		// Export: the rows of a channel into a sheet of the temp folder (served at /vig/temp)
		String[][] rows = { { "ID", "SKIP", "NOTE" }, { "1", "x", "\u5f20\u4e09" }, { "2", "y", "li" } };
		String file = new ExcelWrite(rows, 0, 0).writeToFile("export");
		DataHandle upload = new DataHandle();
		ExcelRead sheet = new ExcelRead(upload.getPhysicalAddress(file));
		assertArrayEquals(new String[] { "export" }, sheet.getSheetNames());
		String[][] content = sheet.getContent(0);
		sheet.close();
		assertArrayEquals(rows, content);

		// Import: the chosen Excel columns (column;attribute), the header row replaced by the names
		String[][] entry = ExcelHandle.MatchEntry(new String[] { "2;NOTE", "0;ID" }, null, content, 1);
		assertArrayEquals(new String[][] { { "ID", "NOTE" }, { "1", "\u5f20\u4e09" }, { "2", "li" } }, entry);
		String resource = vr("imported rows");
		assertEquals(2, write(resource, 1, entry, null));
		assertArrayEquals(entry, read(resource, new String[] { "ID", "NOTE" }, null, "ID", 1, -1));

		// no rows: an empty sheet, still a workbook
		sheet = new ExcelRead(upload.getPhysicalAddress(new ExcelWrite(new String[0][], 0, 0).writeToFile("none")));
		assertEquals(0, sheet.getRows("none"));
		sheet.close();
	}
}
