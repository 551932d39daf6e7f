package game22;

public class FloatingText {
    public static void show(String p0, int p1, BitmapFont p2) {}
}
