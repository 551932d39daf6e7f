package game6;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A table of entries kept in the order they were put, each under its key.
 */
public class DataTable {
    public LookupTable map;
    private final Vector entries = new Vector();
    private final Hashtable byKey = new Hashtable();

    public Enemy elementAt(int index) {
        return (Enemy) entries.elementAt(index);
    }

    public void put(String key, LevelMap value) {
        store(key, value);
    }

    public void put(String key, int[][] value) {
        store(key, value);
    }

    private void store(String key, Object value) {
        Object old = byKey.put(key, value);
        if (old != null) {
            entries.removeElement(old);
        }
        entries.addElement(value);
    }

    public int size() {
        return entries.size();
    }
}
