package game18;

public class MathUtil {
    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
    private static final java.util.Random RANDOM = new java.util.Random();

    /** a random number from low to high */
    public static int random(int low, int high) {
        if (high <= low) {
            return low;
        }
        return low + (RANDOM.nextInt() & 0x7fffffff) % (high - low + 1);
    }
}
