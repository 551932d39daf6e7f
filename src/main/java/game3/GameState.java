package game3;

public class GameState {
    public static int animFlag;  // WaitAction.java:48
    public static int menuStage;  // GameMenuScreen.java:57
    public int setStage(int p0) { return 0; }  // WaitForLoadTask.java:85
    public int commandCode;  // WaitForLoadTask.java:124
    public int resetFlag;  // WaitForLoadTask.java:120
    public int statusCode;  // WaitForLoadTask.java:128
    public int bobOffset() { return 0; }  // TargetTask.java:72
    public int redraw() { return 0; }  // ChatLog.java:48
    public int setLevel(int p0) { return 0; }  // MoveAction.java:88
    public int autoMode;  // TargetTask.java:141
    public int busyFlag;  // TargetTask.java:153
}
