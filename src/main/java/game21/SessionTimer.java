package game21;

public class SessionTimer {
    public static void startTimer() {}
}
