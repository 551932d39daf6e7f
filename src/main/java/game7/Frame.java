package game7;

public final class Frame {

	public short offset;
	public byte level;
	public byte count;
}
