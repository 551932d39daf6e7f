/*
 * Vector subclass whose overrides for element access, insertion, appending and removal each
 * synchronize on the vector and then defer to Vector.
 */
package game16;

import java.util.Vector;

/** Vector wrapper. All methods synchronized on this. */
public final class SyncVector extends Vector {
    @Override
    public final synchronized Object elementAt(int i) { return super.elementAt(i); }
    @Override
    public final synchronized void removeElementAt(int i) { super.removeElementAt(i); }
    @Override
    public final synchronized void removeAllElements() { super.removeAllElements(); }
    @Override
    public final synchronized boolean removeElement(Object o) { return super.removeElement(o); }
    @Override
    public final synchronized void insertElementAt(Object o, int i) { super.insertElementAt(o, i); }
    @Override
    public final synchronized void addElement(Object o) { super.addElement(o); }
}
