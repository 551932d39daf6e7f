package game19;

public class Reconnect {
    public static boolean inProgress;

    public static void begin() {
    }
}
