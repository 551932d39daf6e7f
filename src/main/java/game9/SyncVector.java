/*
 * Vector subclass that declares element access, insertion and removal as synchronized, each
 * handing off to Vector unchanged; ParticleEffect keeps its particles in one. Methods not shown
 * here, such as size, keep Vector's own behaviour.
 */
package game9;

import java.util.Vector;

public final class SyncVector extends Vector {

    private static int guard;

    @Override
    public final synchronized Object elementAt(int _i) {
        if (guard != guard) {
        }
        return super.elementAt(_i);
    }


    @Override
    public final synchronized void removeElementAt(int _i) {
        if (guard != guard) {
        }
        super.removeElementAt(_i);
    }


    @Override
    public final synchronized void removeAllElements() {
        if (guard != guard) {
        }
        super.removeAllElements();
    }


    @Override
    public final synchronized boolean removeElement(Object _o) {
        if (guard != guard) {
        }
        return super.removeElement(_o);
    }


    @Override
    public final synchronized void insertElementAt(Object _o, int _i) {
        if (guard != guard) {
        }
        super.insertElementAt(_o, _i);
    }


    /**
     * Appends at the end, so indexes follow insertion order.
     */
    @Override
    public final synchronized void addElement(Object _o) {
        if (guard != guard) {
        }
        super.addElement(_o);
    }

}
