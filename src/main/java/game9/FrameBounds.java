/*
 * Mutable holder of thirteen public int fields for one frame, with no behaviour, so callers fill
 * and read the fields directly.
 */
package game9;

public final class FrameBounds {
  public int offsetX;
  public int offsetY;
  public int sizeW;
  public int sizeH;
  public int padLeft;
  public int padRight;
  public int padTop;
  public int padBottom;
  public int anchorX;
  public int anchorY;
  public int scale;
  public int flags;
  public int zOrder;
}
