package game12;

public class Session {

    public static void restart() {
    }

    public static void expire() {
    }
}
