/*
 * Process-wide mutable state: one Session created at class load plus flag, level and timestamp.
 */
package game19;

public final class Settings2 {
   public static Session config = new Session();
   public static boolean enabled;
   public static int level;
   public static long timestamp;
}
