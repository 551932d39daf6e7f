/*
 * Vector whose element access, insertion and removal are final synchronized methods that delegate
 * to Vector; ParticleEffect keeps its particles in one and reads them by index each frame.
 */
package game12;

import java.util.Vector;

public final class SyncVector
extends Vector {
    // Always equal to itself, so the blocks it guards never run.
    private static int guard;

    @Override
    public final synchronized Object elementAt(int index) {
        if (guard != guard) {
        }
        // An index outside [0, size) throws as in Vector.
        return super.elementAt(index);
    }

    @Override
    public final synchronized void removeElementAt(int index) {
        if (guard != guard) {
        }
        super.removeElementAt(index);
    }

    @Override
    public final synchronized void removeAllElements() {
        if (guard != guard) {
        }
        super.removeAllElements();
    }

    @Override
    public final synchronized boolean removeElement(Object obj) {
        if (guard != guard) {
        }
        return super.removeElement(obj);
    }

    @Override
    public final synchronized void insertElementAt(Object obj, int index) {
        if (guard != guard) {
        }
        // Shifts the element at index and all later elements up by one, and index may equal the
        // size to append.
        super.insertElementAt(obj, index);
    }

    @Override
    public final synchronized void addElement(Object obj) {
        if (guard != guard) {
        }
        super.addElement(obj);
    }
}
