/*
 * Produces the text rows and a one-line debug string for a sleep overlay, all read from static
 * game state: the current task in Config, the local Actor, World.expTable, TileMap2 and
 * SystemMonitor. buildRows assembles label/value rows for the mode name, level with experience
 * percent, map, experience, uptime, hourly rates, RAM and CPU. It sets step before each phase so
 * debugState can report how far it got. Any Throwable during building falls back to a single fixed
 * row.
 */
package game20;

import java.util.Locale;
import java.util.Vector;

// Read-only bridge used by the sleep overlay canvas.
public final class SleepOverlayBridge {
    /**
     * Last non-null task seen, kept so the rows still render while Config.currentTask is null.
     */
    private static AbstractTask lastMode;
    private static String step = "init";

    private SleepOverlayBridge() {
    }

    /**
     * Never throws: any Throwable becomes a debugState_err string naming the root cause.
     */
    public static String debugState() {
        try {
            Actor me = Actor.getLocalPlayer();
            AbstractTask mode = Config.currentTask != null ? Config.currentTask : lastMode;
            return "step=" + step + " " + describeState(mode, me);
        } catch (Throwable ex) {
            return "debugState_err=" + describeThrowable(ex);
        }
    }

    public static String[][] buildLines() {
        try {
            return buildRows();
        } catch (Throwable ex) {
            return fallbackRows();
        }
    }

    private static String[][] buildRows() {
        step = "read_mode";
        AbstractTask mode;
        if ((mode = Config.currentTask) != null) {
            lastMode = mode;
        } else {
            mode = lastMode;
        }
        step = "read_char";
        Actor me = Actor.getLocalPlayer();
        // Without both a task and a local player there is nothing to report, so the fixed row is
        // returned.
        if (mode == null || me == null) {
            return fallbackRows();
        }

        Vector rows = new Vector();
        String modeName = null;
        step = "mode_to_string";
        try {
            modeName = mode.toString();
        } catch (Throwable ex) {
            modeName = null;
        }
        if (modeName == null || modeName.length() == 0) {
            modeName = "Auto t\u00e0n s\u00e1t"; // Fallback label when the mode has no name
        }
        rows.addElement(new String[] { modeName });

        step = "exp";
        // The progress value is spawnTime when positive, else lastMoveTime.
        long expNow = me.spawnTime > 0L ? me.spawnTime : me.lastMoveTime;
        // The default of 1 keeps the divisions below from dividing by zero when the table is
        // absent or the level has no positive entry.
        long expBase = 1L;
        if (World.expTable != null && me.level >= 0 && me.level < World.expTable.length
                && World.expTable[me.level] > 0L) {
            expBase = World.expTable[me.level];
        }

        // Integer math keeps two decimals: expNow 2500 and expBase 10000 give 2500*10000/10000 =
        // 2500, then 25.0.
        float expPct = (float) (expNow * 10000L / expBase) / 100.0f;
        String levelLine = me.displayName + " - " + me.level + " (" + String.format(Locale.US, "", new Object[]{Float.valueOf(expPct)}) + "%)";

        rows.addElement(new String[] { "", levelLine });

        step = "map";
        String mapLine = TileMap2.statusMessage;
        if (mapLine == null || mapLine.length() == 0) {
            mapLine = "Map " + TileMap2.cameraOffset;
        }
        mapLine += " - ";
        // Each row is an array of text pieces whose length varies by row; empty arrays are also
        // appended between groups.
        rows.addElement(new String[] { "Map: ", mapLine, "", String.valueOf(TileMap2.direction) });
        rows.addElement(new String[] { "", formatNumber((long) me.experience) });
        rows.addElement(new String[0]);

        step = "rate";
        long seconds = (System.currentTimeMillis() - mode.startTime) / 1000L;
        String uptimeText = "";
        String expPerHour = "";
        String levelPerHour = "";
        // For seconds 5000: totalMinutes 83, so hours 1 and minutes 23; under an hour only minutes
        // are shown.
        long totalMinutes = seconds / 60L;
        long uptimeHours = totalMinutes / 60L;
        long uptimeMinutes = totalMinutes % 60L;
        if (uptimeHours > 0L) {
            uptimeText = uptimeHours + "" + uptimeMinutes + "";
        } else {
            uptimeText = uptimeMinutes + "";
        }

        // Rates are computed only after at least one second, which avoids division by zero;
        // otherwise both stay empty.
        if (seconds > 0L) {
            long expDiff = (long) me.experience - mode.startExperience;
            // Experience gained since the task started, scaled to an hour: 1200 gained over 1800
            // seconds gives 2400.
            long hourlyExp = expDiff * 3600L / seconds;
            long eventDiff = me.lastEventTime - mode.startEvent;
            // Uses the same percent scheme as the level line, but on lastEventTime progress since
            // the task's startEvent. The division by seconds happens before scaling, so the
            // per-hour amount truncates first.
            float hourlyPct = (float) ((eventDiff * 3600L) / seconds * 10000L / expBase) / 100.0f;
        expPerHour = formatNumber(hourlyExp) + "";
        levelPerHour = String.format(Locale.US, "", new Object[]{Float.valueOf(hourlyPct)});
    }

    rows.addElement(new String[] { "Time up: ", uptimeText });
    rows.addElement(new String[] { "", expPerHour });
    rows.addElement(new String[] { "Level: ", levelPerHour });
    rows.addElement(new String[0]);

    step = "";
    // Memory and CPU text each fall back to a dash if SystemMonitor throws.
    String mem = "-";
    try {
            mem = SystemMonitor.getMemoryText();
        } catch (Throwable ex) {
            mem = "-";
        }
        step = "";
        String cpu = "-";
        try {
            cpu = SystemMonitor.getCpuText();
        } catch (Throwable ex) {
            cpu = "-";
        }

        rows.addElement(new String[] { "RAM: ", mem });
        rows.addElement(new String[] { "CPU: ", cpu });

        step = "to_array";
        return toRowArray(rows);
    }

