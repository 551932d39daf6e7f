package game3;

public class MenuCursor {
    public static void clear(byte p0) { }  // Dispatcher.java:302
    public static byte getCode() { return 0; }  // Dispatcher.java:332
    public static byte getRow() { return 0; }  // Dispatcher.java:333
    public static void select(byte p0, int p1, int p2) { }  // Dispatcher.java:53
    public static void select(int p0, int p1, int p2) { }  // Dispatcher.java:110
}
