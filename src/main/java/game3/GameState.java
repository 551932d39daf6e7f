package game3;

public class GameState {
    public static int animFlag;  // WaitAction.java:48
    public static int menuStage;  // GameMenuScreen.java:57
}
