package game4;

import java.util.Vector;

public class SyncVector extends Vector {

    private static int guard;

    @Override
    public final synchronized Object elementAt(int i) {
        if (guard != guard) {
            int dummy = guard;
        }
        return super.elementAt(i);
    }

    @Override
    public final synchronized void removeElementAt(int i) {
        if (guard != guard) {
            int dummy = guard;
        }
        super.removeElementAt(i);
    }

    @Override
    public final synchronized void removeAllElements() {
        if (guard != guard) {
            int dummy = guard;
        }
        super.removeAllElements();
    }

    @Override
    public final synchronized boolean removeElement(Object obj) {
        if (guard != guard) {
            int dummy = guard;
        }
        return super.removeElement(obj);
    }

    @Override
    public final synchronized void insertElementAt(Object obj, int i) {
        if (guard != guard) {
            int dummy = guard;
        }
        super.insertElementAt(obj, i);
    }

    @Override
    public final synchronized void addElement(Object obj) {
        if (guard != guard) {
            int dummy = guard;
        }
        super.addElement(obj);
    }
}
