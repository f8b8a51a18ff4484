/*
 * Binds vid once in the constructor and keeps the bindId, which runthis reuses for a read without
 * binding again.
 */
package vig.library.example2;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;

public class TestUnion {
	public String vid = "00005500635";
 
	private SessionContainer session = null;
	private int bindId = -1;
	public TestUnion() {
		try {
			session = RuntimeSystem.getSystemSessionContainer();
			// A failing bind, like a failing container lookup, aborts construction with
			// IllegalStateException.
			bindId  = session.bind(vid);
		} catch (VIGException e) {
			throw new IllegalStateException(e);
		}
	}
		
	public void runthis() {
		try {
			String[][] data = session.read(bindId);
			char ch = 0;
			System.out.println("over..........................................................................");
		} catch (VIGException e) {

		}
	}

	public static void main(String[] args) {
		TestUnion test = new TestUnion();
		test.runthis();

	}

}
