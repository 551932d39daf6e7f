package game17;

public class GameTimer {
    public static int frameTime;
}
