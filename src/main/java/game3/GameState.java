package game3;

public class GameState {
    public static int animFlag;  // WaitAction.java:48
    public static int frameTime;  // Actor3.java:101
    public static int menuStage;  // GameMenuScreen.java:57
    public static int screenHeight;  // MathUtil.java:81
    public static int screenWidth;  // MathUtil.java:81
}
