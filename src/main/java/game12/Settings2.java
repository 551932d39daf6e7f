package game12;

import java.util.Vector;

public class Settings2 {
    public static Settings2 current;
    public static int revision;
    public static boolean rangeEnabled;
    public static int rangeStart;
    public static int rangeStartStep;
    public static int rangeEnd;
    public static int rangeEndStep;
    public static int rangeStartPosition;
    public static boolean rangeActive;
    public static int width;
    public static int height;
    public static int xValue;
    public static int yValue;
    public static int zValue;
    public static int speed;
    public static int life;
    public static int lifeLimit;
    public static boolean flagEnabled;
    public static int sourceMode;
    public static String sourceText;
    public static Vector names;
    public static boolean flagValue;
    public static int[] values;
    public static BaseTask spriteSheet;
    public static boolean enabled;
    public static Vector[] xs;
    public static Vector[] ys;
    public static int selectedIndex;
    public static int spotX;
    public static int spotY;
    public static int level;
    public static int coins;
    public static int lives;
    public static int firstValue;
    public static int secondValue;
    public static int dirtyCount;

    public static void names(String p0) {
    }

    public static String[] split(String p0, String p1) {
        return null;
    }

    public static void showMessage(String p0) {
    }

    public static void saveSourceSettings() {
    }

    public static void applySourceSettings() {
    }

    public static int resolveRangeStart(int p0, int p1) {
        return 0;
    }
    public boolean dirty;
}
