package game12;

/**
 * GameView's dialog screen: a message over the action bar's three buttons. It also holds the
 * sizes and the blink counter that GameView keeps for all its screens.
 */
public class Screen extends ButtonPanel {
    public static int itemHeight;
    public static int blinkCounter;
    public static int touchedIndex;
    private String[] lines;

    // GameView calls this once its sizes are known; the screens keep no other shared state.
    public static void init() {
        blinkCounter = 0;
    }

    /** Shows the message with its buttons (left, centre, right; a null button is not shown). */
    public void show(String message, MenuItem left, MenuItem center, MenuItem right) {
        lines = BitmapFont.fontWide.wrapLines(message, GameView.screenWidth - GameView.screenWidth / 8);
        downButton = left;
        upButton = center;
        fireButton = right;
    }

    public void render(ScaledGraphics g) {
        if (lines != null) {
            int lineHeight = BitmapFont.fontWide.getGlyphHeight();
            int y = GameView.halfHeight - lines.length * lineHeight / 2;
            for (int i = 0; i < lines.length; i++) {
                BitmapFont.fontWide.drawString(g, lines[i], GameView.halfWidth, y + i * lineHeight, 1);
            }
        }
        super.render(g);
    }
}
