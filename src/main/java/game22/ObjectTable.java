/*
 * Wraps a Hashtable kept in a public field and forwards get and put to it, so Hashtable rules
 * apply: a null key or value throws NullPointerException.
 */
package game22;

import java.util.Hashtable;

public final class ObjectTable
{
    private static int opaqueGuardTable;
    public Hashtable table;
    
    public ObjectTable() {
        this.table = new Hashtable();
    }
    
    public final Object get(final Object key) {
        return this.table.get(key);
    }
    
    @Override
    public final boolean equals(final Object o) {
        return this.table.equals(o);
    }
    
    public final void put(final Object key, final Object value) {
        this.table.put(key, value);
    }
}
