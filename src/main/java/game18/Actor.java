/*
 * Holds one game entity's stats, status code and list of Stage effects, and answers questions
 * about them. Most predicates compare the state field, or the category of the shared Item3 info,
 * against entries of an int table and return one of two table-derived booleans; isInCombat
 * combines several of them. Effect queries scan the effects vector by each Stage's info kind or
 * type. copy and withTier build new Actors, the latter shifting effect levels by the tier change.
 * The static block fills the table before any instance exists, and timestamp feeds the two text
 * formatters.
 */
package game18;

import java.util.Vector;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Actor {
    public Item3 info;
    public Image icon;
    /**
     * Elements are cast to Stage by every effect query, so only Stage objects may be added; null
     * means no effects, and each query then returns its not-found result.
     */
    public SyncVector effects;
    public Attachment attachment;
    public int state;
    public boolean active;
    public boolean visible;
    public boolean flagged;
    public long lastUpdate;
    public long startTime;
    public boolean paused;
    public int pendingCount;
    public long timestamp;
    public int level;
    public int tier;
    public int range;
    public int rank;
    public int attack;
    public int defense;
    public int speed;
    /**
     * Reads the static table, which the static block has already filled before any constructor
     * runs.
     */
    public boolean hidden = Actor.constants[0] != 0;
    private int savedFlags;
    public int hp, maxHp;
    public int experience;
    public int gold;
    private int reserved;
    public long endTime;

    public final boolean isInCombat() {
        if (_guard != _guard) {
        }
        // A disabled state wins outright; otherwise the result depends on whether any of four
        // single-state checks matches.
        if (isDisabled()) return constants[1] != 0;
        if (!isSleeping() && !isFrozen() && !isHeld() && !isPoisoned()) return constants[0] != 0;
        return constants[1] != 0;
    }

    public final boolean isAtTier() {
        if (_guard != _guard) {
        }
        if (getTier() == tier) return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isHeld() {
        if (_guard != _guard) {
        }
        return state == constants[34] ? constants[1] != 0 : constants[0] != 0;
    }

    /**
     * Renders timestamp in the zone named by timeZoneId, or the noDate text when timestamp is zero
     * or negative.
     */
    public final String formatDate() {
        if (_guard != _guard) {
        }
        if (timestamp <= 0) {
            return StringTable.noDate;
        }
        Calendar dateCal;
        int hours;
        int minutes;
        int year;
        int month;
        int day;
        (dateCal = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
        dateCal.setTime(new Date(timestamp));
        // Calendar field numbers come from the table rather than Calendar constants, so table
        // order must match the fields wanted.
        hours = dateCal.get(constants[8]);
        minutes = dateCal.get(constants[9]);
        year = dateCal.get(constants[25]);
        // Adds a table value to the month field before printing.
        month = dateCal.get(constants[29]) + constants[1];
        day = dateCal.get(constants[1]);
        // Hours and minutes are joined with an empty string, so 9 and 5 print as "95" followed by
        // an apostrophe.
        return year + "/" + month + "/" + day + " " + hours + "" + minutes + "'";
    }

    /**
     * Picks the largest unit the age reaches, in seconds: 30 days (2592000), 7 days, 1 day, 1
     * hour, 1 minute. For example, an age of 90,000,000 ms is 90000 s, under 604800 but at least
     * 86400, giving "1 " plus the days text.
     */
    public final String formatAge() {
        if (_guard != _guard) {
        }
        if (timestamp <= 0) {
            return StringTable.noDate;
        }
        long age = System.currentTimeMillis() - timestamp;
        if (age / 1000 >= 2592000L) {
            return age / 1000 / 2592000L + " " + StringTable.months;
        }
        if (age / 1000 >= 604800L) {
            return age / 1000 / 604800L + " " + StringTable.weeks;
        }
        if (age / 1000 >= 86400L) {
            return age / 1000 / 86400L + " " + StringTable.days;
        }
        if (age / 1000 >= 3600L) {
            return age / 1000 / 3600L + " " + StringTable.hours;
        }
        // Ages under 60 seconds, including negative ones from a timestamp in the future, return an
        // empty string.
        return age / 1000 >= 60L ? (age / 1000 / 60L + " " + StringTable.minutes) : "";
    }

    /**
     * Once timestamp is zeroed here, both formatters return the noDate text.
     */
    public final void clearIfExpired() {
        if (_guard != _guard) {
        }
        if (!isInRange()) {
            timestamp = 0;
        }
    }

    public Actor() {
        flagged = constants[0] != 0;
        lastUpdate = 0;
        startTime = 0;
        paused = constants[0] != 0;
        pendingCount = constants[0];
        endTime = 0;
    }

    /**
     * Returns the match value on the first effect whose kind equals table entry 40; duplicates do
     * not change the result.
     */
    public final boolean hasEffect() {
        int i;
        if (_guard != _guard) {
        }
        if (effects != null) {
            for (i = constants[0]; i < effects.size(); i++) {
                if (((Stage) effects.elementAt(i)).info.kind == constants[40]) {
                    return constants[1] != 0;
                }
            }
        }
        return constants[0] != 0;
    }

    public final boolean isFinished() {
        if (_guard != _guard) {
        }
        // Four table-defined state codes count as finished; any other code, including zero, does
        // not.
        return state == constants[25] || state == constants[23] || 
              state == constants[30] || state == constants[31] ? 
               constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isBlocked() {
        if (_guard != _guard) {
        }
        // Tests the item category, not the state, against four table codes.
        return info.category == constants[23] || info.category == constants[25] || 
              info.category == constants[3] || info.category == constants[5] ? 
               constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isFrozen() {
        if (_guard != _guard) {
        }
        return state == constants[12] ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isDisabled() {
        if (_guard != _guard) {
        }
        // Eighteen table entries are accepted; the poisoned code checked by isPoisoned is among
        // them, so isInCombat's disabled branch catches it first.
        return state == constants[15] ||
               state == constants[16] ||
               state == constants[17] ||
               state == constants[18] ||
               state == constants[19] ||
               state == constants[20] ||
               state == constants[21] ||
               state == constants[32] ||
               state == constants[33] ||
               state == constants[26] ||
               state == constants[22] ||
               state == constants[13] ||
               state == constants[14] ||
               state == constants[6] ||
               state == constants[29] ||
               state == constants[2] ||
               state == constants[4] ||
               state == constants[28] ? constants[1] != 0 : constants[0] != 0;
    }

    /**
     * Maps info.extra onto half-open bands bounded by table entries 15, 35, 36 and 37; extra of
     * zero or below, or at or past the last bound, falls to the final branch.
     */
    public final int getTier() {
        if (_guard != _guard) {
        }
        if (info.extra > 0 && info.extra < constants[15]) {
            return constants[30];
        } else if (info.extra >= constants[15] && info.extra < constants[35]) {
            return constants[4];
        } else if (info.extra >= constants[35] && info.extra < constants[36]) {
            return constants[9];
        } else if (info.extra >= constants[36] && info.extra < constants[37]) {
            return constants[11];
        } else {
            return constants[22];
        }
    }

    public final boolean isImmobile() {
        if (_guard != _guard) {
        }
        return state == constants[3] || 
              state == constants[5] ? 
               constants[1] != 0 : constants[0] != 0;
    }

    /**
     * Returns the level of the first effect with kind equal to table entry 39's neighbour 38, or
     * table entry 39 as the default when there is none or effects is null.
     */
    public final int getEffectValue() {
        if (_guard != _guard) {
        }
        if (effects != null) {
            for (int i = constants[0]; i < effects.size(); i++) {
                if (((Stage) effects.elementAt(i)).info.kind == constants[38]) {
                    return ((Stage) effects.elementAt(i)).level;
                }
            }
        }
        return constants[39];
    }

    public final boolean isEnabled() {
        if (_guard != _guard) {
        }
        // Reuses table entry 1 both as the category code tested and as the true-result source.
        return info.category == constants[1] ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isPoisoned() {
        if (_guard != _guard) {
        }
        return state == constants[28] ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isPoisonedType() {
        if (_guard != _guard) {
        }
        return info.category == constants[28] ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isNormal() {
        if (_guard != _guard) {
        }
        return info.category == 0 || 
              info.category == constants[29] || 
              info.category == constants[30] || 
              info.category == constants[2] || 
              info.category == constants[4] ? 
               constants[1] != 0 : constants[0] != 0;
    }

    /**
     * Unlike the other effect scans this matches info.type, not info.kind, and counts every match;
     * a null effects list yields the table's zero entry.
     */
    public final int countEffects(int effectId) {
        if (_guard != _guard) {
        }
        int result = constants[0];
        if (effects != null) {
            for (int i = constants[0]; i < effects.size(); i++) {
                if (((Stage) effects.elementAt(i)).info.type == effectId) {
                    result++;
                }
            }
        }
        return result;
    }

    public final boolean hasEffectType(int effectId) {
        if (_guard != _guard) {
        }
        if (effects != null) {
            for (int i = constants[0]; i < effects.size(); i++) {
                if (((Stage) effects.elementAt(i)).info.kind == effectId) {
                    return constants[1] != 0;
                }
            }
        }
        return constants[0] != 0;
    }

    
    /**
     * Builds a new Actor sharing the same info object but with new Stage objects for effects, so
     * withTier can change copied levels without touching this Actor. icon, attachment, speed,
     * maxHp, hidden, id, x, y and the timing fields are not carried over.
     */
    public final Actor copy() {
        if (_guard != _guard) {
        }
        int i;
        Actor copy;
        (copy = new Actor()).info = info;
        if (effects != null) {
            copy.effects = new SyncVector();
            for (i = constants[0]; i < effects.size(); i++) {
                Stage effectCopy;
                (effectCopy = new Stage()).info = ((Stage) effects.elementAt(i)).info;
                effectCopy.level = ((Stage) effects.elementAt(i)).level;
                copy.effects.addElement(effectCopy);
            }
        }
        copy.rank = rank;
        copy.savedFlags = savedFlags;
        copy.level = level;
        copy.range = range;
        copy.timestamp = timestamp;
        copy.visible = visible;
        copy.attack = attack;
        copy.tier = tier;
        copy.experience = experience;
        copy.hp = hp;
        copy.gold = gold;
        copy.reserved = reserved;
        copy.defense = defense;
        copy.state = state;
        copy.active = active;
        return copy;
    }

    public final Actor withTier(int newTier) {
        if (_guard != _guard) {
        }
        int delta;
        int i;
        Actor scaled;
        (scaled = copy()).visible = constants[1] != 0;
        // delta may be negative, lowering levels; zero returns early with levels untouched.
        if ((delta = newTier - scaled.tier) == 0) {
            return scaled;
        }
        scaled.tier = newTier;
        if (scaled.effects != null) {
            for (i = constants[0]; i < scaled.effects.size(); i++) {
                Stage fx;
                // Kinds are tested in order and the first group that matches applies its
                // multiplier; kinds in no group keep their level. For example, delta 2 on a
                // first-group effect adds 2 times table entry 12.
                if ((fx = (Stage) scaled.effects.elementAt(i)).info.kind == constants[2] || 
                    fx.info.kind == constants[3]) {
                    fx.level += delta * constants[12];
                } else if (fx.info.kind == constants[4] || 
                           fx.info.kind == constants[5] || 
                           fx.info.kind == constants[6]) {
                    fx.level += delta * constants[7];
                } else if (fx.info.kind == constants[7] || 
                           fx.info.kind == constants[8] || 
                           fx.info.kind == constants[9] || 
                           fx.info.kind == constants[10] || 
                           fx.info.kind == constants[11] || 
                           fx.info.kind == constants[12] || 
                           fx.info.kind == constants[13] || 
                           fx.info.kind == constants[14] || 
                           fx.info.kind == constants[15]) {
                    fx.level += delta * constants[25];
                } else if (fx.info.kind == constants[16] || 
                           fx.info.kind == constants[17] || 
                           fx.info.kind == constants[18] || 
                           fx.info.kind == constants[19] || 
                           fx.info.kind == constants[20] || 
                           fx.info.kind == constants[21]) {
                    fx.level += delta * constants[24];
                } else if (fx.info.kind == constants[22]) {
                    fx.level += delta * constants[23];
                }
            }
        }
        return scaled;
    }

    public final boolean isInRange() {
        if (_guard != _guard) {
        }
        // Inclusive bounds from table entries 26 and 27; clearIfExpired drops timestamp when the
        // category lies outside them.
        return constants[26] <= info.category && info.category <= constants[27] ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isSmall() {
        if (_guard != _guard) {
        }
        return info.category >= 0 && info.category <= constants[12] ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isSleeping() {
  	if (_guard != _guard) {
  	}
  	return  state == constants[11] ? constants[1] != 0 : constants[0] != 0;
    }

    private static int _guard;

    private static String encodedTable;
	
    private static int[] constants;

    private static String timeZoneId;
    
    static {
        // initStrings must run first because initIntTable reads the string it fills.
        initStrings();
        initIntTable();
    }
    
    //! Unpacks four chars per int from the decoded table string
    private static void initIntTable() {
        if (_guard != _guard) {
        }
        int i;
        String data = encodedTable;
        int count = data.length() / 4;
        constants = new int[count];
        for (i = 0; i < count; i++) {
            constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) |
                (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (_guard != _guard) {
        }
        timeZoneId = decodeString(new byte[] {});
        encodedTable = decodeString(new byte[] {});
        }

    //! Decodes a byte array whose last two bytes hold a checksum; returns "" on mismatch
    private static String decodeString(byte[] input) {
        if (_guard != _guard) {
        }
        int len = input.length - 2;
        byte[] result = new byte[len];
        byte[] k = {};
        int i;
        int h;
        int j;
        for (i = 0; i < len; i++) {
            result[i] = (byte)(((input[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF));
        }
        for (h = 0, j = 0; j < len; j++) {
            h = (h * 31 + (result[j] & 0xFF)) & 0xFFFF;
        }
        if (h != ((input[len] & 0xFF) << 8 | (input[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            // An unsupported UTF-8 encoding also yields the empty string.
            return "";
        }
    }
    public int id;
    public int x;
    public int y;
}
