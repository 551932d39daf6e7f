package game3;

public class WorldObject {
    public static boolean startTime;  // MainCanvas.java:1062
    public static boolean statFlag;  // MainCanvas.java:1065
    public static boolean statValue;  // MainCanvas.java:1062
}
