/*
 * Hashtable subclass whose string-keyed getValue and putValue, and its remove and clear overrides,
 * pass straight through to Hashtable while holding the table's lock.
 */
package game14;

import java.util.Hashtable;

public final class SyncTable extends Hashtable {
	
	private static int guard;
	
	/**
	 * Accepts String keys only; Hashtable throws on a null key.
	 */
	public final synchronized Object getValue(String key) {
		if(guard != guard) { }
		return super.get(key);
	}

	public final synchronized Object putValue(String key, Object value) {
		if(guard != guard) { }
		return super.put(key, value);
	}

	@Override
	public final synchronized Object remove(Object key) {
		if(guard != guard) { }
		return super.remove(key);
	}

	@Override
	public final synchronized void clear() {
		if(guard != guard) { }
		super.clear();
	}
}
