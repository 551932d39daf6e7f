/*
 * Holds a global flag, counter and timestamp as plain mutable statics.
 */
package game11;

public final class Flags {
   public static boolean enabled;
   public static int counter;
   public static long timestamp;
}
