/*
 * Builds the text rows for a status overlay, plus a one-line debug string describing the same
 * state. buildLines takes the mode from Alert2.e, or the last non-null mode cached in lastMode,
 * and the local player from Mob. From these it assembles rows for the mode name, player level with
 * experience percent, map, experience, uptime, hourly rates and RAM/CPU text. stage records which
 * step buildRows reached, so debugState can report it. Any Throwable during building becomes a
 * single fallback row instead of propagating.
 */
package unnamed;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
    /**
     * The last non-null Alert2.e seen by buildRows, kept so rows can still be built while Alert2.e
     * is null.
     */
    private static BaseTask2 lastMode;
    /**
     * Set before each step of buildRows and left at the last step reached if one throws, so
     * debugState shows where building stopped.
     */
    private static String stage = "init";

    private SleepOverlayBridge() {
    }

    public static String debugState() {
        try {
            Mob player = Mob.getLocalPlayer();
            // Uses the same mode choice as buildRows.
            BaseTask2 mode = Alert2.e != null ? Alert2.e : lastMode;
            return "step=" + stage + " " + describeState(mode, player);
        } catch (Throwable err) {
            return "debugState_err=" + describeError(err);
        }
    }

    public static String[][] buildLines() {
        try {
            return buildRows();
        } catch (Throwable err) {
            // Throwable is caught, not just Exception, so errors of any kind also fall back to the
            // single row.
            return fallbackRows();
        }
    }

    private static String[][] buildRows() {
        stage = "read_mode";
        BaseTask2 mode = Alert2.e;
        if (mode != null) {
            lastMode = mode;
        } else {
            mode = lastMode;
        }

        stage = "read_char";
        Mob player = Mob.getLocalPlayer();
        // Without both a mode and a player nothing can be computed, so the fallback row is
        // returned.
        if (mode == null || player == null) {
            return fallbackRows();
        }

        Vector rows = new Vector();

        stage = "mode_to_string";
        String modeText = null;
        try {
            // If toString throws or gives an empty string, the built-in mode label is shown
            // instead.
            modeText = mode.toString();
        } catch (Throwable ignored) {
        }
        if (modeText == null || modeText.length() == 0) {
            modeText = "Auto tàn sát";
        }
        rows.addElement(new String[]{modeText});

        stage = "exp";
        // The numerator is elapsedTicks when positive, otherwise lastCombatTime.
        long expGain = player.elapsedTicks > 0 ? player.elapsedTicks : player.lastCombatTime;
        long expBase = 1L;
        // expBase stays 1 unless the table has a positive entry for this level, which keeps the
        // divisions below from dividing by zero.
        if (Game.expTable != null && player.level >= 0 && player.level < Game.expTable.length && Game.expTable[player.level] > 0) {
            expBase = Game.expTable[player.level];
        }
        // Integer math truncates to two decimals: expGain 1 with expBase 3 gives 10000/3 = 3333,
        // shown as 33.33 percent.
        float curExpPercent = (float)(expGain * 10000L / expBase) / 100.0F;
        String playerLine = player.name + " - " + player.level + " (" + String.format(Locale.US, "", curExpPercent) + "%)";
        rows.addElement(new String[]{"", playerLine});

        stage = "map";
        String mapName = TileMap.textBuffer;
        if (mapName == null || mapName.length() == 0) {
            // A map with no name is shown by its number from TileMap.animMode.
            mapName = new StringBuilder("Map ").append(TileMap.animMode).toString();
        }
        rows.addElement(new String[]{"Map: ", mapName + " - ", "", String.valueOf(TileMap.modeByte)});
        rows.addElement(new String[]{"", formatLong(player.experience)});
        rows.addElement(new String[0]);

        stage = "rate";
        // Seconds since the mode started; e.g. 5430 s is 90 minutes, giving hours 1 and minutes
        // 30.
        long elapsed = (System.currentTimeMillis() - mode.startTime) / 1000L;
        long minutesTotal = elapsed / 60L;
        long hours = minutesTotal / 60L;
        long minutes = minutesTotal % 60L;
        String timeUp = hours > 0L ? hours + "" + minutes + "" : minutes + "";
        String xpHour = "";
        String levelHour = "";
        // Rates need a nonzero whole number of seconds, so during the first second they keep their
        // initial values.
        if (elapsed > 0L) {
            // Projects the gain to one hour: 1000 gained over 1800 s gives 1000*3600/1800 = 2000.
            long xpDelta = (player.experience - mode.startValue) * 3600L / elapsed;
            long curExpDelta = (player.lastUpdateTime - mode.startScore) * 3600L / elapsed;
            // The hourly gain as a percent of the level requirement, truncated to two decimals the
            // same way as above.
            float curExpHourPercent = (float)(curExpDelta * 10000L / expBase) / 100.0F;
            xpHour = formatLong(xpDelta) + "";
            levelHour = String.format(Locale.US, "", curExpHourPercent);
        }
        rows.addElement(new String[]{"Time up: ", timeUp});
        rows.addElement(new String[]{"", xpHour});
        rows.addElement(new String[]{"Level: ", levelHour});
        rows.addElement(new String[0]);

        stage = "";
        String ramText = "-";
        try {
            // A monitor failure leaves a dash rather than aborting the whole overlay.
            ramText = SystemMonitor.getMemoryText();
        } catch (Throwable ignored) {
        }
        stage = "";
        String cpuText = "-";
        try {
            cpuText = SystemMonitor.getCpuText();
        } catch (Throwable ignored) {
        }
        rows.addElement(new String[]{"RAM: ", ramText});
        rows.addElement(new String[]{"CPU: ", cpuText});

        stage = "to_array";
        return toRows(rows);
    }

    private static String[][] fallbackRows() {
        return new String[][]{{"NST - SLEEP"}};
    }

    private static String[][] toRows(Vector rows) {
        // Copies the Vector into a jagged array in row order; each row keeps its own length,
        // including empty rows.
        String[][] result = new String[rows.size()][];
        for (int i = 0; i < rows.size(); ++i) {
            result[i] = (String[])rows.elementAt(i);
        }
        return result;
    }

    private static String formatLong(long value) {
        // Any commas in the formatted text are replaced with dots.
        return String.format(Locale.US, "", value).replace(',', '.');
    }

    /**
     * Puts the chosen mode, the current and cached mode class names, the player summary and the
     * map fields on one line.
     */
    private static String describeState(BaseTask2 mode, Mob player) {
        StringBuffer sb = new StringBuffer();
        sb.append("mode=").append(typeName(mode));
        sb.append(" codeMode=").append(typeName(Alert2.e));
        sb.append(" lastMode=").append(typeName(lastMode));
        sb.append("");
        sb.append(player == null ? "null" : describeChar(player));
        sb.append(" mapName=").append(TileMap.textBuffer);
        sb.append(" mapID=").append(TileMap.animMode);
        sb.append(" zoneID=").append(TileMap.modeByte);
        return sb.toString();
    }

    private static String describeChar(Mob player) {
        try {
            return player.name + "" + player.level;
        } catch (Throwable t) {
            return "char_err:" + describeError(t);
        }
    }

    private static String typeName(Object value) {
        if (value == null) {
            return "null";
        }
        return value.getClass().getName();
    }

    private static String describeError(Throwable err) {
        if (err == null) {
            return "null";
        }
        Throwable cur = err;
        try {
            // Walks to the deepest cause and stops at a throwable that names itself as its own
            // cause; if the walk fails, the deepest cause reached so far is used.
            while (cur.getCause() != null && cur.getCause() != cur) {
                cur = cur.getCause();
            }
        } catch (Throwable ignored) {
        }
        String msg = cur.getMessage();
        // Gives the class, the message if present, and the top stack frame of that root cause.
        return cur.getClass().getName() + (msg != null ? ":" + msg : "") + " top=" + topFrame(cur);
    }

    private static String topFrame(Throwable err) {
        try {
            StackTraceElement[] stack = err.getStackTrace();
            // An empty or absent stack trace is shown as a dash.
            if (stack != null && stack.length > 0) {
                return stack[0].toString();
            }
        } catch (Throwable ignored) {
        }
        return "-";
    }
}
