package game16;

public final class RuntimeFlags {

    public static boolean enabled = false;

    public static long timestamp = 0;

    public static int count = 0;
}
