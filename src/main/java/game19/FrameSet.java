package game19;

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
