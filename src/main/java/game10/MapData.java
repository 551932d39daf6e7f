/*
 * Plain holder of public tile, flag, sprite, offset and palette arrays for a map.
 */
package game10;

public final class MapData {
	public byte[] tiles;
	public byte[] tileFlags;
	public short[] sprites;
	public short[] spriteOffsets;
	public byte[] palette;
    public int[] flags;
    public int[] flipFlags;
    public short[] spriteOffsetsY;
}
