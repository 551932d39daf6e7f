package game18;

public class GameConfig {
    public static boolean active;
    public static void setActive(boolean arg0) { // GameConfig.setActive(numberTable[2] != 0);
        active = arg0;
    }
    public static boolean blankBackground;
    public static long frameDelay;
    public static int platform;

}
