package game6;

public final class Cell {

    public short height;
    public byte value;
    public byte count;
}
