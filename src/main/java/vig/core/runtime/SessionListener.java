/*
 * Counts HTTP sessions for the servlet container: total created, currently live, and the peak
 * number live at once. Destroying a session first releases its GripletSpace data, then lowers the
 * live count under the same lock that creation uses.
 */
package vig.core.runtime;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import vig.core.griplet.GripletSpace;

public class SessionListener implements HttpSessionListener {
	private int totalSessionCount = 0;
	private int currentSessionCount = 0;
	private int maxSessionCount = 0;

	public SessionListener() {
	}

	public synchronized void sessionCreated(HttpSessionEvent se) {
		totalSessionCount++;
		currentSessionCount++;

		if (currentSessionCount > maxSessionCount) {
			maxSessionCount = currentSessionCount;
		}
	}

	public void sessionDestroyed(HttpSessionEvent se) {
		HttpSession session = se.getSession();
		// The release runs outside the lock, so only the counter update is serialized with
		// sessionCreated.
		GripletSpace.releaseSession(session.getId()); // release GripletSpace data of this session
		synchronized (this) {
			currentSessionCount--;
		}
	}

	public int getTotalSessionCount() {
		return totalSessionCount;
	}

	public int getCurrentSessionCount() {
		return currentSessionCount;
	}

	public int getMaxSessionCount() {
		return maxSessionCount;
	}
}
