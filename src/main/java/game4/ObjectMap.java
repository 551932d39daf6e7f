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
		if (guard != guard) {
			int unused = guard;
		}
		return this.table.get(key);
	}

	@Override
	public final boolean equals(Object obj) {
		if (guard != guard) {
			int unused = guard;
		}
		return this.table.equals(obj);
	}

	public final void put(Object key, Object value) {
		if (guard != guard) {
			int unused = guard;
		}
		this.table.put(key, value);
	}

}
