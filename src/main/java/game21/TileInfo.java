package game21;

public class TileInfo {
    public int[] nameTable;
}
