/*
 * Plain data holder that pairs two Layout2 arrays, one for each side, with an int count, and has
 * no methods.
 */
package game5;

public final class FrameSet2 {
  public Layout2[] cellsLeft;
  public Layout2[] cellsRight;
  public int count;
}
