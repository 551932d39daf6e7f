package game6;

/** Player2's name for the automatic play's static part, which stands in Options. */
public class AutoPilot {
    public static boolean enabled;
    public static boolean paused;
    public static boolean phaseFive;
    public static boolean phaseFour;
    public static boolean phaseOne;
    public static boolean phaseSix;
    public static boolean phaseThree;
    public static boolean phaseTwo;
    public static boolean restart;
    public static String findForeignName() {
        return Options.findForeignName();
    }
    public static boolean hasNearbyTarget() {
        return Options.hasSpecialEntry();
    }
    public static int integerDistance(int x1, int y1, int x2, int y2) {
        return Options.integerDistance(x1, y1, x2, y2);
    }
    public static boolean isExhausted() {
        return Options.hasNoRival();
    }
    public static boolean isOccupied() {
        return Options.hasStrayTarget();
    }
    public static String levelLabel() {
        return Options.levelLabel();
    }
    public static void selectNearest() {
        Options.selectNearest();
    }
}
