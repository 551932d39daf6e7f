/*
 * Groups per-frame bounds and hit-box bounds arrays with a frame count.
 */
package game13;

public final class FrameSet {
    public Bounds[] hitBoxes;
    public Bounds[] frames;
    public int frameCount;
}
