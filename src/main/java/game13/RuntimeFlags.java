package game13;

public final class RuntimeFlags {
   public static boolean active;
   public static long duration;
   public static int state;
// GEN-BEGIN
    public static boolean enabled;
    public static int mode;
    public static int timestampMillis;
// GEN-END
}
