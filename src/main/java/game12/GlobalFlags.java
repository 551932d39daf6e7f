/*
 * Public static fields any class can change; mode starts at 0.
 */
package game12;

public final class GlobalFlags {
   public static boolean enabled;
   public static long timestamp;
   public static int mode = 0;
}
