package game5;

public class RouteTask {
    public static boolean ready;
    public static boolean active;
    public static boolean stageOne;
    public static boolean stageTwo;
    public static boolean stageThree;
    public static boolean stageFour;
    public static boolean stageFive;
    public static boolean stageSix;
    public static boolean wasPaused;
    public static int distance(int arg0, int arg1, int arg2, int arg3) {
        return Options.distance(arg0, arg1, arg2, arg3);
    }
}
