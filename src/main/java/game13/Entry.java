package game13;

/**
 * An entry of ParticleLayer's list, which Actor2 paints around its body. Nothing in this package creates one or
 * adds to that list, and no first commit shows a class of these members (paint, paintOffset, update, expired,
 * offset), so these steps have no work to rest on.
 */
public class Entry {
    public boolean expired;
    public boolean offset;
    public void paint(ScaledGraphics a0, int a1, int a2) {
    }
    public void paintOffset(ScaledGraphics a0, int a1, int a2) {
    }
    public void update() {
    }
}
