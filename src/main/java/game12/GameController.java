package game12;

public class GameController {
    public static boolean modeFlag;

    public static void names(String message) {
        GameView.showMessage(message);
    }

    public static void applyAlternateMode() {
    }

    public static void applyExtendedMode() {
    }
}
