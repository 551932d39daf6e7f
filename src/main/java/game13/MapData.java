package game13;

public class MapData {
    public int[] flipFlags;
    public short[] indexTable;
    public short[] offsetTable;
    public int[] rawBytes;
    public byte[] tileIds;
    public int[] tileTypes;
}
