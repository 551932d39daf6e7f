package game21;

public class TileInfo {
    public String[][] nameTable;
}
