/*
 * Plain data record with no behaviour; Unit2.drawFlash passes its kind field to
 * SpriteRenderer.draw.
 */
package game5;

public final class Level2 {
  public String[] rowLabels;
  public byte flags;
  public Unit2[] units;
  public int kind;
  public int alpha;
  public String title;
  public int rowCount;

    public int dead;
    public int hasLevel;
    public int defaultTable;
    public int actionId;
}
