/*
 * Builds the rows of a status overlay for the active BotTask and the local player: mode name, name
 * and level progress, map, total exp, elapsed time with hourly exp rates, and RAM/CPU text.
 * buildLines is the entry point and turns any failure into a single fallback row. buildRows
 * records its current stage in step, and debugState reports that stage with class names, map IDs
 * and the deepest cause of an error. lastMode remembers the last non-null bot, so rows can still
 * be built after Settings2.bot becomes null.
 */
package game21;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
    /**
     * Updated only when Settings2.bot is non-null, and read back when it is null.
     */
    private static BotTask lastMode;
    /**
     * Stage label that buildRows sets before each section, so debugState shows where a failure
     * happened.
     */
    private static String step;

    static {
        step = "init";
    }

    private SleepOverlayBridge() {
    }

    /**
     * Never throws; errors come back as text.
     */
    public static String debugState() {
        try {
            Unit ch = Unit.getLocalPlayer();
            return "step=" + step + " " + describeState(Settings2.bot != null ? Settings2.bot : lastMode, ch);
        } catch (Throwable t) {
            return "debugState_err=" + describeError(t);
        }
    }

    /**
     * Catches Throwable, including Errors, so a rendering caller always receives rows.
     */
    public static String[][] buildLines() {
        try {
            return buildRows();
        } catch (Throwable t) {
            return fallbackRows();
        }
    }

    private static String[][] buildRows() {
        step = "read_mode";
        BotTask alert = Settings2.bot;
        if (alert != null) {
            lastMode = alert;
        } else {
            alert = lastMode;
        }
        step = "read_char";
        Unit ch = Unit.getLocalPlayer();
        // Without a bot or a local player, only the fallback row is shown.
        if (alert == null || ch == null) {
            return fallbackRows();
        }
        Vector<String[]> rows = new Vector<>();

        step = "mode_to_string";
        String modeName = null;
        try {
            modeName = alert.toString();
        } catch (Throwable t) {
            modeName = null;
        }
        // Used when toString throws, returns null or returns empty.
        if (modeName == null || modeName.length() == 0) {
            modeName = "Auto tàn sát";
        }
        rows.addElement(new String[]{modeName});
        step = "exp";
        // Level progress comes from creationTime when positive, otherwise from lastSwapTime.
        long exp = ch.creationTime > 0L ? ch.creationTime : ch.lastSwapTime;
        // Stays 1 when the table is missing, the level is out of range or the entry is not
        // positive, which keeps the divisions below from dividing by zero.
        long need = 1L;
        if (World.expTable != null && ch.level >= 0
                && ch.level < World.expTable.length
                && World.expTable[ch.level] > 0L) {
            need = World.expTable[ch.level];
        }
        // Integer math keeps two decimals. For exp 2500 and need 10000: 2500*10000/10000 = 2500,
        // and 2500/100 = 25.00.
        float percent = (float) (exp * 10000L / need) / 100.0f;
        String nameLv = ch.displayName + " - " + ch.level + " (" + String.format(Locale.US, "", percent) + "%)";
        rows.addElement(new String[]{"", nameLv});

        step = "map";
        String mapName = TileMap.statusText;
        if (mapName == null || mapName.length() == 0) {
            mapName = "Map " + TileMap.currentNode;
        }
        rows.addElement(new String[]{"Map: ", mapName + " - ", "", String.valueOf(TileMap.fadeLevel)});
        long totalExp = ch.totalExp;
        rows.addElement(new String[]{"", formatNumber(totalExp)});
        // An empty row serves as a separator.
        rows.addElement(new String[0]);

        step = "rate";
        long nowMs = System.currentTimeMillis();
        long seconds = (nowMs - alert.startTime) / 1000L;
        long totalSeconds;
        String timeText;
        String totalRateText = "";
        totalSeconds = seconds;
        // For example, 3725 seconds give 62 minutes, so hours = 1 and remainingMinutes = 2.
        long minutes = totalSeconds / 60L;
        long hours = minutes / 60L;
        long remainingMinutes = minutes % 60L;
        if (hours > 0L) {
            timeText = hours + "" + remainingMinutes + "";
        } else {
            timeText = remainingMinutes + "";
        }

        // Rates are computed only after at least one second, since they divide by totalSeconds.
        if (totalSeconds > 0L) {
            // Hourly rate. Gaining 500 exp over 1800 seconds gives 500*3600/1800 = 1000.
            long totalExpRate = ((ch.totalExp - alert.startExp) * 3600L) / totalSeconds;
            long levelExpRate = ((ch.lastFrameTime - alert.startFrameTime) * 3600L) / totalSeconds;
            // Same two-decimal scaling as the level percent, applied to the hourly level gain.
            float expPercent = (float) (levelExpRate * 10000L / need) / 100.0f;
            totalRateText = formatNumber(totalExpRate) + "";
            String levelText = String.format(Locale.US, "", expPercent);
            rows.addElement(new String[]{"Time up: ", timeText});
            rows.addElement(new String[]{"", totalRateText});
            rows.addElement(new String[]{"Level: ", levelText});
        } else {
            rows.addElement(new String[]{"Time up: ", timeText});
            rows.addElement(new String[]{"", totalRateText});
            // With zero elapsed seconds, both the rate row and the level row show the empty rate
            // text.
            rows.addElement(new String[]{"Level: ", totalRateText});
        }

        rows.addElement(new String[0]);
        step = "";
        // Memory and CPU text each have their own catch, so a failing monitor shows "-" and the
        // other rows are still returned.
        String ram = "-";
        try {
            ram = SystemMonitor.getMemoryText();
        } catch (Throwable t) {
            ram = "-";
        }
        step = "";
        String cpu = "-";
        try {
            cpu = SystemMonitor.getCpuText();
        } catch (Throwable t) {
            cpu = "-";
        }
        rows.addElement(new String[]{"RAM: ", ram});
        rows.addElement(new String[]{"CPU: ", cpu});
        step = "to_array";
        return toArray(rows);
    }

    private static String[][] fallbackRows() {
        return new String[][]{new String[]{"NST - SLEEP"}};
    }

    /**
     * Copies the row references in order into a fixed array.
     */
    private static String[][] toArray(Vector<String[]> rows) {
        String[][] out = new String[rows.size()][];
        for (int i = 0; i < rows.size(); ++i) {
            out[i] = rows.elementAt(i);
        }
        return out;
    }

    private static String formatNumber(long value) {
        String formatted = String.format(Locale.US, "", value);
        // Any comma in the formatted text becomes a dot.
        return formatted.replace(',', '.');
    }

    private static String describeState(BotTask alert, Unit ch) {
        StringBuffer sb = new StringBuffer();
        sb.append("mode=").append(className(alert));
        sb.append(" codeMode=").append(className(Settings2.bot));
        sb.append(" lastMode=").append(className(lastMode));
        // The player part is "null" when there is no player, otherwise the name and level.
        sb.append("").append(ch == null ? "null" : describeChar(ch));
        sb.append(" mapName=").append(TileMap.statusText);
        sb.append(" mapID=").append(TileMap.currentNode);
        sb.append(" zoneID=").append(TileMap.fadeLevel);
        return sb.toString();
    }

    private static String describeChar(Unit ch) {
        try {
            return ch.displayName + "" + ch.level;
        } catch (Throwable t) {
            return "char_err:" + describeError(t);
        }
    }

    private static String className(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.getClass().getName();
    }

    /**
     * Walks to the deepest cause and stops on a cause that points to itself, then reports its
     * class, its message if present, and its top stack frame.
     */
    private static String describeError(Throwable t) {
        if (t == null) {
            return "null";
        }
        Throwable cur = t;
        try {
            while (cur.getCause() != null && cur.getCause() != cur) {
                cur = cur.getCause();
            }
        } catch (Throwable ignored) {
        }
        String msg = cur.getMessage();
        return cur.getClass().getName() + (msg != null ? ":" + msg : "") + " top=" + topFrame(cur);
    }

    private static String topFrame(Throwable t) {
        try {
            StackTraceElement[] s = t.getStackTrace();
            // "-" stands in when no stack frames are recorded.
            if (s == null || s.length <= 0) {
                return "-";
            }
            return s[0].toString();
        } catch (Throwable ignored) {
            return "-";
        }
    }
}
