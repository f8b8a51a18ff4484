/*
 * Calls a public method, chosen by name, on a new instance of a class, also chosen by name, with
 * parameter types and arguments both given as strings. Load builds the instance through the public
 * no-argument constructor, maps type names with getMethodClass and value strings with
 * getMethodObject, then invokes; any failure is printed to standard error and Load returns null.
 */
package vig.library.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class LoadMethod {
	public Object Load(String clazz, String method, String[] types, String[] values) {
		Object r = null;
		try {
			Class<?> aClass = Class.forName(clazz);
			Constructor<?> constructor = aClass.getConstructor();
			Object object = constructor.newInstance();

			// Wrapper spellings map to primitive classes, so "Integer" finds only a parameter
			// declared int, not one declared Integer.
			Method method1 = aClass.getMethod(method, getMethodClass(types));
			r = method1.invoke(object, getMethodObject(types, values));
		} catch (Throwable e) {
			System.err.println(e);
		}
		return r;
	}

	public Class<?>[] getMethodClass(String[] classNames) {
		Class<?> c[] = new Class[classNames.length];
		for (int i = 0; i < c.length; i++) {
			if (classNames[i] != null && !classNames[i].trim().equals("")) {
				if (classNames[i].equals("int") || classNames[i].equals("Integer"))
					c[i] = int.class;
				else if (classNames[i].equals("float") || classNames[i].equals("Float"))
					c[i] = float.class;
				else if (classNames[i].equals("double") || classNames[i].equals("Double"))
					c[i] = double.class;
				else if (classNames[i].equals("boolean") || classNames[i].equals("Boolean"))
					c[i] = boolean.class;
				else
					c[i] = String.class;
			}
		}
		return c;
	}

	public Object[] getMethodObject(String[] types, String[] c) {
		// The array is sized from the values while types is read at the same index, so types must
		// be at least as long; a null or blank value leaves its argument null.
		Object t[] = new Object[c.length];

		for (int i = 0; i < t.length; i++) {
			if (c[i] != null && !c[i].trim().equals("")) {
				if (types[i].equals("int") || types[i].equals("Integer"))
					t[i] = new Integer(c[i]);
				else if (types[i].equals("float") || types[i].equals("Float"))
					t[i] = new Float(c[i]);
				else if (types[i].equals("double") || types[i].equals("Double"))
					t[i] = new Double(c[i]);
				else if (types[i].equals("boolean") || types[i].equals("Boolean"))
					t[i] = new Boolean(c[i]);
				else
					t[i] = c[i];
			}
		}
		return t;
	}
}
