/*
 * Builds the rows of text for the sleep-mode status overlay from the active Task2 mode, the
 * current Unit, TileMap and SystemMonitor. buildLines calls collectRows and falls back to a
 * one-row table on any Throwable, so the overlay always has something to draw. collectRows records
 * each step in stage, and debugState reports that step with the mode, character and map state for
 * troubleshooting. lastMode keeps the most recent non-null Config.codeMode, so rows can still be
 * built after that field is cleared.
 */
package game13;

public final class SleepOverlayBridge {

    private static Task2 lastMode;
    /**
     * Updated before each risky step in collectRows, so after a failure it names the step that was
     * running.
     */
    private static String stage = "init";

    private SleepOverlayBridge() {
    }

    public static String debugState() {
        try {
            Unit ch = Unit.getInstance();
            // Uses the cached mode when Config.codeMode is null, like collectRows does.
            Task2 mode = Config.codeMode != null ? Config.codeMode : lastMode;
            return "step=" + stage + " " + describeState(mode, ch);
        } catch (Throwable t) {
            return "debugState_err=" + describeError(t);
        }
    }

    /**
     * Returns a table where each inner array is one row; an empty inner array is a separator row.
     */
    public static String[][] buildLines() {
        try {
            return collectRows();
        } catch (Throwable t) {
            return fallbackRows();
        }
    }

    private static String[][] collectRows() {
        stage = "read_mode";
        Task2 mode = Config.codeMode;
        if (mode != null) {
            // Refreshed only from a non-null value, so a brief null keeps the previous mode.
            lastMode = mode;
        } else {
            mode = lastMode;
        }
        stage = "read_char";
        Unit ch = Unit.getInstance();
        // Without a mode or a character there is nothing to measure, so the fallback row is shown.
        if (mode == null || ch == null) {
            return fallbackRows();
        }
        java.util.Vector rows = new java.util.Vector();

        String modeText = null;
        stage = "mode_to_string";
        try {
            modeText = mode.toString();
        } catch (Throwable ignored) {
        }
        if (modeText == null || modeText.length() == 0) {
            modeText = "Auto t\u00e0n s\u00e1t";
        }
        rows.addElement(new String[]{modeText});

        stage = "exp";
        // Uses diedTime when it is positive and falls back to cooldownTicks otherwise.
        long curExp = ch.diedTime > 0 ? ch.diedTime : ch.cooldownTicks;
        // Starts at 1 and is replaced only by a positive in-range table entry, so the divisions
        // below never divide by zero.
        long maxExp = 1;
        if (World.expTable != null && ch.level >= 0 && ch.level < World.expTable.length && World.expTable[ch.level] > 0) {
            maxExp = World.expTable[ch.level];
        }
        // Scaling by 10000 and then dividing by 100 keeps two decimals: a curExp of 250 over a
        // maxExp of 1000 gives 2500, then 25.0.
        float expPercent = (float) (curExp * 10000L / maxExp) / 100f;
        String charText = ch.displayName + " - " + ch.level + " (" + String.format(java.util.Locale.US, "", Float.valueOf(expPercent)) + "%)";
        rows.addElement(new String[]{"", charText});

        stage = "map";
        String mapName = TileMap.statusText;
        if (mapName == null || mapName.length() == 0) {
            mapName = "Map " + TileMap.cellType;
        }
        String mapRow = mapName + " - ";

        String mapId = "";

        String mapCount = String.valueOf(TileMap.mask);

        rows.addElement(new String[]{"Map: ", mapRow, mapId, mapCount});

        rows.addElement(new String[]{"", formatLong(ch.expCurrent)});

        rows.addElement(new String[0]);

        stage = "rate";
        long now = System.currentTimeMillis();
        // Elapsed time is split into hours and minutes: 7500 s gives 125 minutes, which is 2 h and
        // 5 min.
        long elapsedSec = (now - mode.startTime) / 1000L;
        long totalMinutes = elapsedSec / 60L;
        long hours = totalMinutes / 60L;
        long minutes = totalMinutes % 60L;
        String timeText = hours > 0 ? hours + "" + minutes + "" : minutes + "";
        String upText = "";
        String levelText = "";
        // Rates stay empty during the first second, which avoids dividing by zero.
        if (elapsedSec > 0) {
            // Gain since the mode started, scaled to an hour: 500 gained over 1800 s gives 1000
            // per hour.
            long expGainedPerHour = ((long) ch.expCurrent - mode.startExp) * 3600L / elapsedSec;
            long realExpGainedPerHour = (ch.bornTime - mode.startBorn) * 3600L / elapsedSec;
            float levelGainedPerHour = (float) (realExpGainedPerHour * 10000L / maxExp) / 100f;
            upText = formatLong(expGainedPerHour) + "";
            levelText = String.format(java.util.Locale.US, "", Float.valueOf(levelGainedPerHour));
        }
        rows.addElement(new String[]{"Time up: ", timeText});
        rows.addElement(new String[]{"", upText});
        rows.addElement(new String[]{"Level: ", levelText});

        rows.addElement(new String[0]);

        stage = "";
        String ramText;
        // Each system reading is guarded on its own, so a failing RAM query still lets CPU be
        // shown, with "-" in its place.
        try {
            ramText = SystemMonitor.getMemoryText();
        } catch (Throwable ignored) {
            ramText = "-";
        }
        stage = "";
        String cpuText;
        try {
            cpuText = SystemMonitor.getCpuText();
        } catch (Throwable ignored) {
            cpuText = "-";
        }
        rows.addElement(new String[]{"RAM: ", ramText});
        rows.addElement(new String[]{"CPU: ", cpuText});

        stage = "to_array";
        return toArray(rows);
    }

