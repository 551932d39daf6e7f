package game7;

/** Texts of the info dialog. Their data is hidden, so each is null. */
public final class GameText {
    public static String infoMessage;

    private GameText() {
    }
}
