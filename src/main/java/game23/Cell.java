package game23;

public final class Cell {

    public short count;
    public byte variant;
    public byte level;
}
