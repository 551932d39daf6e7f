package game12;

public class GameLoop {
    public static int tick;
}
