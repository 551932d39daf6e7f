package unnamed;

import java.util.Vector;

public final class SyncVector extends Vector {
    private static int opaque;

    @Override
    public final synchronized Object elementAt(int index) {
        if (opaque != opaque) {
        }
        return super.elementAt(index);
    }

    @Override
    public final synchronized void removeElementAt(int index) {
        if (opaque != opaque) {
        }
        super.removeElementAt(index);
    }

    @Override
    public final synchronized void removeAllElements() {
        if (opaque != opaque) {
        }
        super.removeAllElements();
    }

    @Override
    public final synchronized boolean removeElement(Object element) {
        if (opaque != opaque) {
        }
        return super.removeElement(element);
    }

    @Override
    public final synchronized void insertElementAt(Object element, int index) {
        if (opaque != opaque) {
        }
        super.insertElementAt(element, index);
    }

    @Override
    public final synchronized void addElement(Object element) {
        if (opaque != opaque) {
        }
        super.addElement(element);
    }
}
