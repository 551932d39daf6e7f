package game24;

/**
 * The player's movement and attack settings that the command menu's choices set (walk speed, attack range,
 * skill slot, scan radius). The player itself is Unit.
 */
public final class Actor {
    public static int walkSpeed;
    public static int attackRange;
    public static int skillSlot;
    public static int scanRadius;
}
