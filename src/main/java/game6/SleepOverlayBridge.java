/*
 * Builds the text rows of an overlay shown while an automated task runs, plus a one-line debug
 * string describing the same state. buildLines reads the active task from Settings, falling back
 * to the last task it saw, and reads the current Unit. It then assembles rows for the task name,
 * experience percentage, map, score, elapsed time, kill and level rates, and memory and CPU text.
 * Each row is a String array of segments, with empty arrays as separators. Each step writes the
 * stage field so debugState can report how far a build got; any Throwable falls back to a single
 * fixed row.
 */
package game6;

import java.util.Locale;
import java.util.Vector;

public final class SleepOverlayBridge {
	/**
	 * Last non-null task seen, used whenever Settings.activeTask is null.
	 */
	private static BaseTask lastMode;
	private static String stage = "init";

	private SleepOverlayBridge() {
	}

	public static String debugState() {
		try {
			Unit chr = Unit.instance();
			BaseTask mode = Settings.activeTask;
			if (mode == null) {
				mode = lastMode;
			}
			return "step=" + stage + " " + describeState(mode, chr);
		} catch (Throwable t) {
			// Errors become text instead of propagating, so a debug call cannot throw.
			return "debugState_err=" + describeError(t);
		}
	}

	public static String[][] buildLines() {
		try {
			return collectLines();
		} catch (Throwable t) {
			return fallbackLines();
		}
	}

	private static String[][] collectLines() {
		stage = "read_mode";
		BaseTask mode = Settings.activeTask;
		if (mode != null) {
			lastMode = mode;
		} else {
			mode = lastMode;
		}

		stage = "read_char";
		Unit chr = Unit.instance();
		// Without a task there is no start time or baseline, and without a unit there are no
		// stats, so the fixed row is returned.
		if (mode == null || chr == null) {
			return fallbackLines();
		}

		Vector rows = new Vector();
		String taskText = null;

		stage = "mode_to_string";
		try {
			taskText = mode.toString();
		} catch (Throwable ignored) {
		}
		if (taskText == null || taskText.length() == 0) {
			taskText = "Auto t\u00e0n s\u00e1t";
		}
		rows.addElement(new String[] { taskText });

		stage = "exp";
		// timeStamp is used when positive, otherwise lastMoveTime.
		long expNow = chr.timeStamp > 0L ? chr.timeStamp : chr.lastMoveTime;
		// expMax stays 1 unless the table has a positive entry for this level, keeping the
		// divisions below off zero.
		long expMax = 1L;
		if (World.expTable != null && chr.level >= 0 && chr.level < World.expTable.length
				&& World.expTable[chr.level] > 0L) {
			expMax = World.expTable[chr.level];
		}
		// Scaling by 10000 and then dividing by 100 keeps two decimals: expNow 2500 of expMax
		// 10000 gives 2500, then 25.0.
		float expPct = ((float) (expNow * 10000L / expMax)) / 100.0f;
		String expText = chr.displayName + " - " + chr.level + " (" + String.format(Locale.US, "", Float.valueOf(expPct)) + "%)";
		rows.addElement(new String[] { "", expText });

		stage = "map";
		String mapDisplay = TileMap.userText;
		if (mapDisplay == null || mapDisplay.length() == 0) {
			mapDisplay = "Map " + TileMap.currentCell;
		}
		rows.addElement(new String[] { "Map: ", mapDisplay + " - ", "", String.valueOf(TileMap.alphaLevel) });

		rows.addElement(new String[] { "", formatNumber(chr.score) });
		rows.addElement(new String[0]);

		stage = "rate";
		long elapsedSec = (System.currentTimeMillis() - mode.startMillis) / 1000L;
		// For example, 7384 seconds gives 123 minutes, then 2 hours and 3 minutes.
		long minutes = elapsedSec / 60L;
		long hours = minutes / 60L;
		minutes %= 60L;
		String timeUp = hours > 0L ? hours + "" + minutes + "" : minutes + "";

		String killPerHour = "";
		String expPerHour = "";
		// Rates stay empty during the first second, which avoids dividing by zero.
		if (elapsedSec > 0L) {
			long kills = (long) chr.score - mode.startKills;
			// Kills since the task started, scaled to an hourly rate: 50 kills in 600 s gives 300.
			long killRate = kills * 3600L / elapsedSec;
			long expGain = chr.lastEventTime - mode.startExp;
			long expRate = expGain * 3600L;
			long denominator = elapsedSec;
			// expRate / denominator is integer division done first, so the hourly gain is
			// truncated before being turned into a level percentage the same way as expPct.
			float levelPerHour = (float) (expRate / denominator * 10000L / expMax) / 100.0f;
			killPerHour = formatNumber(killRate) + "";
			expPerHour = String.format(Locale.US, "", Float.valueOf(levelPerHour));
		}
		rows.addElement(new String[] { "Time up: ", timeUp });
		rows.addElement(new String[] { "", killPerHour });
		rows.addElement(new String[] { "Level: ", expPerHour });
		rows.addElement(new String[0]);

		stage = "";
		String ram = "-";
		try {
			// The memory and CPU lookups can fail independently; each keeps "-" when its call
			// throws.
			ram = MemoryMonitor.getMemoryText();
		} catch (Throwable ignored) {
		}
		stage = "";
		String cpu = "-";
		try {
			cpu = MemoryMonitor.getCpuText();
		} catch (Throwable ignored2) {
		}
		rows.addElement(new String[] { "RAM: ", ram });
		rows.addElement(new String[] { "CPU: ", cpu });

		stage = "to_array";
		return toArray(rows);
	}

