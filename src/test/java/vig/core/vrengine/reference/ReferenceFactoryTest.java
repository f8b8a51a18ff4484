package vig.core.vrengine.reference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.metadata.vrmanager.VirtualRelation.VirtualAttributes;

/**
 * A VR's references as ReferenceFactory reads them from VRReference, after VRAssistent has
 * parsed the attributes' reference texts (one text per union branch).
 */
public class ReferenceFactoryTest {

	private static VirtualAttributes attribute(String sn, String name, String... reference) {
		VirtualAttributes a = new VirtualAttributes();
		a.sn = sn;
		a.name = name;
		a.reference = reference;
		return a;
	}

	// ID comes from local sources 00005900001 and 00005900002 in two branches; TOTAL sums a column
	// of the first source; NOTE is the constant 'x'.
	private static ReferenceFactory factory() {
		VirtualRelation vr = new VirtualRelation();
		vr.cid = "00005";
		vr.vid = "00010";
		vr.putAttribute(attribute("000", "ID", "00005900001000", "00005900002000"));
		vr.putAttribute(attribute("001", "TOTAL", "sum(00005900001003)"));
		vr.putAttribute(attribute("002", "NOTE", "'x'"));
		return new ReferenceFactory(vr);
	}

	@Test
	public void branchesCarryTheirExpressionsAndRelations() {
		ReferenceFactory rf = factory();
		assertEquals(2, rf.getUnionLength());
		String[][] expressions = rf.getReferenceExpression();
		assertArrayEquals(new String[] {"00005900001000", "00005900002000"}, expressions[0]);
		assertArrayEquals(new String[] {"sum(00005900001003)"}, expressions[1]);
		assertArrayEquals(new String[] {"'x'"}, expressions[2]);
		assertArrayEquals(new String[] {"00005900001"}, rf.getReferencedRelation(0));
		assertArrayEquals(new String[] {"00005900002"}, rf.getReferencedRelation(1));
	}

	@Test
	public void aggregateFunctionIsFoundPerAttribute() {
		ReferenceFactory rf = factory();
		assertTrue(rf.getAggregateFunction());
		assertTrue(rf.getAggregateFunction("001"));
		assertFalse(rf.getAggregateFunction("000"));
		assertFalse(rf.getAggregateFunction("002"));
	}

	// operator i stands between branches i and i+1, as ComposedQuery joins them
	@Test
	public void eachPairOfBranchesKeepsItsOwnOperator() {
		VirtualRelation vr = new VirtualRelation();
		vr.cid = "00005";
		vr.vid = "00011";
		vr.putAttribute(attribute("000", "ID", "00005900001000", "00005900002000", "00005900003000"));
		vr.operator = new String[] {"union", "union all"};
		assertArrayEquals(new String[] {"union", "union all"}, new ReferenceFactory(vr).getReferenceOperator());
	}
}
