package game18;

public class GameState {
    public static int frameTime;
    public static void yBase() {
        // STUB
    }
    public static int currentStage;
    public static int groupId;
    public static int stage;
    public static int waitFlag;
    public static int waitMode;
}