    private static String[][] fallbackRows() {
        return new String[][] { { "NST - SLEEP" } };
    }

    /**
     * Copies the Vector's rows in order into a ragged array.
     */
    private static String[][] toRowArray(Vector rows) {
        String[][] out = new String[rows.size()][];
        for (int i = 0; i < rows.size(); i++) {
            out[i] = (String[]) rows.elementAt(i);
        }
        return out;
    }

    /**
     * Replaces every comma in the formatted text with a dot.
     */
    private static String formatNumber(long value) {
        return String.format(Locale.US, "", new Object[]{Long.valueOf(value)}).replace(',', '.');
    }

    private static String describeState(AbstractTask mode, Actor me) {
        StringBuffer out = new StringBuffer();
        out.append("mode=").append(typeNameOf(mode));
        out.append(" codeMode=").append(typeNameOf(Config.currentTask));
        out.append(" lastMode=").append(typeNameOf(lastMode));
        out.append("").append(me == null ? "null" : describeCharacter(me));
        out.append(" mapName=").append(TileMap2.statusMessage);
        out.append(" mapID=").append(TileMap2.cameraOffset);
        out.append(" zoneID=").append(TileMap2.direction);
        return out.toString();
    }

    private static String describeCharacter(Actor me) {
        try {
            return me.displayName + "" + me.level;
        } catch (Throwable ex) {
            return "char_err:" + describeThrowable(ex);
        }
    }

    private static String typeNameOf(Object value) {
        if (value == null) {
            return "null";
        }
        return value.getClass().getName();
    }

    /**
     * Follows getCause to the deepest cause, stopping if a throwable names itself as its own
     * cause, and reports that cause's class, its message when present, and its first stack frame.
     */
    private static String describeThrowable(Throwable ex) {
        if (ex == null) {
            return "null";
        }
        Throwable bottom = ex;
        try {
            while (bottom.getCause() != null && bottom.getCause() != bottom) {
                bottom = bottom.getCause();
            }
        } catch (Throwable ignore) {
        }
        String msg = bottom.getMessage();
        return bottom.getClass().getName() + (msg == null ? "" : ":" + msg) + " top=" + topFrame(bottom);
    }

    /**
     * Returns a dash when no frames are available or reading them fails.
     */
    private static String topFrame(Throwable ex) {
        try {
            StackTraceElement[] frames = ex.getStackTrace();
            if (frames == null || frames.length <= 0) {
                return "-";
            }
            return frames[0].toString();
        } catch (Throwable ignore) {
            return "-";
        }
    }
}
