package game4;

public final class Player {
   public String name = "";
   public int count;
   public int health;
   public int gold;
   public Post stats;

}
