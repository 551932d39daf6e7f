package game18;

public class GameState {
    public static boolean frameTime;
}
