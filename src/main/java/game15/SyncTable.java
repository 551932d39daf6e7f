/*
 * Hashtable with synchronized String-keyed lookup and store wrappers over get and put; remove and
 * clear are overridden only to delegate to Hashtable.
 */
package game15;

import java.util.Hashtable;

public final class SyncTable extends Hashtable {

    private static int opaqueCheck;

    public final synchronized Object lookup(String key) {
        return get(key);
    }

    public final synchronized Object store(String key, Object value) {
        return put(key, value);
    }

    @Override
    public final synchronized Object remove(Object key) {
        return super.remove(key);
    }

    @Override
    public final synchronized void clear() {
        super.clear();
    }

}
