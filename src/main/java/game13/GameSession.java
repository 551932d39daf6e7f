package game13;

public class GameSession {
    public static boolean isSuspended() { return false;
    }
}
