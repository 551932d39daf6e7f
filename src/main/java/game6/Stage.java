/*
 * Plain data record for a stage; Indicator.drawAnimated reads its id to choose the sprite frame.
 */
package game6;

public final class Stage {
   public int id;
   public String title;
   public String[] messages;
   public byte flags;
   public Indicator[] indicators;
   public int score;
   public int timeLimit;

    public int active;
    public int index;
    public int kind;
    public int unitIndex;
}
