/*
 * Hashtable subclass whose string-keyed get and put helpers, plus remove and clear, run
 * synchronized on the table itself.
 */
package game7;

import java.util.Hashtable;

public final class SyncHashtable extends Hashtable
{
    /**
     * Lookup limited to String keys; returns null when the key is absent, as Hashtable.get does.
     */
    public final synchronized Object getValue(final String s) {
        return super.get(s);
    }
    
    public final synchronized Object putValue(final String s, final Object o) {
        return super.put(s, o);
    }
    
    @Override
    public final synchronized Object remove(final Object o) {
        return super.remove(o);
    }
    
    @Override
    public final synchronized void clear() {
        super.clear();
    }
}
