/*
 * Mutable data holder of public byte, short and int fields, with no constructors or methods.
 */
package game5;

public final class Cell2
{
	public byte value;
	public byte count;
	public short index;

    public int image;
    public int offsetX;
    public int offsetY;
    public int frameIndex;
    public int anchorX;
    public int anchorY;
    public int spriteId;
}
