package game13;

/**
 * An entry of ParticleLayer's list, which Actor2 paints around its body. No entry is ever added to that list, so
 * its steps (paint, paintOffset, update) do nothing.
 */
public class Entry {
    public boolean expired;
    public boolean offset;
    public void paint(ScaledGraphics g, int x, int y) {
    }
    public void paintOffset(ScaledGraphics g, int x, int y) {
    }
    public void update() {
    }
}
