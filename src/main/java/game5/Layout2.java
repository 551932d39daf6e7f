/*
 * Plain record of thirteen public int fields, held in FrameSet2's arrays, with no behaviour of its
 * own.
 */
package game5;

public final class Layout2 {
  public int name;
  public int label;
  public int game2;
  public int originX;
  public int maxHeight;
  public int minHeight;
  public int escapeQuotes;
  public int unescapeText;
  public int marginLeft;
  public int marginRight;
  public int marginTop;
  public int blendMode;
  public int gapY;
}
