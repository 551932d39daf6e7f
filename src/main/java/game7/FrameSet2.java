/*
 * Holds a name, an array of Stage frames and a frame count, with no behaviour.
 */
package game7;

public final class FrameSet2 {
    public int frameCount;
    public Stage[] frames;
    public String name;
}
