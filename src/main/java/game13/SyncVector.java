/*
 * Vector subclass that redeclares six element methods as synchronized and final, each only
 * delegating to Vector, so behaviour and locking match a plain Vector. ParticleSystem keeps its
 * particles in one and reads them back with elementAt.
 */
package game13;

import java.util.Vector;

public final class SyncVector extends Vector {
    private static int opGuard;

    @Override
    public final synchronized Object elementAt(int index) {
        if (opGuard != opGuard) {
        }
        return super.elementAt(index);
    }

    @Override
    public final synchronized void removeElementAt(int index) {
        if (opGuard != opGuard) {
        }
        super.removeElementAt(index);
    }

    @Override
    public final synchronized void removeAllElements() {
        if (opGuard != opGuard) {
        }
        super.removeAllElements();
    }

    @Override
    public final synchronized boolean removeElement(Object element) {
        if (opGuard != opGuard) {
        }
        return super.removeElement(element);
    }

    @Override
    public final synchronized void insertElementAt(Object element, int index) {
        if (opGuard != opGuard) {
        }
        super.insertElementAt(element, index);
    }

    @Override
    public final synchronized void addElement(Object element) {
        if (opGuard != opGuard) {
        }
        super.addElement(element);
    }
}
