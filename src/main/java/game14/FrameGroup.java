/*
 * Holds a count beside two FrameData arrays; nothing here keeps count equal to either array's
 * length.
 */
package game14;

public final class FrameGroup {
   public int count;
   public FrameData[] frames;
   public FrameData[] alternateFrames;
}
