package game12;

import java.util.Calendar;
import java.util.Vector;

public class Settings2 {
    // Stripped data: no value.
    private static String sourceStoreName;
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
    public static Vector names = new Vector();
    public static boolean flagValue;
    public static int[] values;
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

    /** Tells the player that the settings were stored. */
    public static void names(String message) {
        GameView.showMessage(message);
    }

    public static String[] split(String text, String separator) {
        return Notifier.split(text, separator);
    }

    public static void showMessage(String message) {
        GameView.showMessage(message);
    }

    /** Stores the source settings: the flag, the mode, the text and the names. */
    public static void saveSourceSettings() {
        StringBuffer data = new StringBuffer();
        data.append(flagEnabled ? "1" : "0").append(';').append(sourceMode).append(';')
                .append(sourceText == null ? "" : sourceText);
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                data.append(';').append((String) names.elementAt(i));
            }
        }
        RMS.write(sourceStoreName, data.toString());
    }

    public static void applySourceSettings() {
    }

    /**
     * The day the start time (hour, minute) was last reached: today once it is past, else none (-1); the
     * main menu starts the worker when the start is reached on another day (rangeStartPosition).
     */
    public static int resolveRangeStart(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        int h = now.get(Calendar.HOUR_OF_DAY);
        if (h > hour || h == hour && now.get(Calendar.MINUTE) >= minute) {
            return now.get(Calendar.DAY_OF_MONTH);
        }
        return -1;
    }
    public boolean dirty;
}
