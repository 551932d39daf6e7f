/*
 * Holds two parallel arrays of Rect frames plus a count, with no behaviour of its own.
 */
package game19;

public final class FrameSet2 {
    public Rect[] altFrames;
    public Rect[] frames;
    public int count;
}
