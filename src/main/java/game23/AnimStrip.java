package game23;

public class AnimStrip {
// GEN-BEGIN
    public int columns;
    public in downFrames;
    public in frames;
    public int isActive;
    public in leftFrames;
    public in rightFrames;
    public int xOffset;
    public int[] xOffsetByFrame;
    public int drawBack(ScaledGraphics a0, int a1, int a2, int a3, int a4) { return 0;
    }
    public int drawFront(ScaledGraphics a0, int a1, int a2, int a3, int a4) { return 0;
    }
// GEN-END
}
