package game9;

public final class Cell {

    public byte tier;
    public byte tint;

    public short width;
}
