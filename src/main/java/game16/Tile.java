package game16;

public final class Tile
{
    public short offset;
    public byte level;
    public byte count;
}
