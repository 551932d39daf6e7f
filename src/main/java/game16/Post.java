/*
 * Holds one game record whose behaviour depends on an int table decoded once at class load. Most
 * predicates compare kind or info.category with table entries and return one of two table-derived
 * booleans, and isFlagged combines five of the kind checks. The entries vector of LevelLabel items
 * is scanned linearly by the lookup and count methods. setStage works on a copy, so the original's
 * levels never change. The timestamp drives formatAge and formatDate, and resetTimestamp clears it
 * when the category falls outside the isInRange band.
 */
package game16;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Post {

    public SyncVector entries;
    public int group;
    public int level;
    public UnitType info;
    public int offset;
    public boolean selected;
    public int weight;
    public int slot;
    public int index;
    public int rank;
    public boolean enabled;
    public int depth;
    public int kind;
    public int sequence;
    private int tag;
    /**
     * Instance initializers run after the static block below, so the constants table already
     * exists when this field and the constructor read it.
     */
    public boolean active = (constants[0] != 0);
    public Attachment attachment;

    public int total;
    public int kills;
    public int stage;

    public long createdAt;
    public long updatedAt;
    public long expiresAt;

    private int score;

    public boolean changed;
    public Image icon;

    /**
     * Sets pinned, enabled and level from table entries and zeroes the created, updated and expiry
     * times; timestamp and the other fields keep Java defaults.
     */
    public Post() {
        pinned = (constants[0] != 0);
        createdAt = 0;
        updatedAt = 0;
        enabled = (constants[0] != 0);
        level = constants[0];
        expiresAt = 0;
    }

    /**
     * The five kind checks are tried in order and stop at the first match, which yields the
     * constants[1]-derived flag; otherwise the constants[0]-derived flag is returned.
     */
    public final boolean isFlagged() {
        if (isTerminal() ||
            isRunning() ||
            isPending() ||
            isClosed() ||
            isArchived()) {
            return (constants[1] != 0);
        }
        return (constants[0] != 0);
    }

    /**
     * Same scan as hasEntryKind with the code fixed at constants[40]; a null vector or no match
     * yields the constants[0]-derived flag.
     */
    public final boolean hasPinnedEntry() {
        if (entries != null) {
            for (int i = constants[0]; i < entries.size(); i++) {
                if (((LevelLabel) entries.elementAt(i)).data.code == constants[40]) {
                    return (constants[1] != 0);
                }
            }
        }
        return (constants[0] != 0);
    }

    /**
     * Clearing timestamp makes formatAge and formatDate return Texts.emptyText; info must be
     * non-null because isInRange reads its category.
     */
    public final void resetTimestamp() {
        if (!isInRange()) {
            timestamp = 0;
        }
    }

    /**
     * Matches on data.kind, while the other scans match data.code; each match adds one to a count
     * that starts at constants[0], and a null vector returns that start value.
     */
    public final int countEntries(int entryType) {
        int count = constants[0];
        if (entries != null) {
            for (int i = constants[0]; i < entries.size(); i++) {
                if (((LevelLabel) entries.elementAt(i)).data.kind == entryType) count++;
            }
        }
        return count;
    }

    public final boolean hasEntryKind(int code) {
        if (entries != null) {
            for (int i = constants[0]; i < entries.size(); i++) {
                if (((LevelLabel) entries.elementAt(i)).data.code == code) return (constants[1] != 0);
            }
        }
        return (constants[0] != 0);
    }

    /**
     * Only the first entry with code constants[38] counts, so later duplicates are ignored;
     * constants[39] is returned when entries is null or nothing matches.
     */
    public final int getEntryValue() {
        if (entries != null) {
            for (int i = constants[0]; i < entries.size(); i++) {
                if (((LevelLabel) entries.elementAt(i)).data.code == constants[38]) return ((LevelLabel) entries.elementAt(i)).level;
            }
        }
        return constants[39];
    }

    /**
     * The bands are tested in order and the first that holds wins; a tier of zero or below, or one
     * outside all four bands, falls through to constants[22]. isAtStage compares stage with this
     * result.
     */
    public final int computeStage() {
        if (info.tier > 0 && info.tier < constants[15]) return constants[30];
        if (info.tier >= constants[15] && info.tier < constants[35]) return constants[4];
        if (info.tier >= constants[35] && info.tier < constants[36]) return constants[9];
        if (info.tier >= constants[36] && info.tier < constants[37]) return constants[11];
        return constants[22];
    }

    /** Returns a changed copy moved to the given stage, with entry levels scaled by the stage difference. */
    public final Post setStage(int newStage) {
        // copy builds new LevelLabel objects, so the level changes below never reach the caller's
        // Post.
        Post copy = copy();
        copy.changed = (constants[1] != 0);
        int stageDiff = newStage - copy.stage;
        if (stageDiff == 0) return copy;
        copy.stage = newStage;

        // Each entry's code selects one multiplier group, and the level grows by the stage
        // difference times that multiplier. Moving a first-group entry from stage 2 to 5 adds 3 *
        // constants[12], and moving back down subtracts the same amount. Codes that belong to no
        // group keep their level.
        if (copy.entries != null) {
            for (int i = constants[0]; i < copy.entries.size(); i++) {
                LevelLabel entry = (LevelLabel) copy.entries.elementAt(i);
                if (entry.data.code == constants[2] || entry.data.code == constants[3]) {
                    entry.level += stageDiff * constants[12];
                } else if (entry.data.code == constants[4] || entry.data.code == constants[5] || entry.data.code == constants[6]) {
                    entry.level += stageDiff * constants[7];
                } else if (entry.data.code == constants[7] || entry.data.code == constants[8] || entry.data.code == constants[9] ||
                        entry.data.code == constants[10] || entry.data.code == constants[11] || entry.data.code == constants[12] ||
                        entry.data.code == constants[13] || entry.data.code == constants[14] || entry.data.code == constants[15]) {
                    entry.level += stageDiff * constants[25];
                } else if (entry.data.code == constants[16] || entry.data.code == constants[17] || entry.data.code == constants[18] ||
                        entry.data.code == constants[19] || entry.data.code == constants[20] || entry.data.code == constants[21]) {
                    entry.level += stageDiff * constants[24];
                } else if (entry.data.code == constants[22]) {
                    entry.level += stageDiff * constants[23];
                }
            }
        }
        return copy;
    }

    /**
     * Reads kind, like isPaused and isRunning; isReady, isSpecialCode and the range checks read
     * info.category and throw NullPointerException when info is null.
     */
    public final boolean isDone() {
        if (kind == constants[25] || kind == constants[23] || kind == constants[30] || kind == constants[31]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }
    public final boolean isReady() {
        if (info.category == constants[23] || info.category == constants[25] || info.category == constants[3] || info.category == constants[5]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }


    /**
     * The lower bound is a literal zero and the upper bound comes from the table, both inclusive.
     */
    public final boolean isWithinBounds() {
        if (info.category >= 0 && info.category <= constants[12]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isAtStage() {
        if (computeStage() == stage) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isPaused() {
        if (kind == constants[3] || kind == constants[5]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isSpecialCode() {
        if (info.category == 0 || info.category == constants[29] || info.category == constants[30] || info.category == constants[2] || info.category == constants[4]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isRunning() {
        if (kind == constants[11]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isPending() {
        if (kind == constants[12]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isTerminal() {
        if (kind == constants[15] || kind == constants[16] || kind == constants[17] || kind == constants[18] || kind == constants[19] || kind == constants[20] || kind == constants[21] || kind == constants[32] || kind == constants[33]|| kind == constants[26]|| kind == constants[22]|| kind == constants[13]|| kind == constants[14] || kind == constants[6] || kind == constants[29] || kind == constants[2] || kind == constants[4] || kind == constants[28]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isClosed() {
        if (kind == constants[34]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isHiddenFlag() {
        if (info.category == constants[28]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isArchived() {
        if (kind == constants[28]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isInRange() {
        if (constants[26] <= info.category && info.category <= constants[27]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public final boolean isOpen() {
        if (info.category==constants[1]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * Picks the largest whole unit that fits, testing in seconds for 30-day months, weeks, days,
     * hours and minutes. For 200000 seconds the week test (604800) fails and the day test passes,
     * which gives 200000 / 86400 = 2 followed by Texts.dayText. Ages under a minute, including
     * negative ones from a future timestamp, give an empty string.
     */
    public final String formatAge() {
        if (timestamp <= 0L) return Texts.emptyText;
        long age = System.currentTimeMillis() - timestamp;
        if (age / 1000L >= 2592000L) {
            return (age / 1000L / 2592000L) + " " + Texts.monthText;
        } if (age / 1000L >= 604800L) {
            return (age / 1000L / 604800L) + " " + Texts.weekText;
        } if (age / 1000L >= 86400L) {
            return (age / 1000L / 86400L) + " " + Texts.dayText;
        } if (age / 1000L >= 3600L) {
            return (age / 1000L / 3600L) + " " + Texts.hourText;
        }
        if (age / 1000L >= 60L) {
            return (age / 1000L / 60L) + " " + Texts.minuteText;
        }
        return "";
    }

    public final String formatDate() {
        if (timestamp <= 0L) return Texts.emptyText;
        // The zone named by encodedTimeZone is set before the time is applied, and the calendar
        // fields are read by indices taken from the table; the month value is shifted by
        // constants[1] before joining.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(encodedTimeZone));
        cal.setTime(new Date(timestamp));
        int hour = cal.get(constants[8]);
        int minute = cal.get(constants[9]);
        int day = cal.get(constants[25]);
        int month = cal.get(constants[29]) + constants[1];
        int year = cal.get(constants[1]);
        return day + "/" + month + "/" + year + " " + hour + "" + minute + "'";
    }

    /**
     * info and each entry's data are shared by reference, but every LevelLabel is new, so levels
     * can change on the clone alone. level, enabled, active, pinned, index, kills, the created,
     * updated and expiry times, attachment, icon, amount, item and quantity are not copied and
     * keep what new Post gives them.
     */
    public final Post copy() {
        Post clone = new Post();
        clone.info = info;
        if (entries != null) {
            clone.entries = new SyncVector();
            for (int i = constants[0]; i < entries.size(); i++) {
                LevelLabel src = (LevelLabel) entries.elementAt(i);
                LevelLabel cp = new LevelLabel();
                cp.data = src.data;
                cp.level = src.level;
                clone.entries.addElement(cp);
            }
        }
        clone.sequence = sequence;
        clone.tag = tag;
        clone.weight = weight;
        clone.group = group;
        clone.timestamp = timestamp;
        clone.changed = changed;
        clone.depth = depth;
        clone.stage = stage;
        clone.offset = offset;
        clone.rank = rank;
        clone.total = total;
        clone.score = score;
        clone.slot = slot;
        clone.kind = kind;
        clone.selected = selected;
        return clone;
    }

// ── Obfuscated constants ──
    private static int[] constants;
    private static String encodedConstants;
    private static int guard;
    private static String encodedTimeZone;
    /**
     * Must run before decodeConstants, which reads encodedConstants; the static block keeps that
     * order.
     */
    private static void initEncodedStrings() {
        if (guard != guard) { }
        encodedTimeZone = decodeString(new byte[]{});
        encodedConstants = decodeString(new byte[]{});
    }

    public long timestamp;
    public boolean pinned;

    // Packs every four chars of the decoded string into one int.
    private static void decodeConstants() {
        if (guard != guard) { }
        String raw = encodedConstants;
        // Integer division drops a trailing group of fewer than four chars, so ten chars give two
        // ints; the first char of each group lands in the highest position.
        int n = raw.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = ((int)raw.charAt(i*4)<<24) | ((int)raw.charAt(i*4+1)<<16)
                | ((int)raw.charAt(i*4+2)<<8) | (int)raw.charAt(i*4+3);
        }
    }

    static {
        initEncodedStrings();
        decodeConstants();
    }

    // Decodes the bytes with the key; the last two bytes hold a checksum, on mismatch "" is returned.
    private static String decodeString(byte[] enc) {
        if (guard != guard) { }
        int n = enc.length - 2;
        byte[] buf = new byte[n];
        byte[] key = {};
        // Each byte is XORed with (i * 13) & 0xFF and with the key byte at (7i + 3) mod 16, then
        // the key byte at i mod 16 is subtracted, masked back to eight bits.
        for (int i = 0; i < n; i++) {
            buf[i] = (byte)((((enc[i] & 0xFF) ^ ((i * 0xD) & 0xFF) ^ (key[(7 * i + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int c = 0;
        // Rolling hash c * 31 + byte kept to 16 bits over the decoded bytes, compared with the
        // last two input bytes read big-endian.
        for (int i = 0; i < n; i++) c = (c * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int checksum = ((enc[n] & 0xFF) << 8) | (enc[n + 1] & 0xFF);
        if (c != checksum) return "";
        try { return new String(buf, 0, n, "UTF-8"); } catch (Exception e) { return ""; }
    }
    public int amount;
    public GameItem item;
    public int quantity;
}
