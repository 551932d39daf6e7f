package game23;

public class GameLoop {
    public static int frameCounter;
}
