/*
 * Groups attack and idle frame stats with a frame count.
 */
package game7;

public final class FrameSet {
    public Stats[] attackFrames;
    public int frameCount;
    public Stats[] idleFrames;
}
