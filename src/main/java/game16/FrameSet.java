/*
 * Holds a frame count and two FrameRect arrays; nothing here keeps the count and array lengths in
 * step.
 */
package game16;

public final class FrameSet {
    public int frameCount;
    public FrameRect[] frames;
    public FrameRect[] altFrames;
}
