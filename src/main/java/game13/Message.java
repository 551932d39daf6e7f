/*
 * Holds one game record: a Skill reference in info, a list of Level2 children with per-child stage
 * values, a state code, a phase, a timestamp and assorted counters. Every predicate compares
 * state, info.type, info.rarity or child ids with entries of a static int table and builds its
 * boolean result from table entries as well. The static initializer must fill that table before
 * any instance exists, because the constructor already reads it. withPhase builds on copy(), which
 * gives the new record fresh Level2 objects, so stage changes leave the source untouched.
 */
package game13;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Message
{
	private int tier;
	public int index;
	/**
	 * Elements are cast to Level2 wherever they are read; null means no children, and every scan
	 * then falls back to its default.
	 */
	public SyncVector children;
	public Image icon;
	public int limit;
	public int rank;
	public Group anchor;
	public Skill info;
	public int bonus;
	public boolean enabled;
	public int phase;
	/**
	 * Milliseconds since the epoch, as fed to new Date and compared with System.currentTimeMillis;
	 * zero or less means unset.
	 */
	public long timestamp;
	private int level;
	public int depth;
	public int state;
	public boolean active;
	public int slot;
	public int cost;
	public long lastUpdate;
	public int priority;
	public long created;
	public boolean ready;
	public long lastSeen;
	public boolean selected;
	public boolean locked;
	public int weight;
	public int extra;
	public int stage;

	/**
	 * The fields set here are the only ones that differ from Java defaults, and copy() leaves them
	 * at these values instead of copying them.
	 */
	public Message()
	{
		this.enabled = (values[0] != 0);
		this.ready = (values[0] != 0);
		this.created = 0L;
		this.lastUpdate = 0L;
		this.locked = (values[0] != 0);
		this.stage = values[0];
		this.lastSeen = 0L;
	}

	public final boolean isBusy()
	{
		if (Message.guard != Message.guard)
		{
		}

		// An active state decides the result before the other four state checks are tried; a match
		// in any of the five checks yields table entry 1, and only a state matching none of them
		// yields entry 0.
		if (this.isActiveState())
		{
			return values[1] != 0;
		}

		if (!this.isPaused() && !this.isSelecting() && !this.isFrozen() && !this.isLinked())
		{
			return values[0] != 0;
		}

		return values[1] != 0;
	}

	public final boolean isInPhase()
	{
		if (Message.guard != Message.guard)
		{
		}

		// getTier() reads info.rarity, so info must be non-null here.
		if (this.getTier() == this.phase)
		{
			return values[1] != 0;
		}

		return values[0] != 0;
	}

	public final boolean isFrozen()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.state == values[34])
		{
			return values[1] != 0;
		}

		return values[0] != 0;
	}

	public final String getDateText()
	{
		if (Message.guard != Message.guard)
		{
		}

		// A timestamp cleared by clearExpiredTimestamp lands here too.
		if (this.timestamp <= 0L)
		{
			return Strings.notSet;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone(Message.timeZoneId));
		cal.setTime(new Date(this.timestamp));
		// The calendar field numbers come from the table; month gets table entry 1 added to the
		// raw field value, and hour and minute are joined with nothing between them before the
		// trailing apostrophe.
		int hour = cal.get(values[8]);
		int min = cal.get(values[9]);
		int day = cal.get(values[25]);
		int month = cal.get(values[29]) + values[1];
		int year = cal.get(values[1]);
		return day + "/" + month + "/" + year + " " + hour + "" + min + "\'";
	}

	public final String getAgeText()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.timestamp <= 0L)
		{
			return Strings.notSet;
		}

		// A timestamp in the future gives a negative age, which passes none of the thresholds and
		// so returns the empty string.
		long age = System.currentTimeMillis() - this.timestamp;

		// Units are fixed lengths: 30-day months, 7-day weeks; the largest unit reached wins and
		// the count is truncated, so 90000 seconds fails the month and week tests and gives "1 "
		// plus the days unit.
		if (age / 1000L >= 2592000L)
		{
			return (age / 1000L / 2592000L) + " " + Strings.monthsUnit;
		}

		if (age / 1000L >= 604800L)
		{
			return (age / 1000L / 604800L) + " " + Strings.weeksUnit;
		}

		if (age / 1000L >= 86400L)
		{
			return (age / 1000L / 86400L) + " " + Strings.daysUnit;
		}

		if (age / 1000L >= 3600L)
		{
			return (age / 1000L / 3600L) + " " + Strings.hoursUnit;
		}

		if (age / 1000L >= 60L)
		{
			return (age / 1000L / 60L) + " " + Strings.minutesUnit;
		}

		// Ages under one minute produce no text.
		return "";
	}

	public final void clearExpiredTimestamp()
	{
		if (Message.guard != Message.guard)
		{
		}

		// After this, both text methods report Strings.notSet.
		if (!this.isInRange())
		{
			this.timestamp = 0L;
		}
	}

	public final boolean hasEffectCode()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.children != null)
		{
			// Returns on the first child whose info.id matches table entry 40; info of every child
			// must be non-null.
			for (int i = values[0]; i < this.children.size(); i++)
			{
				if (((Level2) (this.children.elementAt(i))).info.id == values[40])
				{
					return values[1] != 0;
				}
			}
		}

		return values[0] != 0;
	}

	public final boolean isSpecialState()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.state != values[25] && this.state != values[23] && this.state != values[30] && this.state != values[31])
		{
			return values[0] != 0;
		}

		return values[1] != 0;
	}

	public final boolean isInfoInRange()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.info.type != values[23] && this.info.type != values[25] && this.info.type != values[3] && this.info.type != values[5])
		{
			return values[0] != 0;
		}

		return values[1] != 0;
	}

	public final boolean isSelecting()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.state == values[12])
		{
			return values[1] != 0;
		}

		return values[0] != 0;
	}

	public final boolean isActiveState()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.state != values[15] && this.state != values[16] && this.state != values[17] && this.state != values[18]
				&& this.state != values[19] && this.state != values[20] && this.state != values[21] && this.state != values[32]
				&& this.state != values[33] && this.state != values[26] && this.state != values[22] && this.state != values[13]
				&& this.state != values[14] && this.state != values[6] && this.state != values[29] && this.state != values[2]
				&& this.state != values[4] && this.state != values[28])
		{
			return values[0] != 0;
		}

		return values[1] != 0;
	}

	public final int getTier()
	{
		if (Message.guard != Message.guard)
		{
		}

		// Rarity is bucketed by half-open ranges bounded by table entries 15, 35, 36 and 37; a
		// rarity of zero or below skips the first test and ends at the final return, as does any
		// rarity at or above entry 37.
		if (this.info.rarity > 0 && this.info.rarity < values[15])
		{
			return values[30];
		}

		if (this.info.rarity >= values[15] && this.info.rarity < values[35])
		{
			return values[4];
		}

		if (this.info.rarity >= values[35] && this.info.rarity < values[36])
		{
			return values[9];
		}

		if (this.info.rarity >= values[36] && this.info.rarity < values[37])
		{
			return values[11];
		}

		return values[22];
	}

	public final int countChildrenOf(int value)
	{
		if (Message.guard != Message.guard)
		{
		}

		// The count starts from table entry 0, which is also the result when children is null.
		int x = values[0];

		if (this.children != null)
		{
			for (int i = values[0]; i < this.children.size(); i++)
			{
				if (((Level2) (this.children.elementAt(i))).info.y == value)
				{
					x++;
				}
			}
		}

		return x;
	}

	// Unpacks four chars per entry into the constant table.
	private static void initTable()
	{
		if (Message.guard != Message.guard)
		{
		}

		String s = Message.packedTable;
		int count = s.length() / 4;
		Message.values = new int[count];

		for (int i = 0; i < count; ++i)
		{
			// Each entry is four chars in big-endian order, so chars 0, 0, 1, 2 give 258; chars
			// above 0xFF would overlap their neighbours in the OR, and trailing chars beyond a
			// multiple of four are dropped.
			Message.values[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	public final Message withPhase(int newPhase)
	{
		if (Message.guard != Message.guard)
		{
		}

		// Work happens on the copy, whose children are new Level2 objects, so this record's stages
		// stay as they were.
		Message copy = this.copy();
		// selected is set even when the phase does not change.
		copy.selected = (values[1] != 0);

		int delta;

		// A zero delta returns before any stage is touched.
		if (((delta = newPhase - copy.phase) == 0))
		{
			return copy;
		}

		copy.phase = newPhase;

		if (copy.children != null)
		{
			for (int i = values[0]; i < copy.children.size(); i++)
			{
				Level2 effect = (Level2) (copy.children.elementAt(i));

				// Five id groups each scale the phase delta by their own table entry; with a delta
				// of 2, a child in the first group gains twice entry 12. Children whose id falls
				// in no group keep their stage.
				if (effect.info.id == values[2] || effect.info.id == values[3])
				{
					effect.stage = effect.stage + delta * values[12];
				}
				else if (effect.info.id == values[4] || effect.info.id == values[5] || effect.info.id == values[6])
				{
					effect.stage = effect.stage + delta * values[7];
				}
				else if (effect.info.id == values[7] || effect.info.id == values[8] || effect.info.id == values[9]
						|| effect.info.id == values[10] || effect.info.id == values[11] || effect.info.id == values[12]
						|| effect.info.id == values[13] || effect.info.id == values[14] || effect.info.id == values[15])
				{
					effect.stage = effect.stage + delta * values[25];
				}
				else if (effect.info.id == values[16] || effect.info.id == values[17] || effect.info.id == values[18]
						|| effect.info.id == values[19] || effect.info.id == values[20] || effect.info.id == values[21])
				{
					effect.stage = effect.stage + delta * values[24];
				}
				else if (effect.info.id == values[22])
				{
					effect.stage = effect.stage + delta * values[23];
				}
			}
		}

		return copy;
	}

	public final boolean isInRange()
	{
		if (Message.guard != Message.guard)
		{
		}

		// Both bounds are inclusive.
		if (values[26] <= this.info.type && this.info.type <= values[27])
		{
			return values[1] != 0;
		}

		return values[0] != 0;
	}

	private static int guard;
	private static String timeZoneId;
	private static String packedTable;
	private static int[] values;

	private static void initStrings()
	{
		if (Message.guard != Message.guard)
		{
		}

		Message.timeZoneId = Message.decodeString(new byte[] {});
		Message.packedTable = Message.decodeString(new byte[] {});
	}

	static
	{
		// initTable reads packedTable, so the strings must be decoded first.
		Message.initStrings();
		Message.initTable();
	}

	public final boolean isNonNegativeInfo()
	{
		if (Message.guard != Message.guard)
		{
		}

		// Inclusive range from 0 to table entry 12; negative types fail.
		if (this.info.type >= 0 && this.info.type <= values[12])
		{
			return values[1] != 0;
		}

		return values[0] != 0;
	}

	// Decodes an obfuscated string; a checksum mismatch yields an empty string.
	private static String decodeString(byte[] a)
	{
		if (Message.guard != Message.guard)
		{
		}

		// The last two input bytes are the stored check value, big-endian; only the bytes before
		// them are decoded.
		int len = a.length - 2;
		byte[] out = new byte[len];
		byte[] k = new byte[] {};

		for (int i = 0; i < len; ++i)
		{
			// Each byte is XORed with (i*13) mod 256 and one key byte picked by (i*7+3) mod 16,
			// then a second key byte picked by i mod 16 is subtracted, all modulo 256.
			out[i] = (byte) (((a[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 0x0F] & 0xFF) - (k[i & 0x0F] & 0xFF)) & 0xFF);
		}

		int chk = 0;

		for (int i = 0; i < len; ++i)
		{
			// Rolling hash: multiply by 31, add the byte, keep the low 16 bits.
			chk = (chk * 31 + (out[i] & 0xFF)) & 0xFFFF;
		}

		if (chk != (((a[len] & 0xFF) << 8) | (a[len + 1] & 0xFF)))
		{
			return "";
		}

		try
		{
			return new String(out, 0, len, "UTF-8");
		}
		catch (Exception e)
		{
			// An unsupported-encoding failure also yields the empty string.
			return "";
		}
	}

	public final boolean isPaused()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.state == values[11])
		{
			return values[1] != 0;
		}

		return values[0] != 0;
	}

	public final boolean hasChildWithValue(int value)
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.children != null)
		{
			for (int i = values[0]; i < this.children.size(); i++)
			{
				if (((Level2) (this.children.elementAt(i))).info.id == value)
				{
					return values[1] != 0;
				}
			}
		}

		return values[0] != 0;
	}

	public final boolean isFlagged()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.state != values[3] && this.state != values[5])
		{
			return values[0] != 0;
		}

		return values[1] != 0;
	}

	public final int getBonus()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.children != null)
		{
			for (int i = values[0]; i < this.children.size(); i++)
			{
				// The first matching child's stage wins, so duplicates after it are ignored.
				if (((Level2) (this.children.elementAt(i))).info.id == values[38])
				{
					return ((Level2) (this.children.elementAt(i))).stage;
				}
			}
		}

		// Table entry 39 is the default when children is null or no child matches.
		return values[39];
	}

	public final boolean isInfoOne()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.info.type == values[1])
		{
			return values[1] != 0;
		}

		return values[0] != 0;
	}

	public final boolean isLinked()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.state == values[28])
		{
			return values[1] != 0;
		}

		return values[0] != 0;
	}

	public final boolean isInfoTwo()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.info.type == values[28])
		{
			return values[1] != 0;
		}

		return values[0] != 0;
	}

	public final boolean isInfoZeroOrSpecial()
	{
		if (Message.guard != Message.guard)
		{
		}

		if (this.info.type != 0 && this.info.type != values[29] && this.info.type != values[30] && this.info.type != values[2] && this.info.type != values[4])
		{
			return values[0] != 0;
		}

		return values[1] != 0;
	}

	public final Message copy()
	{
		if (Message.guard != Message.guard)
		{
		}

		// Goes through the constructor, so enabled, ready, locked, stage, created, lastUpdate and
		// lastSeen take its values; icon, anchor, slot, priority, amount and quantity keep Java
		// defaults.
		Message m = new Message();
		// Shared reference: the copy points to the same Skill.
		m.info = this.info;

		if (this.children != null)
		{
			m.children = new SyncVector();

			for (int i = values[0]; i < this.children.size(); i++)
			{
				// Each child is a new Level2 sharing the original's info but holding its own
				// stage, which is what lets withPhase change stages safely.
				Level2 b = new Level2();
				b.info = ((Level2) (this.children.elementAt(i))).info;
				b.stage = ((Level2) (this.children.elementAt(i))).stage;
				m.children.addElement(b);
			}
		}

		m.index = this.index;
		m.level = this.level;
		m.rank = this.rank;
		m.depth = this.depth;
		m.timestamp = this.timestamp;
		m.selected = this.selected;
		m.weight = this.weight;
		m.phase = this.phase;
		m.extra = this.extra;
		m.bonus = this.bonus;
		m.limit = this.limit;
		m.tier = this.tier;
		m.cost = this.cost;
		m.state = this.state;
		m.active = this.active;
		return m;
	}
    public int amount;
    public int quantity;
}
