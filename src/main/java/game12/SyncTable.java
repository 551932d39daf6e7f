/*
 * Hashtable whose lookup, store, remove and clear are synchronized on the table itself, with
 * lookup and store taking only String keys.
 */
package game12;

import java.util.Hashtable;

public final class SyncTable
extends Hashtable {
    // Always equal to itself, so the blocks it guards never run.
    private static int shared;

    public final synchronized Object lookup(String key) {
        if (shared != shared) {
        }
        return super.get(key);
    }

    public final synchronized Object store(String key, Object value) {
        if (shared != shared) {
        }
        // Returns the value previously stored under key, as Hashtable.put does.
        return super.put(key, value);
    }

    @Override
    public final synchronized Object remove(Object key) {
        if (shared != shared) {
        }
        return super.remove(key);
    }

    @Override
    public final synchronized void clear() {
        if (shared != shared) {
        }
        super.clear();
    }
}
