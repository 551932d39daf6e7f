/*
 * Builds rows of text for a status overlay, plus a one-line debug description. buildLines reads
 * the current task from Analytics.spriteSheet, falling back to the last task seen, along with the
 * Unit instance and the GameData2 map fields. From these it derives elapsed time, experience per
 * hour and level progress per hour. Any throwable produces the one-row fallback. The static step
 * field records how far collectLines got, and debugState reads it to show where a failure
 * happened. lastTask is read by both paths but updated only in collectLines.
 */
package game16;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
    /**
     * This remembers the last non-null task, so the rows can still be built after
     * Analytics.spriteSheet becomes null.
     */
    private static BaseTask lastTask;
    private static String step = "init";

    private SleepOverlayBridge() {
    }

    /**
     * This method never throws: any failure is turned into a debugState_err= string that names the
     * root cause and its top stack frame.
     */
    public static String debugState() {
        try {
            Unit ch = Unit.getInstance();
            BaseTask mode = Analytics.spriteSheet != null
                    ? Analytics.spriteSheet
                    : lastTask;
            return "step=" + step + " " + describeState(mode, ch);
        } catch (Throwable t) {
            return "debugState_err=" + describeThrowable(t);
        }
    }

    public static String[][] buildLines() {
        try {
            // The catch takes Throwable, so Errors as well as exceptions produce the fallback
            // rows.
            return collectLines();
        } catch (Throwable t) {
            return fallbackLines();
        }
    }

    private static String[][] collectLines() {
        step = "read_mode";
        BaseTask mode = Analytics.spriteSheet;
        if (mode != null) {
            lastTask = mode;
        } else {
            mode = lastTask;
        }

        step = "read_char";
        Unit ch = Unit.getInstance();
        // Without a task or a unit there is nothing to measure, so only the fallback row is shown.
        if (mode == null || ch == null) {
            return fallbackLines();
        }

        Vector rows = new Vector();
        String modeText = null;
        step = "mode_to_string";
        try {
            modeText = mode.toString();
        } catch (Throwable t) {
        }
        // A mode whose toString fails, returns null or returns empty gets a fixed default title.
        if (modeText == null || modeText.length() == 0) {
            modeText = "Auto tàn sát";
        }
        rows.addElement(new String[] { modeText });
        step = "exp";
        // endTime is used when it is positive; otherwise lastTickTime is used.
        long exp = ch.endTime > 0L ? ch.endTime : ch.lastTickTime;
        // expNeed stays 1 when the table is missing, the level is out of range or the table entry
        // is not positive, which keeps the divisions below from dividing by zero.
        long expNeed = 1L;
        if (World.expTable != null
                && ch.level >= 0
                && ch.level < World.expTable.length
                && World.expTable[ch.level] > 0L) {
            expNeed = World.expTable[ch.level];
        }
        // The percentage is kept to two decimals by integer truncation; for example, exp 2500 and
        // expNeed 10000 give 2500*10000/10000 = 2500, and dividing by 100 gives 25.0.
        float levelPercent = ((exp * 10000L) / expNeed) / 100.0f;
        String cleanLevel = ch.name + " - " + ch.level + " (" + String.format(Locale.US, "", Float.valueOf(levelPercent)) + "%)";
        rows.addElement(new String[] { "", cleanLevel });
        step = "map";
        String mapText;
        if ((mapText = GameData2.currentText) == null || mapText.length() == 0) {
            // If there is no map name, the label is built from the cell number instead.
            mapText = "Map " + GameData2.currentCell;
        }
        rows.addElement(new String[] { "Map: ", mapText + " - ", "", String.valueOf(GameData2.flagByte) });
        rows.addElement(new String[] { "", formatLong(ch.totalExp) });
        // An empty row serves as a blank separator between groups.
        rows.addElement(new String[0]);

        step = "rate";
        // Elapsed time is counted in whole seconds from mode.startedAt; for example, 7500 s gives
        // 125 minutes, which is 2 hours and 5 minutes.
        long totalSec = (System.currentTimeMillis() - mode.startedAt) / 1000L;
        long totalMin = totalSec / 60L;
        long hours = totalMin / 60L;
        long minutes = totalMin % 60L;
        String time = hours > 0L
                ? hours + "" + minutes + ""
                : minutes + "";
        
        String exp1h = "";
        String level1h = "";
        // In the first second totalSec is 0, so the rate fields are left empty instead of dividing
        // by zero.
        if (totalSec > 0L) {
            // The gain since the task started is scaled to one hour; for example, a gain of 1200
            // over 600 s gives 1200*3600/600 = 7200.
            long expPerHour = (((long) ch.totalExp - mode.startExp) * 3600L) / totalSec;
            long levelEndTime = ch.startTime - mode.startValue;
            // The hourly gain is expressed in hundredths of a percent of expNeed; for example, 500
            // over 1800 s with expNeed 10000 gives 1000, which becomes 10.0 after the division
            // below.
            long levelLeftPerHour = ((levelEndTime * 3600L) / totalSec) * 10000L / expNeed;
            float levelLeftPercentPerHour = levelLeftPerHour;
            levelLeftPercentPerHour = levelLeftPercentPerHour / 100.0f;

            exp1h = formatLong(expPerHour) + "";
            level1h = String.format(Locale.US, "", Float.valueOf(levelLeftPercentPerHour));
        }
        rows.addElement(new String[] { "Time up: ", time });
        rows.addElement(new String[] { "", exp1h });
        rows.addElement(new String[] { "Level: ", level1h });
        rows.addElement(new String[0]);
        step = "";
        String ram = "-";
        // RAM and CPU fall back to "-" when the monitor throws, so a monitor failure never loses
        // the other rows.
        try {
            ram = ResourceMonitor.getMemoryText();
        } catch (Throwable t) {
        }
        step = "";
        String cpu = "-";
        try {
            cpu = ResourceMonitor.getCpuText();
        } catch (Throwable t) {
        }
        rows.addElement(new String[] { "RAM: ", ram });
        rows.addElement(new String[] { "CPU: ", cpu });
        step = "to_array";
        return toArray(rows);
    }

    private static String[][] fallbackLines() {
        return new String[][] {
                { "NST - SLEEP" }
        };
    }

    private static String[][] toArray(Vector rows) {
        // Row arrays are copied by reference into an array sized to the vector.
        String[][] out = new String[rows.size()][];
        for (int i = 0; i < rows.size(); i++) {
            out[i] = (String[]) rows.elementAt(i);
        }
        return out;
    }

    private static String formatLong(long value) {
        // Any commas produced by formatting are turned into dots.
        return String.format(Locale.US, "", Long.valueOf(value)).replace(',', '.');
    }

    private static String describeState(BaseTask mode, Unit ch) {
        StringBuffer sb = new StringBuffer();
        sb.append("mode=").append(className(mode));
        sb.append(" codeMode=").append(className(Analytics.spriteSheet));
        sb.append(" lastMode=").append(className(lastTask));
        sb.append("").append(ch == null ? "null" : describeUnit(ch));
        sb.append(" mapName=").append(GameData2.currentText);
        sb.append(" mapID=").append(GameData2.currentCell);
        sb.append(" zoneID=").append(GameData2.flagByte);
        return sb.toString();
    }

    private static String describeUnit(Unit ch) {
        try {
            return ch.name + "" + ch.level;
        } catch (Throwable t) {
            return "char_err:" + describeThrowable(t);
        }
    }

    private static String className(Object value) {
        if (value == null) {
            return "null";
        }
        return value.getClass().getName();
    }

    private static String describeThrowable(Throwable t) {
        if (t == null) {
            return "null";
        }
        Throwable root = t;
        try {
            // The loop walks to the deepest cause and stops at a cause that points to itself.
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
        } catch (Throwable ignored) {
        }
        String msg = root.getMessage();
        return root.getClass().getName() + (msg != null ? ":" + msg : "")
                + " top=" + topFrame(root);
    }

    private static String topFrame(Throwable t) {
        try {
            StackTraceElement[] stack = t.getStackTrace();
            // A missing or empty stack trace is shown as "-".
            if (stack == null || stack.length <= 0) {
                return "-";
            }
            return stack[0].toString();
        } catch (Throwable ignored) {
            return "-";
        }
    }
}
