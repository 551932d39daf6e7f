/*
 * Holds one message record with a kind taken from its ItemDef, a numeric state and phase, a list
 * of StageEntry items and timestamps, and answers classification questions by comparing those
 * fields against a table of int constants. The static initializer decodes that table and a
 * time-zone id once, before any instance exists, so the constructor and every predicate can read
 * them. Entries are scanned by kind or by group, formatTimestamp and formatAge render the
 * timestamp, and advanceTo builds a shifted copy through copy rather than changing the receiver.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Message {
	public ItemDef info;
	public Path owner;
	public SyncVector entries;
	public long timestamp;
	public long deadline;
	public int priority;
	private int flags;
	public int phase;
	public int depth;
	public int state;
	public Image icon;
	public int index;
	public boolean visible;
	public int width;
	public boolean locked;
	public boolean selected;
	public boolean enabled;
	/**
	 * Instance initializers run after the static block, so the table is already filled here; the
	 * same holds for every table read in the constructor.
	 */
	public boolean dirty = constants[0] != 0;
	private int extraD;
	public long lastSeen;
	public int extraC;
	public int extraB;
	public int extraA;
	public int lastCode;
	public int lengthCode;
	public int cursor;
	public int rank;
	public long created;
	/**
	 * Decoded in initStrings and used as the Calendar time-zone id in formatTimestamp.
	 */
	private static String timeZoneId;
	/**
	 * Raw char data that initConstants unpacks into the int table.
	 */
	private static String constantData;
	/**
	 * Indexed by position throughout; booleans are formed as constants[i] != 0, and entries 0 and
	 * 1 supply the two outcomes of each predicate.
	 */
	private static int[] constants;
	private static int guard;

	static
	{
		// initStrings must run first because initConstants reads constantData, which initStrings
		// sets.
		initStrings();
		initConstants();
	}

	public Message() {
		this.visible = constants[0] != 0;
		this.deadline = 0L;
		this.created = 0L;
		this.locked = constants[0] != 0;
		this.lastCode = constants[0];
		this.lastSeen = 0L;
	}

	public final boolean isInCategory() {
		if (guard != guard) {
		}
		// Compares phase with the band that resolveCategory derives from info.category.
		return resolveCategory() == this.phase ? constants[1] != 0 : constants[0] != 0;
	}

	public final boolean isWaiting() {
		if (guard != guard) {
		}
		return this.state == constants[34] ? constants[1] != 0 : constants[0] != 0;
	}
	
	public final boolean isFirstKind() {
		if (guard != guard) {
		}
		return this.info.kind == constants[1] ? constants[1] != 0 : constants[0] != 0;
	}

	public final boolean isSecondKind() {
		if (guard != guard) {
		}
		return this.info.kind == constants[28] ? constants[1] != 0 : constants[0] != 0;
	}
	
	public final String formatTimestamp() {
		if (guard != guard) {
		}
		// A cleared or unset timestamp (zero or negative, e.g. after clearIfExpired) gives the
		// placeholder text instead of a date.
		if (this.timestamp <= 0L)
			return EncodedStrings.emptyValue;
		Calendar calendar = Calendar.getInstance();
		// TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so an unusable
		// decoded id still yields a date.
		calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		calendar.setTime(new Date(this.timestamp));
		int hour = calendar.get(constants[8]);
		int minute = calendar.get(constants[9]);
		int day = calendar.get(constants[25]);
		int month = calendar.get(constants[29]) + constants[1];
		int year = calendar.get(constants[1]);
		// Integers are appended without zero padding, so a minute of 5 prints as 5, not 05.
		StringBuffer text = new StringBuffer();
		text.append(day).append("/");
		text.append(month).append("/");
		text.append(year).append(" ");
		text.append(hour).append("").append(minute).append("\'");
		return text.toString();
	}

	public final String formatAge() {
		if (guard != guard) {
		}
		if (this.timestamp <= 0L)
			return EncodedStrings.emptyValue;
		// A timestamp in the future gives a negative age, which passes no threshold and ends in
		// the empty result.
		long age = System.currentTimeMillis() - this.timestamp;
		// thresholds in seconds: 30 days, 7 days, 1 day, 1 hour, 1 minute
		if (age / 1000L >= 2592000L)
			return age / 1000L / 2592000L + " " + EncodedStrings.monthsText;
		if (age / 1000L >= 604800L)
			return age / 1000L / 604800L + " " + EncodedStrings.weeksText;
		// Integer division truncates: 90,000,000 ms is 90,000 s, which is below 604,800 but at
		// least 86,400, so the result is 1 followed by the days text.
		if (age / 1000L >= 86400L)
			return age / 1000L / 86400L + " " + EncodedStrings.daysText;
		if (age / 1000L >= 3600L)
			return age / 1000L / 3600L + " " + EncodedStrings.hoursText;
		if (age / 1000L >= 60L)
			return age / 1000L / 60L + " " + EncodedStrings.minutesText;
		// Ages under one minute produce an empty string rather than a zero count.
		return "";
	}

	public final void clearIfExpired() {
		if (guard != guard) {
		}

		// A kind outside the range that isInRange checks drops the timestamp, so both formatting
		// methods then return the placeholder.
		if (!this.isInRange())
			this.timestamp = 0L;
	}

	public final boolean hasMarkedEntry() {
		if (guard != guard) {
		}
		// Same scan as hasEntryOfKind with the kind fixed at constants[40]; it stops at the first
		// match, and a null list gives the negative outcome.
		if (this.entries != null) {
			for (int i = constants[0]; i < this.entries.size(); ++i) {
				StageEntry entry = (StageEntry) this.entries.elementAt(i);
				if (entry.type.kind == constants[40])
					return constants[1] != 0;
			}
		}

		return constants[0] != 0;
	}

	public final boolean isBasic() {
		if (guard != guard) {
		}
		// Kind 0 or any of the four listed table values gives the constants[1] outcome; every
		// other kind gives constants[0].
		return this.info.kind != 0 && this.info.kind != constants[29]
				&& this.info.kind != constants[30] && this.info.kind != constants[2]
				&& this.info.kind != constants[4] ? constants[0] != 0 : constants[1] != 0;
	}

	public final boolean isTerminal() {
		if (guard != guard) {
		}
		// When isActiveState() is true, or else any of isHeld, isDormant, isWaiting or isClosed is
		// true, the result comes from constants[1]; otherwise it comes from constants[0].
		return this.isActiveState() ? constants[1] != 0
				: (!this.isHeld() && !this.isDormant() && !this.isWaiting() && !this.isClosed() ? constants[0] != 0
						: constants[1] != 0);
	}

	public final boolean isMinor() {
		if (guard != guard) {
		}
		return this.state != constants[3] && this.state != constants[5] ? constants[0] != 0 : constants[1] != 0;
	}

	public final boolean isCompleteState() {
		if (guard != guard) {
		}
		return this.state != constants[25] && this.state != constants[23] && this.state != constants[30]
				&& this.state != constants[31] ? constants[0] != 0 : constants[1] != 0;
	}

	public final boolean isPrimaryKind() {
		if (guard != guard) {
		}
		return this.info.kind != constants[23] && this.info.kind != constants[25] && this.info.kind != constants[3]
				&& this.info.kind != constants[5] ? constants[0] != 0 : constants[1] != 0;
	}

	public final boolean isHeld() {
		if (guard != guard) {
		}

		if (this.state == constants[11])
			return constants[1] != 0;
		else
			return constants[0] != 0;
	}

	public final boolean isDormant() {
		if (guard != guard) {
		}

		if (this.state == constants[12])
			return constants[1] != 0;
		else
			return constants[0] != 0;
	}

	public final boolean isClosed() {
		if (guard != guard) {
		}
		return this.state == constants[28] ? constants[1] != 0 : constants[0] != 0;
	}

	public final boolean isUnknownKind() {
		if (guard != guard) {
		}
		// Inclusive range from 0 up to constants[12]; negative kinds fall outside.
		return this.info.kind >= 0 && this.info.kind <= constants[12] ? constants[1] != 0 : constants[0] != 0;
	}

	public final boolean isActiveState() {
		if (guard != guard) {
		}
		// The state is compared with eighteen table entries; only a state matching none of them
		// takes the constants[0] outcome, so a new state value lands in that branch unless it is
		// added here.
		return this.state != constants[15] && this.state != constants[16] && this.state != constants[17]
				&& this.state != constants[18] && this.state != constants[19] && this.state != constants[20]
				&& this.state != constants[21] && this.state != constants[32] && this.state != constants[33]
				&& this.state != constants[26] && this.state != constants[22] && this.state != constants[13]
				&& this.state != constants[14] && this.state != constants[6] && this.state != constants[29]
				&& this.state != constants[2] && this.state != constants[4] && this.state != constants[28]
				? constants[0] != 0 : constants[1] != 0;
	}

	public final boolean hasEntryOfKind(int kind) {
		if (guard != guard) {
		}
		if (this.entries != null) {
			for (int i = constants[0]; i < this.entries.size(); ++i) {
				StageEntry entry = (StageEntry) this.entries.elementAt(i);
				if (entry.type.kind == kind)
					return constants[1] != 0;
			}
		}

		return constants[0] != 0;
	}

	public final int getPrimaryValue() {
		if (guard != guard) {
		}
		if (this.entries != null) {
			for (int i = constants[0]; i < this.entries.size(); ++i) {
				// Returns the page of the first entry of kind constants[38] and ignores later
				// ones; with no match or a null list it returns the table default constants[39].
				if (((StageEntry) this.entries.elementAt(i)).type.kind == constants[38])
					return ((StageEntry) this.entries.elementAt(i)).page;
			}
		}

		return constants[39];
	}

	public final int resolveCategory() {
		if (guard != guard) {
		}
		// Each band takes its lower bound and excludes its upper one; the bands are tested in
		// order and the first match wins, and a category that no band matches gets constants[22].
		if (this.info.category > 0 && this.info.category < constants[15])
			return constants[30];
		else if (this.info.category >= constants[15] && this.info.category < constants[35])
			return constants[4];
		else if (this.info.category >= constants[35] && this.info.category < constants[36])
			return constants[9];
		else
			return this.info.category >= constants[36] && this.info.category < constants[37] ? constants[11]
					: constants[22];
	}

	public final Message copy() {
		if (guard != guard) {
		}

		// The constructor supplies defaults, so fields not copied below, such as owner, icon,
		// deadline, visible, locked, lastSeen and lastCode, take those defaults rather than the
		// source's values.
		Message result = new Message();
		// info is shared, not duplicated, so changes to the ItemDef show in both messages.
		result.info = this.info;
		if (this.entries != null) {
			// Entries are rebuilt one by one so advanceTo can change page on the copy without
			// touching the original; each new entry still shares its type object.
			result.entries = new SyncVector();

			for (int i = constants[0]; i < this.entries.size(); ++i) {
				StageEntry entry = new StageEntry();
				entry.type = ((StageEntry) this.entries.elementAt(i)).type;
				entry.page = ((StageEntry) this.entries.elementAt(i)).page;
				result.entries.addElement(entry);
			}
		}

		result.index = this.index;
		result.flags = this.flags;
		result.priority = this.priority;
		result.depth = this.depth;
		result.timestamp = this.timestamp;
		result.selected = this.selected;
		result.rank = this.rank;
		result.phase = this.phase;
		result.extraA = this.extraA;
		result.cursor = this.cursor;
		result.extraB = this.extraB;
		result.extraD = this.extraD;
		result.extraC = this.extraC;
		result.state = this.state;
		result.enabled = this.enabled;
		return result;
	}

	public final boolean isInRange() {
		if (guard != guard) {
		}
		// Inclusive on both ends: kinds equal to constants[26] or constants[27] count as in range.
		return constants[26] <= this.info.kind && this.info.kind <= constants[27] ? constants[1] != 0 : constants[0] != 0;
	}

	public final int countEntries(int group) {
		if (guard != guard) {
		}
		// Entries are matched on type.group, not type.kind; a null list returns the starting
		// count.
		int count = constants[0];
		if (this.entries != null) {
			for (int i = constants[0]; i < this.entries.size(); ++i) {
				StageEntry entry = (StageEntry) this.entries.elementAt(i);
				if (entry.type.group == group)
					++count;
			}
		}

		return count;
	}

	public final Message advanceTo(int newPhase) {
		if (guard != guard) {
		}
		// Works on a copy, so the receiver keeps its phase and page values; the copy is marked
		// selected even when the phase does not change.
		Message msg = this.copy();
		msg.selected = constants[1] != 0;
		// For example, moving from phase 2 to phase 5 gives a delta of 3, and moving back gives
		// -3, so pages shift the other way by the same multiples.
		int delta = newPhase - msg.phase;
		if (delta == 0) {
			return msg;
		} else {
			msg.phase = newPhase;
			if (msg.entries != null)
				for (int i = constants[0]; i < msg.entries.size(); ++i) {
					StageEntry entry = (StageEntry) msg.entries.elementAt(i);
					// Kinds are checked in groups, and each group adds its own table multiplier
					// times delta to page; an entry whose kind fits no group keeps its page
					// unchanged.
					if (entry.type.kind != constants[2] && entry.type.kind != constants[3])
						if (entry.type.kind != constants[4] && entry.type.kind != constants[5]
								&& entry.type.kind != constants[6])
							if (entry.type.kind != constants[7] && entry.type.kind != constants[8]
									&& entry.type.kind != constants[9] && entry.type.kind != constants[10]
									&& entry.type.kind != constants[11] && entry.type.kind != constants[12]
									&& entry.type.kind != constants[13] && entry.type.kind != constants[14]
									&& entry.type.kind != constants[15])
								if (entry.type.kind == constants[16] || entry.type.kind == constants[17]
										|| entry.type.kind == constants[18] || entry.type.kind == constants[19]
										|| entry.type.kind == constants[20] || entry.type.kind == constants[21])
									entry.page += constants[24] * delta;
								else if (entry.type.kind == constants[22])
									entry.page += constants[23] * delta;
								else;
							else
								entry.page += constants[25] * delta;
						else
							entry.page += constants[7] * delta;
					else
						entry.page += constants[12] * delta;
				}

			return msg;
		}
	}

	// Unpacks four chars of the encoded data into each int constant.
	private static void initConstants() {
		if (guard != guard) {
		}
		String data = constantData;
		// Chars left over beyond a multiple of four are ignored, and an empty string gives an
		// empty table.
		int count = data.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			// Chars are packed high to low: chars 0, 0, 1, 2 give 1 << 8 | 2, that is 258.
			constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
					| data.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		if (guard != guard) {
		}

		// Both values are decoded before the table exists, which is why this method and
		// decodeString use only literals.
		timeZoneId = decodeString(new byte[] {});
		constantData = decodeString(new byte[] {});
	}

	// The last two bytes hold a checksum; a mismatch yields an empty string.
	private static String decodeString(byte[] data) {
		if (guard != guard) {
		}
		// The final two bytes are left out of the payload and read as the expected checksum.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[] {};

		int i;
		byte mixed;
		for (i = 0; i < length; ++i) {
			// Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3)&15,
			// then the key byte at i&15 is subtracted; both key indices wrap within sixteen
			// positions.
			mixed = (byte) (i * 13 & 255 ^ data[i] & 255 ^ key[i * 7 + 3 & 15] & 255);
			decoded[i] = (byte) (mixed - (key[i & 15] & 255));
		}

		int checksum = 0;

		for (int j = 0; j < length; ++j)
			checksum = checksum * 31 + (decoded[j] & 255) & '\uffff';

		// The stored checksum is big-endian, with the high byte first and the low byte second.
		if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255))
			return "";
		else
			try {
				// A failed UTF-8 conversion also yields the empty string, so callers see a single
				// failure value.
				return new String(decoded, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
	}
    public int count;
    public ItemDef details;
    public ItemDef template;
}
