package game3;

public class GameLoop {
    public static boolean frameCount;  // Unit.java:1430
}
