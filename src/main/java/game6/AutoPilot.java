package game6;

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
        return null;
    }
    public static boolean hasNearbyTarget() {
        return false;
    }
    public static int integerDistance(int p0, int p1, int p2, int p3) {
        return 0;
    }
    public static boolean isExhausted() {
        return false;
    }
    public static boolean isOccupied() {
        return false;
    }
    public static String levelLabel() {
        return null;
    }
    public static void selectNearest() {
    }
}
