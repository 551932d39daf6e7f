/*
 * Groups a frame array, its count and an alternate frame array.
 */
package game22;

public final class FrameSet {
    public FrameData[] frames;
    public int frameCount;
    public FrameData[] altFrames;

    public FrameSet() {
        super();
    }
}
