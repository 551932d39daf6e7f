/*
 * A Vector subclass that redeclares element access, insertion and removal as synchronized final
 * methods. Each of these calls holds the vector's lock while delegating to Vector.
 */
package game20;

import java.util.Vector;

public final class SynchronizedVector extends Vector {

    private static int guard;
    public final synchronized Object elementAt(int idx) {

        return super.elementAt(idx);
    }

    public final synchronized void removeElementAt(int idx) {

        super.removeElementAt(idx);
    }

    public final synchronized void removeAllElements() {

        super.removeAllElements();
    }

    public final synchronized boolean removeElement(Object o) {

        return super.removeElement(o);
    }

    public final synchronized void insertElementAt(Object o, int idx) {

        super.insertElementAt(o, idx);
    }

    public final synchronized void addElement(Object o) {

        super.addElement(o);
    }
}
