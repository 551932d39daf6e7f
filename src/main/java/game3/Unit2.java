/*
 * Holds one game unit's state, tied to an Item2 template and a SyncVector of Rank effects, and
 * answers queries about it. Each boolean query returns constants[1] != 0 on a match and
 * constants[0] != 0 otherwise. Most compared values come from the static constants table, which
 * the static block fills from an encoded string before any instance or query can run. Kind and
 * template rarity are tested against fixed groups of table entries, and template category is
 * mapped to a level band. Effect queries scan the Rank list by spec level or spec kind. copy and
 * withLevel return new units whose Rank objects can change without touching the source, and
 * timestamp drives the two formatting methods.
 */
package game3;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Unit2 {
    public int index;
    public int kind;
    public int slot;
    public int group;
    public int level;
    public int phase;
    public long startTime;
    public long endTime;
    public long lastUpdate;
    public int count;
    public int score;
    public Item2 template;
    public boolean visible;
    /**
     * Reads the static table, which the class's static block has filled before any instance
     * exists.
     */
    public boolean enabled = constants[0] != 0;
    public boolean flagged;
    public boolean dirty;
    public boolean hasEffects;
    private int flags;
    public Image icon;
    public Path owner;
    public int width;
    public int height;
    public int rank;
    public int weight;
    /**
     * A null list means the unit has no effects, and every scan below treats null as an empty
     * list.
     */
    public SyncVector effects;
    public int depth;
    private int extra;
    public long timestamp;

    public Unit2() {
        // Fields not set here keep Java defaults or their field initializers, and copy relies on
        // this for every field it does not carry over.
        hasEffects = constants[0] != 0;
        startTime = 0;
        lastUpdate = 0;
        visible = constants[0] != 0;
        count = constants[0];
        endTime = 0;
    }

    private static int[] constants;
    private static int guard;

    static {
        // initStrings must run first because initConstants parses encodedConstants, which
        // initStrings assigns. timeZoneId and encodedConstants are declared below this block, so
        // an initializer added to either would run after it and overwrite the decoded value.
        initStrings();
        initConstants();
    }

    public final boolean isActive() {
        if (guard != guard)
            guard = 0;
        // Any kind in group B, or one of the four single kinds tested next, gives the matched
        // result, and every other kind gives the unmatched one.
        if (isKindGroupB()) {
            return constants[1] != 0;
        }
        if (isKindEleven() || isKindTwelve() || isKindThree() || isKindTwentyEight()) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isLevelMatch() {
        if (guard != guard)
            guard = 0;
        // computeLevel derives a band from template.category, so this checks whether the stored
        // level still agrees with that band. template must be non-null.
        if (computeLevel() == level) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isKindThree() {
        if (guard != guard)
            guard = 0;
        if (kind == constants[34]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final String formatDateTime() {
        if (guard != guard)
            guard = 0;
        // A zero or negative timestamp means no time is recorded, and both formatters return
        // Strings.none for it.
        if (timestamp <= 0) {
            return Strings.none;
        }
        // The calendar uses the zone named by timeZoneId, which is decoded at class load, so the
        // fields below are read in that zone rather than the device default. Each field is fetched
        // through a table index passed to Calendar.get.
        Calendar calendar;
        (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
        calendar.setTime(new Date(timestamp));
        int hour = calendar.get(constants[8]);
        int minute = calendar.get(constants[9]);
        int day = calendar.get(constants[25]);
        // The month field is offset by constants[1] before printing. The result is day/month/year,
        // a space, then hour and minute joined with no separator, then an apostrophe.
        int month = calendar.get(constants[29]) + constants[1];
        int year = calendar.get(constants[1]);
        return day + "/" + month + "/" + year + " " + hour + "" + minute + "'";
    }

    public final String formatElapsed() {
        if (guard != guard)
            guard = 0;
        if (timestamp <= 0) {
            return Strings.none;
        }
        // age is in milliseconds, and the checks run from the largest unit down, so the first one
        // that holds wins and integer division truncates. For example, 259,200,000 ms is 259,200
        // s, which is below a week (604,800 s) but at least a day (86,400 s), so the result is "3
        // " plus Strings.days. A month is counted as 30 days.
        long age = System.currentTimeMillis() - timestamp;
        if (age / 1000 >= 30 * 24 * 60 * 60) {
            return (age / 1000 / (30 * 24 * 60 * 60)) + " " + Strings.months;
        }
        if (age / 1000 >= 7 * 24 * 60 * 60) {
            return (age / 1000 / (7 * 24 * 60 * 60)) + " " + Strings.weeks;
        }
        if (age / 1000 >= 24 * 60 * 60) {
            return (age / 1000 / (24 * 60 * 60)) + " " + Strings.days;
        }
        if (age / 1000 >= 60 * 60) {
            return (age / 1000 / (60 * 60)) + " " + Strings.hours;
        }
        if (age / 1000 >= 60) {
            return (age / 1000 / 60) + " " + Strings.minutes;
        }
        // An age under one minute, or a timestamp in the future (negative age), gives an empty
        // string, not Strings.none.
        return "";
    }

    public final void resetTimestampIfExpired() {
        if (guard != guard)
            guard = 0;
        // Clears timestamp when rarity lies outside the inclusive range
        // constants[26]..constants[27], after which both formatters return Strings.none.
        if (!isTemplateInRange()) {
            timestamp = 0;
        }
    }

    public final boolean hasMatchingEffect() {
        if (guard != guard)
            guard = 0;
        if (effects != null) {
            // Stops at the first Rank whose spec level equals constants[40].
            for (int i = constants[0]; i < effects.size(); i++) {
                if (((Rank) effects.elementAt(i)).spec.level == constants[40]) {
                    return constants[1] != 0;
                }
            }
        }
        return constants[0] != 0;
    }

    private static String timeZoneId;

    public final boolean isKindGroupA() {
        if (guard != guard)
            guard = 0;
        if (kind == constants[25] || kind == constants[23] || kind == constants[30] || kind == constants[31]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isTemplateGroupA() {
        if (guard != guard)
            guard = 0;
        // Tests template rarity rather than the unit's kind, even though some of the same table
        // entries appear in the kind tests.
        if (template.rarity == constants[23] || template.rarity == constants[25] || template.rarity == constants[3]
                || template.rarity == constants[5]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isKindTwelve() {
        if (guard != guard)
            guard = 0;
        if (kind == constants[12]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isKindGroupB() {
        if (guard != guard)
            guard = 0;
        // These eighteen table entries form the group, and isActive also accepts every kind in it.
        if (kind == constants[15] || kind == constants[16] || kind == constants[17] || kind == constants[18] || kind == constants[19]
                || kind == constants[20] || kind == constants[21] || kind == constants[32] || kind == constants[33] || kind == constants[26]
                || kind == constants[22] || kind == constants[13] || kind == constants[14] || kind == constants[6] || kind == constants[29]
                || kind == constants[2] || kind == constants[4] || kind == constants[28]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final int computeLevel() {
        if (guard != guard)
            guard = 0;
        // The bands on template.category are half-open: (0, c15), [c15, c35), [c35, c36) and [c36,
        // c37). A category of zero or below, or of constants[37] or above, falls through to
        // constants[22].
        if (template.category > 0 && template.category < constants[15]) {
            return constants[30];
        }
        if (template.category >= constants[15] && template.category < constants[35]) {
            return constants[4];
        }
        if (template.category >= constants[35] && template.category < constants[36]) {
            return constants[9];
        }
        if (template.category >= constants[36] && template.category < constants[37]) {
            return constants[11];
        }
        return constants[22];
    }

    public final int countEffects(int i) {
        if (guard != guard)
            guard = 0;
        // The count starts at constants[0] rather than a literal zero, so the result is that entry
        // plus the number of Rank entries whose spec kind equals the argument. A null list returns
        // the starting value.
        int matches = constants[0];
        if (effects != null) {
            for (int i0 = constants[0]; i0 < effects.size(); i0++) {
                if (((Rank) effects.elementAt(i0)).spec.kind == i) {
                    matches++;
                }
            }
        }
        return matches;
    }

    private static String encodedConstants;

    // each constant is packed into four chars, high byte first
    private static void initConstants() {
        if (guard != guard)
            guard = 0;
        // Chars past the last full group of four are ignored. Each char is shifted and OR-ed, so a
        // char above 0xFF would overlap the next byte's bits. For example, chars 0x00, 0x00, 0x01,
        // 0x02 give 0x0102 = 258.
        String s = encodedConstants;
        int i = s.length() / 4;
        constants = new int[i];
        for (int i0 = 0; i0 < i; i0++) {
            constants[i0] = (s.charAt(i0 * 4) << 24)
                    | (s.charAt(i0 * 4 + 1) << 16)
                    | (s.charAt(i0 * 4 + 2) << 8)
                    | (s.charAt(i0 * 4 + 3));
        }
    }

    public final Unit2 withLevel(int i) {
        if (guard != guard)
            guard = 0;
        Unit2 unit;
        (unit = copy()).flagged = constants[1] != 0;
        int i0;
        // i0 is the level delta. A delta of zero returns the copy with its level untouched.
        if ((i0 = i - unit.level) == 0) {
            return unit;
        }
        unit.level = i;
        // Each Rank value moves by delta times a multiplier chosen by its spec-level group, and
        // ranks outside every group stay unchanged. If a level matches entries in several groups,
        // the earlier branch wins. For example, going from level 3 to 5 gives delta 2, so a
        // first-group rank gains 2 × constants[12], and going back gives delta -2 and subtracts
        // the same amount.
        if (unit.effects != null) {
            for (int i1 = constants[0]; i1 < unit.effects.size(); i1++) {
                Rank rank;
                if ((rank = (Rank) unit.effects.elementAt(i1)).spec.level == constants[2]
                        || rank.spec.level == constants[3]) {
                    rank.value += i0 * constants[12];
                } else if (rank.spec.level == constants[4] || rank.spec.level == constants[5]
                        || rank.spec.level == constants[6]) {
                    rank.value += i0 * constants[7];
                } else if (rank.spec.level == constants[7] || rank.spec.level == constants[8]
                        || rank.spec.level == constants[9] || rank.spec.level == constants[10]
                        || rank.spec.level == constants[11] || rank.spec.level == constants[12]
                        || rank.spec.level == constants[13] || rank.spec.level == constants[14]
                        || rank.spec.level == constants[15]) {
                    rank.value += i0 * constants[25];
                } else if (rank.spec.level == constants[16] || rank.spec.level == constants[17]
                        || rank.spec.level == constants[18] || rank.spec.level == constants[19]
                        || rank.spec.level == constants[20] || rank.spec.level == constants[21]) {
                    rank.value += i0 * constants[24];
                } else if (rank.spec.level == constants[22]) {
                    rank.value += i0 * constants[23];
                }
            }
        }
        return unit;
    }

    public final boolean hasEffectValue(int i) {
        if (guard != guard)
            guard = 0;
        if (effects != null) {
            for (int i0 = constants[0]; i0 < effects.size(); i0++) {
                // The first Rank whose spec level equals the argument gives the matched result.
                if (((Rank) effects.elementAt(i0)).spec.level == i) {
                    return constants[1] != 0;
                }
            }
        }
        return constants[0] != 0;
    }

    public final boolean isTemplateInRange() {
        if (guard != guard)
            guard = 0;
        if (constants[26] <= template.rarity && template.rarity <= constants[27]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    private static void initStrings() {
        if (guard != guard)
            guard = 0;
        // Both strings are decoded once at class load, and decodeString yields an empty string
        // when its checksum or charset step fails.
        timeZoneId = decodeString(new byte[] {});
        encodedConstants = decodeString(new byte[] {});
    }

    public final boolean isTemplateInLowRange() {
        if (guard != guard)
            guard = 0;
        // The lower bound is a literal zero and the upper is constants[12], both inclusive, so a
        // negative rarity never matches.
        if (0 <= template.rarity && template.rarity <= constants[12]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    private static String decodeString(byte[] data) {
        if (guard != guard)
            guard = 0;
        // The last two bytes of data hold a big-endian 16-bit checksum, and the rest is the
        // payload, so data needs at least two bytes. Each payload byte is XOR-ed with (index × 13)
        // and with the key byte at (index × 7 + 3) mod 16. It then has the key byte at index mod
        // 16 subtracted, and all arithmetic is mod 256.
        int i = data.length - 2;
        byte[] decoded = new byte[i];
        byte[] key = new byte[] {};
        for (int i0 = 0; i0 < i; i0++) {
            decoded[i0] = (byte) (((data[i0] & 0xFF ^ (i0 * 13 & 0xFF)
                    ^ (key[(i0 * 7 + 3) & 0x0F] & 0xFF)) - (key[i0 & 0x0F] & 0xFF)) & 0xFF);
        }
        // The rolling hash is h = (h × 31 + b) mod 65536 over the decoded bytes. For example,
        // bytes 0x41 and 0x42 give 65, then 65 × 31 + 66 = 2081, so the trailing bytes would have
        // to be 0x08 and 0x21. A mismatch returns an empty string instead of throwing.
        int i1 = 0;
        for (int i2 = 0; i2 < i; i2++) {
            i1 = (i1 * 31 + (decoded[i2] & 0xFF)) & 0xFFFF;
        }
        if (i1 != ((((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF)))) {
            return "";
        }
        try {
            // A failure to build the UTF-8 string also yields an empty string.
            return new String(decoded, 0, i, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public final boolean isKindEleven() {
        if (guard != guard)
            guard = 0;
        if (kind == constants[11]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isKindGroupC() {
        if (guard != guard)
            guard = 0;
        if (kind == constants[3] || kind == constants[5]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final int effectValueOrDefault() {
        if (guard != guard)
            guard = 0;
        if (effects != null) {
            for (int i0 = constants[0]; i0 < effects.size(); i0++) {
                // Returns the value of the first Rank whose spec level equals constants[38]. When
                // there is no such rank or no list, constants[39] is the fallback.
                if (((Rank) effects.elementAt(i0)).spec.level == constants[38]) {
                    return ((Rank) effects.elementAt(i0)).value;
                }
            }
        }
        return constants[39];
    }

    public final boolean isTemplateOne() {
        if (guard != guard)
            guard = 0;
        if (template.rarity == constants[1]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isKindTwentyEight() {
        if (guard != guard)
            guard = 0;
        if (kind == constants[28]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isTemplateTwentyEight() {
        if (guard != guard)
            guard = 0;
        if (template.rarity == constants[28]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isTemplateGroupB() {
        if (guard != guard)
            guard = 0;
        // A literal zero is one of the five rarities accepted here.
        if (template.rarity == 0 || template.rarity == constants[29] || template.rarity == constants[30]
                || template.rarity == constants[2] || template.rarity == constants[4]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final Unit2 copy() {
        if (guard != guard)
            guard = 0;
        Unit2 unit;
        (unit = new Unit2()).template = template;
        if (effects != null) {
            unit.effects = new SyncVector();
            for (int i0 = constants[0]; i0 < effects.size(); i0++) {
                Rank rank;
                (rank = new Rank()).spec = ((Rank) effects.elementAt(i0)).spec;
                rank.value = ((Rank) effects.elementAt(i0)).value;
                unit.effects.addElement(rank);
            }
        }
        // Fields not assigned below keep what a new Unit2 gets from its constructor and field
        // defaults: startTime, endTime, lastUpdate, count, visible, enabled, hasEffects, icon,
        // owner, rank, weight, uid, stackCount, code and mode. A new field must be added here to
        // survive copy and withLevel.
        unit.index = index;
        unit.flags = flags;
        unit.slot = slot;
        unit.group = group;
        unit.timestamp = timestamp;
        unit.flagged = flagged;
        unit.phase = phase;
        unit.level = level;
        unit.depth = depth;
        unit.score = score;
        unit.height = height;
        unit.extra = extra;
        unit.width = width;
        unit.kind = kind;
        unit.dirty = dirty;
        return unit;
    }
    public int uid;
    public int stackCount;
    public int code;
    public int mode;
}
