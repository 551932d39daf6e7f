package game6;

public class Notice {
    /** The subtitle line (SubtitleState, the game's banner). */
    public static void show(String text) {
        SubtitleState.showText(text);
    }
}
