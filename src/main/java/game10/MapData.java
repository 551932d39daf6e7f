package game10;

public final class MapData {
	public byte[] tiles;
	public byte[] tileFlags;
	public short[] sprites;
	public short[] spriteOffsets;
	public byte[] palette;
}
