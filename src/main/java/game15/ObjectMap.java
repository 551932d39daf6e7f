/*
 * Wraps a Hashtable, passing get, put and equals straight through to the public table field.
 */
package game15;

import java.util.Hashtable;

public final class ObjectMap {
    public Hashtable table = new Hashtable();
    
    public final Object get(Object k) {
        return this.table.get(k);
    }
    
    @Override
    public final boolean equals(Object k) {
        return this.table.equals(k);
    }

    public final void put(Object k,Object v) { 
        this.table.put(k, v);
    }
}
