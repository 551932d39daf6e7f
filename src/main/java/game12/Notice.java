package game12;

public class Notice {
    public static int ticks;

    public static void clear() {
    }

    public static void paint(ScaledGraphics p0) {
    }
}
