package unnamed;

public class Actions {
    public static int openUrl;
    public static boolean refreshPending;
    public static int freeSlots() { return 0; }
    public static boolean isCollectible(int a0) { return false; }
    public static boolean isWanted(Object a0) { return false; }
    public static void reset() {}
}
