/*
 * Prints each public constructor of the given listener's runtime class as the class name followed
 * by its parameter type names in parentheses; main runs it on a new NoOpActionListener.
 */
package vig.library.reflect;

import java.lang.reflect.Constructor;

public class SampleConstructor {
	public static void main(String[] args) {
		// Create an instance
		NoOpActionListener noop = new NoOpActionListener();

		printConstructors(noop);
	}

	public static void printConstructors(NoOpActionListener ob) {
		Class c = ob.getClass();
		String className = c.getName();
		try {
			// getConstructors lists only public constructors.
			Constructor[] theConstructors = c.getConstructors();
			for (int i = 0; i < theConstructors.length ; i++) {
				Class[] parameterTypes
						= theConstructors[i].getParameterTypes();
				System.out.print(className + "(");
				for (int j = 0; j < parameterTypes.length; j++) {
					System.out.print(parameterTypes[j].getName() + " ");
				}
				System.out.println(")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
