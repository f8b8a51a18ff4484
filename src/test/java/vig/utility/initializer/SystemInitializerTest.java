/*
 * Runs the installer's main with no arguments, then checks through the VR metadata connection that
 * the VR and PR meta tables exist. It also checks that community 00000 has its XML file and seven
 * VRs, and that PRs 00000980001 and 00000999999 are backed by existing physical tables.
 */
package vig.utility.initializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import vig.core.configure.VigConfig;
import vig.core.metadata.PRServiceStation;
import vig.core.metadata.VRServiceStation;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.physicsservice.PhysicsServiceImp;
import vig.core.util.FileUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

public class SystemInitializerTest {

	@Test
	public void installerLeavesTheMetaTablesAndTheSystemCommunity() throws Exception {
		SystemInitializer.main(new String[0]);

		String[] meta = VigConfig.getVRMeta();
		String[] tables = new PhysicsServiceImp().getTableNames(meta[1], meta[2], meta[3], meta[4], meta[0]);
		assertTrue(StringUtil.isElementIgnoreCase(tables, "VR"));
		assertTrue(StringUtil.isElementIgnoreCase(tables, "PR"));
		assertTrue(new File(FileUtil.getCommunityFileDir(), "00000.xml").isFile());

		// channel, user, role, replica and the two monitor tables, then the response-time resource
		Object[] vrs = VRServiceStation.getVRArray("00000", null, SQLUtil.composeSQL("cid", "00000"));
		assertEquals(7, vrs.length);
		PhysicalRelation users = PRServiceStation.getPR("00000980001");
		// The physical table name is the PR id prefixed with "T".
		assertEquals("T00000980001", users.tableName);
		assertTrue(StringUtil.isElementIgnoreCase(tables, users.tableName));
		assertTrue(StringUtil.isElementIgnoreCase(tables, PRServiceStation.getPR("00000999999").tableName));
	}
}
