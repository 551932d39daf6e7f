package game8;

public final class Cell2 {
    public byte value;
    public byte count;
    public short offset;
    public static int image;
    public static int offsetX;
    public static int offsetY;
    public static int imageId;
}
