/*
 * A thin wrapper that stores and looks up values by key in one public Hashtable.
 */
package game11;

import java.util.Hashtable;

public final class ObjectStore {
    public Hashtable entries = new Hashtable();

    public final Object get(final Object key) {
        return entries.get(key);
    }

    @Override
    public final boolean equals(final Object object) {
        // The inner table is compared with the argument itself, so passing another ObjectStore
        // (not a Map) gives false.
        return entries.equals(object);
    }

    public final void put(final Object key, final Object value) {
        entries.put(key, value);
    }
}
