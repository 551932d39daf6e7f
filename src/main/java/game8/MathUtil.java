package game8;

import java.util.Random;

public class MathUtil {
    private static final Random random = new Random();

    /** A random value from low to high, both included. */
    public static int randomRange(int low, int high) {
        if (high <= low) {
            return low;
        }
        return low + random.nextInt(high - low + 1);
    }
}
