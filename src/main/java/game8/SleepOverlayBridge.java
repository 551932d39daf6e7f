/*
 * Builds the rows of a sleep-mode status overlay, and a one-line debug string, from
 * Session.activeTask, the Creature singleton, TileMap and ResourceMonitor. buildLines runs
 * buildRows and falls back to one "NST - SLEEP" row on any Throwable. buildRows also falls back
 * when no mode or character is available. It caches each non-null activeTask in lastMode, so the
 * overlay survives a moment with no active task. It also writes stage before each section, so
 * debugState can show where building last got to.
 */
package game8;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
	private static BaseHandler lastMode;
	private static String stage = "init";

	private SleepOverlayBridge() {
	}

	public static String debugState() {
		try {
			Creature character = Creature.getInstance();
			// Prefers the live task and otherwise reports the one cached by the last buildRows
			// call.
			BaseHandler mode = Session.activeTask != null ? Session.activeTask : lastMode;
			return "step=" + stage + " " + describeState(mode, character);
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
		BaseHandler mode = Session.activeTask;
		if (mode != null) {
			lastMode = mode;
		} else {
			mode = lastMode;
		}
		stage = "read_char";
		Creature character = Creature.getInstance();
		if (mode == null || character == null) {
			return fallbackRows();
		}
		Vector rows = new Vector();
		String skillLine = null;
		stage = "mode_to_string";
		// A failing or empty toString falls back to a fixed label instead of losing the row.
		try {
			skillLine = mode.toString();
		} catch (Throwable t) {
		}
		if (skillLine == null || skillLine.length() == 0) {
			skillLine = "Auto t\u00e0n s\u00e1t";
		}
		rows.addElement(new String[] { skillLine });

		stage = "exp";
		// Falls back to storedExp when currentExp is zero or negative.
		long expCap = character.currentExp > 0L ? character.currentExp : character.storedExp;
		// Stays 1 when the table is absent, the rank is out of range or the entry is not positive,
		// so the divisions below never divide by zero.
		long expNeed = 1L;
		if (World.expTable != null && character.rank >= 0 && character.rank < World.expTable.length && World.expTable[character.rank] > 0L) {
			expNeed = World.expTable[character.rank];
		}
		// Integer math keeps two decimals: expCap 2500 with expNeed 10000 gives 2500, then 25.0
		// percent.
		float expPercent = expCap * 10000L / expNeed / 100.0F;
		String levelLine = character.name + " - " + character.rank + " (" + String.format(Locale.US, "", new Object[] { Float.valueOf(expPercent) }) + "%)";
		rows.addElement(new String[] { "", levelLine });

		stage = "map";
		String mapName = TileMap.playerName;
		if (mapName == null || mapName.length() == 0) {
			mapName = "Map " + TileMap.animPhase;
		}
		rows.addElement(new String[] { "Map: ", mapName + " - ", "", String.valueOf(TileMap.fadeAlpha) });

		rows.addElement(new String[] { "", formatLong(character.bonus) });
		rows.addElement(new String[0]);

		stage = "rate";
		long elapsedSec = (System.currentTimeMillis() - mode.startTime) / 1000L;
		String speed = "";
		String levelProgress = "";
		// Splits elapsed seconds for display: 3725 s gives 62 minutes, so 1 hour and 2 minutes.
		long minutes = elapsedSec / 60L;
		long hours = minutes / 60L;
		long mins = minutes % 60L;
		String timeText = hours > 0L ? hours + "" + mins + "" : mins + "";
		// Rates need at least one whole second elapsed; before that, speed and levelProgress stay
		// empty.
		if (elapsedSec > 0L) {
			// Gain since the mode started, scaled to one hour: 500 gained in 1800 s gives 1000.
			long exeSpeed = (character.bonus - mode.startExp) * 3600L / elapsedSec;
			// Hourly gain as a percent of the level's need: 1000 gained in 3600 s with expNeed
			// 10000 gives 10.0.
			float levelPerHour = (character.totalExp - mode.startValue) * 3600L / elapsedSec * 10000L / expNeed / 100.0F;
			speed = formatLong(exeSpeed) + "";
			levelProgress = String.format(Locale.US, "", new Object[] { Float.valueOf(levelPerHour) });
		}
		rows.addElement(new String[] { "Time up: ", timeText });
		rows.addElement(new String[] { "", speed });
		rows.addElement(new String[] { "Level: ", levelProgress });
		rows.addElement(new String[0]);

		stage = "";
		String ram = "-";
		// RAM and CPU each have their own try, so a failure shows "-" instead of sending the whole
		// overlay to the fallback.
		try {
			ram = ResourceMonitor.getMemoryText();
		} catch (Throwable t) {
		}
		stage = "";
		String cpu = "-";
		try {
			cpu = ResourceMonitor.getCpuText();
		} catch (Throwable t) {
		}
		rows.addElement(new String[] { "RAM: ", ram });
		rows.addElement(new String[] { "CPU: ", cpu });

		stage = "to_array";
		return toArray(rows);
	}

	private static String[][] fallbackRows() {
		return new String[][] { { "NST - SLEEP" } };
	}

	private static String[][] toArray(Vector rows) {
		String[][] result = new String[rows.size()][];
		for (int i = 0; i < rows.size(); i++) {
			result[i] = (String[]) rows.elementAt(i);
		}
		return result;
	}

	private static String formatLong(long v) {
		return String.format(Locale.US, "", new Object[] { Long.valueOf(v) }).replace(',', '.');
	}

	private static String describeState(BaseHandler mode, Creature character) {
		StringBuffer desc = new StringBuffer();
		desc.append("mode=").append(className(mode));
		desc.append(" codeMode=").append(className(Session.activeTask));
		desc.append(" lastMode=").append(className(lastMode));
		desc.append("").append(character == null ? "null" : describeCharacter(character));
		desc.append(" mapName=").append(TileMap.playerName);
		desc.append(" mapID=").append(TileMap.animPhase);
		desc.append(" zoneID=").append(TileMap.fadeAlpha);
		return desc.toString();
	}

	private static String describeCharacter(Creature character) {
		try {
			return character.name + "" + character.rank;
		} catch (Throwable t) {
			return "char_err:" + describeError(t);
		}
	}

	private static String className(Object object) {
		return object == null ? "null" : object.getClass().getName();
	}

	private static String describeError(Throwable t) {
		if (t == null) {
			return "null";
		}
		Throwable cur = t;
		try {
			// Follows the cause chain to the root, stopping where a throwable names itself as its
			// cause.
			while (cur.getCause() != null && cur.getCause() != cur) {
				cur = cur.getCause();
			}
		} catch (Throwable ignored) {
		}
		String msg = cur.getMessage();
		return cur.getClass().getName() + (msg != null ? ":" + msg : "") + " top=" + topFrame(cur);
	}

	private static String topFrame(Throwable t) {
		try {
			StackTraceElement[] stack = t.getStackTrace();
			// An empty or missing stack trace is shown as "-".
			if (stack == null || stack.length <= 0) {
				return "-";
			}
			return stack[0].toString();
		} catch (Throwable ignored) {
			return "-";
		}
	}
}
