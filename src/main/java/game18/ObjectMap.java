/*
 * Keeps arbitrary key-value pairs in a public Hashtable, with put and get forwarding straight to
 * it and equality handed to the table.
 */
package game18;

import java.util.Hashtable;

public final class ObjectMap {

    private static int guardFlag;

    public ObjectMap() {
        table = new Hashtable();
    }

    public final void put(Object key, Object value) {
        table.put(key, value);
    }

    public final Object get(Object key) {
        return table.get(key);
    }

    @Override
    public final boolean equals(Object object) {
        return table.equals(object);
    }
    public Hashtable table;
}