    private static String[][] fallbackRows() {
        return new String[][]{
                {"NST - SLEEP"}
        };
    }

    /**
     * Copies the row references into an array of the same order and length.
     */
    private static String[][] toArray(java.util.Vector rows) {
        String[][] lines = new String[rows.size()][];
        for (int i = 0; i < rows.size(); i++) {
            lines[i] = (String[]) rows.elementAt(i);
        }
        return lines;
    }

    private static String formatLong(long value) {
        // Any comma grouping in the formatted text is turned into dots.
        return String.format(java.util.Locale.US, "", Long.valueOf(value)).replace(',', '.');
    }

    /**
     * Builds a one-line summary of the modes, the character and the map fields for debugState.
     */
    private static String describeState(Task2 mode, Unit ch) {
        StringBuffer sb = new StringBuffer();
        sb.append("mode=").append(typeName(mode));
        sb.append(" codeMode=").append(typeName(Config.codeMode));
        sb.append(" lastMode=").append(typeName(lastMode));
        sb.append("").append(ch == null ? "null" : describeChar(ch));
        sb.append(" mapName=").append(TileMap.statusText);
        sb.append(" mapID=").append(TileMap.cellType);
        sb.append(" zoneID=").append(TileMap.mask);
        return sb.toString();
    }

    private static String describeChar(Unit ch) {
        try {
            return ch.displayName + "" + ch.level;
        } catch (Throwable t) {
            return "char_err:" + describeError(t);
        }
    }

    private static String typeName(Object obj) {
        return obj == null ? "null" : obj.getClass().getName();
    }

    /**
     * Walks to the deepest cause and stops if a cause points to itself, so a self-referencing
     * chain cannot loop forever.
     */
    private static String describeError(Throwable t) {
        if (t == null) {
            return "null";
        }
        Throwable top = t;
        try {
            while (top.getCause() != null && top.getCause() != top) {
                top = top.getCause();
            }
        } catch (Throwable ignored) {
        }

        String msg = top.getMessage();
        String where = topStackLine(top);
        return top.getClass().getName()
                + (msg != null ? ":" + msg : "")
                + " top=" + where;
    }

    /**
     * Returns the innermost frame, or "-" when there is no trace or reading it fails.
     */
    private static String topStackLine(Throwable top) {
        try {
            StackTraceElement[] items = top.getStackTrace();
            if (items == null || items.length <= 0) {
                return "-";
            }
            return items[0].toString();
        } catch (Throwable ignored) {
            return "-";
        }
    }
}
