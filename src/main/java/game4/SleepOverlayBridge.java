/*
 * Builds the rows of text drawn on the sleep overlay from the current GameTask and the local
 * player, where each row is an array of cells. buildLines catches any Throwable and falls back to
 * a single fixed row. The stage field records the last step reached, so debugState can show where
 * a build stopped. lastMode keeps the last non-null GameState.current, so the overlay still fills
 * in while no mode is set.
 */
package game4;

import java.util.Locale;
import java.util.Vector;

/**
 * Builds the text rows shown on the sleep overlay.
 */
public final class SleepOverlayBridge {
    private static GameTask lastMode;
    /**
     * Set before each step of buildOverlayLines and never reset, so after a failure it names the
     * step that threw.
     */
    private static String stage = "init";

    private SleepOverlayBridge() {
    }

    public static String debugState() {
        try {
            Unit player = Unit.getLocalPlayer();
            // Uses the same fallback to lastMode as the builder, but does not update it.
            GameTask mode = GameState.current != null ? GameState.current : lastMode;
            return "step=" + stage + " " + describeState(mode, player);
        } catch (Throwable t) {
            return "debugState_err=" + describeThrowable(t);
        }
    }

    public static String[][] buildLines() {
        try {
            return buildOverlayLines();
        } catch (Throwable t) {
            return fallbackLines();
        }
    }

    private static String[][] buildOverlayLines() {
        stage = "read_mode";
        GameTask mode = GameState.current;

        if (mode != null) lastMode = mode;
        else mode = lastMode;

        stage = "read_char";
        Unit player = Unit.getLocalPlayer();
        // With neither a current nor a remembered mode, or with no local player, only the fallback
        // row is shown.
        if (mode == null || player == null) return fallbackLines();

        Vector rows = new Vector();

        stage = "mode_to_string";
        String oldModeLine = null;
        try {
            oldModeLine = mode.toString();
        } catch (Throwable ignored) {
        }
        // If toString returns null, returns an empty string or throws, a fixed label is shown
        // instead.
        if (oldModeLine == null || oldModeLine.length() == 0) oldModeLine = "Auto tàn sát";

        rows.addElement(new String[]{oldModeLine});

        stage = "exp";
        // Progress uses elapsed when it is positive, and otherwise lastSeen.
        long charElapsed = player.elapsed > 0 ? player.elapsed : player.lastSeen;
        // Stays at 1 when the table is missing, the level is out of range or the entry is not
        // positive, so the divisions below never divide by zero.
        long nextExp = 1L;
        if (Board.expTable != null && player.level >= 0 && player.level < Board.expTable.length && Board.expTable[player.level] > 0) {
            nextExp = Board.expTable[player.level];
        }
        // Integer math keeps two decimals: with 2500 of 10000, 2500*10000/10000 = 2500, which
        // divided by 100 gives 25.0.
        float levelPct = (charElapsed * 10000L / nextExp) / 100.0f;
        String status = player.displayName + " - " + player.level + " (" + String.format(Locale.US, "", Float.valueOf(levelPct)) + "%)";
        rows.addElement(new String[]{"", status});

        stage = "map";
        String mapName = TileMap.statusText;
        // Without status text, the map is labelled by its cell type.
        if (mapName == null || mapName.length() == 0) mapName = "Map " + TileMap.cellType;
        rows.addElement(new String[]{"Map: ", mapName + " - ", "", String.valueOf(TileMap.musicTrack)});
        rows.addElement(new String[]{"", formatLong(player.xp)});
        rows.addElement(new String[]{});

        stage = "rate";
        long raw = System.currentTimeMillis() - mode.startMillis;
        long elapsedSec = raw / 1000L;
        String elapsed;
        String expRate = "";
        String levelRate = "";

        // For example, 3725 s gives 62 minutes, which is 1 hour and 2 minutes.
        long minutes = elapsedSec / 60L;
        long hours = minutes / 60L;
        long mins = minutes % 60L;
        elapsed = hours > 0L ? hours + "" + mins + "" : mins + "";

        // The rates stay blank until at least one second has passed, which avoids dividing by
        // zero.
        if (elapsedSec > 0L) {
            // Gain scaled to an hour: 500 xp over 1800 s gives 500*3600/1800 = 1000.
            long expHour = (player.xp - mode.startXp) * 3600L / elapsedSec;
            // This count is scaled the same way, then turned into a percentage of nextExp as in
            // the level line.
            long levelHour = (player.startTime - mode.startTick) * 3600L / elapsedSec;
            float levelRatePct = (levelHour * 10000L / nextExp) / 100.0f;
            expRate = formatLong(expHour) + "";
            levelRate = String.format(Locale.US, "", Float.valueOf(levelRatePct));
        }
        rows.addElement(new String[]{"Time up: ", elapsed});
        rows.addElement(new String[]{"", expRate});
        rows.addElement(new String[]{"Level: ", levelRate});
        rows.addElement(new String[]{});

        stage = "";
        String memory = "-";
        // Memory and CPU are read under separate guards, so a failure shows "-" in only that row.
        try {
            memory = SystemMonitor.getMemoryText();
        } catch (Throwable ignored) {
        }
        stage = "";
        String cpu = "-";
        try {
            cpu = SystemMonitor.getCpuText();
        } catch (Throwable ignored) {
        }
        rows.addElement(new String[]{"RAM: ", memory});
        rows.addElement(new String[]{"CPU: ", cpu});
        stage = "to_array";
        return toArray(rows);
    }


    private static String[][] fallbackLines() {
        return new String[][]{{"NST - SLEEP"}};
    }

    private static String[][] toArray(Vector rows) {
        String[][] out = new String[rows.size()][];
        for (int i = 0; i < rows.size(); i++) out[i] = (String[]) rows.elementAt(i);
        return out;
    }

    private static String formatLong(long value) {
        // Any commas in the formatted text become dots.
        return String.format(Locale.US, "", value).replace(',', '.');
    }

    private static String describeState(GameTask mode, Unit player) {
        StringBuffer sb = new StringBuffer();
        sb.append("mode=").append(className(mode));
        sb.append(" codeMode=").append(className(GameState.current));
        sb.append(" lastMode=").append(className(lastMode));
        sb.append("").append(player == null ? "null" : describeCharacter(player));
        sb.append(" mapName=").append(TileMap.statusText);
        sb.append(" mapID=").append(TileMap.cellType);
        sb.append(" zoneID=").append(TileMap.musicTrack);
        return sb.toString();
    }

    private static String describeCharacter(Unit player) {
        try {
            return player.displayName + "" + player.level;
        } catch (Throwable t) {
            return "char_err:" + describeThrowable(t);
        }
    }

    private static String className(Object o) {
        return o == null ? "null" : o.getClass().getName();
    }

    /**
     * Walks the cause chain to its root, stopping at a throwable that is its own cause, and
     * reports the root's class, message and top stack frame.
     */
    private static String describeThrowable(Throwable t) {
        if (t == null) return "null";
        Throwable root = t;
        try {
            while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        } catch (Throwable ignored) {
        }
        String msg = root.getMessage();
        return root.getClass().getName() + (msg != null ? ":" + msg : "") + " top=" + topStackFrame(root);
    }

    private static String topStackFrame(Throwable t) {
        try {
            StackTraceElement[] frames = t.getStackTrace();
            // Returns "-" when there is no stack frame to show.
            if (frames == null || frames.length <= 0) return "-";
            return frames[0].toString();
        } catch (Throwable ignored) {
            return "-";
        }
    }
}
