package game4;

/**
 * A short animation drawn with an actor (SpriteManager's list): it steps through the cells of
 * its key frame once and is then finished; an elevated one is drawn above the actor.
 */
public class Sprite {
    public boolean elevated;
    public boolean finished;
    /** The cells the sprite steps through. */
    public Keyframe animation;
    /** The cell shown now. */
    public int index;

    /** Steps to the next cell; past the last one the sprite is finished. */
    public void update() {
        if (this.animation == null || this.animation.cells == null || ++this.index >= this.animation.cells.length) {
            this.finished = true;
        }
    }

    /** Draws the cell shown now at x, y. */
    public void draw(ScaledGraphics g, int x, int y) {
        if (this.finished || this.animation == null || this.animation.cells == null
                || this.index >= this.animation.cells.length) {
            return;
        }
        Cell cell = this.animation.cells[this.index];
        if (cell != null) {
            SpriteCache.drawFrame(g, cell.frame, x + cell.offsetX, y + cell.offsetY, 0, 0);
        }
    }

    /** Draws the sprite through the scaled graphics (the same cell, scaled by the graphics). */
    public void drawScaled(ScaledGraphics g, int x, int y) {
        draw(g, x, y);
    }
}
