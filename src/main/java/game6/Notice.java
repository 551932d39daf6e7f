package game6;

public class Notice {
    /** The subtitle line (SubtitleState, the game's banner). */
    public static void show(String p0) {
        SubtitleState.showText(p0);
    }
}
