package game23;

public class AnimStrip {
    public int columns;
    public byte[] downFrames;
    public byte[] frames;
    public boolean isActive;
    public byte[] leftFrames;
    public byte[] rightFrames;
    public int xOffset;
    public int[] xOffsetByFrame;
    public int drawBack(ScaledGraphics a0, int a1, int a2, int a3, int a4) { return 0;
    }
    public int drawFront(ScaledGraphics a0, int a1, int a2, int a3, int a4) { return 0;
    }
}
