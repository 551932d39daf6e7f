package game14;

/** A task that hunts on one map; the bot reports its map and level (primaryType, primaryLevel). */
public abstract class Mob extends Task {
    public String label;
}
