/*
 * Plain holder for one level's tile arrays, image and drawing offset.
 */
package game8;

public final class LevelData {
	public byte[] tileTypes;
	public short[] xCoords;
	public short[] yCoords;
	public byte[] sizes;
	public byte[] tileIds;
    public int image;
    public int offsetX;
    public int offsetY;
}
