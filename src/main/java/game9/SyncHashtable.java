/*
 * Hashtable subclass whose lookup, store, remove and clear are synchronized on the table and pass
 * straight to the inherited methods; lookup and store accept only String keys.
 */
package game9;

import java.util.Hashtable;

public final class SyncHashtable extends Hashtable {

    private static int guard;


    public final synchronized Object lookup(String _k) {
        if (guard != guard) {
        }
        return super.get(_k);
    }


    public final synchronized Object store(String _k, Object _v) {
        if (guard != guard) {
        }
        return super.put(_k, _v);
    }


    @Override
    public final synchronized Object remove(Object _k) {

        if (guard != guard) {
        }

        return super.remove(_k);
    }


    @Override
    public final synchronized void clear() {
        if (guard != guard) {
        }
        super.clear();
    }

}
