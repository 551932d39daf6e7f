package game12;

public class Viewport {
    public static int firstCol;
    public static int endCol;
    public static int firstRow;
    public static int endRow;
}
