/*
 * Holds one game record: level, state, a shared info reference and a list of Grade entries, plus
 * timing and display fields. All its predicates and lookups compare fields against entries of a
 * static int table. The static block fills that table when the class loads, before any instance
 * exists. withLevel builds on copy and then shifts entry values by the level difference. The
 * formatting methods read timestamp, which clearTimestamp may zero.
 */
package game5;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Message {
	public int level;
	public int hitCount;
	public boolean isNew;
	public boolean isDone;
	public int count;
	public int reward;
	public int cost;
	private int extra;
	public int score;
	public int power;
	public long startTime;
	public long endTime;
	public boolean highlighted;
	public Item2 info;
	public int width;
	public int delay;
	public SyncVector entries;
	public int rank;
	public int state;
	private int flags;
	public long lastUpdate;
	public int tierLevel;
	public Attachment attachment;

	public boolean isHidden;

	/**
	 * Returns a highlighted copy at the given level. Entry values of the listed kinds change in step
	 * with the level difference.
	 */
	public Message withLevel(int newLevel) {
		// copy gives the result its own Grade objects, so the value changes below never touch this
		// record's entries, while info and each Grade's type stay shared.
		Message s = copy();
		s.highlighted = constants[1] != 0;
		// A negative difference lowers values. For example, level 3 to newLevel 5 gives dLev 2,
		// and each matching entry gains 2 times its group's multiplier.
		int dLev = newLevel - s.level;
		// An unchanged level returns the copy with only highlighted set and every value left as it
		// was.
		if (dLev == 0) return s;
		s.level = newLevel;

		if (s.entries != null) {
			for (int i = constants[0]; i < s.entries.size(); i++) {
				Grade l = (Grade) s.entries.elementAt(i);
				// Each entry gets at most one adjustment: the first kind group that matches picks
				// the multiplier, and entries of unlisted kinds are left unchanged.
				if (l.type.kind == constants[2] || l.type.kind == constants[3]) {
					l.value += dLev * constants[12];
				} else if (l.type.kind == constants[4] || l.type.kind == constants[5] || l.type.kind == constants[6]) {
					l.value += dLev * constants[7];
				} else if (l.type.kind == constants[7] || l.type.kind == constants[8] || l.type.kind == constants[9]
						|| l.type.kind == constants[10] || l.type.kind == constants[11] || l.type.kind == constants[12]
						|| l.type.kind == constants[13] || l.type.kind == constants[14] || l.type.kind == constants[15]) {
					l.value += dLev * constants[25];
				} else if (l.type.kind == constants[16] || l.type.kind == constants[17] || l.type.kind == constants[18]
						|| l.type.kind == constants[19] || l.type.kind == constants[20] || l.type.kind == constants[21]) {
					l.value += dLev * constants[24];
				} else if (l.type.kind == constants[22]) {
					l.value += dLev * constants[23];
				}
			}
		}
		return s;
	}

	public boolean isFlagged() {
		// A suspended state decides the result alone. Otherwise the first branch needs all four of
		// the other state checks to be false.
		if (isSuspended()) return constants[1] != 0;
		else return !isCompleted() && !isWaiting() && !isPaused() && !isLocked() ? constants[0] != 0 : constants[1] != 0;
	}

	public boolean isAtLevel() {
		// Compares the category band from getTier with this record's level.
		return getTier() == level ? constants[1] != 0 : constants[0] != 0;
	}

	public boolean isPaused() {
		return state == constants[34] ? constants[1] != 0 : constants[0] != 0;
	}

	public String formatDate() {
		// A timestamp of zero or below means no date, so a placeholder is shown instead.
		// clearTimestamp produces that case.
		if (timestamp <= 0) return StringTable.noValue;
		Calendar c = Calendar.getInstance();
		// Fields are read in the zone named by the decoded id. TimeZone.getTimeZone falls back to
		// GMT for an id it does not recognize.
		TimeZone t = TimeZone.getTimeZone(timeZoneId);
		c.setTimeZone(t);
		c.setTime(new Date(timestamp));
		int h = c.get(constants[8]);
		int m = c.get(constants[9]);
		int Y = c.get(constants[25]);
		int M = c.get(constants[29]) + constants[1];
		int D = c.get(constants[1]);
		return Y + "/" + M + "/" + D + " " + h + "" + m + "'";
	}

	public String formatElapsed() {
		if (timestamp <= 0) return StringTable.noValue;
		// Age is in milliseconds and is turned into whole seconds before each test. A timestamp in
		// the future gives a negative age and so an empty string.
		long age = System.currentTimeMillis() - timestamp;
		// The units are tested from largest to smallest with integer division. For example, 5400
		// seconds fails the 30-day, 7-day and 1-day tests and yields 5400 / 3600 = 1 with the
		// hours suffix.
		if (age / 1000 >= 30 * 24 * 60 * 60) {
			return age / 1000 / (30 * 24 * 60 * 60) + " " + StringTable.yearsSuffix;
		} else if (age / 1000 >= 7 * 24 * 60 * 60) {
			return age / 1000 / (7 * 24 * 60 * 60) + " " + StringTable.weeksSuffix;
		} else if (age / 1000 >= 24 * 60 * 60) {
			return age / 1000 / (24 * 60 * 60) + " " + StringTable.daysSuffix;
		} else if (age / 1000 >= 60 * 60) {
			return age / 1000 / (60 * 60) + " " + StringTable.hoursSuffix;
		} else if (age / 1000 >= 60) {
			return age / 1000 / (60) + " " + StringTable.minutesSuffix;
		} else {
			// Ages under one minute show nothing.
			return "";
		}
	}

	public void clearTimestamp() {
		// Only records whose info.tier is outside the timed range lose their timestamp. After
		// that, both formatters return the placeholder.
		if (!isTimed()) timestamp = 0;
	}

	public boolean hasEffect() {
		if (entries != null) {
			for (int i = constants[0]; i < entries.size(); i++) {
				Grade l = (Grade) entries.elementAt(i);
				// Returns on the first entry of the matching kind. A null entries list gives the
				// false branch.
				if (l.type.kind == constants[40]) return constants[1] != 0;
			}
		}
		return constants[0] != 0;
	}

	public boolean isFinished() {
		return state == constants[25] || state == constants[23] || state == constants[30] || state == constants[31] ? constants[1] != 0
				: constants[0] != 0;
	}

	public boolean isSpecial() {
		return info.tier == constants[23] || info.tier == constants[25] || info.tier == constants[3] || info.tier == constants[5]
				? constants[1] != 0
				: constants[0] != 0;
	}

	public boolean isWaiting() {
		return state == constants[12] ? constants[1] != 0 : constants[0] != 0;
	}

	public boolean isSuspended() {
		return state == constants[15] || state == constants[16] || state == constants[17] || state == constants[18]
				|| state == constants[19] || state == constants[20] || state == constants[21] || state == constants[32]
				|| state == constants[33] || state == constants[26] || state == constants[22] || state == constants[13]
				|| state == constants[14] || state == constants[6] || state == constants[29] || state == constants[2]
				|| state == constants[4] || state == constants[28] ? constants[1] != 0 : constants[0] != 0;
	}

	public int getTier() {
		// The category bands are half-open, each lower bound included. A category of zero or
		// below, or one past the last bound, falls through to the final value.
		if (info.category > 0 && info.category < constants[15]) return constants[30];
		else if (info.category >= constants[15] && info.category < constants[35]) return constants[4];
		else if (info.category >= constants[35] && info.category < constants[36]) return constants[9];
		else if (info.category >= constants[36] && info.category < constants[37]) return constants[11];
		else return constants[22];
	}

	public int countEntries(int tag) {
		int total = constants[0];
		if (entries != null) {
			for (int i = constants[0]; i < entries.size(); i++) {
				Grade e = (Grade) entries.elementAt(i);
				// Matches on type.tag, not type.kind. Duplicates are each counted, and a null list
				// counts 0.
				if (e.type.tag == tag) total++;
			}
		}
		return total;
	}

	public long timestamp;
	public int slotIndex;
	public Image icon;

	private static void decodeConstants() {
		String s = constantsData;
		// Four chars make one int, high part first, so any chars left over after the last full
		// group of four are ignored. For example, 10 chars give 2 ints.
		int n = s.length() / 4;
		constants = new int[n];
		for (int i = 0; i < n; i++) {
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		timeZoneId = decodeString(new byte[] {});
		constantsData = decodeString(new byte[] {});
	}

	private static String decodeString(byte[] data) {
		// The last two bytes hold a big-endian 16-bit checksum of the decoded bytes. The bytes
		// before them are the payload.
		int n = data.length - 2; // last 2 bytes are checksum
		byte[] decoded = new byte[n];
		byte[] key = new byte[] {};

		// decode each byte with the position and the key
		for (int i = 0; i < n; i++) {
			int d = (data[i] & 0xFF);
			// Each byte is XORed with a position mask, then XORed with one key byte and reduced by
			// another, wrapping modulo 256. The & 0xF means only the first 16 key bytes are ever
			// read.
			d ^= ((i * 13) & 0xFF);
			d ^= (key[(i * 7 + 3) & 0xF] & 0xFF);
			d -= (key[i & 0xF] & 0xFF);
			decoded[i] = (byte) (d & 0xFF);
		}

		// verify checksum
		int sum = 0;
		// Rolling hash: times 31 plus the byte, kept to 16 bits. A mismatch returns an empty
		// string rather than partly decoded text.
		for (int i = 0; i < n; i++) sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		int expected = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
		if (sum != expected) return "";

		try {
			return new String(decoded, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String timeZoneId;
	private static String constantsData;
	/**
	 * Declared without an initializer, so the array filled by the static block above is not reset
	 * afterwards.
	 */
	private static int[] constants;

	// strings first, since the numeric constants are decoded from one of them
	static {
		// initStrings must run first, because decodeConstants reads constantsData.
		initStrings();
		decodeConstants();
	}

	/**
	 * Instance initializers like this one run after the static block, so the table is filled by
	 * then.
	 */
	public boolean isEnabled = Message.constants[0] != 0;

	public boolean isCompleted() {
		return state == constants[11] ? constants[1] != 0 : constants[0] != 0;
	}

	public boolean hasEntryOfKind(int kind) {
		if (entries != null) {
			for (int i = constants[0]; i < entries.size(); i++) {
				Grade le = (Grade) entries.elementAt(i);
				if (le.type.kind == kind) return constants[1] != 0;
			}
		}
		return constants[0] != 0;
	}

	public boolean isClosed() {
		return state == constants[3] || state == constants[5] ? constants[1] != 0 : constants[0] != 0;
	}

	public int getBonus() {
		if (entries != null) {
			for (int i = constants[0]; i < entries.size(); i++) {
				Grade le = (Grade) entries.elementAt(i);
				// Returns the value of the first entry of the bonus kind. Any later entries of
				// that kind are ignored.
				if (le.type.kind == constants[38]) return ((Grade) entries.elementAt(i)).value;
			}
		}
		// The default is used when entries is null or no entry has that kind.
		return constants[39];
	}

	public boolean isDefault() {
		return info.tier == constants[1] ? constants[1] != 0 : constants[0] != 0;
	}

	public boolean isLocked() {
		return state == constants[28] ? constants[1] != 0 : constants[0] != 0;
	}

	public boolean isMarked() {
		return info.tier == constants[28] ? constants[1] != 0 : constants[0] != 0;
	}

	public boolean isOutOfRange() {
		return info.tier == 0 || info.tier == constants[29] || info.tier == constants[30] || info.tier == constants[2]
				|| info.tier == constants[4] ? constants[1] != 0 : constants[0] != 0;
	}

	public boolean isTimed() {
		// An inclusive range on info.tier. clearTimestamp relies on it.
		return constants[26] <= info.tier && info.tier <= constants[27] ? constants[1] != 0 : constants[0] != 0;
	}

	public boolean isBasic() {
		return info.tier >= 0 && info.tier <= constants[12] ? constants[1] != 0 : constants[0] != 0;
	}

	public Message() {
		// Every constructor path depends on the static table being filled first.
		isNew = constants[0] != 0;
		startTime = 0;
		lastUpdate = 0;
		isHidden = constants[0] != 0;
		count = constants[0];
		endTime = 0;
	}

	public Message copy() {
		Message a = new Message();
		// info is shared, not copied. Each entry becomes a new Grade with the same type reference
		// and value.
		a.info = info;
		if (entries != null) {
			a.entries = new SyncVector();
			for (int i = constants[0]; i < entries.size(); i++) {
				Grade le = new Grade();
				le.type = ((Grade) entries.elementAt(i)).type;
				le.value = ((Grade) entries.elementAt(i)).value;
				a.entries.addElement(le);
			}
		}

		// Fields not assigned here, such as score, startTime, endTime, template, attachment and
		// icon, keep their constructor or default values in the copy.
		a.power = power;
		a.extra = extra;
		a.width = width;
		a.delay = delay;
		a.timestamp = timestamp;
		a.highlighted = highlighted;
		a.rank = rank;
		a.level = level;
		a.reward = reward;
		a.tierLevel = tierLevel;
		a.cost = cost;
		a.flags = flags;
		a.hitCount = hitCount;
		a.state = state;
		a.isDone = isDone;
		return a;
	}

    public Template template;
    public int instanceId;
    public int targetX;
    public int targetY;
}
