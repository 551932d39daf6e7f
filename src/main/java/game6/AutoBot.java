package game6;

public class AutoBot {
    public static boolean running;
}
