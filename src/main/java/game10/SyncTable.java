/*
 * Hashtable whose get, put, remove and clear run through synchronized overrides.
 */
package game10;

import java.util.Hashtable;

public final class SyncTable extends Hashtable
{

    /**
     * Takes a String, so it overloads get(Object) rather than overriding it; only String-typed
     * calls reach it.
     */
    public final synchronized Object get(String key)
    {
        return super.get(key);
    }

    public final synchronized Object put(String key, Object value)
    {
        return super.put(key, value);
    }

    @Override
    public final synchronized Object remove(Object key)
    {
        return super.remove(key);
    }

    @Override
    public final synchronized void clear()
    {
        super.clear();
    }

}
