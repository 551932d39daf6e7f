package game23;

public class Util {
    private static final java.util.Random random = new java.util.Random();
    /** A random value from min up to (not including) max. */
    public static int randomRange(int min, byte max) {
        return min + random.nextInt(max - min);
    }
}
