/*
 * Wraps a Hashtable so callers store and fetch values by key through get and put, each delegating
 * directly to the ho table.
 */
package game5;

import java.util.Hashtable;

public final class ObjectMap {
	public Hashtable ho;
    
    public ObjectMap() {
        ho = new Hashtable();
    }
    
    
    public final Object get(Object key) {
    	return ho.get(key);
    }
    
    @Override
    public final boolean equals(Object key) {
        return ho.equals(key);
    }
    
    
    public final void put(Object key, Object object) {
        ho.put(key, object);
    }

    public java.util.Hashtable table = new java.util.Hashtable();
}
