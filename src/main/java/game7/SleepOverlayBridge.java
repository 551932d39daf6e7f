/*
 * Builds the rows of a status overlay for the active automated mode. Each row is an array of text
 * cells covering the mode name, the local player's level and experience percentage, map, kill
 * count, elapsed time, hourly kill and experience rates, and memory and CPU text. Progress is
 * recorded in step so debugState can report where collection stopped. The last non-null
 * Settings2.selection is cached so the overlay keeps showing after the selection clears, and a
 * failure while collecting falls back to a single fixed row.
 */
package game7;

import java.util.Vector;

public final class SleepOverlayBridge {
    /**
     * Stage marker updated as collectLines runs; debugState reports it to locate failures.
     */
    private static String step = "init";
    private static game7.BaseTask lastSelection;

    private SleepOverlayBridge() {
    }

    public static String debugState() {
        try {
            game7.Actor character = game7.Actor.getLocalPlayer();
            game7.BaseTask selection = (game7.Settings2.selection != null ? game7.Settings2.selection : lastSelection);
            return "step=" + step + " " + describeState(selection, character);
        } catch (Throwable throwable) {
            return "debugState_err=" + describeThrowable(throwable);
        }
    }

    public static String[][] buildLines() {
        try {
            return collectLines();
        } catch (Throwable throwable) {
            return fallbackLines();
        }
    }

    private static String[][] collectLines() {
        step = "read_mode";
        game7.BaseTask selection = game7.Settings2.selection;
        if (selection != null) {
            lastSelection = selection;
        } else {
            selection = lastSelection;
        }

        step = "read_char";
        game7.Actor character = game7.Actor.getLocalPlayer();
        // Both a mode and a player are needed; without them only the fallback row is shown.
        if (selection == null || character == null) {
            return fallbackLines();
        }

        Vector lines = new Vector();

        String modeText = null;
        step = "mode_to_string";
        try {
            modeText = selection.toString();
        } catch (Throwable ignored) {
        }
        if (modeText == null || modeText.length() == 0) modeText = "Auto tàn sát";
        lines.addElement(new String[]{modeText});

        step = "exp";
        // Uses spawnTime when positive, else lastUpdateTime, as the experience value.
        long expSource = character.spawnTime > 0L ? character.spawnTime : character.lastUpdateTime;
        // Defaults to 1 so the division below cannot divide by zero when the table is missing, the
        // level is out of range or the entry is not positive.
        long levelCap = 1L;
        if (game7.GameState.expTable != null
                && character.level >= 0
                && character.level < game7.GameState.expTable.length
                && game7.GameState.expTable[character.level] > 0L) {
            levelCap = game7.GameState.expTable[character.level];
        }
        // Scaling by 10000 before dividing and then by 100 keeps two decimals: 2500 of a 10000 cap
        // gives 2500*10000/10000 = 2500, then 25.0 percent.
        float expPercent = (float) (expSource * 10000L / levelCap) / 100.0F;
        String levelLine = character.name + " - " + character.level + " (" + String.format(java.util.Locale.US, "", Float.valueOf(expPercent)) + "%)";
        lines.addElement(new String[]{"", levelLine});

        step = "map";
        String mapText = game7.MapRenderer.playerName;
        if (mapText == null || mapText.length() == 0) mapText = "Map " + game7.MapRenderer.animationPhase;
        lines.addElement(new String[]{
                "Map: ",
                mapText + " - ",
                "",
                String.valueOf(game7.MapRenderer.direction)
        });

        lines.addElement(new String[]{"", formatLong(character.killCount)});
        lines.addElement(new String[0]);

        step = "rate";
        long elapsedSeconds = (System.currentTimeMillis() - selection.startedAt) / 1000L;
        String killRateText = "";
        String expRateText = "";
        // Example: 3900 s gives 65 minutes, so hours is 1 and minutes is 5.
        long totalMinutes = elapsedSeconds / 60L;
        long hours = totalMinutes / 60L;
        long minutes = totalMinutes % 60L;
        String timeText = hours > 0L ? hours + "" + minutes + "" : minutes + "";

        // Rates are computed only after at least one second has passed, which avoids dividing by
        // zero. For example, 30 kills since the start over 600 s give 30*3600/600 = 180 per hour.
        if (elapsedSeconds > 0L) {
            long killRatePerHour = (character.killCount - selection.startKills) * 3600L / elapsedSeconds;
            // Experience rate uses the ticksAlive gained since the mode's startTicks, scaled to an
            // hour and then to a percentage of levelCap with two decimals.
            float expRatePerHour = (float) ((character.ticksAlive - selection.startTicks) * 3600L / elapsedSeconds * 10000L / levelCap) / 100.0F;
            killRateText = formatLong(killRatePerHour) + "";
            expRateText = String.format(java.util.Locale.US, "", Float.valueOf(expRatePerHour));
        }

        lines.addElement(new String[]{"Time up: ", timeText});
        lines.addElement(new String[]{"", killRateText});
        lines.addElement(new String[]{"Level: ", expRateText});
        lines.addElement(new String[0]);

        step = "";
        String ramText = "-";
        // Each probe is guarded on its own, so one failure leaves only its value as a dash.
        try {
            ramText = ResourceMonitor.getMemoryText();
        } catch (Throwable ignored) {
        }

        step = "";
        String cpuText = "-";
        try {
            cpuText = ResourceMonitor.getCpuText();
        } catch (Throwable ignored) {
        }

        lines.addElement(new String[]{"RAM: ", ramText});
        lines.addElement(new String[]{"CPU: ", cpuText});
        step = "to_array";
        return toArray(lines);
    }

