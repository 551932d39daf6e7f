/*
 * Holds two arrays of Metrics frames together with an int count.
 */
package game8;

public final class FrameSet {
   public Metrics[] altFrames;
   public Metrics[] normalFrames;
   public int count;
}
