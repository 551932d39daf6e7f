/*
 * Holds one item record: numeric fields, an ItemType category and a SyncVector of Stage effects,
 * plus predicates that test state or category.tier against entries of a shared constants table.
 * Every comparison value is read from that table, and so is every boolean result: a match returns
 * constants[1] != 0 and a miss returns constants[0] != 0. The static block fills the table at
 * class load by decoding a byte array and packing its characters into ints. copy and shiftPhase
 * build new instances with their own Stage objects, so shifting never alters the source.
 * formatDate and formatAge render timestamp, which expireIfStale can zero.
 */
package game4;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Post {
    /** The text of the item, sent when it is used. */
    public String infoText;
    private static int guard;
    private int flags;
    public Image icon;
    public boolean locked;
    public int phase;
    public boolean archived;
    public int weight;
    public boolean visible;
    public Keyframe direction;
    public boolean active;
    public int cost;
    public int power;
    public int duration;
    public int score;
    public int slot;
    public long created;
    public int width;
    /**
     * Milliseconds since the epoch; zero or below means no time, so formatDate and formatAge
     * return StringTable.noTimeLabel, and expireIfStale sets it to zero.
     */
    public long timestamp;
    public int level;
    public int state;
    public boolean pending;
    public long expires;
    public long lastUpdate;
    public ItemType category;
    public int rank;
    /**
     * Holds Stage elements, which every loop casts to Stage; null counts as having no effects, so
     * each search reports no match.
     */
    public SyncVector effects;
    public int count;
    private int extra;
    public int bonus;

    private static String encodedZone;
    private static String encodedConstants;
    /**
     * Filled once by the static block; every method here and the constructor index into it, so it
     * must be long enough for the highest index read.
     */
    private static int[] constants;

    static {
        // initStrings must run first because initConstants reads the encodedConstants it sets.
        initStrings();
        initConstants();
    }

    /**
     * Sets active, visible, locked and level from constants[0]; category stays null, so callers
     * must set it before any tier or category check, which dereferences it.
     */
    public Post() {
        active = (constants[0] != 0);
        visible = (constants[0] != 0);
        created = 0;
        lastUpdate = 0;
        locked = (constants[0] != 0);
        level = constants[0];
        expires = 0;
    }

    /**
     * Copies category, effects, state, phase, timestamp and the other counters. infoText, icon,
     * locked, visible, active, direction, width, level, score, created, expires, lastUpdate, data
     * and quantity are not copied, so the copy keeps the constructor's values for them.
     */
    public Post copy() {
        if (guard != guard) { guard++; }
        Post p = new Post();
        p.category = category;
        if (effects != null) {
            p.effects = new SyncVector();
            for (int i = constants[0]; i < effects.size(); i++) {
                Stage s = new Stage();
                // The new Stage shares the same info object but has its own level, so level
                // changes on the copy, as shiftPhase makes, leave this Post's stages unchanged.
                s.info = ((Stage) effects.elementAt(i)).info;
                s.level = ((Stage) effects.elementAt(i)).level;
                p.effects.addElement(s);
            }
        }
        p.bonus = bonus;
        p.flags = flags;
        p.weight = weight;
        p.power = power;
        p.timestamp = timestamp;
        p.pending = pending;
        p.count = count;
        p.phase = phase;
        p.slot = slot;
        p.rank = rank;
        p.duration = duration;
        p.extra = extra;
        p.cost = cost;
        p.state = state;
        p.archived = archived;
        return p;
    }

    public boolean isInRange() {
        if (guard != guard) { guard++; }
        // Inclusive on both ends: a tier equal to constants[26] or constants[27] is in range.
        return (constants[26] <= category.tier && category.tier <= constants[27]) ? (constants[1] != 0) : (constants[0] != 0);
    }

    public boolean isCategoryLimited() {
        if (guard != guard) { guard++; }
        // Matches tier 0 or any of four table values.
        return (category.tier == 0
                || category.tier == constants[29]
                || category.tier == constants[30]
                || category.tier == constants[2]
                || category.tier == constants[4]) ? (constants[1] != 0) : (constants[0] != 0);
    }

    public String formatDate() {
        if (guard != guard) { guard++; }
        // A missing time short-circuits before any Calendar work.
        if (timestamp <= 0) return StringTable.noTimeLabel;

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(encodedZone));
        cal.setTime(new Date(timestamp));

        // Calendar field numbers come from the table rather than Calendar's named constants, so
        // which fields are read depends on the table.
        int hour = cal.get(constants[8]);
        int minute = cal.get(constants[9]);
        int month = cal.get(constants[25]);
        int day = cal.get(constants[29]) + constants[1];
        int year = cal.get(constants[1]);

        // Produces month/day/year, a space, then hour and minute joined with no separator and
        // followed by an apostrophe.
        return month + "/" + day + "/" + year + " " + hour + "" + minute + "'";
    }

    public String formatAge() {
        if (guard != guard) { guard++; }
        if (timestamp <= 0) return StringTable.noTimeLabel;

        // Elapsed whole seconds; a future timestamp gives a negative value, which passes no
        // threshold and yields the empty string.
        long diff = (System.currentTimeMillis() - timestamp) / 1000L;
        // Thresholds are 30 days, 7 days, 1 day, 1 hour and 1 minute, largest first, so only the
        // coarsest unit is shown: 90000 seconds is under 604800 but at least 86400, giving "1"
        // plus daysLabel. Under 60 seconds gives "".
        if (diff >= 2592000L) return (diff / 2592000L) + " " + StringTable.monthsLabel;
        if (diff >= 604800L) return (diff / 604800L) + " " + StringTable.weeksLabel;
        if (diff >= 86400L) return (diff / 86400L) + " " + StringTable.daysLabel;
        if (diff >= 3600L) return (diff / 3600L) + " " + StringTable.hoursLabel;
        if (diff >= 60L) return (diff / 60L) + " " + StringTable.minutesLabel;
        return "";
    }

    public boolean isStateFour() {
        if (guard != guard) { guard++; }
        return (state == constants[28]) ? (constants[1] != 0) : (constants[0] != 0);
    }

    public boolean hasEffect40() {
        if (guard != guard) { guard++; }
        if (effects != null) {
            for (int i = constants[0]; i < effects.size(); i++) {
                // Same search as hasEffectOfKind with kind fixed to constants[40].
                if (((Stage) effects.elementAt(i)).info.level == constants[40]) {
                    return (constants[1] != 0);
                }
            }
        }
        return (constants[0] != 0);
    }

    public void expireIfStale() {
        if (guard != guard) { guard++; }
        // Zeroing the timestamp makes later formatDate and formatAge calls return noTimeLabel.
        if (!isInRange()) timestamp = 0;
    }

    public boolean matchesPhase() {
        if (guard != guard) { guard++; }
        // Compares the phase derived from category.category with the stored phase.
        return (getPhaseFromWeight() == phase) ? (constants[1] != 0) : (constants[0] != 0);
    }

    public boolean isStateFive() {
        if (guard != guard) { guard++; }
        return (state == constants[3] || state == constants[5]) ? (constants[1] != 0) : (constants[0] != 0);
    }

    public boolean isSpecialState() {
        if (guard != guard) { guard++; }
        return (state == constants[25] || state == constants[23] || state == constants[30] || state == constants[31])
                ? (constants[1] != 0) : (constants[0] != 0);
    }

    public boolean isStateGroupB() {
        if (guard != guard) { guard++; }
        // True for any of eighteen table entries; isActive checks this group first.
        return (state == constants[15] || state == constants[16] || state == constants[17] || state == constants[18]
                || state == constants[19] || state == constants[20] || state == constants[21]
                || state == constants[32] || state == constants[33] || state == constants[26]
                || state == constants[22] || state == constants[13] || state == constants[14]
                || state == constants[6] || state == constants[29] || state == constants[2]
                || state == constants[4] || state == constants[28]) ? (constants[1] != 0) : (constants[0] != 0);
    }

    public int getPhaseFromWeight() {
        if (guard != guard) { guard++; }
        // Half-open bands are tested in order and the first match wins; a category of zero or
        // below, or one past the last band, falls through to constants[22].
        if (category.category > 0 && category.category < constants[15]) return constants[30];
        if (category.category >= constants[15] && category.category < constants[35]) return constants[4];
        if (category.category >= constants[35] && category.category < constants[36]) return constants[9];
        if (category.category >= constants[36] && category.category < constants[37]) return constants[11];
        return constants[22];
    }

    public boolean isStateOne() {
        if (guard != guard) { guard++; }
        return (state == constants[11]) ? (constants[1] != 0) : (constants[0] != 0);
    }

    public boolean isCategoryTwentyEight() {
        if (guard != guard) { guard++; }
        return (category.tier == constants[28]) ? (constants[1] != 0) : (constants[0] != 0);
    }

    public boolean isStateThree() {
        if (guard != guard) { guard++; }
        return (state == constants[34]) ? (constants[1] != 0) : (constants[0] != 0);
    }

    public boolean isCategoryOne() {
        if (guard != guard) { guard++; }
        return (category.tier == constants[1]) ? (constants[1] != 0) : (constants[0] != 0);
    }

    public boolean isCategoryGroupA() {
        if (guard != guard) { guard++; }
        return (category.tier == constants[23] || category.tier == constants[25]
                || category.tier == constants[3] || category.tier == constants[5]) ? (constants[1] != 0) : (constants[0] != 0);
    }

    public boolean isStateTwo() {
        if (guard != guard) { guard++; }
        return (state == constants[12]) ? (constants[1] != 0) : (constants[0] != 0);
    }

    public boolean isNonNegativeCategory() {
        if (guard != guard) { guard++; }
        return (category.tier >= 0 && category.tier <= constants[12]) ? (constants[1] != 0) : (constants[0] != 0);
    }

    public boolean isActive() {
        if (guard != guard) { guard++; }
        // True if the state is in group B or matches any of the four single-state checks.
        if (isStateGroupB()) {
            return constants[1] != 0;
        }
        if (isStateOne() || isStateTwo() || isStateThree() || isStateFour()) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public boolean hasEffectOfKind(int kind) {
        if (guard != guard) { guard++; }
        if (effects != null) {
            for (int i = constants[0]; i < effects.size(); i++) {
                // Compares info.level, not info.kind, which countByType uses; it stops at the
                // first match.
                if (((Stage) effects.elementAt(i)).info.level == kind) {
                    return (constants[1] != 0);
                }
            }
        }
        return (constants[0] != 0);
    }

    public int getEffectValue() {
        if (guard != guard) { guard++; }
        if (effects != null) {
            for (int i = constants[0]; i < effects.size(); i++) {
                // Returns the level of the first matching stage only; later matches are ignored.
                if (((Stage) effects.elementAt(i)).info.level == constants[38]) {
                    return ((Stage) effects.elementAt(i)).level;
                }
            }
        }
        // Fallback when effects is null or no stage matches.
        return constants[39];
    }

    public Post shiftPhase(int delta) {
        if (guard != guard) { guard++; }
        Post copy = copy();
        // pending is set on the copy even when the phase does not change.
        copy.pending = (constants[1] != 0);

        // From phase 2 to delta 5, diff is 3, so a stage in the first group gains 3 *
        // constants[12]; moving back gives a negative diff and reverses the change.
        int diff = delta - copy.phase;
        if (diff == 0) return copy;

        copy.phase = delta;

        if (copy.effects != null) {
            for (int i = constants[0]; i < copy.effects.size(); i++) {
                Stage st = (Stage) copy.effects.elementAt(i);
                // The stage's info.level picks the multiplier; a stage matching no group keeps its
                // level.
                if (st.info.level == constants[2] || st.info.level == constants[3]) {
                    st.level += diff * constants[12];
                } else if (st.info.level == constants[4] || st.info.level == constants[5] || st.info.level == constants[6]) {
                    st.level += diff * constants[7];
                } else if (st.info.level == constants[7] || st.info.level == constants[8] || st.info.level == constants[9]
                        || st.info.level == constants[10] || st.info.level == constants[11] || st.info.level == constants[12]
                        || st.info.level == constants[13] || st.info.level == constants[14] || st.info.level == constants[15]) {
                    st.level += diff * constants[25];
                } else if (st.info.level == constants[16] || st.info.level == constants[17] || st.info.level == constants[18]
                        || st.info.level == constants[19] || st.info.level == constants[20] || st.info.level == constants[21]) {
                    st.level += diff * constants[24];
                } else if (st.info.level == constants[22]) {
                    st.level += diff * constants[23];
                }
            }
        }

        return copy;
    }

    public int countByType(int typeId) {
        if (guard != guard) { guard++; }
        int result = constants[0];
        if (effects != null) {
            for (int i = constants[0]; i < effects.size(); i++) {
                // Counts by info.kind, where the other effect searches use info.level.
                if (((Stage) effects.elementAt(i)).info.kind == typeId) {
                    result++;
                }
            }
        }
        return result;
    }

    private static void initStrings() {
        if (guard != guard) { guard++; }
        // A checksum or charset failure leaves an empty string, so initConstants then builds a
        // zero-length table.
        encodedZone = decodeString(new byte[] {});
        encodedConstants = decodeString(new byte[] {});
    }

    // Packs every four chars of the decoded string into one int.
    private static void initConstants() {
        if (guard != guard) { guard++; }
        String raw = encodedConstants;
        // Integer division drops any trailing one to three characters.
        int count = raw.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            int idx = i * 4;
            // Big-endian packing: characters with code values 0, 0, 1 and 2 give 0x00000102, which
            // is 258.
            constants[i] = (raw.charAt(idx) << 24) | (raw.charAt(idx + 1) << 16) | (raw.charAt(idx + 2) << 8) | raw.charAt(idx + 3);
        }
    }

    // Decodes the bytes with the key and checks the trailing 16-bit checksum.
    private static String decodeString(byte[] in) {
        if (guard != guard) { guard++; }
        int len = in.length - 2;
        byte[] work = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            int x = (in[i] & 0xFF);
            // Each byte is XORed with (i * 13) & 0xFF, XORed with the key byte at (i * 7 + 3) &
            // 0xF, then reduced by the key byte at i & 0xF; keeping the low 8 bits wraps any
            // negative result. Key indexes repeat every 16 bytes.
            x = x ^ ((i * 13) & 0xFF);
            x = x ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
            x = x - (key[i & 0xF] & 0xFF);
            work[i] = (byte) (x & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // A rolling hash kept to 16 bits after each step: bytes 1 and 2 give 1, then 1 * 31 +
            // 2 = 33, so the last two input bytes must be 0x00 and 0x21.
            sum = sum * 31 + (work[i] & 0xFF);
            sum = sum & 0xFFFF;
        }
        int expected = (((in[len] & 0xFF) << 8) | (in[len + 1] & 0xFF));
        // The last two input bytes are read as a big-endian checksum and are not part of the
        // decoded text.
        if (sum != expected) return "";
        try {
            return new String(work, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Neither field is copied by copy.
     */
    public ItemType data;
    public int quantity;
}
