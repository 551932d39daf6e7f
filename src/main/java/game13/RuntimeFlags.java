/*
 * Static flags and timing values with no logic, all default-initialized.
 */
package game13;

public final class RuntimeFlags {
   public static boolean active;
   public static long duration;
   public static int state;
    public static boolean enabled;
    public static int mode;
    public static int timestampMillis;
}
