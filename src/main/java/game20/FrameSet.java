/*
 * Plain mutable holder for two Metrics arrays, plus a count and a movement mode value.
 */
package game20;

public final class FrameSet
{
    public Metrics[] leftFrames;
    public int count;
    public int movementMode;
    public Metrics[] rightFrames;
}
