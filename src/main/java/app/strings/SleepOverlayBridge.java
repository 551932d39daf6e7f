/*
 * Builds the rows of a status overlay for the current automation mode and the local player. Each
 * row is an array of text segments, and an empty array serves as a spacer. The rows show the mode
 * label, name, level and progress, the map, experience, elapsed time, hourly rates, and memory and
 * CPU text. buildRows records its progress in stage, which debugState reports together with the
 * mode, character and map fields. lastMode keeps the most recent non-null Console.selection so the
 * overlay still has a mode when the selection is cleared.
 */
package app.strings;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
    /**
     * Set before each step of buildRows, so after a failure debugState shows the last step
     * reached.
     */
    private static String stage = "init";
    /**
     * Remembers the last non-null Console.selection, so the overlay keeps its baseline after the
     * selection is cleared.
     */
    private static Task lastMode = null;

    private SleepOverlayBridge() {
    }

    /**
     * Produces a one-line diagnostic string and never throws, since any Throwable is turned into
     * an error string.
     */
    public static String debugState() {
        String mode = "";

        try {
            Unit character = Unit.getLocalPlayer();
            Task currentMode = Console.selection != null
                    ? Console.selection
                    : lastMode;
            mode = describeState(currentMode, character);
            return "step=" + stage + " " + mode;
        } catch (Throwable t) {
            return "debugState_err=" + describeThrowable(t)
                    + "";
        }
    }

    /**
     * Any Throwable during building yields the single fallback row, so callers always receive an
     * array.
     */
    public static String[][] buildLines() {
        try {
            return buildRows();
        } catch (Throwable t) {
            return fallbackRows();
        }
    }

    private static String[][] buildRows() {
        stage = "read_mode";

        // A non-null selection refreshes the cache. A null one falls back to the cached mode.
        Task currentMode = Console.selection;
        if (currentMode != null) {
            lastMode = currentMode;
        } else {
            currentMode = lastMode;
        }

        stage = "read_char";
        Unit character = Unit.getLocalPlayer();

        // Without a mode or a local player there is nothing to measure, so the fallback row is
        // shown.
        if (currentMode == null || character == null) {
            return fallbackRows();
        }

        Vector v = new Vector();
        String mode = null;

        stage = "mode_to_string";
        try {
            mode = currentMode.toString();
        } catch (Throwable t) {
        }

        // A mode whose toString returns null or empty, or throws, gets a fixed default label.
        if (mode == null || mode.length() == 0) {
            mode = "Auto tàn sát";
        }
        v.addElement(new String[] { mode });

        stage = "exp";
        // creationTime serves as the progress amount when it is positive; otherwise buildTime is
        // used.
        long creationTime = character.creationTime > 0L
                ? character.creationTime
                : character.buildTime;
        // Stays 1 unless the table has a positive entry for this level, which keeps the divisions
        // below from dividing by zero.
        long requiredExp = 1L;

        if (GameMap.expTable != null
                && character.level >= 0
                && character.level < GameMap.expTable.length
                && GameMap.expTable[character.level] > 0L) {
            requiredExp = GameMap.expTable[character.level];
        }

        // For example, 2500 of 10000: 2500*10000/10000 = 2500, then /100 = 25.0.
        float currentExpRate = ((float) (creationTime * 10000L / requiredExp)) / 100.0F;
        String levelLine = character.unitName + " - "
                + character.level + " ("
                + String.format(Locale.US, "", Float.valueOf(currentExpRate)) + "%)";
        v.addElement(new String[] { "", levelLine });

        stage = "map";
        String mapName = TileMap.messageText;
        if (mapName == null || mapName.length() == 0) {
            mapName = "Map " + TileMap.bottomState;
        }

        v.addElement(new String[] { "Map: ", mapName + " - ", "", String.valueOf(TileMap.modeByte) });
        v.addElement(new String[] { "", formatLong(character.experience) });
        v.addElement(new String[0]);

        stage = "rate";
        // Whole seconds since the mode's startedAt. Any fraction of a second is dropped.
        long elapsedSeconds = (System.currentTimeMillis() - currentMode.startedAt) / 1000L;
        String timeUp = "";

        long elapsedMinutes = elapsedSeconds / 60L;
        // For example, 3900 s gives 65 minutes, so hours 1 and minutes 5. Under an hour, only the
        // minutes are used.
        long hours = elapsedMinutes / 60L;
        long minutes = elapsedMinutes % 60L;
        timeUp = hours > 0L ? (hours + "" + minutes + "") : (minutes + "");

        String expPerHour = "";
        String levelsPerHour = "";

        // With zero elapsed seconds both rate strings stay empty, which also avoids a division by
        // zero.
        if (elapsedSeconds > 0L) {
            // For example, 1200 exp gained over 600 s: 1200*3600/600 = 7200 per hour.
            long expPerHourValue = ((character.experience - currentMode.startExp) * 3600L) / elapsedSeconds;
            // Integer long arithmetic until the final float division. With a difference of 500,
            // 1800 s and requiredExp 10000: 500*3600/1800 = 1000, *10000/10000 = 1000, /100 =
            // 10.0.
            float levelsPerHourValue = (character.startMs - currentMode.startTicks) * 3600L / elapsedSeconds
                    * 10000L / requiredExp / 100.0F;

            expPerHour = formatLong(expPerHourValue) + "";
            levelsPerHour = String.format(Locale.US, "", Float.valueOf(levelsPerHourValue));
        }

        v.addElement(new String[] { "Time up: ", timeUp });
        v.addElement(new String[] { "", expPerHour });
        v.addElement(new String[] { "Level: ", levelsPerHour });

        v.addElement(new String[0]);

        stage = "";
        String memoryText = "-";
        // A failure leaves the placeholder "-" instead of dropping the row.
        try {
            memoryText = ResourceMonitor.getMemoryText();
        } catch (Throwable t) {
        }

        stage = "";
        String cpuText = "-";
        try {
            cpuText = ResourceMonitor.getCpuText();
        } catch (Throwable t) {
        }

        v.addElement(new String[] { "RAM: ", memoryText });
        v.addElement(new String[] { "CPU: ", cpuText });

        stage = "to_array";
        return toArray(v);
    }

    /**
     * A single-row overlay used whenever the full rows cannot be built.
     */
    private static String[][] fallbackRows() {
        return new String[][] {
            { "NST - SLEEP" },
        };
    }

    /**
     * Keeps the Vector's order. Every element must be a String[], or the cast throws.
     */
    private static String[][] toArray(Vector v) {
        String[][] out = new String[v.size()][];
        for (int i = 0; i < v.size(); i++) {
            out[i] = (String[]) v.elementAt(i);
        }
        return out;
    }

    private static String formatLong(long value) {
        // Any commas in the formatted text are turned into dots.
        return String.format(Locale.US, "", new Object[] { Long.valueOf(value) }).replace(',', '.');
    }

    private static String describeState(Task mode, Unit character) {
        StringBuffer sb = new StringBuffer();

        sb.append("mode=").append(className(mode));
        sb.append(" codeMode=").append(className(Console.selection));
        sb.append(" lastMode=").append(className(lastMode));

        sb.append("").append(character == null
                ? "null"
                : describeCharacter(character));

        sb.append(" mapName=").append(TileMap.messageText);
        sb.append(" mapID=").append(TileMap.bottomState);
        sb.append(" zoneID=").append(TileMap.modeByte);

        return sb.toString();
    }

    private static String describeCharacter(Unit character) {
        try {
            return character.unitName + "" + character.level;
        } catch (Throwable t) {
            return "char_err:" + describeThrowable(t);
        }
    }

    private static String className(Object o) {
        if (o == null) {
            return "null";
        }
        return o.getClass().getName();
    }

    /**
     * Follows getCause to the deepest cause and stops if a throwable is its own cause. The guard
     * means a failing getCause still leaves the deepest cause reached so far.
     */
    private static String describeThrowable(Throwable t) {
        if (t == null) {
            return "null";
        }

        Throwable root = t;
        try {
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
        } catch (Throwable ignored) {
        }

        String msg = root.getMessage();
        StringBuffer sb = new StringBuffer();
        sb.append(root.getClass().getName());
        if (msg != null) {
            sb.append(":").append(msg);
        }
        sb.append(" top=").append(topFrame(root));
        return sb.toString();
    }

    /**
     * Returns the first stack frame, or "-" when there is none or reading the trace fails.
     */
    private static String topFrame(Throwable t) {
        try {
            StackTraceElement[] st = t.getStackTrace();
            if (st != null && st.length > 0) {
                return st[0].toString();
            }
        } catch (Throwable ignored) {
        }
        return "-";
    }

}
