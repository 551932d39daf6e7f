package game3;

public class MenuCursor {
    public static void clear(byte p0) { }
    public static byte getCode() { return 0; }
    public static byte getRow() { return 0; }
    public static void select(byte p0, int p1, int p2) { }
    public static void select(int p0, int p1, int p2) { }
}
