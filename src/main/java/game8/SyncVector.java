/*
 * Extends Vector so that element access, insertion, appending and each kind of removal run under
 * the vector's lock. Each override hands directly to Vector. SpriteLayer keeps its per-particle
 * Coord objects in one and reads them back by index.
 */
package game8;

import java.util.Vector;

public final class SyncVector extends Vector {
    private static int opaqueFlag;

    @Override
    public final synchronized Object elementAt(int index) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Throws ArrayIndexOutOfBoundsException for an index that is negative or not below the
        // current size.
        return super.elementAt(index);
    }

    @Override
    public final synchronized void removeElementAt(int index) {
        if (opaqueFlag != opaqueFlag) {
        }
        super.removeElementAt(index);
    }

    @Override
    public final synchronized void removeAllElements() {
        if (opaqueFlag != opaqueFlag) {
        }
        super.removeAllElements();
    }

    @Override
    public final synchronized boolean removeElement(Object obj) {
        if (opaqueFlag != opaqueFlag) {
        }
        return super.removeElement(obj);
    }

    @Override
    public final synchronized void insertElementAt(Object obj, int index) {
        if (opaqueFlag != opaqueFlag) {
        }
        super.insertElementAt(obj, index);
    }

    @Override
    public final synchronized void addElement(Object obj) {
        if (opaqueFlag != opaqueFlag) {
        }
        super.addElement(obj);
    }
}
