/*
 * Groups two arrays of Bounds, normal and hit frames, with a frame count.
 */
package game11;

public final class FrameSet {

    public Bounds[] normalFrames;
    public int frameCount;
    public Bounds[] hitFrames;

}
