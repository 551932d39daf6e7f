/*
 * A Vector that overrides indexed read, append, insertion and removal as methods synchronized on
 * the vector itself; other inherited methods are not overridden here.
 */
package game24;

import java.util.Vector;

/**
 * ParticleEffect keeps its particles in one of these, appending them at construction and reading
 * them back by index each tick.
 */
public final class SyncVector extends Vector {
    private static int opaqueFlag;

    @Override
    public final synchronized Object elementAt(int index) {

        return super.elementAt(index);
    }

    @Override
    public final synchronized void removeElementAt(int index) {

        super.removeElementAt(index);
    }

    @Override
    public final synchronized void removeAllElements() {

        super.removeAllElements();
    }

    @Override
    public final synchronized boolean removeElement(Object element) {

        return super.removeElement(element);
    }

    @Override
    public final synchronized void insertElementAt(Object element, int index) {

        super.insertElementAt(element, index);
    }

    @Override
    public final synchronized void addElement(Object element) {

        super.addElement(element);
    }
}
