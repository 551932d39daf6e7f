package game18;

import java.util.Locale;
import java.util.Vector;

/**
 * Builds the rows of a status overlay and a one-line debug summary from the current mode, the
 * local player and map state. stage records the last step buildRows reached so that debugState can
 * report it. lastMode keeps the most recent non-null Network.mode so both methods still work after
 * the mode is cleared. Any failure while building rows falls back to a single fixed row.
 */
final public class SleepOverlayBridge {
	/**
	 * If buildRows throws, this keeps the name of the step that was running.
	 */
	private static String stage = "init";
	private static BaseTask lastMode;

	private SleepOverlayBridge() {
	}

	// debugState: in tên class của mode + character + map info (dùng để debug)
	public static String debugState() {
		try {
			Player c = Player.getLocalPlayer();
			BaseTask m = Network.mode != null ? Network.mode : lastMode;
			return "step=" + stage + " " + describeState(m, c);
		} catch (Throwable e) {
			return "debugState_err=" + describeError(e);
		}
	}

	public static String[][] buildLines() {
		try {
			// Catching Throwable means callers always get a non-null array.
			return buildRows();
		} catch (Throwable e) {
			return fallbackRows();
		}
	}

	private static String[][] buildRows() {
		BaseTask m;
		stage = "read_mode";
		m = Network.mode;
		if (m != null) lastMode = m; else m = lastMode;
		stage = "read_char";
		Player c = Player.getLocalPlayer();
		if (m == null || c == null) {
			return fallbackRows();
		}

		Vector rows = new Vector();

		String modeLabel = null;
		stage = "mode_to_string";
		try { modeLabel = m.toString(); } catch (Throwable t) {}
		if (modeLabel == null || modeLabel.length() == 0) modeLabel = "Auto tàn sát";
		rows.addElement(new String[]{modeLabel});

		stage = "exp";
		long expNow = c.lastActionTime > 0L ? c.lastActionTime : c.experienceGained;
		// expTotal stays 1 when the level has no positive threshold, so the divisions below never
		// divide by zero.
		long expTotal = 1L;
		if (World.levelThresholds != null && c.level >= 0 && c.level < World.levelThresholds.length) {
			if (World.levelThresholds[c.level] > 0L) expTotal = World.levelThresholds[c.level];
		}
		// Scaling by 10000 before the long division keeps two decimals: 2500 of 10000 gives 2500,
		// then 25.0 percent.
		float expPercent = ((float) (expNow * 10000L / expTotal)) / 100f;
		String nameLevel = c.name + " - " + c.level + " (" + String.format(Locale.US, "", expPercent) + "%)";
		rows.addElement(new String[]{"", nameLevel});


		stage = "map";
		String mapStr;
		mapStr = TileMap.statusText;
		if (mapStr == null || mapStr.length() == 0) {
			mapStr = "Map " + TileMap.levelIndex;
		}
		rows.addElement(new String[]{"Map: ", mapStr + " - ", "", String.valueOf(TileMap.musicTrack)});

		rows.addElement(new String[]{"", formatNumber(c.gained)});

		// Dòng 5: blank
		rows.addElement(new String[]{});

		stage = "rate";
		long elapsed = (System.currentTimeMillis() - m.startTime) / 1000L;
		String xuStr = "";
		String percentStr = "";
		// 5400 seconds gives 90 minutes, so hours 1 and minutes 30.
		long elapsedM = elapsed / 60L;
		long hours = elapsedM / 60L;
		long minutes = elapsedM % 60L;
		String timeStr = hours > 0L ? hours + "" + minutes + "" : minutes + "";
		
		// Rates stay empty strings during the first second, when elapsed is 0 and a per-hour
		// division is impossible.
		if (elapsed > 0L) {
			// Per-hour gain, e.g. 500 gained over 1800 seconds gives 500*3600/1800 = 1000.
			long xuRate = ((long) c.gained - m.startGained) * 3600L / elapsed;
			// Rise of lastFrameTime over startValue per hour, as hundredths of a percent of
			// expTotal; it is divided by 100 for display.
			long expRate = (c.lastFrameTime - m.startValue) * 3600L / elapsed * 10000L / expTotal;
			xuStr = formatNumber(xuRate) + "";
			percentStr = String.format(Locale.US, "", ((float) expRate / 100f));
		}
		rows.addElement(new String[]{"Time up: ", timeStr});
		rows.addElement(new String[]{"", xuStr});
		rows.addElement(new String[]{"Level: ", percentStr});

		// Dòng 9: blank
		rows.addElement(new String[]{});

		stage = "";
		String ramStr = "-";
		// Each monitor call has its own catch, so a failing reading shows "-" without losing the
		// other rows.
		try { ramStr = StatsMonitor.getMemoryText(); } catch (Throwable t) {}
		stage = "";
		String cpuStr = "-";
		try { cpuStr = StatsMonitor.getCpuText(); } catch (Throwable t) {}
		rows.addElement(new String[]{"RAM: ", ramStr});
		rows.addElement(new String[]{"CPU: ", cpuStr});

		stage = "to_array";
		return toRows(rows);
	}

	private static String[][] fallbackRows() {
		return new String[][] {new String[] {"NST - SLEEP"}};
	}

	private static String[][] toRows(Vector v) {
		String[][] out = new String[v.size()][];
		for (int i = 0; i < v.size(); i++) out[i] = (String[]) v.elementAt(i);
		return out;
	}

	private static String formatNumber(long value) {
		return String.format(Locale.US, "", value).replace(',', '.');
	}

	private static String describeState(BaseTask guiTask, Player c) {
		StringBuffer sb = new StringBuffer();
		sb.append("mode=").append(typeName(guiTask));
		sb.append(" codeMode=").append(typeName(Network.mode));
		sb.append(" lastMode=").append(typeName(lastMode));
		sb.append("").append(c == null ? "null" : describeCharacter(c));
		sb.append(" mapName=").append(TileMap.statusText);
		sb.append(" mapID=").append(TileMap.levelIndex);
		sb.append(" zoneID=").append(TileMap.musicTrack);
		return sb.toString();
	}

	private static String describeCharacter(Player c) {
		try {
			return c.name + "" + c.level;
		} catch (Throwable e) {
			return "char_err:" + describeError(e);
		}
	}

	private static String typeName(Object obj) {
		if (obj == null) return "null";
		return obj.getClass().getName();
	}

	private static String describeError(Throwable t) {
		if (t == null) return "null";
		// Walks to the deepest cause, stopping where a throwable names itself as its own cause.
		Throwable root = t;
		try {
			while (root.getCause() != null && root.getCause() != root) root = root.getCause();
		} catch (Throwable ignored) {
		}
		String msg = root.getMessage();
		// The result is the root class name, then ":" and the message when one exists, then "
		// top=" and its first stack frame.
		return root.getClass().getName() + (msg != null ? ":" + msg : "") + " top=" + topStackFrame(root);
	}

	private static String topStackFrame(Throwable t) {
		try {
			StackTraceElement[] st = t.getStackTrace();
			if (st == null || st.length <= 0) return "-";
			return st[0].toString();
		} catch (Throwable ignored) {
			return "-";
		}
	}
}
