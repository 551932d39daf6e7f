package game3;

public class GameState {
    public static int animFlag;  // WaitAction.java:48
    public static int menuStage;  // GameMenuScreen.java:57
    public int setStage(int p0) { return 0; }  // WaitForLoadTask.java:85
    public int commandCode;  // WaitForLoadTask.java:124
    public int resetFlag;  // WaitForLoadTask.java:120
    public int statusCode;  // WaitForLoadTask.java:128
}
