/*
 * Groups three public static fields that start as false, 0 and 0.
 */
package unnamed;

public final class RuntimeFlags {
    public static boolean enabled;
    public static long startTime;
    public static int counter;
}
