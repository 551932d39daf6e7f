package game4;

public final class Player {
   public String name = "";
   public int count;
   public int health;
   public int gold;
   public Post stats;
   /** The team the record belongs to (World.findPlayer). */
   public int teamId;

    /** The record of the player's own team. */
    public static Player getLocalPlayer() {
        return World.findPlayer(Unit.getLocalPlayer().teamId);
    }
}
