/*
 * Gathers every performance panel for one database. The constructor builds the five panels in
 * turn, and each panel runs its queries in its own constructor, so building this object does all
 * the database work, which main times. Every panel gets the same dbMeta array, so it must follow
 * the order getDBMeta produces. parametersToArray then only reads the stored values.
 */
package vig.core.monitor.db;

public class OraclePerformance {
	public ServProcPanel servProcPanel;
	public SessionPanel sessionPanel;
	public HostPanel hostPanel;
	public SgaPanel sgaPanel;
	public DiskStoragePanel diskStoragePanel;
	
	public OraclePerformance(String[] dbMeta) {
		servProcPanel = new ServProcPanel(dbMeta);
		sessionPanel = new SessionPanel(dbMeta);
		hostPanel = new HostPanel(dbMeta);
		sgaPanel = new SgaPanel(dbMeta);
		diskStoragePanel = new DiskStoragePanel(dbMeta);
	}
	
	public String[][] parametersToArray() {
		// Row i holds panel i's strings, so the rows have 7, 4, 2, 10 and 5 entries, in the order
		// the panels are built.
		String[][] parameters = new String[5][];
		parameters[0] = servProcPanel.parametersToArray();
		parameters[1] = sessionPanel.parametersToArray();
		parameters[2] = hostPanel.parametersToArray();
		parameters[3] = sgaPanel.parametersToArray();
		parameters[4] = diskStoragePanel.parametersToArray();
		return parameters;
	}
	
	public static void main(String[] args) {
		String[] dbMeta = {"ORACLE", "203.0.113.10:1522", "sampledb", "dbuser", "<password>"};
		
		// The measured time covers all panel queries.
		long now = System.currentTimeMillis();
		OraclePerformance oraclePerformance = new OraclePerformance(dbMeta);
		long now2 = System.currentTimeMillis();
		System.out.println("Time:" + (now2 - now));
		
		// Server & Process Information
		System.out.println("PGA Target:" + oraclePerformance.servProcPanel.getPgaTarget());
		System.out.println("PGA Used:" + oraclePerformance.servProcPanel.getPgaUsed());
		System.out.println("Dedicated:" + oraclePerformance.servProcPanel.getDedicated());
		System.out.println("Shared:" + oraclePerformance.servProcPanel.getShared());
		System.out.println("Dispatcher:" + oraclePerformance.servProcPanel.getDispatcher());
		System.out.println("Parallel Query:" + oraclePerformance.servProcPanel.getParalQuery());
		System.out.println("Job Queue:" + oraclePerformance.servProcPanel.getJobQueue());
		
		// Session Information
		System.out.println("Response:" + oraclePerformance.sessionPanel.getResponse());
		System.out.println("Total User:" + oraclePerformance.sessionPanel.getTotalUser());
		System.out.println("Active User:" + oraclePerformance.sessionPanel.getActiveUser());
		System.out.println("Active Session:" + oraclePerformance.sessionPanel.getActiveSession());
	}
}
