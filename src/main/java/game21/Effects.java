package game21;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A short animation the actors start: it plays the frames of one grid at a place, or on a unit it
 * follows, a number of times, facing left or right.
 */
public class Effects extends Effect {
    private Grid frames;
    private int frame;
    private int x;
    private int y;
    private int repeats;
    private int facing = 1;
    private Unit anchor;

    private static Effects create(int effectId, int repeats) {
        Effects effect = new Effects();
        effect.frames = World.grids == null ? null : World.grids[effectId];
        effect.repeats = repeats;
        return effect;
    }

    /** Plays the effect at a place. */
    public static void spawn(int effectId, int x, int y, int repeats) {
        Effects effect = create(effectId, repeats);
        effect.x = x;
        effect.y = y;
        activeQueue.addElement(effect);
    }

    /** Plays the effect at a place, turned the given way. */
    public static void spawnFlipped(int effectId, int x, int y, int repeats, byte facing) {
        Effects effect = create(effectId, repeats);
        effect.x = x;
        effect.y = y;
        effect.facing = facing;
        activeQueue.addElement(effect);
    }

    /** Plays the effect on a unit, following it. */
    public static void attach(int effectId, Unit anchor, int repeats) {
        Effects effect = create(effectId, repeats);
        effect.anchor = anchor;
        activeQueue.addElement(effect);
    }

    public void update() {
        if (frames == null || frames.cells == null) {
            activeQueue.removeElement(this);
            return;
        }
        frame++;
        if (frame >= frames.cells.length) {
            frame = 0;
            if (--repeats <= 0) {
                activeQueue.removeElement(this);
            }
        }
    }

    public void render(ScaledGraphics graphics) {
        if (frames == null || frames.cells == null || frame >= frames.cells.length || frames.cells[frame] == null) {
            return;
        }
        if (anchor != null) {
            x = anchor.posX;
            y = anchor.posY;
        }
        Cell cell = frames.cells[frame];
        SpriteCache.drawCellSimple(graphics, cell.imageId, x + cell.offsetX * facing, y + cell.offsetY,
                facing < 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
    }
}
