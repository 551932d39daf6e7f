package app.strings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import lib.Display;

/**
 * The bot's console: its settings (thresholds, schedule, coordinates, codes), the running task and
 * the lines it prints. Printed lines wait in a buffer until flush shows them.
 */
public class Console {
    private static final StringBuffer printed = new StringBuffer();
    private static int printedLines;

    public static Task activeTask;
    public static boolean autoMode;
    public static boolean confirmed;
    public static AutoPilot controller;
    public static int coordX;
    public static int coordY;
    public static Object current;
    public static int[] customValues;
    public static boolean customValuesEnabled;
    public static short[] extraCodes;
    public static int fifthGameSetting;
    public static int firstExtraSetting;
    public static int firstGameSetting;
    public static int firstThreshold;
    public static int fourthGameSetting;
    public static int gameSettingsState;
    public static short[] itemCodes;
    public static int lastRunDay;
    public static long minFrameMs;
    public static boolean optionEnabled;
    public static Object pending;
    public static boolean quiet;
    public static boolean scheduleArmed;
    public static boolean scheduleEnabled;
    public static int scheduleHour;
    public static int scheduleMinute;
    public static String scheduleTarget;
    public static int secondExtraSetting;
    public static int secondGameSetting;
    public static int secondThreshold;
    public static Task selection;
    public static SceneStep service;
    public static Object spriteSheet;
    public static int thirdExtraSetting;
    public static int thirdGameSetting;
    public static boolean thresholdEnabled;
    public static int thresholdState;
    public static int waypointIndex;
    public static Vector[] waypointX;
    public static Vector[] waypointY;
    public static boolean waypointsVisible;
    /**
     * The licence check of the channel. This build reaches no licence server, so the check
     * refuses every channel.
     */
    public static boolean check(String channel) {
        LicenseClient.statusDetail = null;
        return false;
    }

    /** How many items the local player carries. */
    public static int countItems() {
        Post[] items = Unit.getLocalPlayer().inventory;
        int count = 0;
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null) {
                count++;
            }
        }
        return count;
    }

    /** The local player's credits (stock). */
    public static int credits() {
        return Unit.getLocalPlayer().stockCount;
    }

    /** The day of the month on which the schedule at hour:minute last came due. */
    public static int dayFor(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH);
        int h = now.get(Calendar.HOUR_OF_DAY);
        int m = now.get(Calendar.MINUTE);
        if (h > hour || h == hour && m >= minute) {
            return day;
        }
        now.setTime(new Date(now.getTime().getTime() - 24L * 60L * 60L * 1000L));
        return now.get(Calendar.DAY_OF_MONTH);
    }

    /** The item of the local player's inventory with that id, or null. */
    public static Post findPost(int id) {
        Post[] items = Unit.getLocalPlayer().inventory;
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null && items[i].source != null && items[i].source.id == id) {
                return items[i];
            }
        }
        return null;
    }

    /** What the local player holds in that slot, or null. */
    public static Post findUnit(int slot) {
        Post[] slots = Unit.getLocalPlayer().slots;
        if (slots == null || slot < 0 || slot >= slots.length) {
            return null;
        }
        return slots[slot];
    }

    /** Adds a line to the printed lines. */
    public static synchronized void print(String line) {
        if (printed.length() > 0) {
            printed.append('\n');
        }
        printed.append(line);
        printedLines++;
        Delay.log(line);
    }

    public static synchronized int pendingCount() {
        return printedLines;
    }

    /** Shows the printed lines and empties the buffer. */
    public static synchronized void flush() {
        if (printedLines > 0) {
            MainCanvas.showMessage(printed.toString());
            printed.setLength(0);
            printedLines = 0;
        }
    }

    public static boolean isPaused() {
        return MainCanvas.isPaused;
    }

    public static void showMessage(String text) {
        MainCanvas.showMessage(text);
    }

    /** Opens the game settings form. */
    public static void openDefaults() {
        Display.getDisplay(GameMidlet.instance).setCurrent(new GameSettingsForm());
    }

    /** Opens the extra settings form. */
    public static void openExtras() {
        Display.getDisplay(GameMidlet.instance).setCurrent(new ExtraSettingsForm());
    }

    /** Keeps the coordinates under the key. */
    public static void saveSettings(String key) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(coordX);
            out.writeInt(coordY);
        } catch (Exception e) {
            return;
        }
        RMS.write(key, bytes.toByteArray());
    }

    /** The parts of the text between the separators. */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }
}
