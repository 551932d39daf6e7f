/*
 * Vector subclass whose element read, insertion and removal methods each run while holding the
 * instance lock and then defer to Vector. Sequences such as reading size and then calling
 * elementAt are separate calls, so they need an outer lock to act as one step.
 */
package app.strings;

import java.util.Vector;

public final class SyncVector extends Vector {

    @Override
    public final synchronized Object elementAt(final int index) {
        return super.elementAt(index);
    }

    @Override
    public final synchronized void removeElementAt(final int index) {
        super.removeElementAt(index);
    }

    @Override
    public final synchronized void removeAllElements() {
        super.removeAllElements();
    }

    @Override
    public final synchronized boolean removeElement(final Object obj) {
        return super.removeElement(obj);
    }

    @Override
    public final synchronized void insertElementAt(final Object obj, final int index) {
        super.insertElementAt(obj, index);
    }

    @Override
    public final synchronized void addElement(final Object obj) {
        super.addElement(obj);
    }

    private static int opaqueCheck;
}
