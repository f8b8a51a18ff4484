/*
 * Drives a griplet's binding table directly. Each test forks a fresh griplet, so its indexes start
 * empty; the tests bind names to RD keys, look bindings up, release and replace them, and fill the
 * table to its limit.
 */
package vig.core.griplet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import vig.core.exception.GripletException;
import vig.core.runtime.AppInstanceObject;
import vig.core.runtime.UserContext;
import vig.core.sessioncontainer.Uset;

/**
 * The binding table of a griplet, as SessionContainer drives it through GripletHandle.
 */
public class GripletTest {

	private GripletHandle newHandle() throws Exception {
		AppInstanceObject app = new AppInstanceObject();
		app.SessionID = "griplet-test";
		app.Instance = "griplet-test";
		Uset uset = new Uset("00009", "u1", new String[0], "00009", "u1");
		String gid = new GripletFactory(new UserContext(uset), app).fork();
		return new GripletHandle("00009", app.SessionID, gid);
	}

	@Test
	public void bindingsAreReusedAndRDsCountedOverIndexes() throws Exception {
		GripletHandle h = newHandle();
		int a = h.addBind("A", "rd1");
		int b = h.addBind("B", "rd2");
		assertEquals(a, h.getRPIndex("A", false));
		assertEquals(-1, h.getRPIndex("C", false));
		// failover as in SessionContainer.readResult: b is released, then takes A's RD over
		assertEquals(-1, h.releaseBind(b));
		h.replaceBind(b, "A", h.getRDIndex(a), "B", a);
		// After replaceBind, B is found only when the lookup's second argument is true.
		assertEquals(-1, h.getRPIndex("B", false));
		assertEquals(b, h.getRPIndex("B", true));
		// rd1 stays referenced by b until b goes too
		assertEquals(1, h.releaseBind(a));
		assertEquals(-1, h.releaseBind(b));
		// Once both are released, the freed index a is handed out again.
		assertEquals(a, h.addBind("D", "rd3"));
	}

	@Test
	public void addBindFailsWhenTheTableIsFull() throws Exception {
		GripletHandle h = newHandle();
		for (int i = 0; i < GripletConstant.System_Max_Bind_Resource; i++)
			h.addBind("A" + i, "rd" + i);
		try {
			h.addBind("X", "rdX");
			// Reached only if the bind past the limit did not throw.
			fail();
		} catch (GripletException e) {
			assertEquals(GripletException.MAX_BOUND_ERR, e.Exception_Type);
		}
	}
}
