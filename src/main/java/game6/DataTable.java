package game6;

import java.util.Hashtable;
import java.util.Enumeration;

/**
 * A table of entries, each under its key, in a Hashtable
 * (the map the level loader clears before it fills the table again).
 */
public class DataTable {
    public Hashtable map = new Hashtable();

    public Enemy elementAt(int index) {
        Enumeration e = map.elements();
        for (int i = 0; i < index; i++) {
            e.nextElement();
        }
        return (Enemy) e.nextElement();
    }

    public void put(String key, LevelMap value) {
        map.put(key, value);
    }

    public void put(String key, int[][] value) {
        map.put(key, value);
    }

    public int size() {
        return map.size();
    }
}
