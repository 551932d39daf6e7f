/*
 * Wraps a Hashtable so values are stored and fetched by key through put and get, and equals passes
 * its argument straight to the table's own equals.
 */
package game4;

import java.util.Hashtable;

public final class ObjectMap {

	private static int guard;

	public Hashtable table;

	public ObjectMap() {
		this.table = new Hashtable();
	}

	public final Object get(Object key) {
		// Never true
		return this.table.get(key);
	}

	@Override
	public final boolean equals(Object obj) {
		return this.table.equals(obj);
	}

	public final void put(Object key, Object value) {
		this.table.put(key, value);
	}

}
