package game12;

public class GameController {
    public static boolean modeFlag;

    public static void names(String p0) {
    }

    public static void applyAlternateMode() {
    }

    public static void applyExtendedMode() {
    }
}
