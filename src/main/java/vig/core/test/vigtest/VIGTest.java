/*
 * Runs timed reads against session-container bindings and returns each outcome as a seven-string
 * record. The record's layout lines up with the header used by Result.write and t: a timestamp,
 * the row count (in the slot headed Host), an operation label, elapsed milliseconds, "1" as the
 * concurrent-user value, a short id and the where clause. Each test method binds a key, reads
 * once, and unbinds before returning. main runs the connection checks and then test4.
 */
package vig.core.test.vigtest;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.TimeCycle;

public class VIGTest {

	private SessionContainer sessionContainer = RuntimeSystem
			.getSystemSessionContainer();

	public VIGTest() throws VIGException {

	}

	public String[] test1(String where) throws VIGException {
		int id = sessionContainer.bind("00000500614");
		String[] fields = { "P_NAME", "P_MFGR", "P_TYPE", "P_PARTKEY" };
		// start and end bracket only the read call, so the recorded time excludes bind and unbind.
		long start = System.currentTimeMillis();
		String[][] result = sessionContainer.read(id, fields, where, "P_PARTKEY",
				null,false, 1,20);
		long end = System.currentTimeMillis();
		System.out.println(result.length);
		long during = end - start;
		String[] r = new String[7];
		r[0] = TimeCycle.getTimeMillis();
		// One is subtracted from the returned array's length. For example, 21 rows are recorded as
		// "20", and an empty array would give "-1".
		r[1] = String.valueOf((result.length - 1));
		sessionContainer.unbind(id);
		r[2] = "read query 1";
		r[3] = String.valueOf(during);
		// "1" goes under ConcurrentUser because each call performs exactly one read.
		r[4] = "1";
		r[5] = "00614";
		r[6] = where;
		
		return r;
	} 

	public String[] test2(String where) throws VIGException {
		int id = sessionContainer.bind("00000500618");
		String[] fields = { "PS_PARTKEY", "S_NAME", "S_SUPPKEY",
				"PS_SUPPLYCOST" };
		long start = System.currentTimeMillis();
		String[][] result = sessionContainer.read(id, fields, where);
		long end = System.currentTimeMillis();
		System.out.println(result.length);
		long during = end - start;
		String[] r = new String[7];
		r[0] = TimeCycle.getTimeMillis();
		r[1] = String.valueOf((result.length - 1));
		sessionContainer.unbind(id);
		r[2] = "read query 2";
		r[3] = String.valueOf(during);
		r[4] = "1";
		r[5] = "00618";
		r[6] = where;
		return r;
	}

	public String[] test3(String where) throws VIGException {
		int id = sessionContainer.bind("00000500622");
		String[] fields = { "totalordered as toto ", "num_orders",
				"C_CUSTKEY", "C_NAME" };
		long start = System.currentTimeMillis();
		// test3 passes null as the where clause, so its where argument only ends up in the
		// record's last slot and does not filter the read.
		String[][] result = sessionContainer.read(id, fields, null);
		long end = System.currentTimeMillis();
		System.out.println(result.length);
		long during = end - start;
		String[] r = new String[7];
		r[0] = TimeCycle.getTimeMillis();
		r[1] = String.valueOf((result.length - 1));
		sessionContainer.unbind(id);
		r[2] = "read query 3";
		r[3] = String.valueOf(during);
		r[4] = "1";
		r[5] = "00622";
		r[6] = where;
		
		return r;
	}

	public String[] test4(String where) throws VIGException {
		int id = sessionContainer.bind("00000500625");
		String[] fields = { "C_CUSTKEY", "C_NAME", "O_TOTALPRICE", "N_NAME", };
		long start = System.currentTimeMillis();
		
		String[][] result = sessionContainer.read(id, fields, where);
		long end = System.currentTimeMillis();
		System.out.println(result.length);
		long during = end - start;
		String[] r = new String[7];
		r[0] = TimeCycle.getTimeMillis();
		r[1] = String.valueOf((result.length - 1));
		sessionContainer.unbind(id);
		r[2] = "read query 4";
		r[3] = String.valueOf(during);
		r[4] = "1";
		r[5] = "00625";
		r[6] = where;
		
		return r;
	}

