/*
 * Asks RuntimeSystem for the session container of community "00006" and prints a line if the call
 * returns without throwing.
 */
package vig.core.runtime;

public class test {

	public test() {

	}

	public static void main(String[] args) throws Exception {
		RuntimeSystem.getCommunitySessionContainer("00006");
		System.out.println("End of runing");
	}

}
