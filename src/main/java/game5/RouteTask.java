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
    public static int distance(int x1, int y1, int x2, int y2) {
        return Options.distance(x1, y1, x2, y2);
    }
}
