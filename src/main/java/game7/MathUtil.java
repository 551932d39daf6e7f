package game7;

import java.util.Random;

/** Small arithmetic helpers. */
public final class MathUtil {
    private static final Random random = new Random();

    private MathUtil() {
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    /** The direction of the vector in degrees, 0 to 359, counted from the x axis. */
    public static int angleOf(int dx, int dy) {
        int angle = (int) Math.toDegrees(Math.atan2(dy, dx));
        return angle < 0 ? angle + 360 : angle;
    }

    /** A random number from min to max, both included. */
    public static int randomInRange(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + random.nextInt(max - min + 1);
    }

    /** Undoes every translation of the graphics, so drawing starts from the origin again. */
    public static void recenterVector(Graphics2 g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }
}
