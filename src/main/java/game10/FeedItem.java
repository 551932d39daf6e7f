/*
 * Holds one item record (a shared template, a list of Grade entries, state and tier fields, and
 * timestamps) with predicates and helpers that read it. The predicate results and the compared
 * constants come from the static numbers table, which the static block fills at class load: it
 * first turns the embedded byte arrays into text, then unpacks encodedNumbers. State predicates
 * test state, kind predicates test template.type, and several helpers scan entries by each Grade's
 * type fields. copy and withLevel build new items whose Grade entries are fresh objects, so
 * changing their levels leaves the source item untouched.
 */
package game10;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class FeedItem {
    private static int guard;
    private static String encodedNumbers;
    private static String timeZoneId;
    private static int[] numbers;

    public int sourceId;
    private int extraCount;
    private int extraFlags;
    public Item2 template;
    public Image icon;
    public boolean selected;
    public int slotIndex;
    public long timestamp;
    public int index;
    public SyncVector entries;
    public long expiresAt;
    public int score;
    public int rewardLevel;
    public int tier;
    public int order;
    public int state;
    public long createdAt;
    public boolean hidden;
    public int limit;
    public int offset;
    public int rank;
    public FrameGroup owner;
    public long lastUpdate;
    /**
     * This initializer runs before every constructor body, so it reads numbers; it works only
     * because the static block has already filled the table.
     */
    public boolean pinned = numbers[0] != 0;
    public boolean enabled;
    public int maxCount;
    public boolean visible;
    public int sortKey;

    static {
        // initStrings must run before initNumbers, because initNumbers reads encodedNumbers; if
        // the two calls were swapped, packed would be null and class loading would fail.
        initStrings();
        initNumbers();
    }

    /**
     * Fields not set here keep Java defaults (0, false, null), including template and entries, so
     * any predicate that reads template.type throws NullPointerException until a template is
     * assigned.
     */
    public FeedItem() {
        this.visible = numbers[0] != 0;
        this.createdAt = 0L;
        this.lastUpdate = 0L;
        this.enabled = numbers[0] != 0;
        this.rank = numbers[0];
        this.expiresAt = 0L;
    }

    public final boolean isBasic() {
        if (guard != guard) {
        }
        // A type below zero or above numbers[12] takes the numbers[0] result, and a type inside
        // that inclusive range takes the numbers[1] result.
        return ((this.template.type < 0) || (this.template.type > numbers[12])) ? numbers[0] != 0 : numbers[1] != 0;
    }

    public final boolean isPending() {
        if (guard != guard) {
        }
        // Inactive states are settled first; done, completed, locked and blocked states then share
        // the same result, and only the remaining states reach the numbers[0] branch. The method
        // reads state only, not the template.
        return isInactive() ? numbers[1] != 0 : ((isDone()) || (isCompleted()) || (isLocked()) || (isBlocked())) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final boolean isInactive() {
        if (guard != guard) {
        }
        // The list includes numbers[28], the same value isBlocked tests, so a blocked item already
        // counts as inactive and isPending takes its first branch for it. The order of the tests
        // does not change the result.
        return ((this.state == numbers[15]) || (this.state == numbers[16]) || (this.state == numbers[17]) || (this.state == numbers[18]) || (this.state == numbers[19]) || (this.state == numbers[20]) || (this.state == numbers[21]) || (this.state == numbers[32]) || (this.state == numbers[33]) || (this.state == numbers[26]) || (this.state == numbers[22]) || (this.state == numbers[13]) || (this.state == numbers[14]) || (this.state == numbers[6]) || (this.state == numbers[29]) || (this.state == numbers[2]) || (this.state == numbers[4]) || (this.state == numbers[28])) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final boolean isSpecial() {
        if (guard != guard) {
        }
        return (this.template.type == numbers[28]) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final boolean isRestricted() {
        if (guard != guard) {
        }
        return ((this.template.type == 0) || (this.template.type == numbers[29]) || (this.template.type == numbers[30]) || (this.template.type == numbers[2]) || (this.template.type == numbers[4])) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final boolean isDone() {
        if (guard != guard) {
        }
        return (this.state == numbers[11]) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final boolean isBlocked() {
        if (guard != guard) {
        }
        return (this.state == numbers[28]) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final boolean isInRange() {
        if (guard != guard) {
        }
        // Both bounds are inclusive, and resetTimestamp uses this test to decide whether to keep
        // the timestamp.
        return ((numbers[26] <= this.template.type) && (this.template.type <= numbers[27])) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final boolean isTerminal() {
        if (guard != guard) {
        }
        return ((this.state == numbers[25]) || (this.state == numbers[23]) || (this.state == numbers[30]) || (this.state == numbers[31])) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final boolean isFirstKind() {
        if (guard != guard) {
        }
        return (this.template.type == numbers[1]) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final boolean isCompleted() {
        if (guard != guard) {
        }
        return (this.state == numbers[12]) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final boolean isSpecialKind() {
        if (guard != guard) {
        }
        return ((this.template.type == numbers[23]) || (this.template.type == numbers[25]) || (this.template.type == numbers[3]) || (this.template.type == numbers[5])) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final String formatDate() {
        if (guard != guard) {
        }
        // A timestamp of zero or below (never set, or cleared by resetTimestamp) yields the
        // placeholder text instead of a date.
        if (this.timestamp <= 0L) {
            return StringTable.notSet;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        c.setTime(new Date(this.timestamp));
        int mh = c.get(numbers[8]);
        int mm = c.get(numbers[9]);

        int d = c.get(numbers[25]);
        int m = c.get(numbers[29]) + numbers[1];
        int y = c.get(numbers[1]);

        // mh and mm are joined with no separator and no zero padding, so the values 9 and 5 print
        // as "95" before the trailing quote.
        return d + "/" + m + "/" + y + " " + mh + "" + mm + "'";
    }

    public final int countByKind(int kind) {
        if (guard != guard) {
        }
        // The count starts from numbers[0], so when entries is null that starting value is
        // returned unchanged.
        int count = numbers[0];
        if (this.entries != null) {
            for (int i = numbers[0]; i < this.entries.size(); i++) {
                if (((Grade) this.entries.elementAt(i)).type.blendMode == kind) {
                    count++;
                }
            }
        }
        return count;
    }

    public final boolean isLocked() {
        if (guard != guard) {
        }
        return (this.state == numbers[34]) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final FeedItem copy() {
        if (guard != guard) {
        }
        // The fresh instance takes the constructor's values for visible, enabled, rank, createdAt,
        // lastUpdate and expiresAt; icon, owner, order and sortKey are not carried over and stay
        // null or zero.
        FeedItem copy = new FeedItem();
        // The template is shared by reference, not duplicated.
        copy.template = this.template;
        if (this.entries != null) {
            copy.entries = new SyncVector();
            for (int i = numbers[0]; i < this.entries.size(); i++) {
                // Each Grade is a new object, so withLevel can change level on the copy alone; the
                // Grade's type object is still shared.
                Grade c = new Grade();
                c.type = ((Grade) this.entries.elementAt(i)).type;
                c.level = ((Grade) this.entries.elementAt(i)).level;
                copy.entries.addElement(c);
            }
        }
        copy.index = this.index;
        copy.extraFlags = this.extraFlags;
        copy.sourceId = this.sourceId;
        copy.limit = this.limit;
        copy.timestamp = this.timestamp;
        copy.selected = this.selected;
        copy.offset = this.offset;
        copy.tier = this.tier;
        copy.maxCount = this.maxCount;
        copy.slotIndex = this.slotIndex;
        copy.rewardLevel = this.rewardLevel;
        copy.extraCount = this.extraCount;
        copy.score = this.score;
        copy.state = this.state;
        copy.hidden = this.hidden;
        return copy;
    }

    public final boolean hasAttachment() {
        if (guard != guard) {
        }
        if (this.entries != null) {
            for (int i = numbers[0]; i < this.entries.size(); i++) {
                // This returns at the first matching entry, with the same result as
                // hasEffect(numbers[40]).
                if (((Grade) this.entries.elementAt(i)).type.effectType == numbers[40]) {
                    return numbers[1] != 0;
                }
            }
        }
        return numbers[0] != 0;
    }

    public final int getTier() {
        if (guard != guard) {
        }
        // The rarity bands are half-open and tested in order, so the first band that holds the
        // value wins. A rarity of zero or below fails this first test and falls through to
        // whichever later band holds it, or else to numbers[22].
        if ((this.template.rarity > 0) && (this.template.rarity < numbers[15])) {
            return numbers[30];
        }
        if ((this.template.rarity >= numbers[15]) && (this.template.rarity < numbers[35])) {
            return numbers[4];
        }
        if ((this.template.rarity >= numbers[35]) && (this.template.rarity < numbers[36])) {
            return numbers[9];
        }
        if ((this.template.rarity >= numbers[36]) && (this.template.rarity < numbers[37])) {
            return numbers[11];
        }
        return numbers[22];
    }

    public final boolean hasEffect(int effectType) {
        if (guard != guard) {
        }
        if (this.entries != null) {
            for (int i = numbers[0]; i < this.entries.size(); i++) {
                if (((Grade) this.entries.elementAt(i)).type.effectType == effectType) {
                    return numbers[1] != 0;
                }
            }
        }
        return numbers[0] != 0;
    }

    public final String formatAge() {
        if (guard != guard) {
        }
        if (this.timestamp <= 0L) {
            return StringTable.notSet;
        }
        // A timestamp in the future gives a negative age, and any age under 60 s returns an empty
        // string. Division truncates: an age of 1,000,000 s is below 2,592,000 but at least
        // 604,800, so it prints "1" followed by weeksLabel.
        long age = System.currentTimeMillis() - this.timestamp;
        if (age / 1000L >= 2592000L) {
            return age / 1000L / 2592000L + " " + StringTable.monthsLabel;
        }
        if (age / 1000L >= 604800L) {
            return age / 1000L / 604800L + " " + StringTable.weeksLabel;
        }
        if (age / 1000L >= 86400L) {
            return age / 1000L / 86400L + " " + StringTable.daysLabel;
        }
        if (age / 1000L >= 3600L) {
            return age / 1000L / 3600L + " " + StringTable.hoursLabel;
        }
        if (age / 1000L >= 60L) {
            return age / 1000L / 60L + " " + StringTable.minutesLabel;
        }

        return "";
    }

    public final boolean isClosed() {
        if (guard != guard) {
        }
        return ((this.state == numbers[3]) || (this.state == numbers[5])) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final int getBonus() {
        if (guard != guard) {
        }
        if (this.entries != null) {
            for (int i = numbers[0]; i < this.entries.size(); i++) {
                // Only the first matching entry's level counts, and later duplicates are ignored;
                // with no match, or with null entries, numbers[39] is returned.
                if (((Grade) this.entries.elementAt(i)).type.effectType == numbers[38]) {
                    return ((Grade) this.entries.elementAt(i)).level;
                }
            }
        }
        return numbers[39];
    }

    public final boolean matchesTier() {
        if (guard != guard) {
        }
        // This compares the band derived from template rarity with the stored tier, so a copy
        // whose tier withLevel changed may stop matching.
        return (getTier() == this.tier) ? numbers[1] != 0 : numbers[0] != 0;
    }

    public final void resetTimestamp() {
        if (guard != guard) {
        }
        // Out-of-range items lose their timestamp, after which formatDate and formatAge return the
        // placeholder.
        if (!isInRange()) {
            this.timestamp = 0L;
        }
    }

    // Unpacks the constant table, four chars per value.
    private static void initNumbers() {
        if (guard != guard) {
        }
        String packed = encodedNumbers;
        int count = packed.length() / 4;
        numbers = new int[count];
        for (int n = 0; n < count; n++) {
            // The four chars of each value are packed big-endian, so the chars 0, 0, 1, 2 give
            // 258. Each char is expected to fit in 8 bits, since a larger one would overlap the
            // next byte, and any trailing chars past a multiple of four are ignored.
            numbers[n] = packed.charAt(n * 4) << 24 | packed.charAt(n * 4 + 1) << 16 | packed.charAt(n * 4 + 2) << 8
                    | packed.charAt(n * 4 + 3);
        }
    }

    public final FeedItem withLevel(int newTier) {
        if (guard != guard) {
        }
        FeedItem copy = copy();
        // The result is marked selected even when the tier does not change.
        copy.selected = numbers[1] != 0;
        int diff = newTier - copy.tier;
        // When the tier is unchanged, the copy is returned without touching any level.
        if (diff == 0) {
            return copy;
        }
        copy.tier = newTier;
        if (copy.entries != null) {
            // Each entry moves by diff times a step set by its effect type's group. For example,
            // going from tier 2 to tier 5 gives diff 3, so an entry in the first group gains 3 *
            // numbers[12], and a negative diff lowers levels. The groups are tested in order, so
            // the first matching group wins, and types in no group keep their level.
            for (int i = numbers[0]; i < copy.entries.size(); i++) {
                Grade g = (Grade) copy.entries.elementAt(i);
                if ((g.type.effectType == numbers[2]) || (g.type.effectType == numbers[3])) {
                    g.level += diff * numbers[12];
                } else if ((g.type.effectType == numbers[4]) || (g.type.effectType == numbers[5]) || (g.type.effectType == numbers[6])) {
                    g.level += diff * numbers[7];
                } else if ((g.type.effectType == numbers[7]) || (g.type.effectType == numbers[8]) || (g.type.effectType == numbers[9]) || (g.type.effectType == numbers[10]) || (g.type.effectType == numbers[11]) || (g.type.effectType == numbers[12]) || (g.type.effectType == numbers[13]) || (g.type.effectType == numbers[14]) || (g.type.effectType == numbers[15])) {
                    g.level += diff * numbers[25];
                } else if ((g.type.effectType == numbers[16]) || (g.type.effectType == numbers[17]) || (g.type.effectType == numbers[18]) || (g.type.effectType == numbers[19]) || (g.type.effectType == numbers[20]) || (g.type.effectType == numbers[21])) {
                    g.level += diff * numbers[24];
                } else if (g.type.effectType == numbers[22]) {
                    g.level += diff * numbers[23];
                }
            }
        }
        return copy;
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        // timeZoneId feeds formatDate, and encodedNumbers is the source that initNumbers unpacks.
        timeZoneId = decode(new byte[]{});
        encodedNumbers = decode(new byte[]{});
    }

    // Decrypts an embedded string; the last two bytes hold a checksum of the plain text.
    private static String decode(byte[] data) {
        if (guard != guard) {
        }
        // The last two bytes are the checksum trailer, so only the bytes before them carry text.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int pos = 0; pos < length; pos++) {
            // Each byte is XORed with the low 8 bits of pos * 13 and with the key byte at (pos * 7
            // + 3) & 15, then has the key byte at pos & 15 subtracted, wrapping to 8 bits. Both
            // key indexes are masked to the range 0 to 15.
            out[pos] = (byte) ((data[pos] & 0xff ^ pos * 13 & 0xff ^ key[pos * 7 + 3 & 0xf] & 0xff) - (key[pos & 0xf] & 0xff)
                    & 0xff);
        }
        int hash = 0;
        for (int pos = 0; pos < length; pos++) {
            // This is a running hash h * 31 + b, kept to 16 bits after each byte.
            hash = hash * 31 + (out[pos] & 0xff) & 0xffff;
        }
        // The trailer is read big-endian; on a mismatch the method returns an empty string instead
        // of the bytes it produced.
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            // The bytes are decoded as UTF-8, and an encoding failure also returns an empty
            // string.
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
