/*
 * Hashtable subclass whose lookup and store wrap get and put under the table's own lock. remove
 * and clear delegate directly to the superclass.
 */
package game6;

import java.util.Hashtable;

public final class StringCache extends Hashtable {
	
	
	private static int opaqueCheck;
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
