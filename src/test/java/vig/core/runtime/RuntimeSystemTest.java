/*
 * Checks that the system session container is one reused, daemon container of the system user
 * whose griplet is the one GripletFactory holds for community 00000, that the non-HA container has
 * its own griplet, and that clearing its performance listener throws nothing.
 */
package vig.core.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vig.core.SessionContainer;
import vig.core.griplet.GripletFactory;
import vig.core.performance.PerformanceListener;

public class RuntimeSystemTest {

	@Test
	public void systemContainerIsOneCachedDaemonGriplet() throws Exception {
		SessionContainer sc = RuntimeSystem.getSystemSessionContainer();
		assertSame(sc, RuntimeSystem.getSystemSessionContainer());
		assertTrue(sc.gHandler.isDaemon());
		assertTrue(RuntimeSystem.isSystemUser(sc.getCurrentContext()));
		assertSame(sc.gHandler.getGriplet(), GripletFactory.getGriplet("00000", sc.gid));
		SessionContainer notHA = RuntimeSystem.getSystemSessionContainerNotHAEnable();
		// The non-HA container must not hand back the HA container's griplet, so the two differ.
		assertNotSame(sc.gHandler.getGriplet(), notHA.gHandler.getGriplet());
		assertFalse(notHA.HAEnable);
	}

	// the node home has performance monitoring off: a container's listener has no store to clear
	@Test
	public void performanceClearIsNothingWhenMonitoringIsOff() throws Exception {
		// Passes as long as clear returns without throwing.
		PerformanceListener.getInstance(RuntimeSystem.getSystemSessionContainer()).clear();
	}
}
