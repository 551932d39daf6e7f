package game8;

/**
 * PlayerData holds a player's stats and inventory; name starts empty, not null.
 */
public final class PlayerData {
    public String name = "";
    public int xp;
    public int gold;
    public int hp;
    public Reminder inventory;
}
