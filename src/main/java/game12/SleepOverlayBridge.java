/*
 * Builds rows of text for a status overlay shown while a scene runs, plus a one-line diagnostic
 * string. buildLines asks collectRows for rows of string cells and falls back to a single
 * placeholder row on any Throwable. collectRows records its progress in the static stage field,
 * and debugState reports that field, so a failure can be traced to the step that was running.
 * lastMode keeps the last non-null GameSettings.currentScene, so the overlay still draws after the
 * current scene is cleared. Each row is a String array of cells, and empty arrays act as spacer
 * rows.
 */
package game12;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {

    /**
     * Last non-null scene seen by collectRows. It persists across calls and is also read by
     * debugState.
     */
    private static BaseTask lastMode;
    /**
     * Name of the last step collectRows reached. It stays at the failing step if that call throws.
     */
    private static String stage = "init";

    private SleepOverlayBridge() {
    }

    public static String debugState() {
        try {
            Actor c = Actor.getLocalPlayer();
            // Prefers the live scene and falls back to the remembered one, as collectRows does.
            BaseTask m = GameSettings.currentScene != null
                ? GameSettings.currentScene
                : lastMode;
            return "step=" + stage + " " + describeState(m, c);
        } catch (Throwable e) {
            return "debugState_err=" + describeError(e);
        }
    }

    public static String[][] buildLines() {
        try {
            return collectRows();
        } catch (Throwable e) {
            return fallbackLines();
        }
    }

    private static String[][] collectRows() {
        Vector lines = new Vector();
        stage = "read_mode";
        BaseTask m = GameSettings.currentScene;
        if (m != null) {
            lastMode = m;
        } else {
            m = lastMode;
        }

        stage = "read_char";
        Actor c = Actor.getLocalPlayer();
        // With no scene or no local player there is nothing to report, so only the placeholder row
        // is returned.
        if (m == null || c == null) {
            return fallbackLines();
        }

        stage = "mode_to_string";
        String title = null;
        try {
            title = m.toString();
        } catch (Throwable e) {
            title = null;
        }
        // Fallback title used when toString throws, returns null or returns an empty string.
        if (title == null || title.length() == 0) {
            title = "Auto t\u00e0n s\u00e1t";
        }
        lines.addElement(new String[] { title });

        stage = "exp";
        // Current progress is expireTime when it is positive, and lastRegenTime otherwise.
        long cur = c.expireTime > 0
            ? c.expireTime
            : c.lastRegenTime;
        // full starts at 1, so the divisions below never divide by zero when the level has no
        // positive table entry.
        long full = 1;
        if (World.expTable != null
                && c.level >= 0
                && c.level < World.expTable.length
                && World.expTable[c.level] > 0) {
            full = World.expTable[c.level];
        }
        // The value is scaled by 10000 and divided by 100.0 to keep two decimals. For example, cur
        // 250 of full 1000 gives 2500000 / 1000 = 2500, then 25.0 percent.
        float progress = cur * 10000 / full / 100.0f;
        String level = c.displayName + " - " + c.level + " ("
            + String.format(Locale.US, "", progress) + "%)";
        lines.addElement(new String[] { "", level });

        stage = "map";
        String mapName = AssetTable.currentText;
        if (mapName == null || mapName.length() == 0) {
            mapName = "Map " + AssetTable.animState;
        }
        lines.addElement(new String[] {
            "Map: ",
            mapName + " - ",
            "",
            "" + AssetTable.difficulty
        });
        lines.addElement(new String[] { "", formatLong(c.totalValue) });
        lines.addElement(new String[0]);

        stage = "rate";
        // Elapsed seconds since the scene started. For example, 3725 s gives 62 minutes, which is
        // 1 hour and 2 remaining minutes.
        long sleepSec = (System.currentTimeMillis() - m.startTime) / 1000;
        long sleepMin = sleepSec / 60;
        long sleepHour = sleepMin / 60;
        long restMin = sleepMin % 60;
        String upTime = sleepHour > 0
            ? sleepHour + "" + restMin + ""
            : restMin + "";
        String hpRate = "";
        String lvRate = "";
        // The rates stay empty until at least one second has passed, which also keeps the per-hour
        // divisions off zero.
        if (sleepSec > 0) {
            long gain = (long)c.totalValue - m.startValue;
            // The per-hour rate is gain times 3600 over elapsed seconds, so 500 gained in 1800 s
            // gives 1000.
            hpRate = formatLong(gain * 3600 / sleepSec) + "";
            // Experience gained per hour as a share of the level's full amount, with the same
            // two-decimal scaling as progress.
            float lvGain = (c.gainedExp - m.startExp)
                * 3600L / sleepSec * 10000L / full / 100.0f;
            lvRate = String.format(Locale.US, "", lvGain);
        }
        lines.addElement(new String[] { "Time up: ", upTime });
        lines.addElement(new String[] { "", hpRate });
        lines.addElement(new String[] { "Level: ", lvRate });
        lines.addElement(new String[0]);

        stage = "";
        String ram = "-";
        // Memory and CPU readings are optional, and a failure leaves the dash in place.
        try {
            ram = MemoryMonitor.getMemoryText();
        } catch (Throwable e) {
        }
        stage = "";
        String cpu = "-";
        try {
            cpu = MemoryMonitor.getCpuText();
        } catch (Throwable e) {
        }
        lines.addElement(new String[] { "RAM: ", ram });
        lines.addElement(new String[] { "CPU: ", cpu });

        stage = "to_array";
        return toArray(lines);
    }

    private static String[][] fallbackLines() {
        return new String[][] {
            new String[] { "NST - SLEEP" }
        };
    }

    /**
     * Each element is cast to a String array. A bad element throws, and buildLines turns that into
     * the placeholder.
     */
    private static String[][] toArray(Vector v) {
        String[][] out = new String[v.size()][];
        for (int i = 0; i < v.size(); i++) {
            out[i] = (String[])v.elementAt(i);
        }
        return out;
    }

    private static String formatLong(long v) {
        // Any comma in the formatted text is replaced with a dot.
        return String.format(Locale.US, "", v)
            .replace(',', '.');
    }

    private static String describeState(
            BaseTask m, Actor c) {
        StringBuffer b = new StringBuffer();
        b.append("mode=");
        b.append(describeObject(m));
        b.append(" codeMode=");
        b.append(describeObject(GameSettings.currentScene));
        b.append(" lastMode=");
        b.append(describeObject(lastMode));
        b.append("");
        b.append(c == null ? "null" : describeCharacter(c));
        b.append(" mapName=");
        b.append(AssetTable.currentText);
        b.append(" mapID=");
        b.append(AssetTable.animState);
        b.append(" zoneID=");
        b.append(AssetTable.difficulty);
        return b.toString();
    }

    private static String describeCharacter(Actor c) {
        try {
            return c.displayName + "" + c.level;
        } catch (Throwable e) {
            return "char_err:" + describeError(e);
        }
    }

    private static String describeObject(Object o) {
        return o == null
            ? "null"
            : o.getClass().getName();
    }

    private static String describeError(Throwable e) {
        if (e == null) {
            return "null";
        }
        // Follows getCause down to the innermost cause and stops if a cause points back to itself.
        Throwable root = e;
        try {
            while (root.getCause() != null
                    && root.getCause() != root) {
                root = root.getCause();
            }
        } catch (Throwable rootErr) {
        }
        String msg = root.getMessage();
        // The result is the class name, then a colon and the message if there is one, then the
        // first stack frame.
        String text = root.getClass().getName()
            + (msg != null ? ":" + msg : "");
        return text + " top=" + topStackFrame(root);
    }

    /**
     * Returns a dash when there is no frame or when reading the stack throws.
     */
    private static String topStackFrame(Throwable e) {
        try {
            StackTraceElement[] frames = e.getStackTrace();
            if (frames == null || frames.length <= 0) {
                return "-";
            }
            return frames[0].toString();
        } catch (Throwable stackErr) {
            return "-";
        }
    }
}
