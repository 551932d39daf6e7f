package game3;

public class WorldObject {
    public static long startTime;  // MainCanvas.java:1062
    public static int statFlag;  // MainCanvas.java:1065
    public static boolean statValue;  // MainCanvas.java:1062
}
