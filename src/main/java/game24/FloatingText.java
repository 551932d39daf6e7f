package game24;

/** A text rising over the map from where it was shown (World.showFloatingText): damage and misses. */
public final class FloatingText {
    public String text;
    public int x;
    public int y;
    /** the rise per tick, the ticks left and the kind (its colour) */
    public int dx;
    public int ticks;
    public int kind;

    public FloatingText(String text, int x, int y, int dx, int ticks, int kind) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.ticks = ticks;
        this.kind = kind;
    }
}
