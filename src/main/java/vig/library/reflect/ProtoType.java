/*
 * A serializable, cloneable holder of a string and a payload that offers two kinds of copy: clone
 * shares the referenced fields, while deepClone writes the whole object graph to an in-memory
 * buffer with Java serialization and reads it back, so the payload is copied too.
 */
package vig.library.reflect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ProtoType implements Serializable, Cloneable {
	private final static long serialVersionUID = 1L;
	private String string;
	private PrototypePayload obj;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public Object deepClone() throws IOException, ClassNotFoundException {
		/* 将对象写到流里 */
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(this);

		/* 从流里读出来 */
		ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
		// Reading back creates new objects, and every reachable field type must be Serializable or
		// writeObject throws.
		ObjectInputStream oi = new ObjectInputStream(bi);
		return (oi.readObject());
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public PrototypePayload getObj() {
		return obj;
	}

	public void setObj(PrototypePayload obj) {
		this.obj = obj;
	}
}
