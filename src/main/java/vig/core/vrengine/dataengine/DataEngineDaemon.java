/*
 * Runs a composer's executeGraph on a ThreadPool worker, so DataEngine's graph-try loop can poll
 * partial results meanwhile; failures are printed, not rethrown.
 */
package vig.core.vrengine.dataengine;

import vig.core.threadpool.ThreadPool;
import vig.core.vrengine.composer.ComposerFactory;

public class DataEngineDaemon implements Runnable {

	private ComposerFactory composer = null;

	public DataEngineDaemon(ComposerFactory composer) {
		this.composer = composer;
	}

	public static void start(ComposerFactory cc) {
		DataEngineDaemon daemon = new DataEngineDaemon(cc);
		ThreadPool.getInstance().run(daemon);
	}

	public void run() {
		try {
			if (composer == null) {
				return;
			}
			composer.executeGraph();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
