/*
 * Plain mutable record of one frame's integers: source rectangle, hit rectangle, draw offset,
 * advance and duration, with no behavior.
 */
package game14;

public final class FrameData {
   public int flags;
   public int sourceX;
   public int sourceY;
   public int sourceWidth;
   public int sourceHeight;
   public int hitX;
   public int hitY;
   public int hitWidth;
   public int hitHeight;
   public int offsetX;
   public int offsetY;
   public int advance;
   public int duration;
}
