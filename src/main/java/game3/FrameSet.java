/*
 * Holds two Bounds arrays and a count; no behavior.
 */
package game3;

public final class FrameSet {

    public Bounds[] frames;
    public Bounds[] alternates;
    public int count;
}