	private static String[][] fallbackLines() {
		return new String[][] { { "NST - SLEEP" } };
	}

	private static String[][] toArray(Vector rows) {
		String[][] out = new String[rows.size()][];
		for (int i = 0; i < rows.size(); i++) {
			out[i] = (String[]) rows.elementAt(i);
		}
		return out;
	}

	private static String formatNumber(long n) {
		return String.format(Locale.US, "", Long.valueOf(n)).replace(',', '.');
	}

	private static String describeState(BaseTask mode, Unit chr) {
		StringBuffer sb = new StringBuffer();
		sb.append("mode=").append(classNameOf(mode));
		sb.append(" codeMode=").append(classNameOf(Settings.mode));
		sb.append(" lastMode=").append(classNameOf(lastMode));
		sb.append("").append(chr == null ? "null" : describeCharacter(chr));
		sb.append(" mapName=").append(TileMap.userText);
		sb.append(" mapID=").append(TileMap.currentCell);
		sb.append(" zoneID=").append(TileMap.alphaLevel);
		return sb.toString();
	}

	private static String describeCharacter(Unit chr) {
		try {
			return chr.displayName + "" + chr.level;
		} catch (Throwable t) {
			return "char_err:" + describeError(t);
		}
	}

	private static String classNameOf(Object obj) {
		if (obj == null) {
			return "null";
		}
		return obj.getClass().getName();
	}

	private static String describeError(Throwable t) {
		if (t == null) {
			return "null";
		}

		// Walks to the root cause, stopping when a cause is null or refers to itself.
		Throwable cur = t;
		try {
			while (true) {
				Throwable next = cur.getCause();
				if (next == null || next == cur) {
					break;
				}
				cur = next;
			}
		} catch (Throwable ignored) {
		}

		String msg = cur.getMessage();
		String s = cur.getClass().getName();
		if (msg != null) {
			s = s + ":" + msg;
		}

		s += " top=" + topStackFrame(cur);
		return s;
	}

	private static String topStackFrame(Throwable t) {
		try {
			StackTraceElement[] els = t.getStackTrace();
			if (els == null || els.length <= 0) {
				return "-";
			}
			return els[0].toString();
		} catch (Throwable ignored) {
			return "-";
		}
	}
}
