/*
 * Stores and looks up values by key in a Hashtable that the constructor creates, so the table is
 * never null after construction.
 */
package game3;

import java.util.Hashtable;

public final class ObjectMap {
	public Hashtable table;

	public ObjectMap() {
		this.table = new Hashtable();
	}

	public final Object get(Object key) {
		key = this.table.get(key);
		return key;
	}

	@Override
	public final boolean equals(Object other) {
		return this.table.equals(other);
	}

	public final void put(Object key, Object value) {
		this.table.put(key, value);
	}
}
