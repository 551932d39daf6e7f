/*
 * Plain data holder; its id is the image id that TimedSprite.drawProgress passes to
 * ImageCache2.drawCached.
 */
package game8;

public final class Level4 {
   public int size;
   public int id;
   public int limit;
   public TimedSprite[] entities;
   public String[] names;
   public byte mode;
   public String title;
    public int state;
    public int defaultSettings;
    public int phase;
    public int spriteIndex;
    public int serverName;
}
