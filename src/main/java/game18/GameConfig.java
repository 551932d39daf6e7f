package game18;

public class GameConfig {
    public static boolean active;
    public static void setActive(boolean arg0) {
        active = arg0;
    }
    public static boolean blankBackground;
    public static long frameDelay;
    public static int platform;

}
