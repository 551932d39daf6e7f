/*
 * Plain data record for one map tile, with code, level, draw offsets, image and sheet indices.
 */
package game13;

public final class Tile3 {
	public short code;
	public byte value;
	public byte level;
    public int drawOffsetX;
    public int drawOffsetY;
    public int image;
    public short offsetX;
    public short offsetY;
    public int sheetIndex;
    public int tileSet;
}
