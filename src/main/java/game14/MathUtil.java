package game14;

import java.util.Random;

public final class MathUtil {
    private static final Random random = new Random();

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    /** A number from low up to (not including) high; low where the range is empty. */
    public static int randomRange(int low, int high) {
        if (high <= low) {
            return low;
        }
        return low + (random.nextInt() & 0x7fffffff) % (high - low);
    }
}
