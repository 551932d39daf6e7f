/*
 * Plain data holder with public array fields and no behaviour of its own.
 */
package game16;

public final class TileData {
    public byte[] scripts;
    public short[] widths;
    public short[] heights;
    public byte[] tileIds;
    public byte[] tileFlags;
    public int[] flags;
}
