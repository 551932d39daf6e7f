/*
 * Builds the rows of a status overlay and a one-line debug summary from global game state.
 * collectLines reads the active task, or the last one seen, and the current Actor, then adds rows
 * for the task name, level with experience percentage, map, experience, elapsed time, hourly
 * rates, and RAM and CPU text. Each row is a String array, with empty arrays as spacers. The
 * static stage field records how far the last build got, so debugState can report where a failure
 * happened. Every public entry point catches Throwable and falls back to a fixed line or error
 * text.
 */
package game17;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
    /**
     * Progress marker updated as collectLines moves through its steps; debugState reports it.
     */
    private static String stage = "init";
    /**
     * Last non-null active task seen, kept so the overlay still has a task after
     * GameState.activeTask is cleared.
     */
    private static Task lastMode;

    private SleepOverlayBridge() {
    }

    /**
     * Uses the active task if present, else the cached one; any failure is turned into an error
     * string instead of thrown.
     */
    public static String debugState() {
        try {
            Actor currentCharacter = Actor.getInstance();
            Task taskMode = GameState.activeTask != null ? GameState.activeTask : lastMode;
            return "step=" + stage + " " + describeState(taskMode, currentCharacter);
        } catch (Throwable e) {
            return "debugState_err=" + describeError(e);
        }
    }

    /**
     * Falls back to the single default row whenever collecting throws.
     */
    public static String[][] buildLines() {
        try {
            return collectLines();
        } catch (Throwable ignored) {
            return defaultLines();
        }
    }

    private static String[][] collectLines() {
        String mapName;
        String elapsedText;
        stage = "read_mode";
        // Caches a non-null task and otherwise reuses the cached one.
        Task taskMode = GameState.activeTask;
        if (taskMode != null) {
            lastMode = taskMode;
        } else {
            taskMode = lastMode;
        }
        stage = "read_char";
        Actor currentCharacter = Actor.getInstance();
        if (taskMode == null || currentCharacter == null) {
            return defaultLines();
        }
        Vector vector = new Vector();
        stage = "mode_to_string";
        String modeName = null;
        try {
            modeName = taskMode.toString();
        } catch (Throwable ignored) {
        }
        // A task whose toString throws or returns null or empty gets a fixed name.
        if (modeName == null || modeName.length() == 0) {
            modeName = "Auto tàn sát";
        }
        vector.addElement(new String[]{modeName});
        stage = "exp";
        // Prefers endTime and falls back to cooldownUntil when endTime is zero or negative.
        long expValue = currentCharacter.endTime;
        if (expValue <= 0) {
            expValue = currentCharacter.cooldownUntil;
        }
        long levelExp = 1;
        // levelExp stays 1 unless the level indexes a positive entry of World.expTable, so the
        // divisions below never divide by zero.
        if (World.expTable != null && currentCharacter.level >= 0 && currentCharacter.level < World.expTable.length && World.expTable[currentCharacter.level] > 0) {
            levelExp = World.expTable[currentCharacter.level];
        }
        // integer division keeps two decimals of the percentage
        vector.addElement(new String[]{"", currentCharacter.displayName + " - " + currentCharacter.level + " (" + String.format(Locale.US, "", new Float(expValue * 10000L / levelExp / 100.0f)) + "%)"});
        stage = "map";
        if (TileMap.statusText == null || TileMap.statusText.length() == 0) {
            mapName = "Map " + TileMap.cellCode;
        } else {
            mapName = TileMap.statusText;
        }
        vector.addElement(new String[]{"Map: ", mapName + " - ", "", String.valueOf(TileMap.volume)});
        vector.addElement(new String[]{"", formatLong(currentCharacter.experience)});
        // Empty arrays act as blank spacer rows.
        vector.addElement(new String[0]);
        stage = "rate";
        long elapsedSeconds = (System.currentTimeMillis() - taskMode.startedAt) / 1000;
        String expRateText = "";
        String levelRateText = "";
        // For 3725 elapsed seconds: minutes = 62, hours = 1, remainingMinutes = 2.
        long minutes = elapsedSeconds / 60;
        long hours = minutes / 60;
        long remainingMinutes = minutes % 60;
        if (hours > 0) {
            elapsedText = hours + "" + remainingMinutes + "";
        } else {
            elapsedText = remainingMinutes + "";
        }
        // Rates are left empty during the first second so there is no division by zero.
        if (elapsedSeconds > 0) {
            // Gain scaled to one hour: 1200 experience gained in 1800 seconds gives 1200 * 3600 /
            // 1800 = 2400.
            long expPerHour = (((long) currentCharacter.experience) - taskMode.startExperience) * 3600 / elapsedSeconds;
            // Same hourly scaling, then the percentage-of-level step used for the level row.
            float levelPerHour = (currentCharacter.startTime - taskMode.startValue) * 3600L / elapsedSeconds * 10000L / levelExp / 100.0f;
            expRateText = formatLong(expPerHour) + "";
            levelRateText = String.format(Locale.US, "", new Float(levelPerHour));
        }
        vector.addElement(new String[]{"Time up: ", elapsedText});
        vector.addElement(new String[]{"", expRateText});
        vector.addElement(new String[]{"Level: ", levelRateText});
        vector.addElement(new String[0]);
        stage = "";
        String ramText = "-";
        try {
            ramText = SystemMonitor.getMemoryText();
        } catch (Throwable ignored) {
        }
        stage = "";
        String cpuText = "-";
        try {
            cpuText = SystemMonitor.getCpuText();
        } catch (Throwable ignored) {
        }
        vector.addElement(new String[]{"RAM: ", ramText});
        vector.addElement(new String[]{"CPU: ", cpuText});
        stage = "to_array";
        return toArray(vector);
    }

    /**
     * Fixed single-row fallback used when there is no task or character, or when collecting fails.
     */
    private static String[][] defaultLines() {
        return new String[][]{new String[]{"NST - SLEEP"}};
    }

    private static String[][] toArray(Vector vector) {
        String[][] result;
        int size = vector.size();
        result = new String[size][];
        for (int i = 0; i < size; i++) {
            result[i] = (String[]) vector.elementAt(i);
        }
        return result;
    }

    private static String formatLong(long value) {
        // Formats with Locale.US and then swaps every comma for a dot.
        return String.format(Locale.US, "", new Long(value)).replace(',', '.');
    }

    private static String describeState(Task task, Actor currentCharacter) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("mode=").append(className(task));
        stringBuffer.append(" codeMode=").append(className(GameState.activeTask));
        stringBuffer.append(" lastMode=").append(className(lastMode));
        String charInfo = currentCharacter == null ? "null" : describeCharacter(currentCharacter);
        stringBuffer.append("");
        stringBuffer.append(charInfo);
        stringBuffer.append(" mapName=").append(TileMap.statusText);
        stringBuffer.append(" mapID=").append(TileMap.cellCode);
        stringBuffer.append(" zoneID=").append(TileMap.volume);
        return stringBuffer.toString();
    }

    private static String describeCharacter(Actor currentCharacter) {
        try {
            return currentCharacter.displayName + "" + currentCharacter.level;
        } catch (Throwable e) {
            return "char_err:" + describeError(e);
        }
    }

    private static String className(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.getClass().getName();
    }

    /**
     * Walks the cause chain to the deepest cause, stopping if a cause points to itself, then
     * reports its class, message and top stack frame.
     */
    private static String describeError(Throwable error) {
        if (error == null) {
            return "null";
        }
        Throwable root = error;
        try {
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
        } catch (Throwable ignored) {
        }
        String message = root.getMessage();
        return root.getClass().getName() + (message != null ? ":" + message : "") + " top=" + topStackLine(root);
    }

    private static String topStackLine(Throwable error) {
        try {
            StackTraceElement[] stackTrace = error.getStackTrace();
            if (stackTrace != null && stackTrace.length > 0) {
                return stackTrace[0].toString();
            }
            return "-";
        } catch (Throwable ignored) {
            return "-";
        }
    }
}
