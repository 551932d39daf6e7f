/*
 * Wraps a Hashtable in a final class whose get and put delegate directly to the public table, and
 * whose equals compares that table with the argument.
 */
package game21;

import java.util.Hashtable;

public final class ObjectMap {

    public Hashtable entries = new Hashtable();

    private static int guard;

    public final Object get(Object key) {
        return entries.get(key);
    }

    @Override
    public final boolean equals(Object other) {
        return entries.equals(other);
    }

    public final void put(Object key, Object value) {
        entries.put(key, value);
    }
}
