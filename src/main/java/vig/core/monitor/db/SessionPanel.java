/*
 * Reads the total and active session counts once, in the constructor, from row 1 of each query,
 * with 0 for a null or short result. It then derives the active share from the two counts.
 */
package vig.core.monitor.db;

public class SessionPanel extends Panel {
	private int totalUser;		// 总用户数
	private int activeUser;	// 活动用户数
	private double activeSession;	// 活动会话比例(%)
	
	public SessionPanel(String[] dbMeta) {
		super(dbMeta);
		
		String[][] result;
		if ((result = queryPerformance(SQLCommand.session.TOTAL_USER)) != null) {
			if (result.length >= 2) {
				totalUser = Integer.valueOf(result[1][0]);
			} else {
				totalUser = 0;
			}
		} else {
			totalUser = 0;
		}
		
		if ((result = queryPerformance(SQLCommand.session.ACTIVE_USER)) != null) {
			if (result.length >= 2) {
				activeUser = Integer.valueOf(result[1][0]);
			} else {
				activeUser = 0;
			}
		} else {
			activeUser = 0;
		}

		// Skipping a zero total avoids an integer division by zero and leaves activeSession at
		// 0.0.
		if (totalUser != 0) {
			// Integer division truncates before scaling: 3 active of 7 gives 300 / 7 = 42, then
			// 0.42, a fraction rather than a percentage.
			activeSession = Double.valueOf(100 * activeUser / totalUser) / 100;
		}
	}

	public String[] parametersToArray() {
		String[] parameters = new String[4];
		// Slot 0 is the response value, always 0 to match getResponse.
		parameters[0] = Integer.toString(0);
		parameters[1] = Integer.toString(totalUser);
		parameters[2] = Integer.toString(activeUser);
		parameters[3] = Double.toString(activeSession);
		return parameters;
	}
	
	public int getResponse() {
		return 0;
	}
	public int getTotalUser() {
		return totalUser;
	}
	public int getActiveUser() {
		return activeUser;
	}
	public double getActiveSession() {
		return activeSession;
	}
}
