package game6;

public class Delay {
    public static void sleep(long ms) {
        GameEngine.sleepMillis(ms);
    }
}
