package game12;

/**
 * The dialog shown over the game: a message and up to three buttons (left, centre, right), as
 * GameView sets them. While it is shown it takes the frame's update, paint and keys.
 */
public class MessageDialog extends Overlay {
    public int mode;
    public boolean modal;

    public String message;
    public MenuItem left;
    public MenuItem center;
    public MenuItem right;
    private String[] lines;

    /** Sets the dialog's text and its buttons (left, centre, right); a null button is not shown. */
    public void setContent(String message, MenuItem left, MenuItem center, MenuItem right) {
        this.message = message;
        this.left = left;
        this.center = center;
        this.right = right;
        this.lines = message == null ? new String[0]
                : BitmapFont.fontWide.wrapLines(message, GameView.screenWidth - GameView.screenWidth / 8);
    }

    /** A touched button fires its action. */
    public void update() {
        if (left != null) {
            left.activate();
        }
        if (center != null) {
            center.activate();
        }
        if (right != null) {
            right.activate();
        }
    }

    public void paint(ScaledGraphics g) {
        if (lines != null) {
            int lineHeight = BitmapFont.fontWide.getGlyphHeight();
            int y = GameView.halfHeight - lines.length * lineHeight / 2;
            for (int i = 0; i < lines.length; i++) {
                BitmapFont.fontWide.drawString(g, lines[i], GameView.halfWidth, y + i * lineHeight, 1);
            }
        }
        PanelRenderer.drawActionBar(g, left, center, right);
    }
}
