package game24;

/**
 * Play settings the units read: an override for the unit's height, and the tutorial's wait for
 * the player to equip an item (the slot equipped ends the wait).
 */
public final class Settings {
    public static boolean useOverride;
    public static int overrideValue;
    public static boolean tutorialActive;
    public static boolean awaitingEquip;
    public static int tutorialSlot;
}
