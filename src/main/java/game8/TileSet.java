package game8;

public class TileSet {
    public int lookup(String p0) {
        return 0;
    }
    public int get(String p0) {
        return 0;
    }
}
