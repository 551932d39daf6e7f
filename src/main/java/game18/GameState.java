package game18;

public class GameState {
    public static int frameTime;
    /** a task's end closes the exchange still open (World.running, which GoToTask waits on) */
    public static void yBase() {
        World.running = false;
    }
    public static int currentStage;
    public static int groupId;
    public static int stage;
    public static int waitFlag;
    public static int waitMode;
}
