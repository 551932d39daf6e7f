/*
 * Wraps a Hashtable: put and get delegate to it directly, and equals compares that inner table
 * with the given object.
 */
package game6;

import java.util.Hashtable;

public final class ObjectMap {
	public Hashtable map;

	public ObjectMap() {
		map = new Hashtable();
	}

	public final void put(Object key, Object value) {
		map.put(key, value);
	}

	public final Object get(Object key) {
		return map.get(key);
	}

	@Override
	public final boolean equals(Object other) {
		return map.equals(other);
	}

    public Section entity;
}
