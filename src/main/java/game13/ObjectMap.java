/*
 * Wraps a Hashtable so that objects can be stored and looked up by key. Hashtable rejects a null
 * key or value with a NullPointerException.
 */
package game13;

import java.util.Hashtable;

public final class ObjectMap
{
    public ObjectMap() {
        this.entries = new Hashtable();
    }
    
    @Override
    public final boolean equals(final Object o) {
        // The argument is compared against the inner Hashtable itself, so it matches only a Map
        // with the same mappings.
        return this.entries.equals(o);
    }
    
    public final Object get(final Object key) {
        return this.entries.get(key);
    }
    
    public final void put(final Object key, final Object value) {
        this.entries.put(key, value);
    }
    
    public Hashtable entries;
}
