package game19;

/**
 * An element of a unit's render queue (RenderQueue.items). Nothing creates one or adds it to a queue, so
 * its steps draw and update nothing.
 */
public class FrameSet {
    public boolean drawBelow;
    public boolean finished;

    public void paint(ScaledGraphics g, int x, int y) {
    }

    public void paintOverlay(ScaledGraphics g, int x, int y) {
    }

    public void update() {
    }
}
