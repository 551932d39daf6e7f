/*
 * Holds three public static fields that form mutable state shared program-wide.
 */
package game24;

public final class GlobalFlags {
   public static boolean enabled;
   public static long timestamp;
   public static int level;
}
