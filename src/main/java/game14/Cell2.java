package game14;

public final class Cell2 {
    public short tileIndex;
    public byte variant;
    public byte rotation;
}
