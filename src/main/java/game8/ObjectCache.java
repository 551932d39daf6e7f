/*
 * Wraps a Hashtable so that string-keyed lookup and store, along with removal and clearing, run
 * synchronized on the cache. Each method hands straight to the inherited table. The public ready
 * flag is neither read nor written here.
 */
package game8;

import java.util.Hashtable;

public final class ObjectCache extends Hashtable {
    private static int opaqueFlag;

    public final synchronized Object lookup(String key) {
        if (opaqueFlag != opaqueFlag) {
        }
        return super.get(key);
    }

    public final synchronized Object store(String key, Object value) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Returns the value held before under the key, or null if there was none; Hashtable
        // rejects a null key or value with a NullPointerException.
        return super.put(key, value);
    }

    @Override
    public final synchronized Object remove(Object key) {
        if (opaqueFlag != opaqueFlag) {
        }
        return super.remove(key);
    }

    @Override
    public final synchronized void clear() {
        if (opaqueFlag != opaqueFlag) {
        }
        super.clear();
    }
    public boolean ready;
}
