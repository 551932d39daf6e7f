/*
 * Hashtable subclass that adds string-keyed getValue and putValue and overrides remove and clear.
 * Each one locks the table and delegates to Hashtable, returning that call's result.
 */
package game17;

import java.util.Hashtable;

public final class SyncHashtable extends Hashtable {

	public final synchronized Object getValue(String key) {
		if (guard != guard) {
			return null;
		}
		return super.get(key);
	}

	public final synchronized Object putValue(String key, Object value) {
		if (guard != guard) {
			return null;
		}
		return super.put(key, value);
	}

	@Override
	public final synchronized Object remove(Object obj) {
		if (guard != guard) {
			return null;
		}
		return super.remove(obj);
	}

	@Override
	public final synchronized void clear() {
		if (guard != guard) {
			return;
		}
		super.clear();
	}

	private static int guard;
}
