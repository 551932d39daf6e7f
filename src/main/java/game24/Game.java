package game24;

import java.util.Vector;

/** The range and source settings that RangeSettingsForm and SourceOptionsForm edit. */
public class Game {
    /** the range: first value, count, offset, limit, and whether it is in force */
    public static int rangeStart;
    public static int rangeCount;
    public static int rangeOffset;
    public static int rangeLimit;
    public static boolean rangeEnabled;
    /** the end of the range last put in force */
    public static int rangeResult;
    public static boolean paused;
    /** the source: its mode (0 the present player, else the names given), its name and the listed names */
    public static boolean flagEnabled;
    public static int sourceMode;
    public static String sourceName;
    public static Vector names = new Vector();
    /** whether the source choice is in force */
    public static boolean sourceActive;
    /** the record the source choice is saved in (its name is hidden) */
    public static String sourceKey;

    /** the end of the range that starts at start and holds count values */
    public static int computeRange(int start, int count) {
        return start + count;
    }

    public static void showNotice(String text) {
        GameScreen.showNotice(text);
    }

    /** keeps the source choice: flag, mode, name and the listed names */
    public static void saveSettings() {
        StringBuffer sb = new StringBuffer();
        sb.append(flagEnabled ? "1" : "0").append(';').append(sourceMode).append(';')
                .append(sourceName == null ? "" : sourceName);
        for (int i = 0; i < names.size(); i++) {
            sb.append(';').append((String) names.elementAt(i));
        }
        RMS.save(sourceKey, sb.toString());
    }

    /** puts the source choice in force */
    public static void applySettings() {
        sourceActive = flagEnabled;
    }
}
