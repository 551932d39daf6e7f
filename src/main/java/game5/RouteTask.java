package game5;

public class RouteTask {
    // ---- members its callers use
    public static boolean ready;
    public static boolean active;
    public static boolean stageOne;
    public static boolean stageTwo;
    public static boolean stageThree;
    public static boolean stageFour;
    public static boolean stageFive;
    public static boolean stageSix;
    public static boolean wasPaused;
    public static void attackNearest() { }
    public static boolean hasFlagged() { return false; }
    public static int distance(int arg0, int arg1, int arg2, int arg3) {
        return Options.distance(arg0, arg1, arg2, arg3);
    }
    public static boolean isOtherNearby() { return false; }
    public static boolean hasNoOtherPlayer() { return false; }
    public static int getLevelCode() { return 0; }
    public static String findOtherPlayer() { return null; }
}
