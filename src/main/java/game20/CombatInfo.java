package game20;

/** The local player's combat state: the mode it fights in. */
public class CombatInfo {
    public int mode;
}
