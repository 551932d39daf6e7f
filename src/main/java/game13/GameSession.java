package game13;

public class GameSession {
// GEN-BEGIN
    public static int isSuspended() { return 0;
    }
// GEN-END
}
