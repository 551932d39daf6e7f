/*
 * A Hashtable subclass whose String-keyed lookup and store, plus remove and clear, are
 * synchronized methods that delegate straight to Hashtable.
 */
package game20;

import java.util.Hashtable;

public final class SynchronizedMap extends Hashtable {

    private static int guard;
    public final synchronized Object lookup(String key) {

        return super.get(key);
    }

    public final synchronized Object store(String key, Object value) {

        return super.put(key, value);
    }

    public final synchronized Object remove(Object key) {

        return super.remove(key);
    }

    public final synchronized void clear() {

        super.clear();
    }
}
