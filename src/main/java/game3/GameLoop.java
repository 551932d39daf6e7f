package game3;

public class GameLoop {
    public static int frameCount;  // Unit.java:1430
}
