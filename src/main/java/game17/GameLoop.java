package game17;

public class GameLoop {
    public static int frameCounter;
}
