/*
 * Builds the rows of text for a status overlay shown while an automatic mode runs, plus a one-line
 * debug description of the same state. collectRows remembers the last non-null Console.activeMode
 * in lastMode, so the overlay keeps showing data when the active mode is briefly null. It also
 * writes stage before each step, so debugState can report how far the last build got. buildLines
 * and debugState both catch every Throwable, so callers get either a single fallback row or an
 * error description instead of an exception.
 */
package game9;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
    private static BaseTask lastMode;
    /**
     * Name of the step collectRows reached last; if the build throws, it stays at that step.
     */
    private static String stage = "init";

    private SleepOverlayBridge() {}

    public static String debugState() {
        try {
            Unit realChar = Unit.getInstance();
            BaseTask activeMode = Console.activeMode;
            if (activeMode == null) {
                // debugState only reads lastMode and never updates it; collectRows is what keeps
                // it current.
                activeMode = lastMode;
            }
            return "step=" + stage + " " + describeState(activeMode, realChar);
        } catch (Throwable thr) {
            return "debugState_err=" + describeThrowable(thr);
        }
    }

    public static String[][] buildLines() {
        try {
            return collectRows();
        } catch (Throwable thr) {
            return fallbackRows();
        }
    }

    private static String[][] collectRows() {
        String mapText;
        stage = "read_mode";
        BaseTask mode;
        if ((mode = Console.activeMode) != null) {
            lastMode = mode;
        } else {
            mode = lastMode;
        }
        
        stage = "read_char";
        Unit unit = Unit.getInstance();
        if (mode == null || unit == null) {
            return fallbackRows();
        }

        Vector rows = new Vector();
        String modeText = null;
        
        stage = "mode_to_string";
        try { modeText = mode.toString(); } catch (Throwable ignored) {}
        if (modeText == null || modeText.length() == 0) {
            modeText = "Auto tàn sát"; 
        }

        rows.addElement(new String[] { modeText });

        stage = "exp";
        // Progress uses lastActionTime when it is positive, otherwise lastHealTime.
        long currentExpVal = unit.lastActionTime > 0 ? unit.lastActionTime : unit.lastHealTime;
        // maxExpVal stays 1 unless World.levelExp has a positive entry for the unit's level, which
        // keeps the divisions below from dividing by zero.
        long maxExpVal = 1;
        if (World.levelExp != null &&
                unit.level >= 0 && unit.level < World.levelExp.length &&
                World.levelExp[unit.level] > 0) {
            maxExpVal = World.levelExp[unit.level];
        }
        // Integer math keeps two decimals: with 2500 of 10000, the product 25000000 divided by
        // 10000 gives 2500, and dividing by 100.0 gives 25.0.
        float pct = (float)(currentExpVal * 10000 / maxExpVal) / 100.0f;
        
        String expLine = unit.displayName
            + " - " + unit.level
            + " (" + String.format(Locale.US, "", pct) + "%)";
        rows.addElement(new String[] { "", expLine });

        stage = "map";
        if ((mapText = TileMap.statusText) == null || mapText.length() == 0) {
            mapText = "Map " + TileMap.currentNode;
        }
        // Rows vary in length: one cell for the title, two for a label and value, four for the map
        // row, and none for a separator row.
        rows.addElement(new String[] { "Map: ", mapText + " - ", "", String.valueOf(TileMap.flagByte) });
        
        rows.addElement(new String[] { "", formatNumber(unit.score) });
        rows.addElement(new String[] {});

        stage = "rate";
        // Elapsed time counts from mode.startMillis; 5400 seconds gives 90 minutes, so hours is 1
        // and remMinutes is 30.
        long seconds = (System.currentTimeMillis() - mode.startMillis) / 1000L;
        String perHourText = "";
        String rightRateText = "";
        long minutes = seconds / 60L;
        long hours = minutes / 60L;
        long remMinutes = minutes % 60L;
        
        String timeText = hours > 0L ? (hours + "" + remMinutes + "") : (remMinutes + "");
        
        // Guards the per-hour divisions; with zero elapsed seconds both rate texts stay empty.
        if (seconds > 0L) {
            // A gain of 1200 score over 600 seconds gives 1200*3600/600 = 7200 per hour, and the
            // long division drops any fraction.
            long scoreDiffVal = (unit.score - mode.startScore) * 3600L / seconds;
            long xpDiff = unit.lastDamageTime - mode.startXp;
            // The per-hour gain in lastDamageTime is scaled by maxExpVal to a percentage with two
            // decimals, the same way as pct above.
            float rateVal = (float)(xpDiff * 3600L / seconds * 10000L / maxExpVal) / 100.0f;
            perHourText = formatNumber(scoreDiffVal) + "";
            rightRateText = String.format(Locale.US, "", rateVal);
        }
        rows.addElement(new String[] { "Time up: ", timeText });
        rows.addElement(new String[] { "", perHourText });
        rows.addElement(new String[] { "Level: ", rightRateText });
        rows.addElement(new String[] {});

        stage = "";
        String ramText = "-";
        // RAM and CPU are each read in their own try, so a failure shows - for that value without
        // losing the other rows.
        try { ramText = SystemMonitor.getMemoryText(); } catch (Throwable ignored) {}
        
        stage = "";
        String cpuText = "-";
        try { cpuText = SystemMonitor.getCpuText(); } catch (Throwable ignored) {}
        
        rows.addElement(new String[] { "RAM: ", ramText });
        rows.addElement(new String[] { "CPU: ", cpuText });

        stage = "to_array";
        return toArray(rows);
    }

    private static String[][] fallbackRows() {
        return new String[][] {
            new String[] { "NST - SLEEP" }
        };
    }

    private static String[][] toArray(Vector rows) {
        String[][] arr = new String[rows.size()][];
        for (int index = 0; index < rows.size(); index++) {
            // Each slot holds the same array that was added to rows, not a copy.
            arr[index] = (String[]) rows.elementAt(index);
        }
        return arr;
    }

    private static String formatNumber(long value) {
        String formatted = String.format(Locale.US, "", value);
        // Commas in the formatted text become dots.
        return formatted.replace(',', '.');
    }

    private static String describeState(BaseTask mode, Unit unit) {
        StringBuffer sb = new StringBuffer();
        sb.append("mode=").append(describeClass(mode));
        sb.append(" codeMode=").append(describeClass(Console.activeMode));
        sb.append(" lastMode=").append(describeClass(lastMode));
        sb.append("").append(unit == null ? "null" : describeCharacter(unit));
        sb.append(" mapName=").append(TileMap.statusText);
        sb.append(" mapID=").append(TileMap.currentNode);
        sb.append(" zoneID=").append(TileMap.flagByte);
        return sb.toString();
    }

    private static String describeCharacter(Unit unit) {
        try {
            return unit.displayName + "" + unit.level;
        } catch (Throwable thr) {
            return "char_err:" + describeThrowable(thr);
        }
    }

    private static String describeClass(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.getClass().getName();
    }

    private static String describeThrowable(Throwable thr) {
        if (thr == null) {
            return "null";
        }
        Throwable root = thr;
        try {
            // Follows the cause chain to its root and stops at a cause that points to itself, so
            // the walk cannot loop there.
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
        } catch (Throwable ignored) {
        }
        String message = root.getMessage();
        // Produces ClassName:message top=frame and leaves out the colon part when the message is
        // null.
        return root.getClass().getName()
            + (message != null ? ":" + message : "")
            + " top=" + topStackFrame(root);
    }

    private static String topStackFrame(Throwable thr) {
        try {
            StackTraceElement[] elems = thr.getStackTrace();
            // A missing or empty stack trace, or any error while reading it, gives -.
            if (elems == null || elems.length <= 0) {
                return "-";
            }
            return elems[0].toString();
        } catch (Throwable ignored) {
            return "-";
        }
    }
}
