/*
 * Vector whose element read, insert, append and removal methods are overridden as final
 * synchronized methods that delegate to Vector.
 */
package game4;

import java.util.Vector;

public class SyncVector extends Vector {

    private static int guard;

    /**
     * Final, so subclasses cannot replace these; each call locks this vector and delegates to the
     * superclass.
     */
    @Override
    public final synchronized Object elementAt(int i) {
        return super.elementAt(i);
    }

    @Override
    public final synchronized void removeElementAt(int i) {
        super.removeElementAt(i);
    }

    @Override
    public final synchronized void removeAllElements() {
        super.removeAllElements();
    }

    @Override
    public final synchronized boolean removeElement(Object obj) {
        return super.removeElement(obj);
    }

    @Override
    public final synchronized void insertElementAt(Object obj, int i) {
        super.insertElementAt(obj, i);
    }

    @Override
    public final synchronized void addElement(Object obj) {
        super.addElement(obj);
    }
}
