/*
 * Obtains a session container in the constructor, then dataaccess reads everything bound to one
 * fixed index and unbinds it afterwards; because failures there are swallowed, dataaccess returns
 * null when they happen.
 */
package vig.core.test;

import vig.core.SessionContainer;
import vig.core.runtime.RuntimeSystem;

public class TestContainer
{
	private SessionContainer container = null;
	public TestContainer(){
		try {
			container = RuntimeSystem.getSessionContainer();
			container = RuntimeSystem.getSessionContainer("testuser","PASSWORD_PLACEHOLDER");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public String[][] dataaccess(){
		String index = "00000580001";
		int record = -1;
		String[][] values = null;
		try{
			record = container.bind(index);
			values = container.read(record);
		}
		catch (Exception ex) {
		}
		finally {
			// Skipped when bind failed, since record then stays at -1.
			if (record != -1) {
				try { container.unbind(record); } catch (Exception ex) { }
			}
		}

        return values;
	}
}
