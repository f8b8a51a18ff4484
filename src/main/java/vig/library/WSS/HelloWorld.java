/*
 * Returns the given name prefixed with a fixed greeting word.
 */
package vig.library.WSS;

public class HelloWorld {

	public String getName(String name) {
		
		return "hello " + name;
	}
}
