/*
 * Builds the text rows of a status overlay for an automatic play mode, along with a debug string.
 * buildRows reads the current mode from Navigator2, the local player from Unit and map data from
 * TileMap. From these it derives level progress, elapsed time and hourly gains. The shared step
 * field records how far the last build got. lastMode keeps the last non-null mode, so both public
 * methods still work after Navigator2.currentMode is cleared.
 */
package game15;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
    private static String step;
    private static ActionBase lastMode;

    private SleepOverlayBridge() {
        super();
    }

    public static String debugState() {
        try {
            Unit ch = Unit.getLocalPlayer();
            ActionBase mode = Navigator2.currentMode != null ? Navigator2.currentMode : lastMode;
            return "step=" + step + " " + debugDump(mode, ch);
        } catch (Throwable t) {
            return "debugState_err=" + exceptionInfo(t);
        }
    }

    public static String[][] buildLines() {
        try {
            // Any Throwable raised while building, even partway through, yields the single
            // fallback row instead of a partial list.
            return buildRows();
        } catch (Throwable t) {
            return fallbackRows();
        }
    }

    private static String[][] buildRows() {
        step = "read_mode";
        ActionBase mode = Navigator2.currentMode;
        // Caching the mode lets the overlay keep showing figures after the live mode becomes null.
        if (mode != null) lastMode = mode;
        else mode = lastMode;

        step = "read_char";
        Unit ch = Unit.getLocalPlayer();
        // Without both a mode and a player nothing can be computed, so the fallback row is
        // returned.
        if (mode == null || ch == null) return fallbackRows();

        Vector rows = new Vector();

        String modeText = null;
        step = "mode_to_string";
        try {
            modeText = mode.toString();
        } catch (Throwable e2) { /* ignore */ }
        if (modeText == null || modeText.length() == 0) modeText = "Auto tàn sát";
        rows.addElement(new String[]{modeText});
        step = "exp";
        // When accumulatedTime is not positive, spawnTime stands in as the current figure.
        long expNow = ch.accumulatedTime > 0L ? ch.accumulatedTime : ch.spawnTime;
        // The default of 1 keeps the divisions below from dividing by zero when the table is
        // missing, the level is out of range or the entry is not positive.
        long expTotal = 1L;
        if (World.expTable != null &&
            ch.level >= 0 &&
            ch.level < World.expTable.length &&
            World.expTable[ch.level] > 0L) {
            expTotal = World.expTable[ch.level];
        }
        // Multiplying by 10000 before the integer division keeps two decimals; 250 of 1000 gives
        // 2500, which becomes 25.0 percent.
        float expPct = ((float)(expNow * 10000L / expTotal)) / 100.0f;
        rows.addElement(new String[]{
            "",
            ch.displayName + " - " + ch.level + " (" + String.format(Locale.US, "", Float.valueOf(expPct)) + "%)"
        });
        step = "map";
        String mapLine = TileMap.statusText;
        if (mapLine == null || mapLine.length() == 0) mapLine = "Map " + TileMap.animState;
        rows.addElement(new String[]{"Map: ", mapLine + " - ", "", String.valueOf(TileMap.gridSize)});
        rows.addElement(new String[]{
            "",
            formatNumber(ch.currency)
        });
        rows.addElement(new String[0]);
        step = "rate";
        long elapsedSec = (System.currentTimeMillis() - mode.startTime) / 1000L;
        String timeUp;
        String rateText = "";
        String expPerHour = "";
        // left holds whole hours and right the minutes within the hour; 3725 seconds gives 1 and
        // 2.
        long left = elapsedSec / 60L / 60L;
        long right = elapsedSec / 60L % 60L;
        timeUp = left > 0L ? left + "" + right + "" : right + "";
        // The rates stay empty until at least one second has passed, which also keeps a zero
        // elapsedSec out of the divisor.
        if (elapsedSec > 0L) {
            // Currency gained since the mode started, scaled to an hour; 600 gained over 1800
            // seconds gives 600*3600/1800 = 1200.
            long hpPerHour = ((long)ch.currency - mode.startCurrency) * 3600L / elapsedSec;
            long expGain = ch.lastInputMillis - mode.startExp;
            float expPerHourValue = ((float)((expGain * 3600L / elapsedSec) * 10000L / expTotal)) / 100.0f;
            rateText = formatNumber(hpPerHour) + "";
            expPerHour = String.format(Locale.US, "", Float.valueOf(expPerHourValue));
        }
        rows.addElement(new String[]{
            "Time up: ",
            timeUp
        });
        rows.addElement(new String[]{
            "",
            rateText
        });
        rows.addElement(new String[]{"Level: ", expPerHour});
        rows.addElement(new String[0]);
        step = "";
        String ram = "-";
        // RAM and CPU are read in separate guards, so a failure shows "-" for that value without
        // losing the other rows.
        try {
            ram = SystemStats.getMemoryText();
        } catch (Throwable e2) { /* ignore */ }
        step = "";
        String cpu = "-";
        try {
            cpu = SystemStats.getCpuText();
        } catch (Throwable e2) { /* ignore */ }
        rows.addElement(new String[]{"RAM: ", ram});
        rows.addElement(new String[]{"CPU: ", cpu});

        step = "to_array";
        return toArray(rows);
    }

    private static String[][] fallbackRows() {
        return new String[][]{
            new String[]{"NST - SLEEP"}
        };
    }

    private static String[][] toArray(Vector rows) {
        String[][] out = new String[rows.size()][];
        for (int i = 0; i < rows.size(); i++) out[i] = (String[])rows.elementAt(i);
        return out;
    }

    private static String formatNumber(long value) {
        return String.format(Locale.US, "", Long.valueOf(value)).replace(',', '.');
    }

    private static String debugDump(ActionBase mode, Unit ch) {
        StringBuffer sb = new StringBuffer();
        sb.append("mode=").append(typeName(mode));
        // codeMode shows the live Navigator2 value beside mode, which may be the cached lastMode,
        // so the two differ once the live mode is cleared.
        sb.append(" codeMode=").append(typeName(Navigator2.currentMode));
        sb.append(" lastMode=").append(typeName(lastMode));
        sb.append("").append(ch == null ? "null" : characterInfo(ch));
        sb.append(" mapName=").append(TileMap.statusText);
        sb.append(" mapID=").append(TileMap.animState);
        sb.append(" zoneID=").append(TileMap.gridSize);
        return sb.toString();
    }

    private static String characterInfo(Unit ch) {
        try {
            return ch.displayName + "" + ch.level;
        } catch (Throwable t) {
            return "char_err:" + exceptionInfo(t);
        }
    }

    private static String typeName(Object value) {
        if (value == null) return "null";
        return value.getClass().getName();
    }

    private static String exceptionInfo(Throwable value) {
        if (value == null) return "null";
        Throwable root = value;
        try {
            while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        } catch (Throwable ignored) {
            /*ignored*/
        }
        String msg = root.getMessage();
        return root.getClass().getName() + (msg != null ? ":" + msg : "") + " top=" + topFrame(root);
    }

    private static String topFrame(Throwable value) {
        try {
            StackTraceElement[] frames = value.getStackTrace();
            // A missing or empty stack trace yields "-" instead of a frame.
            if (frames == null || frames.length <= 0) return "-";
            return frames[0].toString();
        } catch (Throwable ignored) {
            /*ignored*/
        }
        return "-";
    }

    static {
        lastMode = null;
        // A debugState call made before any build reports step=init.
        step = "init";
    }
}
