/*
 * Base of each panel: runs SQL through one PhysicsServiceImp that all panels share, created by the
 * first constructor.
 */
package vig.core.monitor.db;

import vig.core.exception.VIGException;
import vig.core.physicsservice.PhysicsServiceImp;

public class Panel {
	protected String[] dbMeta;
	
	private static PhysicsServiceImp physicsService = null;
	
	public Panel(String[] dbMeta) {
		this.dbMeta = dbMeta;
		
		if (physicsService == null) {
			physicsService = new PhysicsServiceImp();
		}
	}
	
	public String[][] queryPerformance(String sql) {
		String[][] result = null;
		try {
			result = physicsService.search(dbMeta[1], dbMeta[2], dbMeta[3], dbMeta[4], dbMeta[0], sql);
		} catch (VIGException e) {
			e.printStackTrace();
		}
		return result;
	}
}
