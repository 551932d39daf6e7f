package game7;

import java.util.Hashtable;

/** A table of the map's tiles by their number (as text). */
public final class TileSet {
    private final Hashtable table = new Hashtable();

    public Object getValue(String key) {
        return key == null ? null : this.table.get(key);
    }

    public Object lookup(String key) {
        return getValue(key);
    }

    public void put(String key, Object value) {
        this.table.put(key, value);
    }
}
