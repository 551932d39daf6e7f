package game8;

import java.util.Hashtable;

/** Named entries of the map data (regions, sectors, tiles), looked up by their key. */
public class LookupTable {
    public Hashtable entries = new Hashtable();

    public void put(String key, Object value) {
        this.entries.put(key, value);
    }
}
