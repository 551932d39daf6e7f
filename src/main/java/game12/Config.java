package game12;

public class Config {
    public static boolean blackBackground;
    public static int platformMode;
    public static int frameDelay;

    /**
     * The fire key's switch of the forced start: GameSession.reportStatus starts the worker while it
     * is on (Notifier.suspended).
     */
    public static void setAutoAttack(boolean on) {
        Notifier.suspended = on;
    }
}
