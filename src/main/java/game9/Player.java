package game9;

/** The player's own unit, with what the player has gathered so far and where it stands. */
public class Player extends Unit {
    public static int mapId;
    public static int zoneId;
    public static boolean routeUnlocked;
    public static boolean autoMove;
    public Creature targetCreature;
    public String name;
    public long expLoss;
    public long exp;
    public long kills;
    public int totalExp;
    public int points;
    public boolean enabled;

    public static Player getInstance() {
        return Unit.instance instanceof Player ? (Player) Unit.instance : null;
    }

    public static Player current() {
        return getInstance();
    }
}
