package game8;

public class TileSet {
    public Object lookup(String p0) {
        return null;
    }
    public int get(String p0) {
        return 0;
    }
}
