/*
 * Runs the installer, then creates a community through CommunityFactory from keys placed in the
 * root login's session container. The test checks the community's descriptor, file directory, XML
 * file, physical database and six system VRs. It then deletes the community through the
 * "DeleteCid" key. The database connection comes from VigConfig's PR metadata.
 */
package vig.utility.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import vig.core.SessionContainer;
import vig.core.communityservice.CommunityService;
import vig.core.configure.VigConfig;
import vig.core.construct.CommunityDescriptor;
import vig.core.metadata.VRServiceStation;
import vig.core.physicsservice.PhysicsServiceImp;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.FileUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.utility.initializer.SystemInitializer;

public class CommunityFactoryTest {

	@Test
	public void communityFromSessionKeysIsCreatedListedAndDeleted() throws Exception {
		SystemInitializer.main(new String[0]);
		// Entries 1, 3, 4 and 0 of meta go to PhysicsServiceImp together, in the order both update
		// and getDBName take them.
		String[] meta = VigConfig.getPRMeta();
		// Splits meta[1] into host and port for the dbs key.
		String[] host = StringUtil.getHostAndPort(meta[1]);
		// The community database name is meta[2] plus "_community", so "vig" would give
		// "vig_community".
		String dbName = meta[2] + "_community";
		// a deleted community leaves its database: start without the one an earlier run left
		new PhysicsServiceImp().update(meta[1], null, meta[3], meta[4], meta[0], "drop database if exists " + dbName);
		// the keys of the community page, in the container of the root login
		SessionContainer sc = RuntimeSystem.getSystemSessionContainer();
		// The dbs value joins seven fields with "##": a database label, host, port, meta[0], the
		// database name, then meta[3] and meta[4].
		String[][] keys = { { "name", "test community" }, { "host", meta[6] }, { "phySvcURI", meta[6] },
				{ "phySvcPort", meta[7] }, { "tempDir", FileUtil.getTempDir() },
				{ "fileDir", FileUtil.getFileAddress(FileUtil.getFileDir(), "c$cid") },
				{ "dbs", "db1##" + host[0] + "##" + host[1] + "##" + meta[0] + "##" + dbName + "##" + meta[3] + "##" + meta[4] } };
		for (String[] key : keys)
			sc.put(key[0], key[1]);
		// CreateCommunity reads these keys from the session container and returns the new
		// community id.
		String cid = new CommunityFactory().CreateCommunity();

		CommunityDescriptor community = CommunityService.getCommunity(cid)[0];
		assertEquals("test community", community.name);
		assertTrue(new File(community.fileDir).isDirectory());
		File xml = new File(FileUtil.getCommunityFileDir(), cid + ".xml");
		assertTrue(xml.isFile());
		// The community's database must now be listed on the server.
		assertTrue(StringUtil.isElement(new PhysicsServiceImp().getDBName(meta[1], meta[3], meta[4], meta[0]), dbName));
		// its system resources: channel, user, role, replica and the two monitor tables
		assertEquals(6, VRServiceStation.getVRArray(cid, null, SQLUtil.composeSQL("cid", cid)).length);

		// DeleteCommunity takes its target from the "DeleteCid" key in the same container.
		sc.put("DeleteCid", cid);
		assertTrue(new CommunityFactory().DeleteCommunity());
		assertFalse(xml.exists());
		assertNull(CommunityService.getCommunity(cid));
		assertFalse(StringUtil.isElement(CommunityService.getCommunityID(), cid));
	}
}
