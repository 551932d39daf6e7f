/*
 * Shared mutable static state: a level, a flag, a tick time, a deadline and an action code.
 */
package game5;

public final class GlobalFlags {
    public static int level;
    public static boolean enabled;
    public static long lastTick;

    public static int deadline;
    public static int actionCode;
}
