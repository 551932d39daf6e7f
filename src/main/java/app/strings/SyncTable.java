/*
 * Hashtable subclass whose lookup by name, put, remove and clear each run while holding the
 * instance lock; getEntry is a String-typed wrapper over get.
 */
package app.strings;

import java.util.Hashtable;

public final class SyncTable extends Hashtable {

    public final synchronized Object getEntry(final String name) {
        return super.get(name);
    }

    public final synchronized Object put(final String name, final Object obj) {
        return super.put(name, obj);
    }

    @Override
    public final synchronized Object remove(final Object key) {
        return super.remove(key);
    }

    @Override
    public final synchronized void clear() {
        super.clear();
    }

    private static int opaqueCheck;
}
