/*
 * An empty serializable type that ProtoType carries and deepClone copies.
 */
package vig.library.reflect;

import java.io.Serializable;

final class PrototypePayload implements Serializable {
	private final static long serialVersionUID = 1L;
}
