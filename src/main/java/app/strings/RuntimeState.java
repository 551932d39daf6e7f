/*
 * Holds a shared counter, an on/off flag and a start time as static fields.
 */
package app.strings;

public final class RuntimeState {
    public static int counter;
    public static boolean enabled;
    public static long startTime;
}
