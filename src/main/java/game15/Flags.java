/*
 * Holds a shared, unsynchronized static flag, timestamp and counter.
 */
package game15;

public final class Flags {

    public static boolean enabled;

    public static long timestamp;

    public static int counter;


}
