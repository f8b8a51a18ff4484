package vig.core.griplet;

/**
 * Limits and status values of the griplets.
 */
public class GripletConstant {
	// griplets one session keeps before GripletSpace replaces the least recently used
	public static int Max_User_Griplet = 100;
	// RP indexes one griplet can hold at once
	public static int System_Max_Bind_Resource = 1000;
	// RuntimeStatus of a griplet GripletMonitor never expires; compared with ==, so one instance
	public static final String DaemonStatus = "daemon";
}
