package game23;

public class Util {
    private static final java.util.Random random = new java.util.Random();
    /** A random value from min up to (not including) max. */
    public static int randomRange(int a0, byte a1) {
        return a0 + random.nextInt(a1 - a0);
    }
}
