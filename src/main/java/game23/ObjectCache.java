/*
 * Hashtable whose lookup and store delegate to get and put under the instance lock; store returns
 * the key's previous value, or null if it had none.
 */
package game23;

import java.util.Hashtable;

public final class ObjectCache extends Hashtable {
	private static int opGuard;
	
	public final synchronized Object lookup(String key) {
		return super.get(key);
	}
	
	public final synchronized Object store(String key, Object value) {
		return super.put(key, value);
	}
	
	@Override
	public final synchronized Object remove(Object key) {
		return super.remove(key);
	}
	
	@Override
	public final synchronized void clear() {
		super.clear();
	}
}
