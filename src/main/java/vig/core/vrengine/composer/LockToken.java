/*
 * Serializes work on named string tokens through one shared instance, whose monitor guards a
 * static list of held names. getToken blocks in wait() until none of the requested names is in the
 * list and then records them. releaseToken removes the names and wakes every waiter, so each one
 * checks again. A name taken and never released blocks later callers for that name indefinitely,
 * while null or empty names are never recorded and never block.
 */
package vig.core.vrengine.composer;

import java.util.ArrayList;

import vig.core.util.StringUtil;

public class LockToken {

	private static LockToken instance = new LockToken();

	/**
	 * Held names; duplicates are possible, and each removal drops only the first matching entry.
	 */
	private static ArrayList tokens = new ArrayList();

	public static LockToken getInstance() {
		if (instance == null) {
			synchronized (tokens) {
				if (instance == null) {
					instance = new LockToken();
				}
			}
		}
		return instance;
	}

	/**
	 * The check repeats after every wake-up because notifyAll also wakes callers waiting for other
	 * names.
	 */
	public synchronized void getToken(String sToken) {

		while (true) {
			/* wait while the token is held by someone else */
			boolean isHeld = false;
			if (sToken != null && !sToken.equals("")) {
				for (int i = 0; i < tokens.size(); i++) {
					if (StringUtil.isEqual((String) tokens.get(i), sToken)) {
						isHeld = true;
						break;
					}
				}
			}
			if (!isHeld) {
				break;
			}
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}

		if (sToken != null && !sToken.equals("")) {
			tokens.add(sToken);
		}

		return;
	}

	/**
	 * All-or-nothing acquire: while any requested name is held, nothing is added, so a caller
	 * never sits on part of its set. Example: with "b" held, a call for {"a","b"} adds neither
	 * until "b" is released.
	 */
	public synchronized void getToken(String[] sTokens) {
		while (true) {
			/* wait while any of the tokens is held by someone else */
			boolean isHeld = false;
			if (sTokens != null && sTokens.length != 0) {
				for (int i = 0; i < tokens.size(); i++) {
					if (StringUtil.isElement(sTokens, (String) tokens.get(i))) {
						isHeld = true;
						break;
					}
				}
			}
			if (!isHeld) {
				break;
			}
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}

		if (sTokens != null && sTokens.length != 0) {
			for (int i = 0; i < sTokens.length; i++) {
				tokens.add(sTokens[i]);
			}
		}
		return;
	}

	public synchronized void releaseToken(String sToken) {
		removeToken(sToken);
		// Wakes every waiting caller, and each rechecks its own tokens in its loop.
		notifyAll();
	}

	public synchronized void releaseToken(String[] sTokens) {
		if (sTokens != null && sTokens.length != 0) {
			for (int i = 0; i < sTokens.length; i++) {
				String sToken = sTokens[i];
				String oToken;
				for (int j = 0; j < tokens.size(); j++) {
					oToken = (String) tokens.get(j);
					if (StringUtil.isEqual(oToken, sToken)) {
						tokens.remove(j);
						break;
					}
				}
			}
		}
		notifyAll();
	}

	/**
	 * Holds no lock of its own and wakes nobody; releaseToken supplies both around it.
	 */
	private static void removeToken(String sToken) {
		if (sToken != null && !sToken.equals("")) {
			for (int i = 0; i < tokens.size(); i++) {
				String oToken = (String) tokens.get(i);
				if (StringUtil.isEqual(oToken, sToken)) {
					tokens.remove(i);
					return;
				}
			}
		} else {
			return;
		}
	}

	public static void main(String[] args) {
		LockToken x = LockToken.getInstance();
		x.getToken("1");
		removeToken("1");
		x.getToken("1");
		x.getToken("2");
		removeToken("1");
		x.getToken("1");
		x.releaseToken("2");
		x.releaseToken("1");
		x.releaseToken("1");
		x.releaseToken("1");
		x.getToken("1");
		x.releaseToken("ads");
	}
}
