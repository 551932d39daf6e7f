package game11;

public final class Cell {

    public short slot;
    public byte count;
    public byte value;
    
}
