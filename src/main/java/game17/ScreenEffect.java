package game17;

public class ScreenEffect {
    public static Object timer;
    public static void finish() {}
    public static void paint(ScaledGraphics p0) {}
}
