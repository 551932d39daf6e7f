package game8;

public final class Level4 {
   public int size;
   public int id;
   public int limit;
   public TimedSprite[] entities;
   public String[] names;
   public byte mode;
   public String title;
}
