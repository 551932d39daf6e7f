/*
 * Builds the text rows of a status overlay for the running Task. The rows show the mode name, the
 * actor's name, level and exp percent, the map and zone, money, elapsed time, hourly money and
 * level gain, and RAM and CPU text. buildLines wraps buildRows so that any Throwable yields a
 * one-row fallback instead. buildRows records its current step in stage and caches the last
 * non-null Settings2.current in lastMode. debugState reads both to report where a build stopped
 * and what state it saw.
 */
package game11;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
    /**
     * Last non-null Settings2.current seen, used when the current task is cleared so the rows and
     * debug output still have a mode.
     */
    private static Task lastMode;
    /**
     * Name of the step buildRows reached last; it keeps that value when a step throws, and
     * debugState then reports it.
     */
    private static String stage = "init";

    private SleepOverlayBridge() {}

    /**
     * Never throws: any failure while describing state becomes a debugState_err string naming the
     * root cause.
     */
    public static String debugState() {
        try {
            Actor actor = Actor.getInstance();
            Task mode = Settings2.current != null ? Settings2.current : lastMode;
            return "step=" + stage + " " + describeState(mode, actor);
        } catch (Throwable t) {
            return "debugState_err=" + describeError(t);
        }
    }

    public static String[][] buildLines() {
        try {
            return buildRows();
        } catch (Throwable t) {
            return fallbackRows();
        }
    }

    private static String[][] buildRows() {
        stage = "read_mode";
        Task mode = Settings2.current;
        if (mode != null) {
            lastMode = mode;
        } else {
            mode = lastMode;
        }
        stage = "read_char";
        Actor actor = Actor.getInstance();
        // Without a mode or an actor there is nothing to measure, so the fallback row is returned.
        if (mode == null || actor == null) {
            return fallbackRows();
        }
        Vector rows = new Vector();
        String modeName = null;
        stage = "mode_to_string";
        // If toString fails or returns an empty result, a fixed default label is used.
        try {
            modeName = mode.toString();
        } catch (Throwable ignore) {
        }
        if (modeName == null || modeName.length() == 0) {
            modeName = "Auto t\u00e0n s\u00e1t";
        }
        rows.addElement(new String[] { modeName });

        stage = "exp";
        // expPrimary is used only when it is positive; otherwise expFallback is used.
        long exp = actor.expPrimary > 0L ? actor.expPrimary : actor.expFallback;
        // need stays 1 unless expTable has a positive entry for this level, which keeps the
        // divisions below from dividing by zero.
        long need = 1L;
        if (Level2.expTable != null && actor.level >= 0 && actor.level < Level2.expTable.length
                && Level2.expTable[actor.level] > 0) {
            need = Level2.expTable[actor.level];
        }
        // Percent with two decimals, computed as integer hundredths: exp 250 of need 1000 gives
        // pct 2500 and eff 25.0.
        long pct = exp * 10000L / need;
        float eff = pct / 100.0F;
        String expValue = actor.name + " - " + actor.level + " (" + String.format(Locale.US, "", Float.valueOf(eff)) + "%)";
        rows.addElement(new String[] { "", expValue });

        stage = "map";
        String mapName = TileMap.mapName;
        if (mapName == null || mapName.length() == 0) {
            // With no map name, the map is labelled by its id instead, for example Map 7.
            mapName = (new StringBuilder("Map ")).append(TileMap.mapId).toString();
        }
        rows.addElement(new String[] { "Map: ", mapName + " - ", "",
                String.valueOf(TileMap.zoneId) });

        rows.addElement(new String[] { "", formatNumber(actor.money) });
        rows.addElement(new String[0]);

        stage = "rate";
        // Whole seconds elapsed since the task's startTime; 3725 s gives mins 62, hours 1 and
        // remMins 2.
        long timeSeconds = (System.currentTimeMillis() - mode.startTime) / 1000L;
        String timeUp = "";
        String perHour = "";
        String levelPer = "";
        long mins = timeSeconds / 60L;
        long hours = mins / 60L;
        long remMins = mins % 60L;
        if (hours > 0L) {
            timeUp = hours + "" + remMins + "";
        } else {
            timeUp = remMins + "";
        }
        // Rates are computed only when at least one second has passed, avoiding a zero divisor;
        // otherwise the rate strings stay empty.
        if (timeSeconds > 0L) {
            // Money gained scaled to one hour: 500 gained in 1800 s gives 1000.
            long farmPerHour = 3600L * ((long) actor.money - mode.startMoney) / timeSeconds;
            // Exp gained per hour as a percent of need, using integer division until the final
            // /100.0F. Example: 100 exp in 3600 s with need 1000 gives 100, then 1000000 / 1000 =
            // 1000, then 10.0.
            float levelAdd = (actor.expTotal - mode.startExp) * 3600L / timeSeconds * 10000L / need / 100.0F;
            levelPer = String.format(Locale.US, "", Float.valueOf(levelAdd));
            perHour = formatNumber(farmPerHour) + "";
        }
        rows.addElement(new String[] { "Time up: ", timeUp });
        rows.addElement(new String[] { "", perHour });
        rows.addElement(new String[] { "Level: ", levelPer });
        rows.addElement(new String[0]);

        stage = "";
        String ram = "-";
        // RAM and CPU are read under separate guards, so a failing source shows "-" without losing
        // the other row or the whole overlay.
        try {
            ram = SystemMonitor.getMemoryText();
        } catch (Throwable ignore) {
        }

        stage = "";
        String cpu = "-";
        try {
            cpu = SystemMonitor.getCpuText();
        } catch (Throwable ignore) {
        }

        rows.addElement(new String[] { "RAM: ", ram });
        rows.addElement(new String[] { "CPU: ", cpu });

        stage = "to_array";
        return toArray(rows);
    }

    private static String[][] fallbackRows() {
        return new String[][] { { "Demo - SLEEP" } };
    }

    /**
     * Copies the Vector into an array of rows, keeping their order; each element must be a String
     * array.
     */
    private static String[][] toArray(Vector rows) {
        String[][] out = new String[rows.size()][];
        for (int i = 0; i < rows.size(); i++) {
            out[i] = (String[]) rows.elementAt(i);
        }
        return out;
    }

    private static String formatNumber(long value) {
        return String.format(Locale.US, "", Long.valueOf(value)).replace(',', '.');
    }

    /**
     * One-line dump of the passed mode, Settings2.current and lastMode as class names, followed by
     * the actor and the TileMap name, id and zone.
     */
    private static String describeState(Task mode, Actor actor) {
        StringBuffer sb = new StringBuffer();
        sb.append("mode=").append(describeObject(mode));
        sb.append(" codeMode=").append(describeObject(Settings2.current));
        sb.append(" lastMode=").append(describeObject(lastMode));
        sb.append("").append(actor == null ? "null" : describeCharacter(actor));
        sb.append(" mapName=").append(TileMap.mapName);
        sb.append(" mapID=").append(TileMap.mapId);
        sb.append(" zoneID=").append(TileMap.zoneId);
        return sb.toString();
    }

    private static String describeCharacter(Actor actor) {
        try {
            return actor.name + "" + actor.level;
        } catch (Throwable t) {
            return "char_err:" + describeError(t);
        }
    }

    private static String describeObject(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.getClass().getName();
    }

    /**
     * Walks the cause chain to the deepest cause, stopping if a throwable is its own cause. It
     * then reports that cause's class, its message if any, and its first stack frame.
     */
    private static String describeError(Throwable t) {
        if (t == null) {
            return "null";
        }
        Throwable base = t;
        try {
            while (base.getCause() != null && base.getCause() != base) {
                base = base.getCause();
            }
        } catch (Throwable ignore) {
        }
        String msg = base.getMessage();
        return base.getClass().getName() + (msg != null ? ":" + msg : "") + " top=" + topFrame(base);
    }

    /**
     * Returns "-" when no frames are recorded or reading them fails.
     */
    private static String topFrame(Throwable t) {
        try {
            StackTraceElement[] frames = t.getStackTrace();
            if (frames != null && frames.length > 0) {
                return frames[0].toString();
            }
        } catch (Throwable ignore) {
        }
        return "-";
    }
}