	public String[] test5(String where) throws VIGException {
		int id = sessionContainer.bind("00000500628");
		String[] fields = { "avg_order", "C_NAME", "C_CUSTKEY","C_ACCTBAL" };
		long start = System.currentTimeMillis();
		
		// Unlike the other tests, test5 passes an ordering and a column list to read along with
		// the where clause.
		String[][] result = sessionContainer.read(id, fields, where,"avg_order desc" , "c_custkey, c_name, c_acctbal");
		long end = System.currentTimeMillis();
		System.out.println(result.length);
		long during = end - start;
		String[] r = new String[7];
		r[0] = TimeCycle.getTimeMillis();
		r[1] = String.valueOf((result.length - 1));
		sessionContainer.unbind(id);
		r[2] = "read query 5";
		r[3] = String.valueOf(during);
		r[4] = "1";
		r[5] = "00628";
		r[6] = where;
		return r;
	}
	
	 /**
	  * conSql, conOracle and conMysql each bind a key, call the single-argument read, discard its
	  * result and unbind. Completing without an exception is their only outcome.
	  */
	 public void conSql() throws VIGException {
		int id = sessionContainer.bind("00000500607");
			String[] fields = { "N_NATIONKEY", "N_NAME" };
			sessionContainer.read(id);
			sessionContainer.unbind(id);
		
	} 
	
	 public void conOracle() throws VIGException {
			int id = sessionContainer.bind("00000500601");
				String[] fields = { "N_NATIONKEY", "N_NAME" };
				sessionContainer.read(id);
				sessionContainer.unbind(id);
			
		} 
	
	 public void conMysql() throws VIGException {
			int id = sessionContainer.bind("00000599999");
				String[] fields = { "N_NATIONKEY", "N_NAME" };
				sessionContainer.read(id);
				sessionContainer.unbind(id);
			
		} 
	
	/**
	 * Runs test1 and test2 with empty where clauses and returns their records as two rows.
	 */
	public String[][] test() throws VIGException {
		String[][] r = new String[2][];
		r[0] = test1("");
		r[1] = test2("");
		return r;
	}

	/**
	 * Writes one fixed header-plus-row array to the same binding that Result.write uses, and
	 * returns the value that write reports.
	 */
	public int t () throws VIGException {
		int id = sessionContainer.bind("00000599999"); 
		String[][] rs = new String[2][7];
	
			rs[0][0] = "TestTime";
			rs[0][1] = "Host";
			rs[0][2] = "Operation";
			rs[0][3] = "DuringTime";
			rs[0][4] = "ConcurrentUser";
			rs[0][5] = "vid";
			rs[0][6] = "conClause";
			
			rs[1][0] = "a";
			rs[1][1] = "a";
			rs[1][2] = "a";
			rs[1][3] = "10";
			rs[1][4] = "10";
			rs[1][5] = "a";
			rs[1][6] = "a";
			int r = sessionContainer.write(id, rs);
			sessionContainer.unbind(id);
		    return r;
	}
	/**
	 * The three connection checks run first, so an exception in any of them is printed by the
	 * catch and test4 never runs.
	 */
	public static void main(String[] args) {

		try {
			VIGTest test =  new VIGTest();

		    test.conMysql();
		    
		    test.conOracle();
		    
		    test.conSql();
		    
		    // Runs test4 with no filter and prints the record's length, then its seven values one
		    // per line.
		    String[] row = test.test4("");
			System.out.println(row.length);
			for(int i = 0; i < row.length; i++) {
				System.out.println(row[i]);
			}
		   
		   System.out.println("ok");
		   String vid = TimeCycle.getTimeMillis();
		   System.out.println(vid);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
