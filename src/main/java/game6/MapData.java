/*
 * Plain holder of map arrays and integers with no methods; callers fill and read every field
 * directly.
 */
package game6;

public final class MapData {
    public byte[] tiles;
    public byte[] flags;
    public short[] widths;
    public short[] heights;

    public byte[] palette;

    public int dx;
    public int dy;
    public Object[] entries;
    public int[] flips;
    public int image;
    public int index;
    public int length;
    public int[] visible;
}
