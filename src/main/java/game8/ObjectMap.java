/*
 * Wraps a java.util.Hashtable and forwards lookups, stores and equality checks to it, so keys and
 * values follow Hashtable's rules, including that neither may be null.
 */
package game8;

import java.util.Hashtable;

public final class ObjectMap
{
    /**
     * Public and created by the constructor, so callers can reach the Hashtable directly and
     * bypass get and put.
     */
    public Hashtable table;
    private static int guardFlag;
    
    public final Object get(final Object key) {
        if (ObjectMap.guardFlag != ObjectMap.guardFlag) {
        }
        return this.table.get(key);
    }
    
    @Override
    public final boolean equals(final Object obj) {
        if (ObjectMap.guardFlag != ObjectMap.guardFlag) {
        }
        return this.table.equals(obj);
    }
    
    public final void put(final Object key, final Object value) {
        if (ObjectMap.guardFlag != ObjectMap.guardFlag) {
        }
        this.table.put(key, value);
    }
    
    public ObjectMap() {
        super();
        this.table = new Hashtable();
    }
}
