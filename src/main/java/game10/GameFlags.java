/*
 * Holds three static, unsynchronized game-wide values that any class may read or write.
 */
package game10;

public final class GameFlags {

    public static boolean muted;
    public static long startTime;
    public static int mode;

}
