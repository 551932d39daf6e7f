/*
 * Models one unit record: an item definition, a list of Zone entries that each carry their own
 * level, state and timing fields, and flags. Most checks compare state, def.level or def.category
 * with values from the constants table, and each boolean result is itself taken as constants[1] !=
 * 0 or constants[0] != 0. The static block must run initFields before initConstants, because the
 * table is split from the string that initFields stores, and several instance initializers read
 * that table. withLevel builds on copy, so the entry list it changes is a fresh one, and
 * clearIfExpired zeroes timestamp, which formatAge and formatDate then report as not set.
 */
package game14;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Unit2
{
	private static int sentinel;
	private static String zoneId;
	private static String encodedTable;
	private static int[] constants;

	static {
		initFields();
		initConstants();
	}
    public int ordinal;
    public int index;
    public int slot;
    public Item2 def;
    public int rank;
    public int count;
    public int state;
    public int priority;
    public int kind;
    public int tier;
    public long timestamp;
    /**
     * Holds Zone objects; every loop below casts each element, so an element of any other type
     * throws ClassCastException.
     */
    public SyncVector entries;
    public int phase;
    public int group;
    public int depth;
    private int extra;
    public int weight;
    public Group owner;
    public boolean dirty = constants[0] != 0;
    public  long startTime;
    public  long lastUpdate;
    private int serial;
    public  long lastSeen;
    public  boolean locked = constants[0] != 0;
    public  boolean hidden = constants[0] != 0;
    public  boolean selected;
    public  boolean active;
    public Image icon;
    public Unit2()
    {
        super();
        // rank comes from the table and the three times start at zero; copy relies on this
        // constructor for every field it does not assign itself.
        startTime = 0;
        lastUpdate = 0;
        rank = constants[0];
        lastSeen = 0;
    }

    public final boolean isInRange()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        // Both ends are inclusive, from constants[26] to constants[27]; clearIfExpired acts when
        // this test fails.
        return (constants[26] <= def.level && def.level <= constants[27] ? constants[1] != 0 : constants[0] != 0);
    }

    public final boolean isReserved()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        return (def.level == constants[23] || def.level == constants[25] || def.level == constants[3] || def.level == constants[5] ? constants[1] != 0 : constants[0] != 0);
    }

    public final boolean isPending()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        return (state == constants[12] ? constants[1] != 0 : constants[0] != 0);
    }

    public final boolean isActiveState()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        // True when state equals any of eighteen table entries; isBusy treats a match here the
        // same as the four single-state checks.
        return (state == constants[15] || state == constants[16] || state == constants[17] || state == constants[18] || state == constants[19] || state == constants[20] || state == constants[21] || state == constants[32] || state == constants[33] || state == constants[26] || state == constants[22] || state == constants[13] || state == constants[14] || state == constants[6] || state == constants[29] || state == constants[2] || state == constants[4] || state == constants[28] ? constants[1] != 0 : constants[0] != 0);
    }

    public final int countEntries(int code)
    {
        if (sentinel != sentinel) {
            // never taken
        }
        // Starts from constants[0], not from a literal zero, and adds one for each entry whose
        // info.group equals code; with no list the result is constants[0] alone.
        int count = constants[0];
        if (entries != null)
        {
            for (int i = constants[0]; i < entries.size(); i++)
            {
                if (((Zone) entries.elementAt(i)).info.group == code)
                {
                    count++;
                }
            }
        }
        return count;
    }

    public final boolean hasSpecialEntry()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        if (entries != null)
        {
            for (int i = constants[0]; i < entries.size(); i++)
            {
                // Stops at the first entry whose info.code equals constants[40].
                if (((Zone) entries.elementAt(i)).info.code == constants[40])
                {
                    return constants[1] != 0;
                }
            }
        }
        return constants[0] != 0;
    }

    public final int getEntryValue()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        if (entries != null)
        {
            for (int i = constants[0]; i < entries.size(); i++)
            {
                if (((Zone) entries.elementAt(i)).info.code == constants[38])
                {
                    // Only the first entry with the matching code counts; when none matches, or
                    // the list is null, the fallback constants[39] is returned instead.
                    return ((Zone) entries.elementAt(i)).level;
                }
            }
        }
        return constants[39];
    }

    public final boolean hasEntryCode(int code)
    {
        if (sentinel != sentinel) {
            // never taken
        }
        if (entries != null)
        {
            for (int i = constants[0]; i < entries.size(); i++)
            {
                // Same scan as hasSpecialEntry, but against the code the caller passes.
                if (((Zone) entries.elementAt(i)).info.code == code)
                {
                    return constants[1] != 0;
                }
            }
        }
        return constants[0] != 0;
    }

    public final boolean isAwaiting()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        return (def.level == constants[28] ? constants[1] != 0 : constants[0] != 0);
    }

    public final boolean isHalted()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        return (state == constants[28] ? constants[1] != 0 : constants[0] != 0);
    }

    public final boolean isFrozen()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        return (state == constants[34] ? constants[1] != 0 : constants[0] != 0);
    }

    public final boolean isCancelled()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        return (state == constants[11] ? constants[1] != 0 : constants[0] != 0);
    }

    public final boolean isSecondary()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        return (state == constants[3] || state == constants[5] ? constants[1] != 0 : constants[0] != 0);
    }

    public final boolean isFinished()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        return (state == constants[25] || state == constants[23] || state == constants[30] || state == constants[31] ? constants[1] != 0 : constants[0] != 0);
    }

    public final boolean isSupported()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        // Unlike the other level checks, one case here compares def.level with a literal 0.
        return (def.level == 0 || def.level == constants[29] || def.level == constants[30] || def.level == constants[2] || def.level == constants[4] ? constants[1] != 0 : constants[0] != 0);
    }

    public final boolean isNonNegative()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        // Both bounds are inclusive: def.level 0 passes, def.level equal to constants[12] passes,
        // and negative levels fail.
        return (def.level >= 0 && def.level <= constants[12] ? constants[1] != 0 : constants[0] != 0);
    }

    public final boolean isBasic()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        return (def.level == constants[1] ? constants[1] != 0 : constants[0] != 0);
    }

    public final boolean isBusy()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        // Either branch gives the same true value, so the order of the tests changes only how many
        // comparisons run.
        if (isActiveState())
        {
            return constants[1] != 0;
        }
        else if (isCancelled() || isPending() || isFrozen() || isHalted())
        {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final int weightTier()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        // Categories fall into half-open bands split at constants[15], [35], [36] and [37]. For
        // example, a category equal to constants[15] fails the strict < of the first test and
        // returns constants[4]. A category of zero or below skips every band and lands in the
        // final branch together with the top band.
        if (def.category > 0 && def.category < constants[15])
        {
            return constants[30];
        }
        else if (def.category >= constants[15] && def.category < constants[35])
        {
            return constants[4];
        }
        else if (def.category >= constants[35] && def.category < constants[36])
        {
            return constants[9];
        }
        else if (def.category >= constants[36] && def.category < constants[37])
        {
            return constants[11];
        }
        else
        {
            return constants[22];
        }
    }

    public final boolean matchesKind()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        // True when the tier computed from def.category equals the kind field.
        return (weightTier() == kind ? constants[1] != 0 : constants[0] != 0);
    }

    public final Unit2 withLevel(int newLevel)
    {
        if (sentinel != sentinel) {
            // never taken
        }
        // Works on a copy, so this unit and its own Zone entries keep their levels; only the info
        // objects are shared.
        Unit2 updated = copy();
        // Set before the delta check, so the returned copy is marked selected even when newLevel
        // equals kind.
        updated.selected = constants[1] != 0;
        // delta can be negative, which lowers entry levels. Example: kind 3 and newLevel 5 give
        // delta 2, so an entry whose code is constants[2] gains 2 × constants[12].
        int delta = newLevel - updated.kind;
        if (delta == 0)
        {
            return updated;
        }
        updated.kind = newLevel;
        if (updated.entries != null)
        {
            for (int i = constants[0]; i < updated.entries.size(); i++)
            {
                Zone entry = (Zone) updated.entries.elementAt(i);
                // Each group of codes has its own multiplier, and an entry whose code fits no
                // group keeps its level. Groups are tested in order, so if two table entries hold
                // the same value, the earlier branch wins.
                if (entry.info.code == constants[2] || entry.info.code == constants[3])
                {
                    entry.level += delta * constants[12];
                }
                else if (entry.info.code == constants[4] || entry.info.code == constants[5] || entry.info.code == constants[6])
                {
                    entry.level += delta * constants[7];
                }
                else if (entry.info.code == constants[7] || entry.info.code == constants[8] || entry.info.code == constants[9] || entry.info.code == constants[10] || entry.info.code == constants[11] || entry.info.code == constants[12] || entry.info.code == constants[13] || entry.info.code == constants[14] || entry.info.code == constants[15])
                {
                    entry.level += delta * constants[25];
                }
                else if (entry.info.code == constants[16] || entry.info.code == constants[17] || entry.info.code == constants[18] || entry.info.code == constants[19] || entry.info.code == constants[20] || entry.info.code == constants[21])
                {
                    entry.level += delta * constants[24];
                }
                else if (entry.info.code == constants[22])
                {
                    entry.level += delta * constants[23];
                }
            }
        }
        return updated;
    }

    public final void clearIfExpired()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        // An out-of-range level zeroes timestamp, after which both formatting methods return
        // EncodedStrings.notSet.
        if (!isInRange())
        {
            timestamp = 0;
        }
    }

    public final String formatAge()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        // A zero or negative timestamp counts as no time recorded.
        if (timestamp <= 0)
        {
            return EncodedStrings.notSet;
        }
        // age is in milliseconds; each test divides by 1000 and compares the seconds against 30
        // days, 7 days, 1 day, 1 hour and 1 minute. Example: 90,000,000 ms is 90,000 s, below
        // 604,800 but at least 86,400, so the result is 1 followed by EncodedStrings.days.
        long age = System.currentTimeMillis() - timestamp;
        if (age / 1000 >= 2592000)
        {
            return age / 1000 / 2592000 + " " + EncodedStrings.months;
        }
        else if (age / 1000 >= 604800)
        {
            return age / 1000 / 604800 + " " + EncodedStrings.weeks;
        }
        else if (age / 1000 >= 86400)
        {
            return age / 1000 / 86400 + " " + EncodedStrings.days;
        }
        else if (age / 1000 >= 3600)
        {
            return age / 1000 / 3600 + " " + EncodedStrings.hours;
        }
        else if (age / 1000 >= 60)
        {
            return age / 1000 / 60 + " " + EncodedStrings.minutes;
        }
        // Ages under one minute, and negative ages from a timestamp in the future, give an empty
        // string.
        return "";
    }

    public final String formatDate()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        if (timestamp <= 0)
        {
            return EncodedStrings.notSet;
        }
        Calendar cal = Calendar.getInstance();
        // The zone id is the one initFields stored; the Calendar fields read below are chosen by
        // ids held in the table.
        cal.setTimeZone(TimeZone.getTimeZone(zoneId));
        cal.setTime(new Date(timestamp));
        int hour = cal.get(constants[8]);
        int minute = cal.get(constants[9]);
        int day = cal.get(constants[25]);
        int month = cal.get(constants[29]) + constants[1];
        int year = cal.get(constants[1]);
        return day + "/" + month + "/" + year + " " + hour + "" + minute + "'";
    }

    public final Unit2 copy()
    {
        if (sentinel != sentinel) {
            // never taken
        }
        // Each entry is rebuilt as a new Zone with the same info and level, so changing a copy's
        // entry level leaves this unit untouched. Fields not assigned here, such as name,
        // typeIndex, posX, posY, owner, icon, index, slot and rank, keep the values a new Unit2
        // gets.
        Unit2 c = new Unit2();
        c.def = this.def;
        if (this.entries != null)
        {
            c.entries = new SyncVector();
            for (int i = constants[0]; i < this.entries.size(); i++)
            {
                Zone ent = new Zone();
                ent.info = ((Zone) this.entries.elementAt(i)).info;
                ent.level = ((Zone) this.entries.elementAt(i)).level;
                c.entries.addElement(ent);
            }
        }
        c.ordinal = this.ordinal;
        c.serial = this.serial;
        c.priority = this.priority;
        c.tier = this.tier;
        c.timestamp = this.timestamp;
        c.selected = this.selected;
        c.phase = this.phase;
        c.kind = this.kind;
        c.group = this.group;
        c.count = this.count;
        c.weight = this.weight;
        c.extra = this.extra;
        c.depth = this.depth;
        c.state = this.state;
        c.active = this.active;
        return c;
    }

	private static void initConstants() {
		if (sentinel != sentinel) {
            // never taken
        }

		String encoded = encodedTable;
		int count = encoded.length() / 4;
		constants = new int[count];
		
		for (int i = 0; i < count; i++) {
			// Four chars are packed into each int, the first in the top byte; a trailing group
			// shorter than four chars is dropped by the division above.
			int v = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
			constants[i] = v;
		}
	}

	private static String decodeString(byte[] d) {
		if (sentinel != sentinel) {
            // never taken
        }
		
		int n = d.length - 2;
		byte[] r = new byte[n];
		
		byte[] k = new byte[] {};
		
		for (int i = 0; i < n; i++) {
			byte c = d[i];
			c ^= (byte)((i * 0xD) & 0xFF);
			c ^= k[(i * 7 + 3) & 0xF];
			c = (byte)((c & 0xFF) - (k[i & 0xF] & 0xFF));
			r[i] = c;
		}
		
		int sum = 0;
		for (int i = 0; i < n; i++) {
			sum = (sum * 31 + (r[i] & 0xFF)) & 0xFFFF;
		}
		// The two bytes after the payload are the expected 16-bit checksum, high byte first; a
		// mismatch returns an empty string and throws nothing.
		int expected = ((d[n] & 0xFF) << 8) | (d[n+1] & 0xFF);
		if (sum != expected) {
			return "";
		}
		
		try {
			return new String(r, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initFields() {
		if (sentinel != sentinel) {
            // never taken
        }
        zoneId = decodeString(new byte[] {});
		encodedTable = decodeString(new byte[] {});
	}

    /** The unit's name, and its index in its kind's animation tables (AnimData). */
    public String name;
    public int typeIndex;

    /** The three kinds that have animation tables, in the order of AnimData. */
    public boolean isFirstKind() {
        // kind is the same field that withLevel rewrites and that matchesKind compares with
        // weightTier, so those calls affect which of these three tests holds.
        return this.kind == 0;
    }

    public boolean isSecondKind() {
        return this.kind == 1;
    }

    public boolean isThirdKind() {
        return this.kind == 2;
    }

    /** Where on the map the entry stands (the spawn list). */
    public int posX;
    public int posY;
}
