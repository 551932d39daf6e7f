package game23;

public class GameCommands {
    public static int pointLimit;
}
