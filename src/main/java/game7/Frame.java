package game7;

public final class Frame {

	public short offset;
	public byte level;
	public byte count;
	/** The sprite drawn and where, from the frame's anchor (filled by the loaders). */
	public int image;
	public int offsetX;
	public int offsetY;
	public int frameIndex;
	public int anchorX;
	public int anchorY;
}
