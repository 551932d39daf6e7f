package game22;

public class FloatingText {
    public static void show(Object p0, int p1, BitmapFont p2) {}
    public static void show(Object p0, int p1, BitmapFont p2) {}
}
