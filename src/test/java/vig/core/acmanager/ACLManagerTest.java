/*
 * Checks, through a ResourceDescriptor built around a bare VirtualRelation, that a relation's
 * creator may delete, that other users may read but not insert, and that an ACL entry for the
 * caller's role widens what they may do.
 */
package vig.core.acmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.util.ResourceUtil.RESOURCEOP;
import vig.core.vrengine.structure.ResourceDescriptor;

/**
 * The access check DataEngine makes before a read or a write of a bound relation
 * (rd.getACLManager().authChecked(operation)).
 */
public class ACLManagerTest {

	private static boolean allowed(String uid, VirtualRelation vr, int operation) {
		// Every caller here holds role r1 only, so only ACL entries for r1 apply.
		return new ResourceDescriptor(uid, new String[] { "r1" }, vr).getACLManager().authChecked(operation);
	}

	@Test
	public void othersReadOnlyUnlessTheAclGrantsTheirRole() {
		VirtualRelation vr = new VirtualRelation();
		vr.creator = "owner";
		assertTrue(allowed("guest", vr, RESOURCEOP.READ_OPERATION));
		assertFalse(allowed("guest", vr, RESOURCEOP.INSERT_OPERATION));
		assertTrue(allowed("owner", vr, RESOURCEOP.DELETE_OPERATION));

		// aclRole|target|condition|op|order|desume
		vr.acl = "r1|t||RA|1|N###r2|t||D|2|N";
		assertTrue(allowed("guest", vr, RESOURCEOP.INSERT_OPERATION));
		// Delete is granted only in the r2 entry, which the caller lacks.
		assertFalse(allowed("guest", vr, RESOURCEOP.DELETE_OPERATION));
	}
}
