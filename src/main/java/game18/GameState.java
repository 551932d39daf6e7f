package game18;

public class GameState {
    public static int frameTime;
}
