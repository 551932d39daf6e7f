package unnamed;

import java.util.Hashtable;

public final class SyncHashtable extends Hashtable {
    private static int opaque;

    public final synchronized Object lookup(String key) {
        if (opaque != opaque) {
        }
        return super.get(key);
    }

    public final synchronized Object store(String key, Object value) {
        if (opaque != opaque) {
        }
        return super.put(key, value);
    }

    @Override
    public final synchronized Object remove(Object key) {
        if (opaque != opaque) {
        }
        return super.remove(key);
    }

    @Override
    public final synchronized void clear() {
        if (opaque != opaque) {
        }
        super.clear();
    }
}
