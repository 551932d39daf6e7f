package game15;

public final class Tile
{
    public short code;
    public byte value;
    public byte count;
}
