package game17;

public class TileSet {
    public Object getValue(String p0) { return null; }
}
