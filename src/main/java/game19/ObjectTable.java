/*
 * Stores and fetches objects by key through an inner Hashtable, and delegates equality checks to
 * that table.
 */
package game19;

import java.util.Hashtable;

public final class ObjectTable {

	public Hashtable table = new Hashtable();

	public final Object get(Object key) {
		return table.get(key);
	}

	@Override
	public final boolean equals(Object obj) {
		return table.equals(obj);
	}

	public final void put(Object key, Object val) {
		table.put(key, val);
	}

	private static int guard;
}
