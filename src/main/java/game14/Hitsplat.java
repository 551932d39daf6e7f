package game14;

/** A number or mark shown over a creature for a while (SpriteLayer holds and ticks them). */
public class Hitsplat {
    public String text;
    public int ticksLeft;
    public int rise;
    /** Drawn above the creature's head rather than on it. */
    public boolean raised;
    public boolean finished;

    public Hitsplat(String text, int ticks, boolean raised) {
        this.text = text;
        this.ticksLeft = ticks;
        this.raised = raised;
    }

    public void tick() {
        this.rise++;
        if (--this.ticksLeft <= 0) {
            this.finished = true;
        }
    }

    public void render(ScaledGraphics g, int x, int y) {
        if (!this.finished && this.text != null && BitmapFont.defaultFont != null) {
            BitmapFont.defaultFont.drawText(g, this.text, x, y - this.rise, Anchors.BOTTOM_HCENTER);
        }
    }

    public void renderOverlay(ScaledGraphics g, int x, int y) {
        render(g, x, y);
    }
}
