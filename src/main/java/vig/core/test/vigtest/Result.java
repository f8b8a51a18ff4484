/*
 * Collects test records as a flat list of strings, seven per record, and writes them out through a
 * session-container binding. Each record is written as a fixed header row plus one value row.
 * Callers append values in groups of seven with add, then call write once.
 */
package vig.core.test.vigtest;

import java.util.ArrayList;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;

public class Result {

	private ArrayList records = new ArrayList();
	private SessionContainer sessionContainer = RuntimeSystem
	.getSystemSessionContainer();
	
	public Result() throws VIGException {
		
	}
	
	public void write() throws VIGException {
	 // Only whole groups of seven are written. For example, 15 values give size 2 and the last
	 // value is ignored. With fewer than seven values nothing is bound at all.
	 int size = records.size() / 7;
	 if(size == 0) {
		 return;
	 }

	 String[][] rs = new String[2][7];
	 int id = sessionContainer.bind("00000599999"); 
	 
		rs[0][0] = "TestTime";
		rs[0][1] = "Host";
		rs[0][2] = "Operation";
		rs[0][3] = "DuringTime";
		rs[0][4] = "ConcurrentUser";
		rs[0][5] = "vid";
		rs[0][6] = "conClause";
		
	 for(int i = 0; i < size; i++) {
		 rs[1][0] = (String)records.get(i * 7);
		 rs[1][1] = (String)records.get(i * 7 + 1);
		 rs[1][2] = (String)records.get(i * 7 + 2);
		 rs[1][3] = (String)records.get(i * 7 + 3);
		 rs[1][4] = (String)records.get(i * 7 + 4);
		 rs[1][5] = (String)records.get(i * 7 + 5);
		 rs[1][6] = (String)records.get(i * 7 + 6);
		 // Every write reuses the same two-row array: the header in row 0 and the current record's
		 // seven values in row 1.
		 sessionContainer.write(id, rs);
	 }
	 sessionContainer.unbind(id);
	 records = null;
	}
	
	/**
	 * Synchronized so that two concurrent add calls cannot interleave their values. A null or
	 * empty array adds nothing.
	 */
	public synchronized void add(String[] r) {
	 if(r == null || r.length == 0) {
	 	
	 } else {
	 	for(int i = 0; i < r.length; i++) {
	 	    records.add(r[i]);
	    }
	 }
	}
	
	public void add1(String r) {
		 records.add(r);
	}
	
	public void write1(){
	  System.out.print(records.size());
	}
	
	public static void main(String[] args) {
		
		ArrayList list = new ArrayList();
		System.out.println(list.size());
	}
}
