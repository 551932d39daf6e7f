/*
 * Wraps a public Hashtable so callers store and fetch objects by key, and forwards equality checks
 * to that table.
 */
package game24;

import java.util.Hashtable;

public final class ObjectMap {
	private static int opaqueGuard;
    
	public Hashtable table = new Hashtable();
    public final Object get(Object obj) {
        return table.get(obj);
    }
    @Override
    public final boolean equals(Object obj) {
        return table.equals(obj);
    }
    public final void put(Object key, Object value) {
        table.put(key, value);
    }
}
