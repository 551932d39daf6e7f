package game12;

public class Notice {
    public static int ticks;

    /** The notice shown over the game, while ticks count down. */
    public static String text;

    public static void clear() {
        text = null;
        ticks = 0;
    }

    public static void paint(ScaledGraphics g) {
        if (text != null) {
            BitmapFont.fontWide.drawString(g, text, GameView.halfWidth, BitmapFont.fontWide.getGlyphHeight(), 1);
        }
    }
}
