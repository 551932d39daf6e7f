package game3;

public class WorldObject {
    public static long startTime;
    public static int statFlag;
    public static boolean statValue;
}
