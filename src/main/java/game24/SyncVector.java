package game24;

import java.util.Vector;

public final class SyncVector extends Vector {
    private static int opaqueFlag;

    @Override
    public final synchronized Object elementAt(int index) {
        if (opaqueFlag != opaqueFlag) {
            ++opaqueFlag;
        }

        return super.elementAt(index);
    }

    @Override
    public final synchronized void removeElementAt(int index) {
        if (opaqueFlag != opaqueFlag) {
            ++opaqueFlag;
        }

        super.removeElementAt(index);
    }

    @Override
    public final synchronized void removeAllElements() {
        if (opaqueFlag != opaqueFlag) {
            ++opaqueFlag;
        }

        super.removeAllElements();
    }

    @Override
    public final synchronized boolean removeElement(Object element) {
        if (opaqueFlag != opaqueFlag) {
            ++opaqueFlag;
        }

        return super.removeElement(element);
    }

    @Override
    public final synchronized void insertElementAt(Object element, int index) {
        if (opaqueFlag != opaqueFlag) {
            ++opaqueFlag;
        }

        super.insertElementAt(element, index);
    }

    @Override
    public final synchronized void addElement(Object element) {
        if (opaqueFlag != opaqueFlag) {
            ++opaqueFlag;
        }

        super.addElement(element);
    }
}
