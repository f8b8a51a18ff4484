package vig.core.vrengine.composer;

import static org.junit.Assert.assertFalse;

import java.util.function.Consumer;

import org.junit.Test;

import vig.core.griplet.GripletLocker;

/**
 * The relation locks that ComposerFactory.lockVR and DataEngine take, and the per-gid lock of
 * GripletLocker: a release wakes the caller that waits for the freed token, even when another
 * caller waits for a token still held.
 */
public class LockTokenTest {

	// a thread that takes and gives back its token, started once it waits
	static Thread waiter(Runnable take) throws InterruptedException {
		Thread thread = new Thread(take);
		thread.setDaemon(true);
		thread.start();
		while (thread.getState() != Thread.State.WAITING)
			Thread.sleep(10);
		return thread;
	}

	static void releaseWakesItsWaiter(String held, String freed, Consumer<String> take, Consumer<String> release)
			throws InterruptedException {
		Thread stillHeld = waiter(() -> { take.accept(held); release.accept(held); });
		Thread woken = waiter(() -> { take.accept(freed); release.accept(freed); });
		release.accept(freed);
		woken.join(5000);
		assertFalse(woken.isAlive());
		release.accept(held);
		stillHeld.join(5000);
	}

	@Test
	public void releasingATokenWakesTheCallerWaitingForIt() throws Exception {
		LockToken lock = LockToken.getInstance();
		lock.getToken("lock test 1");
		lock.getToken("lock test 2");
		releaseWakesItsWaiter("lock test 2", "lock test 1", lock::getToken, lock::releaseToken);

		lock.getToken(new String[] { "lock test 3", "lock test 4" });
		releaseWakesItsWaiter("lock test 4", "lock test 3", t -> lock.getToken(new String[] { t }),
				t -> lock.releaseToken(new String[] { t }));
	}

	@Test
	public void releasingAGidWakesTheCallerWaitingForIt() throws Exception {
		GripletLocker lock = GripletLocker.getInstance();
		lock.getToken("gid 1");
		lock.getToken("gid 2");
		releaseWakesItsWaiter("gid 2", "gid 1", lock::getToken, lock::releaseToken);
	}
}
