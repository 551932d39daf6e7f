/*
 * Holds a frame count and two arrays of Bounds.
 */
package game15;

public final class FrameSet {
   public int count;
   public Bounds[] frames;
   public Bounds[] fullFrames;

   public FrameSet() {
      super();
   }
}
