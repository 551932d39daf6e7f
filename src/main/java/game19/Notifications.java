package game19;

public class Notifications {
    public static int hideTicks;

    public static void clear() {
    }

    public static void paint(ScaledGraphics a0) {
    }
}
