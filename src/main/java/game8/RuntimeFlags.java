/*
 * Plain shared statics, each starting as false or zero until something assigns them.
 */
package game8;

public final class RuntimeFlags {

    public static boolean enabled;

    public static long startTimeNanos;
    public static int counter;
}
