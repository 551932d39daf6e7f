package game3;

public final class Cell {
    public byte count;
    public byte kind;
    public short level;
}
