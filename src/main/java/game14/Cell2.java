package game14;

public final class Cell2 {
    public short tileIndex;
    public byte variant;
    public byte rotation;

    public javax.microedition.lcdui.Image image;
    public int offsetX;
    public int offsetY;
    public int spriteId;
}
