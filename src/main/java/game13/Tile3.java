package game13;

public final class Tile3 {
	public short code;
	public byte value;
	public byte level;
}
