package game9;

/** The automatic play's settings and the player's item slots it works with. */
public class Settings2 {
    public static boolean overrideXSet;
    public static int overrideX;
    public static boolean overrideYSet;
    public static int overrideY;
    public static boolean refreshEnabled;
    public static boolean lowGraphics;
    public static int width;
    public static int height;
    public static boolean enabled;
    public static boolean modeEnabled;
    public static int speedSetting;
    public static long resetTimeB;
    public static long resetTimeA;
    public static long lastChangeTime;
    public static boolean simpleMode;
    public static int graphicsMode;
    public static int frameDelay;
    public static long timeoutMs;
    public static boolean compactMode;
    public static Object current;

    /** Stops the automatic play. */
    public static void stop() {
        enabled = false;
        Console.finishTask(false);
    }

    /** Drops the position overrides. */
    public static void resetDefaults() {
        overrideXSet = false;
        overrideYSet = false;
    }

    /** Drops the custom timings. */
    public static void resetCustom() {
        resetTimeA = 0L;
        resetTimeB = 0L;
        lastChangeTime = 0L;
    }

    public static void setHudVisible(boolean visible) {
        compactMode = !visible;
    }

    /** The player's item in the slot, or null. */
    public static Message findUnit(int slot) {
        Unit unit = Unit.getInstance();
        if (unit == null || unit.attacks == null || slot < 0 || slot >= unit.attacks.length) {
            return null;
        }
        return unit.attacks[slot];
    }

    /** How many of the player's item slots hold an item. */
    public static int countUnits() {
        Unit unit = Unit.getInstance();
        int count = 0;
        if (unit != null && unit.attacks != null) {
            for (int i = 0; i < unit.attacks.length; i++) {
                if (unit.attacks[i] != null) {
                    count++;
                }
            }
        }
        return count;
    }
}
