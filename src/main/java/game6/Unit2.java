/*
 * Models a unit whose state, template tier and effect list are compared against entries of a
 * static integer table, filled at class load from decoded strings. The predicates return whether
 * table entry 1 is nonzero on a match and whether entry 0 is nonzero otherwise. Effects are a
 * SyncedList of Reference items, each pairing an info record with a page value. copy duplicates
 * these items so that shiftZone can add zone-scaled offsets to the copy's pages without changing
 * the original. isActive combines the state predicates. clearTimestamp, formatAge and formatDate
 * all read lastSeen, and a value of zero or less means no time.
 */
package game6;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Unit2 {
	private static int[] params;
	private static String encodedTable;
	public Ability template;
	public int slot;
	public int group;
	public int cost;
	public int range;
	public int power;
	public int level;
	private int extra;
	private int flags;
	public SyncedList effects;
	public Grid handler;
	public int rank;
	public int state;
	private static String zoneId;
	public int hits;
	public long startedAt;
	public int stamp;
	public int zone;
	public int kind;
	public boolean selected;
	public boolean ready;
	public int count;
	public boolean visible;
	/**
	 * locked defaults from table entry 0; the static block has already filled the table before any
	 * instance exists.
	 */
	public boolean locked = params[0] != 0;
	public Image icon;
	public long updatedAt;
	public long lastSeen;
	public long expiresAt;
	public boolean active;
	private static int guard;

	public boolean isWaiting() {
		return state == params[11] ? params[1] != 0 : params[0] != 0;
	}

	public int countEffects(int effectId) {
		// The starting count and the loop start both come from table entry 0. The result is that
		// entry plus the number of effects whose info id matches, and a null list returns that
		// entry alone.
		int count = params[0];
		if (effects != null) {
			for (int i = params[0]; i < effects.size(); i++) {
				if (((Reference) effects.elementAt(i)).info.id == effectId) {
					count++;
				}
			}
		}
		return count;
	}

	/** Unpacks the encoded table, four chars per int. */
	private static void initParams() {

		String table = encodedTable;
		int len = table.length() / 4;
		params = new int[len];
		for (int i = 0; i < len; i++) {
			params[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
		}
	}

	public Unit2 shiftZone(int newZone) {
		// Works on a copy so the caller's effect pages stay unchanged. selected is reset on the
		// copy even when the zone does not change.
		Unit2 copy = copy();
		copy.selected = params[1] != 0;
		// For the same zone, the copy is returned before any page moves. Otherwise, moving from
		// zone 2 to zone 5 gives a diff of 3, and each matching effect's page grows by 3 times its
		// group's multiplier; moving back gives -3.
		int diff = newZone - copy.zone;
		if (diff == 0) {
			return copy;
		}
		copy.zone = newZone;
		if (copy.effects != null) {
			for (int i = params[0]; i < copy.effects.size(); i++) {
				Reference ref = (Reference) copy.effects.elementAt(i);
				// Types are grouped by table entries, and each group has its own multiplier entry.
				// A type in no group keeps its page. Since the chain is checked top to bottom, a
				// type that equals entries of two groups takes the first group's multiplier.
				if (ref.info.type == params[2] || ref.info.type == params[3]) {
					ref.page += diff * params[12];
				} else if (ref.info.type == params[4] || ref.info.type == params[5] || ref.info.type == params[6]) {
					ref.page += diff * params[7];
				} else if (ref.info.type == params[7] || ref.info.type == params[8] || ref.info.type == params[9] || ref.info.type == params[10] || ref.info.type == params[11] || ref.info.type == params[12] || ref.info.type == params[13] || ref.info.type == params[14] || ref.info.type == params[15]) {
					ref.page += diff * params[25];
				} else if (ref.info.type == params[16] || ref.info.type == params[17] || ref.info.type == params[18] || ref.info.type == params[19] || ref.info.type == params[20] || ref.info.type == params[21]) {
					ref.page += diff * params[24];
				} else if (ref.info.type == params[22]) {
					ref.page += diff * params[23];
				}
			}
		}
		return copy;
	}

	public int getZone() {
		// Rarity bands are half-open, lower bound inclusive, with boundaries at entries 15, 35, 36
		// and 37. Rarity zero or less, or at or above entry 37, falls through to entry 22.
		if (template.rarity > 0 && template.rarity < params[15]) {
			return params[30];
		} else if (template.rarity >= params[15] && template.rarity < params[35]) {
			return params[4];
		} else if (template.rarity >= params[35] && template.rarity < params[36]) {
			return params[9];
		} else if (template.rarity >= params[36] && template.rarity < params[37]) {
			return params[11];
		}
		return params[22];
	}

	public boolean isStunned() {
		return state == params[34] ? params[1] != 0 : params[0] != 0;
	}

	public String formatAge() {
		// The age is computed before the lastSeen check but is only used when lastSeen is
		// positive.
		long age = System.currentTimeMillis() - lastSeen;
		if (lastSeen <= 0L) {
			return Strings.noTime;
		} else if (age / 1000L >= 2592000L) {
			return age / 1000L / 2592000L + " " + Strings.months;
		} else if (age / 1000L >= 604800L) {
			return age / 1000L / 604800L + " " + Strings.weeks;
		} else if (age / 1000L >= 86400L) {
			return age / 1000L / 86400L + " " + Strings.days;
		} else if (age / 1000L >= 3600L) {
			return age / 1000L / 3600L + " " + Strings.hours;
		} else if (age / 1000L >= 60L) {
			return age / 1000L / 60L + " " + Strings.minutes;
		}
		return "";
	}

	public void clearTimestamp() {
		// The timestamp is kept only for units whose tier lies in the inclusive band checked by
		// isInRange.
		if (!isInRange()) {
			lastSeen = 0L;
		}
	}

	public boolean isSecondType() {
		return template.tier == params[28] ? params[1] != 0 : params[0] != 0;
	}

	public boolean hasAura() {
		if (effects != null) {
			for (int i = params[0]; i < effects.size(); i++) {
				// Stops at the first effect whose type equals table entry 40.
				if (((Reference) effects.elementAt(i)).info.type == params[40]) {
					return params[1] != 0;
				}
			}
		}
		return params[0] != 0;
	}

	public boolean isPaused() {
		return state == params[3] || state == params[5] ? params[1] != 0 : params[0] != 0;
	}

	static {
		initStatic();
		initParams();
	}

	public boolean isActive() {
		// Dead states and the waiting, sleeping, stunned and frozen states all give the entry-1
		// result. Every other state gives the entry-0 result.
		if (isDead()) {
			return params[1] != 0;
		} else if (isWaiting() || isSleeping() || isStunned() || isFrozen()) {
			return params[1] != 0;
		}
		return params[0] != 0;
	}

	public int getEffectValue() {
		if (effects != null) {
			for (int i = params[0]; i < effects.size(); i++) {
				// Returns the page of the first effect whose type is entry 38, or the default in
				// entry 39 when there is none or the list is null.
				if (((Reference) effects.elementAt(i)).info.type == params[38]) {
					return ((Reference) effects.elementAt(i)).page;
				}
			}
		}
		return params[39];
	}

	public boolean isFrozen() {
		return state == params[28] ? params[1] != 0 : params[0] != 0;
	}

	/** Decodes a string; yields an empty string when the trailing checksum does not match. */
	private static String decodeString(byte[] encodedName) {
		int nameLen = encodedName.length - 2;

		byte[] decoded = new byte[nameLen];
		byte[] xorKey = {};
		for (int i = 0; i < nameLen; i++) {
			decoded[i] = (byte) ((encodedName[i] & 0xff ^ i * 13 & 0xff ^ xorKey[i * 7 + 3 & 0xf] & 0xff) - (xorKey[i & 0xf] & 0xff) & 0xff);
		}

		int check = 0;
		for (int i = 0; i < nameLen; i++) {
			check = check * 31 + (decoded[i] & 0xff) & 0xffff;
		}
		if (check != ((encodedName[nameLen] & 0xff) << 8 | encodedName[nameLen + 1] & 0xff)) {
			return "";
		}

		try {
			return new String(decoded, 0, nameLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public boolean isMovable() {
		return template.tier == params[23] || template.tier == params[25] || template.tier == params[3] || template.tier == params[5] ? params[1] != 0 : params[0] != 0;
	}

	public boolean isDead() {
		return state == params[15] || state == params[16] || state == params[17] || state == params[18] || state == params[19] || state == params[20] || state == params[21] || state == params[32] || state == params[33] || state == params[26] || state == params[22] || state == params[13] || state == params[14] || state == params[6] || state == params[29] || state == params[2] || state == params[4] || state == params[28] ? params[1] != 0 : params[0] != 0;
	}

	private static void initStatic() {
		// zoneId names the time zone that formatDate applies before reading calendar fields.
		zoneId = decodeString(new byte[]{});
		encodedTable = decodeString(new byte[]{});
	}

	public boolean isRestricted() {
		// Tier zero is matched directly, alongside the tiers taken from the table.
		return template.tier == 0 || template.tier == params[29] || template.tier == params[30] || template.tier == params[2] || template.tier == params[4] ? params[1] != 0 : params[0] != 0;
	}

	public String formatDate() {
		if (lastSeen <= 0L) {
			return Strings.noTime;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone(zoneId));
		cal.setTime(new Date(lastSeen));
		// Calendar fields are selected by table entries, so which field each variable holds
		// depends on the table. The month value adds entry 1 to its field.
		int hour = cal.get(params[8]);
		int minute = cal.get(params[9]);
		int day = cal.get(params[25]);
		int month = cal.get(params[29]) + params[1];
		int year = cal.get(params[1]);
		// Hour and minute are joined with no separator, and a quote mark follows the minute.
		return day + "/" + month + "/" + year + " " + hour + "" + minute + "'";
	}

	public Unit2() {
		// The flags and rank start from table entry 0, and the timestamps start at zero.
		this.ready = params[0] != 0;
		this.updatedAt = this.expiresAt = 0L;
		this.visible = params[0] != 0;
		this.rank = params[0];
		this.startedAt = 0L;
	}

	public boolean isSleeping() {
		return state == params[12] ? params[1] != 0 : params[0] != 0;
	}

	public boolean isAttacking() {
		return state == params[25] || state == params[23] || state == params[30] || state == params[31] ? params[1] != 0 : params[0] != 0;
	}

	public boolean isFirstType() {
		return template.tier == params[1] ? params[1] != 0 : params[0] != 0;
	}

	public boolean isSmall() {
		// An inclusive tier band from zero up to entry 12.
		return template.tier >= 0 && template.tier <= params[12] ? params[1] != 0 : params[0] != 0;
	}

	public boolean isInRange() {
		return params[26] <= template.tier && template.tier <= params[27] ? params[1] != 0 : params[0] != 0;
	}

	public Unit2 copy() {
		// The effect list is rebuilt item by item into new Reference objects that share the same
		// info record, so changing a copy's page leaves the original's page intact. A null list
		// stays null. Fields such as rank, kind, count, visible, ready, icon, handler and every
		// timestamp except lastSeen are not copied and keep their constructor values.
		Unit2 c = new Unit2();
		c.template = this.template;
		if (effects != null) {
			c.effects = new SyncedList();
			for (int i = params[0]; i < effects.size(); i++) {
				Reference er = new Reference();
				er.info = ((Reference) effects.elementAt(i)).info;
				er.page = ((Reference) effects.elementAt(i)).page;
				c.effects.addElement(er);
			}
		}
		c.level = this.level;
		c.flags = this.flags;
		c.slot = this.slot;
		c.stamp = this.stamp;
		c.lastSeen = this.lastSeen;
		c.selected = this.selected;
		c.group = this.group;
		c.zone = this.zone;
		c.power = this.power;
		c.cost = this.cost;
		c.range = this.range;
		c.extra = this.extra;
		c.hits = this.hits;
		c.state = this.state;
		c.active = this.active;
		return c;
	}

	public boolean hasEffectOf(int effectType) {
		if (effects != null) {
			for (int i = params[0]; i < effects.size(); i++) {
				if (((Reference) effects.elementAt(i)).info.type == effectType) {
					return params[1] != 0;
				}
			}
		}
		return params[0] != 0;
	}

	public boolean isInZone() {
		// True only when the stored zone equals the band that getZone derives from the template's
		// rarity.
		return getZone() == zone ? params[1] != 0 : params[0] != 0;
	}

    public int dx;
    public int dy;
    public int id;
    public int image;
    public Ability info;
    public int posX;
    public int posY;
    public int quantity;
}
