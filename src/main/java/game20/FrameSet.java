package game20;

public final class FrameSet
{
    public Metrics[] leftFrames;
    public int count;
    public Metrics[] rightFrames;
}
