package game6;

public class GameClock {
    public static int ticks;
}
