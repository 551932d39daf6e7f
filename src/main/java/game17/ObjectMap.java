/*
 * A thin wrapper around a public Hashtable: put and get forward to it, and equals compares that
 * table with the argument.
 */
package game17;

import java.util.Hashtable;

public final class ObjectMap {
	public Hashtable object = new Hashtable();

	public final void put(Object a, Object b) {
		object.put(a, b);
	}

	public final Object get(Object a) {
		return object.get(a);
	}

	@Override
	public final boolean equals(Object a) {
		return object.equals(a);
	}

}
