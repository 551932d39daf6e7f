package game21;

public final class Settings {
   public static boolean enabled;
   public static int counter;
   public static long timestamp;
}
