package game5;

import java.util.Hashtable;

/**
 * Hashtable subclass whose accessor methods are declared synchronized.
 * Provides find/store methods in addition to standard Hashtable API.
 */
public final class SyncHashtable extends Hashtable {
    
    /**
     * Returns value by key.
     * @param key lookup key
     * @return associated value, or null
     */
    public final synchronized Object find(String key) {
        return super.get(key);
    }
    
    /**
     * Stores key-value pair, replacing existing.
     * @param key storage key
     * @param value associated value
     * @return previous value, or null
     */
    public final synchronized Object store(String key, Object value) {
        return super.put(key, value);
    }
    
    /**
     * Removes mapping for key.
     * @param key key to remove
     * @return previous value, or null
     */
    @Override
    public final synchronized Object remove(Object key) {
        return super.remove(key);
    }
    
    /** Removes all mappings. */
    @Override
    public final synchronized void clear() {
        super.clear();
    }
}
