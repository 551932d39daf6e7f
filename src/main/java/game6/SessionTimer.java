package game6;

public class SessionTimer {
    public static void start12() {
    }
}
