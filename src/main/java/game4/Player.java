package game4;

public final class Player {
   public String name = "";
   public int count;
   public int health;
   public int gold;
   public Post stats;
    public Object clock;
    public int facingDir;
    public int posX;

    public int getInstance() {
        return 0;
    }

    public static Object getLocalPlayer() {
        return null;
    }
}
