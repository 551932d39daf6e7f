/*
 * Keeps a flag, a long and an int as mutable static fields.
 */
package game7;

public final class GlobalState {

    public static boolean enabled;
    public static long timestamp;
    public static int level;

}
