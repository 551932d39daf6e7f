package game12;

public class GameController {
    public static void names(String message) {
        GameView.showMessage(message);
    }

    /**
     * The options form's other two choices turn on the mode OptionsForm keeps (GameView.modeEnabled),
     * with its first or second level, counted from now, as OptionsForm turns it on.
     */
    public static void applyAlternateMode() {
        startMode(0);
    }

    public static void applyExtendedMode() {
        startMode(1);
    }

    private static void startMode(int level) {
        GameView.modeEnabled = true;
        GameView.level = level;
        GameView.elapsedTime = GameView.pausedTime = 0L;
        GameView.startTime = System.currentTimeMillis();
    }
}
