package game17;

import java.util.Hashtable;

/** A table of the map's cell attributes, keyed by the cell index as a decimal string (as SyncHashtable). */
public class TileSet extends Hashtable {
    public synchronized Object getValue(String p0) { return get(p0); }
}
