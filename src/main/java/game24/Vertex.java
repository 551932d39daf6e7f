package game24;

public final class Vertex
{
	public int x;
	public int y;
	public int z;
	/** One frame of an effect sequence: the image frame it draws and its offset from the anchor
	 *  (the frame id is the one Animation calls spriteIndex). */
	public short imageId;
	public short offsetX;
	public short offsetY;
}
