package game17;

public class ScreenEffect {
    public static int timer;
    public static void finish() {}
    public static void paint(ScaledGraphics p0) {}
}
