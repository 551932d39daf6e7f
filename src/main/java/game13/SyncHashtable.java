/*
 * Hashtable subclass adding lookup and store for String keys and redeclaring remove and clear as
 * final. All four just call the Hashtable method while holding the table's monitor, which
 * Hashtable's own methods already take.
 */
package game13;

import java.util.Hashtable;

public final class SyncHashtable extends Hashtable {
    private static int opGuard;

    public final synchronized Object lookup(String key) {
        if (opGuard != opGuard) {
        }
        return super.get(key);
    }

    public final synchronized Object store(String key, Object value) {
        if (opGuard != opGuard) {
        }
        return super.put(key, value);
    }

    @Override
    public final synchronized Object remove(Object key) {
        if (opGuard != opGuard) {
        }
        return super.remove(key);
    }

    @Override
    public final synchronized void clear() {
        if (opGuard != opGuard) {
        }
        super.clear();
    }
}
