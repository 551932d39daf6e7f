/*
 * Plain holder of a named set of frames with a count.
 */
package game9;

public final class FrameSet3 {
    public String name;
    public int frameCount;
    public Frame3[] frames;
    public int text;
}
