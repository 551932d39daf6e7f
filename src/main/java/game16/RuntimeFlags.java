/*
 * Static mutable flags, counters and a timestamp, shared through public fields, each starting at
 * false or zero.
 */
package game16;

public final class RuntimeFlags {

    public static boolean enabled = false;

    public static long timestamp = 0;

    public static int count = 0;
    public static int dueTime;
    public static int effectId;
    public static boolean scheduled;
}
