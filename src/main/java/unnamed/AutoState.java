package unnamed;

import java.util.Vector;

public class AutoState {
    public static long repeatDelay;
    public static int repeatLimit;
    public static boolean running;
    public static int itemCount() { return 0; }
    public static void markDone(String a0) {}
    public static Vector names(String a0) { return null; }
    public static void refresh() {}
}
