package game7;

/** Texts of the info dialog. Their data was stripped from the build, so they stay empty (null). */
public final class GameText {
    public static String infoMessage;

    private GameText() {
    }
}
