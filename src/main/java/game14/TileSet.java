package game14;

import java.util.Hashtable;

/** Tile values by cell key (the cell index in decimal). */
public class TileSet extends Hashtable {
    public String getValue(String key) {
        Object v = get(key);
        return v == null ? null : v.toString();
    }
}
