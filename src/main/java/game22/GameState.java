package game22;

public class GameState {
    public static int frameTime;
    public static boolean transferActive;
    public static boolean isLockedState(int p0) { return false; }
    public static boolean isRestrictedState(int p0) { return false; }
    public static void switchTo(int p0) {}
}