    private static String[][] fallbackLines() {
        return new String[][]{
                new String[]{"NST - SLEEP"}
        };
    }

    private static String[][] toArray(Vector source) {
        String[][] result = new String[source.size()][];
        for (int i = 0; i < source.size(); i++) {
            result[i] = (String[]) source.elementAt(i);
        }
        return result;
    }

    private static String formatLong(long value) {
        String raw = String.format(java.util.Locale.US, "", new Long(value));
        return raw.replace(',', '.');
    }

    private static String describeState(game7.BaseTask selection, game7.Actor character) {
        StringBuffer stringBuffer = new StringBuffer();
        // mode is the selection in use, codeMode the current Settings2 value and lastMode the
        // cached one, so the three can be compared.
        stringBuffer.append("mode=").append(className(selection));
        stringBuffer.append(" codeMode=").append(className(game7.Settings2.selection));
        stringBuffer.append(" lastMode=").append(className(lastSelection));
        stringBuffer.append("").append(character == null ? "null" : describePlayer(character));
        stringBuffer.append(" mapName=").append(game7.MapRenderer.playerName);
        stringBuffer.append(" mapID=").append(game7.MapRenderer.animationPhase);
        stringBuffer.append(" zoneID=").append(game7.MapRenderer.direction);
        return stringBuffer.toString();
    }

    private static String describePlayer(game7.Actor character) {
        try {
            return character.name + "" + character.level;
        } catch (Throwable throwable) {
            return "char_err:" + describeThrowable(throwable);
        }
    }

    private static String className(Object value) {
        return value == null ? "null" : value.getClass().getName();
    }

    /**
     * Follows getCause to the innermost cause, stopping if a throwable names itself as its cause.
     * It then reports that cause's class, its message if any and its top stack frame.
     */
    private static String describeThrowable(Throwable throwable) {
        if (throwable == null) return "null";
        Throwable root = throwable;
        try {
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
        } catch (Throwable ignored) {
        }
        String message = root.getMessage();
        return root.getClass().getName() + (message != null ? ":" + message : "") + " top=" + topFrame(root);
    }

    private static String topFrame(Throwable throwable) {
        try {
            StackTraceElement[] trace = throwable.getStackTrace();
            // Returns a dash for a missing or empty trace, or if reading the trace fails.
            if (trace == null || trace.length <= 0) return "-";
            return trace[0].toString();
        } catch (Throwable ignored) {
            return "-";
        }
    }
}
