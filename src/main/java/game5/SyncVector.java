package game5;

import java.util.Vector;

/**
 * Vector subclass whose element methods are declared synchronized.
 */
public final class SyncVector extends Vector {
    
    /**
     * Returns element at index.
     * @param i element index
     * @return element at index
     */
    @Override
    public final synchronized Object elementAt(int i) {
        return super.elementAt(i);
    }
    
    /**
     * Removes element at index.
     * @param i element index
     */
    @Override
    public final synchronized void removeElementAt(int i) {
        super.removeElementAt(i);
    }
    
    /** Removes all elements. */
    @Override
    public final synchronized void removeAllElements() {
        super.removeAllElements();
    }
    
    /**
     * Removes first occurrence of object.
     * @param obj object to remove
     * @return true if removed
     */
    @Override
    public final synchronized boolean removeElement(Object obj) {
        return super.removeElement(obj);
    }
    
    /**
     * Inserts element at index.
     * @param obj element to insert
     * @param i insertion index
     */
    @Override
    public final synchronized void insertElementAt(Object obj, int i) {
        super.insertElementAt(obj, i);
    }
    
    /**
     * Adds element to end.
     * @param obj element to add
     */
    @Override
    public final synchronized void addElement(Object obj) {
        super.addElement(obj);
    }
}
