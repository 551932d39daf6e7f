/*
 * Builds the text rows for a status overlay shown while an automatic task runs, plus a one-line
 * debug string. buildLines calls readRows, which records each step in stage. readRows uses
 * Config.currentTask, or the last non-null task kept in lastMode, together with the local Player.
 * The rows it builds are: task label, name with level and experience percent, map, XP, elapsed
 * time, hourly rates, RAM and CPU. Any Throwable, or a missing task or player, yields the single
 * fallback row.
 */
package game22;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
    /**
     * Name of the last step readRows reached; debugState reports it to show where a failed build
     * stopped.
     */
    private static String stage = "init";
    /**
     * Last non-null task seen, so the overlay keeps its rows after Config.currentTask is cleared.
     */
    private static BaseTask lastMode;

    private SleepOverlayBridge() {}

    /**
     * Never throws: any failure is turned into a debugState_err string.
     */
    public static String debugState() {
        try {
            Player me = Player.getLocalPlayer();
            BaseTask mode = Config.currentTask != null ? Config.currentTask : lastMode;
            return "step="+ stage + " " + describeState(mode, me);
        } catch (Throwable t) {
            return "debugState_err=" + describeError(t);
        }
    }

    public static String[][] buildLines() {
        try {
            // Any Throwable from building the rows is replaced by the fallback rows, so callers
            // always get an array.
            return readRows();
        } catch (Throwable ignored) {
            return fallbackRows();
        }
    }

    private static String[][] readRows() {
        stage = "read_mode";
        BaseTask mode = Config.currentTask;
        // Keeps lastMode current, or falls back to it when no task is active.
        if (mode != null) lastMode = mode; else mode = lastMode;
        stage = "read_char";
        Player me = Player.getLocalPlayer();
        if (mode == null || me == null) {
            return fallbackRows();
        }

        Vector rows = new Vector();

        stage = "mode_to_string";
        String modeLabel = null;
        try {
            modeLabel = mode.toString();
        } catch (Throwable ignored2) {
        }
        if (modeLabel == null || modeLabel.length() == 0) modeLabel = "Auto tàn sát";
        rows.addElement(new String[] { modeLabel });

        stage = "exp";
        // bornMillis is used when positive, otherwise lastCombatTime.
        long cur = me.bornMillis > 0L ? me.bornMillis : me.lastCombatTime;
        // Stays 1 when expTable is missing, the level is out of range or the entry is not
        // positive, which avoids dividing by zero.
        long next = 1L;
        if (SpriteTable.expTable != null && me.level >= 0 && me.level < SpriteTable.expTable.length && SpriteTable.expTable[me.level] > 0L)
            next = SpriteTable.expTable[me.level];
        // Integer math keeps two decimals: cur 1234 and next 5000 give 12340000/5000 = 2468, then
        // 24.68.
        float exp = (cur * 10000L / next) / 100.0F;
        String name = me.displayName + " - " + me.level + " (" + String.format(Locale.US, "", Float.valueOf(exp)) + "%)";
        rows.addElement(new String[] { "", name });

        stage = "map";
        String mapName = AssetTable.INFO_TEXT;
        // With no map name, the map number stands in, e.g. "Map 7".
        if (mapName == null || mapName.length() == 0) mapName = "Map " + AssetTable.animState;
        rows.addElement(new String[] { "Map: ", mapName + " - ", "", String.valueOf(AssetTable.fadeLevel) });
        rows.addElement(new String[] { "", formatLong(me.xp) });
        rows.addElement(new String[0]); //khoảng cách

        stage = "rate";
        // Elapsed whole seconds since the task started.
        long total = (System.currentTimeMillis() - mode.startMillis) / 1000L;
        String xpHour = "";
        String progHour = "";
        long min = total / 60L;
        long hour = min / 60L;
        long remMin = min % 60L;
        // Hours appear only once at least one has passed; total 3725 s gives min 62, hour 1,
        // remMin 2.
        String time = hour > 0L ? hour + "" + remMin + "" : remMin + "";
        // The rates are computed only after a full second, so there is no division by zero; before
        // that both strings stay blank.
        if (total > 0L) {
            long diff = me.xp - mode.startXp;
            // XP gained scaled to one hour: diff 600 over total 120 s gives 600*3600/120 = 18000.
            long rate = diff * 3600L / total;
            long progDiff = (me.lastSeenTime - mode.startCounter);
            // Evaluated left to right with integer truncation at each step. progDiff 50, total
            // 1800 and next 1000 give 100, then 1000, shown as 10.00 percent of a level per hour.
            long progRate = progDiff * 3600L / total * 10000L / next;
            progHour = String.format(Locale.US, "", Float.valueOf(progRate / 100.0F));
            xpHour = formatLong(rate) + "";
        }
        rows.addElement(new String[] { "Time up: ", time });
        rows.addElement(new String[] { "", xpHour });
        rows.addElement(new String[] { "Level: ", progHour });
        rows.addElement(new String[0]);

        stage = "";
        // RAM and CPU are each read in their own guard, so a failure shows "-" without losing the
        // other rows.
        String ram = "-";
        try {
            ram = ResourceMonitor.getMemoryText();
        } catch (Throwable ignored2) {
        }
        stage = "";
        String cpu = "-";
        try {
            cpu = ResourceMonitor.getCpuText();
        } catch (Throwable ignored2) {
        }
        rows.addElement(new String[] { "RAM: ", ram });
        rows.addElement(new String[] { "CPU: ", cpu });
        stage = "to_array";
        return toArray(rows);
    }

    private static String[][] fallbackRows() {
        return new String[][] { new String[] { "NST - SLEEP" } };
    }

    /**
     * Rows may differ in length, including the zero-length spacer rows.
     */
    private static String[][] toArray(Vector rows) {
        String[][] out = new String[rows.size()][];
        for (int i = 0; i < rows.size(); i++) out[i] = (String[])rows.elementAt(i);
        return out;
    }

    /**
     * Any comma in the formatted number is turned into a dot.
     */
    private static String formatLong(long value) {
        return String.format(Locale.US, "", Long.valueOf(value)).replace(',', '.');
    }

    /**
     * Reports the task passed in, the live task and the remembered task by class name, followed by
     * player and map details.
     */
    private static String describeState(BaseTask mode, Player me) {
        StringBuffer sb = new StringBuffer();
        sb.append("mode=").append(typeName(mode));
        sb.append(" codeMode=").append(typeName(Config.currentTask));
        sb.append(" lastMode=").append(typeName(lastMode));
        sb.append("").append(me == null ? "null" : describeChar(me));
        sb.append(" mapName=").append(AssetTable.INFO_TEXT);
        sb.append(" mapID=").append(AssetTable.animState);
        sb.append(" zoneID=").append(AssetTable.fadeLevel);
        return sb.toString();
    }

    private static String describeChar(Player me) {
        try {
            return me.displayName + "" + me.level;
        } catch (Throwable t) {
            return "char_err:" + describeError(t);
        }
    }

    /**
     * Fully qualified class name, or "null".
     */
    private static String typeName(Object obj) {
        return obj == null ? "null" : obj.getClass().getName();
    }

    /**
     * Walks to the deepest cause, stopping when a cause is null or points to itself, and reports
     * its class, message and top stack frame.
     */
    private static String describeError(Throwable t) {
        if (t == null) return "null";
        Throwable root = t;
        try {
            while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        } catch (Throwable ignored2) {
        }
        String msg = root.getMessage();
        String out = root.getClass().getName();
        if (msg != null) out += ":" + msg;
        out += " top=" + topFrame(root);
        return out;
    }

    /**
     * "-" when the stack trace is empty, null or cannot be read.
     */
    private static String topFrame(Throwable t) {
        try {
            StackTraceElement[] st = t.getStackTrace();
            if (st != null && st.length > 0) return st[0].toString();
        } catch (Throwable ignored) {
        }
        return "-";
    }
}
