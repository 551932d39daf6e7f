package game3;

public final class Box {
   public int width;
   public int height;
   public int depth;
    public int frame;  // TimedEffect.java:262
    public int id;  // Position.java:11
    public int x;  // TimedEffect.java:263
    public int y;  // TimedEffect.java:267
}
