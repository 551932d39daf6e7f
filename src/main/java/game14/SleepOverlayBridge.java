/*
 * Builds the text rows of a status overlay from the current Task, the Unit singleton, TileMap and
 * World globals, and ResourceMonitor. buildLines returns a String[][] in which each inner array
 * holds one row's pieces, and an empty array means a blank row. Any throwable replaces the rows
 * with a single placeholder row. readLines writes its current phase into step, and debugState
 * reports that phase together with the task, unit and map state. lastTask keeps the last non-null
 * Settings2.currentTask, so rows still render while that field is null.
 */
package game14;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
    /**
     * Updated only by readLines whenever Settings2.currentTask is non-null; used as a fallback by
     * readLines and debugState.
     */
    private static Task lastTask = null;
    /**
     * Phase marker set before each stage of readLines, so after a failure debugState shows the
     * stage that was reached.
     */
    private static String step = "init";

    private SleepOverlayBridge() {
    }

    /**
     * Never throws: any throwable becomes a debugState_err string that names the deepest cause.
     */
    public static String debugState() {
        try {
            Unit unit = Unit.getInstance();
            Task mode = Settings2.currentTask;
            if (mode == null) {
                mode = lastTask;
            }
            return "step=" + step + " " + describeState(mode, unit);
        } catch (Throwable t) {
            return "debugState_err=" + describeThrowable(t);
        }
    }

    /**
     * Catches every Throwable from readLines, so callers always get rows back, even if only the
     * single fallback row.
     */
    public static String[][] buildLines() {
        try {
            return readLines();
        } catch (Throwable t) {
            return fallbackLines();
        }
    }

    private static String[][] readLines() {
        step = "read_mode";
        Task mode = Settings2.currentTask;
        if (mode != null) {
            lastTask = mode;
        } else {
            mode = lastTask;
        }
        step = "read_char";
        Unit unit = Unit.getInstance();
        // Both a task (current or remembered) and a unit are required; without them only the
        // fallback row is shown.
        if (mode == null || unit == null) {
            return fallbackLines();
        }

        Vector v = new Vector();
        String modeName = null;
        step = "mode_to_string";
        try {
            modeName = mode.toString();
        } catch (Throwable t) {
        }
        // Falls back to a fixed title when toString throws or returns null or empty.
        if (modeName == null || modeName.length() == 0) {
            modeName = "Auto t\u00e0n s\u00e1t";
        }
        v.addElement(new String[]{modeName});

        step = "exp";
        // Experience uses creationTime when positive, otherwise elapsed.
        long exp = unit.creationTime > 0L ? unit.creationTime : unit.elapsed;
        // need starts at 1 so the division below can never divide by zero. A table entry replaces
        // it only when the level index is in range and the entry is positive.
        long need = 1L;
        if (World.expTable != null && unit.experienceLevel >= 0 && unit.experienceLevel < World.expTable.length && World.expTable[unit.experienceLevel] > 0L) {
            need = World.expTable[unit.experienceLevel];
        }
        // Hundredths of a percent: exp 2500 with need 10000 gives 2500, which becomes 25.0f after
        // dividing by 100.
        long expPct = exp * 10000L / need;
        float expPctFloat = (float) expPct / 100.0f;
        String nameLine = unit.name + " - " + unit.experienceLevel + " (" + String.format(Locale.US, "", new Object[]{Float.valueOf(expPctFloat)}) + "%)";
        v.addElement(new String[]{"", nameLine});

        step = "map";
        String mapName = TileMap.playerName;
        if (mapName == null || mapName.length() == 0) {
            // With no map name, the row shows "Map " plus TileMap.animState.
            mapName = "Map " + TileMap.animState;
        }
        v.addElement(new String[]{"Map: ", mapName + " - ", "", String.valueOf(TileMap.colorMode)});
        v.addElement(new String[]{"", formatLong((long) unit.killCount)});
        // An empty array is a blank separator row.
        v.addElement(new String[0]);

        step = "rate";
        // Run time counts from mode.startTime: 3,725,000 ms gives 3725 s, then 62 min, then hour 1
        // and min 2.
        long sec = (System.currentTimeMillis() - mode.startTime) / 1000L;
        long min = sec / 60L;
        long hour = min / 60L;
        min %= 60L;
        String runTime = hour > 0L ? hour + "" + min + "" : min + "";
        String killRate = "";
        String expRate = "";
        // Rates are computed only when at least one second has passed, which avoids dividing by
        // zero; otherwise both stay empty.
        if (sec > 0L) {
            long killBase = (long) unit.killCount - mode.startCount;
            // Extrapolates to one hour: 50 kills in 1800 s gives 50*3600/1800 = 100.
            long killPerHour = killBase * 3600L / sec;
            long bonusDelta = unit.lastBonusTime - mode.startBonus;
            long expPerHour = bonusDelta * 3600L / sec;
            // Same hundredths-of-a-percent scale as expPct, measured against the same need.
            float expRatePercent = (float) (expPerHour * 10000L / need) / 100.0f;
            killRate = formatLong(killPerHour) + "";
            expRate = String.format(Locale.US, "", new Object[]{Float.valueOf(expRatePercent)});
        }
        v.addElement(new String[]{"Time up: ", runTime});
        v.addElement(new String[]{"", killRate});
        v.addElement(new String[]{"Level: ", expRate});
        v.addElement(new String[0]);

        step = "";
        String ram = "-";
        // Each resource read is guarded on its own; on failure the value stays "-" and the rest of
        // the rows still render.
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
        v.addElement(new String[]{"RAM: ", ram});
        v.addElement(new String[]{"CPU: ", cpu});

        step = "to_array";
        return toArray(v);
    }

    /**
     * Single-row placeholder returned whenever state is missing or reading fails.
     */
    private static String[][] fallbackLines() {
        return new String[][]{{"NST - SLEEP"}};
    }

    /**
     * Casts each element to String[]; readLines adds nothing else to the vector.
     */
    private static String[][] toArray(Vector vector) {
        String[][] output = new String[vector.size()][];
        for (int index = 0; index < vector.size(); ++index) {
            output[index] = (String[]) vector.elementAt(index);
        }
        return output;
    }

    /**
     * Formats with Locale.US, then replaces commas with dots.
     */
    private static String formatLong(long value) {
        return String.format(Locale.US, "", new Object[]{Long.valueOf(value)}).replace(',', '.');
    }

    /**
     * Shows the resolved mode next to the raw Settings2 value and the remembered lastTask, so a
     * null current task can be told apart from a missing one.
     */
    private static String describeState(Task mode, Unit unit) {
        StringBuffer sb = new StringBuffer();
        sb.append("mode=").append(className(mode));
        sb.append(" codeMode=").append(className(Settings2.currentTask));
        sb.append(" lastMode=").append(className(lastTask));
        sb.append("");
        sb.append(unit == null ? "null" : describeUnit(unit));
        sb.append(" mapName=").append(TileMap.playerName);
        sb.append(" mapID=").append(TileMap.animState);
        sb.append(" zoneID=").append(TileMap.colorMode);
        return sb.toString();
    }

    private static String describeUnit(Unit unit) {
        try {
            return unit.name + "" + unit.experienceLevel;
        } catch (Throwable t) {
            return "char_err:" + describeThrowable(t);
        }
    }

    /**
     * Returns "null" for a null object instead of throwing.
     */
    private static String className(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.getClass().getName();
    }

    /**
     * Walks to the deepest cause, stopping when a cause is the throwable itself, and reports its
     * class, message and top stack frame.
     */
    private static String describeThrowable(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }

        Throwable root = throwable;
        try {
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
        } catch (Throwable t) {
        }

        String msg = root.getMessage();
        return root.getClass().getName() + (msg != null ? ":" + msg : "") + " top=" + topStackLine(root);
    }

    /**
     * Returns "-" when there are no frames or reading them throws.
     */
    private static String topStackLine(Throwable throwable) {
        try {
            StackTraceElement[] stack = throwable.getStackTrace();
            if (stack != null && stack.length > 0) {
                return stack[0].toString();
            }
        } catch (Throwable t) {
        }
        return "-";
    }
}
