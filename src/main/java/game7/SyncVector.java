/*
 * Vector subclass that re-declares indexed access, insertion, append and the removal methods as
 * synchronized on the vector itself, so they share one lock with any other synchronized Vector
 * method. ParticleEffect keeps its particles here and reads them by index.
 */
package game7;

import java.util.Vector;

public final class SyncVector extends Vector
{
    @Override
    public final synchronized Object elementAt(final int n) {
        return super.elementAt(n);
    }
    
    @Override
    public final synchronized void removeElementAt(final int n) {
        super.removeElementAt(n);
    }
    
    @Override
    public final synchronized void removeAllElements() {
        super.removeAllElements();
    }
    
    @Override
    public final synchronized boolean removeElement(final Object o) {
        return super.removeElement(o);
    }
    
    @Override
    public final synchronized void insertElementAt(final Object o, final int n) {
        super.insertElementAt(o, n);
    }
    
    @Override
    public final synchronized void addElement(final Object o) {
        super.addElement(o);
    }
}
