package game19;

/**
 * An element of a unit's render queue (RenderQueue.items). Nothing creates one or adds it to a queue, and
 * no variant's first commit holds the element class, so its steps have no work to show.
 */
public class FrameSet {
    public boolean drawBelow;
    public boolean finished;

    public void paint(ScaledGraphics a0, int a1, int a2) {
    }

    public void paintOverlay(ScaledGraphics a0, int a1, int a2) {
    }

    public void update() {
    }
}
