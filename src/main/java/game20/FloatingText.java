package game20;

/**
 * A text over the map (damage numbers and the like) that rises one pixel a tick, drifts by dx and
 * is gone after its ticks run out. kind 0 is drawn in the default font, others in the bold one.
 */
public final class FloatingText extends Effect {
    private final String text;
    private int x;
    private int y;
    private final int dx;
    private int ticksLeft;
    private final int kind;

    public FloatingText(String text, int x, int y, int dx, int ticks, int kind) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.ticksLeft = ticks;
        this.kind = kind;
    }

    public final void update() {
        x += dx;
        y--;
        if (--ticksLeft <= 0) {
            activeEffects.removeElement(this);
        }
    }

    public final void render(ScaledGraphics graphics) {
        BitmapFont font = kind == 0 ? BitmapFont.fontDefault : BitmapFont.fontBold;
        if (font != null && text.length() > 0) {
            font.drawTextOutlined(graphics, text, x, y, 1, BitmapFont.fontOutline);
        }
    }
}
