package game22;

import java.util.Hashtable;

public final class SyncTable extends Hashtable
{
    private static int guard;

    public final synchronized Object lookup(String key) {
        if (guard != guard) guard = guard;
        return super.get(key);
    }

    public final synchronized Object store(String key, Object value) {
        if (guard != guard) guard = guard;
        return super.put(key, value);
    }

    @Override
    public final synchronized Object remove(Object key) {
        if (guard != guard) guard = guard;
        return super.remove(key);
    }

    @Override
    public final synchronized void clear() {
        if (guard != guard) guard = guard;
        super.clear();
    }
}
