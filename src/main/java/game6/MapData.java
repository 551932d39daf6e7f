package game6;

public final class MapData {
    public byte[] tiles;
    public byte[] flags;
    public short[] widths;
    public short[] heights;

    public byte[] palette;

    public int dx;
    public int dy;
    public int[] flips;
    public Image image;
    public int length;
    public int[] visible;
}
