package game22;

public class GameLoop {
    public static int frameCount;
}
