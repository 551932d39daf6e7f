package game13;

public class GameSession {
// GEN-BEGIN
    public static boolean isSuspended() { return false;
    }
// GEN-END
}
