package game13;

public final class RuntimeFlags {
   public static boolean active;
   public static long duration;
   public static int state;
}
