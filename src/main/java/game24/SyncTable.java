/*
 * A Hashtable whose string-keyed lookup and store, plus remove and clear, run as methods
 * synchronized on the table itself.
 */
package game24;

import java.util.Hashtable;

public final class SyncTable extends Hashtable {
    private static int opaqueFlag;

    /**
     * lookup and store take only String keys, narrowing the inherited get and put.
     */
    public final synchronized Object lookup(String key) {

        return super.get(key);
    }

    public final synchronized Object store(String key, Object value) {

        return super.put(key, value);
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
