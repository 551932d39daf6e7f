/*
 * Holds one card's state and answers questions about it. Every predicate and constant compares
 * against entries of the static `codes` table, which the class loader fills from a decoded string
 * before any constructor runs. Most predicates test `kind` or `descriptor.tier` against one or
 * more table entries. Several methods scan `entries`, a vector of `Level2` objects each carrying
 * an `info` reference and a mutable `number`. `copy` gives each copy its own `Level2` objects, and
 * `copyAtStage` then adjusts their numbers by the change in stage.
 */
package game23;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Card {

    private static int guard;
    public boolean active;
    public int height;
    public int width;
    public int rank;
    public int power;
    public Sequence context;
    /**
     * Elements are cast to `Level2` wherever they are read, and a null vector is treated as having
     * no entries by every scanning method.
     */
    public SyncVector entries;
    public int stage;
    public int minLevel;
    public int hitPoints;
    public int kind;
    public int cost;
    public int slot;
    public Image icon;
    public long timestampMillis;
    public long lastUpdateMillis;
    public long lastSeenMillis;

    public long expiresMillis;
    public int pendingCount;
    public int cooldown;
    public boolean flagged;
    public boolean visible;
    public boolean dirtyFlag;
    public boolean hidden;
    /**
     * Copies share this reference. The tier and rarity checks dereference it without a null test,
     * so it must be set before they are called.
     */
    public Item2 descriptor;
    public int spawnCount;
    private int flags;

    private static String zoneId;
    private static String codeTableData;
    private static int[] codes;
    private int reserved;

    static {
        // `initTables` must run first because `initCodeArray` reads the `codeTableData` string
        // that it fills.
        initTables();
        initCodeArray();
    }

    /**
     * Reads `codes`, so it relies on the static initializer having finished. The three flags and
     * `pendingCount` all start from the same table entry.
     */
    public Card() {
        this.hidden = codes[0] != 0;
        this.dirtyFlag = codes[0] != 0;
        this.lastSeenMillis = 0;
        this.lastUpdateMillis = 0;
        this.visible = codes[0] != 0;
        this.pendingCount = codes[0];
        this.expiresMillis = 0;
    }

    /**
     * True when the kind belongs to the special set, or when any one of the encased, secondary, R
     * or terminal kind checks holds.
     */
    public final boolean isEligible() {
        if (this.isSpecialType()) return codes[1] != 0;
        if (this.isEncased() || this.isSecondaryKind() || this.isKindR() || this.isTerminal()) return codes[1] != 0;
        return codes[0] != 0;
    }

    /**
     * Compares the tier derived from the descriptor's rarity with the card's current `stage`.
     */
    public final boolean isInStage() {
        if (this.getTier() == this.stage) return codes[1] != 0;
        return codes[0] != 0;
    }

    public final boolean isKindR() {
        if (this.kind == codes[34]) return codes[1] != 0;
        return codes[0] != 0;
    }

    /**
     * Renders `timestampMillis` as calendar fields in the time zone named by `zoneId`. A zero or
     * negative timestamp yields the not-available text instead.
     */
    public final String formatDate() {
        if (this.timestampMillis <= 0L) {
            return Texts.notAvailable;
        } else {
            Calendar calendar = Calendar.getInstance();
            TimeZone timeZone = TimeZone.getTimeZone(zoneId);
            calendar.setTimeZone(timeZone);
            calendar.setTime(new Date(this.timestampMillis));
            // Each `Calendar` field is chosen by a table entry rather than a named constant. The
            // month value has `codes[1]` added before printing.
            int hour = calendar.get(codes[8]);
            int minute = calendar.get(codes[9]);
            int day = calendar.get(codes[25]);
            int month = calendar.get(codes[29]) + codes[1];
            int year = calendar.get(codes[1]);
            // Output takes the form day/month/year, a space, then hour and minute joined with no
            // separator, and a trailing apostrophe.
            return day + "/" + month + "/" + year + " " + hour + "" + minute + "'";
        }
    }

    /**
     * Picks the largest whole unit that fits the card's age, counting down from 30-day months
     * through weeks, days and hours to minutes. Integer division truncates the count.
     */
    public final String formatElapsed() {
        if (this.timestampMillis <= 0L) {
            return Texts.notAvailable;
        }
        // A timestamp in the future gives a negative age, which fails every threshold and returns
        // the empty string.
        long age = System.currentTimeMillis() - this.timestampMillis;
        // Worked example: an age of 90,000,000 ms is 90,000 s. That is below 604,800 but at least
        // 86,400, so the result is "1 " followed by the days text.
        if (age / 1000 >= 2592000L) {
            return age / 1000 / 2592000L + " " + Texts.months;
        } else if (age / 1000 >= 604800L) {
            return age / 1000 / 604800L + " " + Texts.weeks;
        } else if (age / 1000 >= 86400L) {
            return age / 1000 / 86400L + " " + Texts.days;
        } else if (age / 1000 >= 3600L) {
            return age / 1000 / 3600L + " " + Texts.hours;
        } else if (age / 1000 >= 60L) {
            return age / 1000 / 60L + " " + Texts.minutes;
        } else {
            return "";
        }
    }

    /**
     * Once the descriptor's tier falls outside the range checked by `isInRange`, the timestamp is
     * zeroed. Both format methods then report not available.
     */
    public final void clearIfExpired() {
        if (!this.isInRange()) {
            this.timestampMillis = 0;
        }
    }

    /**
     * Stops at the first entry whose `info.length` equals `codes[40]`.
     */
    public final boolean hasStatusEffect() {
        if (this.entries != null) {
            for (int i = codes[0]; i < this.entries.size(); ++i) {
                Level2 entry = (Level2) this.entries.elementAt(i);
                if (entry.info.length == codes[40]) {
                    return codes[1] != 0;
                }
            }
        }
        return codes[0] != 0;
    }

    public final boolean isMoving() {
        if (this.kind == codes[25] || this.kind == codes[23]
                || this.kind == codes[30] || this.kind == codes[31]) {
            return codes[1] != 0;
        }
        return codes[0] != 0;
    }

    /**
     * Unlike the kind checks, this reads `descriptor.tier`, so it needs a non-null descriptor.
     */
    public final boolean isWearable() {
        if (this.descriptor.tier == codes[23] || this.descriptor.tier == codes[25]
                || this.descriptor.tier == codes[3] || this.descriptor.tier == codes[5]) {
            return codes[1] != 0;
        }
        return codes[0] != 0;
    }

    public final boolean isSecondaryKind() {
        if (this.kind == codes[12]) return codes[1] != 0;
        return codes[0] != 0;
    }

    /**
     * Membership test against eighteen table entries. Any match returns the true value, and only a
     * kind matching none of them falls through to false.
     */
    public final boolean isSpecialType() {
        if (this.kind != codes[15] && this.kind != codes[16] && this.kind != codes[17]
                && this.kind != codes[18] && this.kind != codes[19] && this.kind != codes[20]
                && this.kind != codes[21] && this.kind != codes[32] && this.kind != codes[33]
                && this.kind != codes[26] && this.kind != codes[22] && this.kind != codes[13]
                && this.kind != codes[14] && this.kind != codes[6] && this.kind != codes[29]
                && this.kind != codes[2] && this.kind != codes[4] && this.kind != codes[28]) {
            return codes[0] != 0;
        }
        return codes[1] != 0;
    }

    /**
     * Maps rarity onto five bands with half-open bounds taken from `codes[15]`, `codes[35]`,
     * `codes[36]` and `codes[37]`. A rarity of zero or below, or one at or past `codes[37]`, lands
     * in the last band.
     */
    public final int getTier() {
        if (this.descriptor.rarity > 0 && this.descriptor.rarity < codes[15]) {
            return codes[30];
        } else if (this.descriptor.rarity >= codes[15] && this.descriptor.rarity < codes[35]) {
            return codes[4];
        } else if (this.descriptor.rarity >= codes[35] && this.descriptor.rarity < codes[36]) {
            return codes[9];
        } else if (this.descriptor.rarity >= codes[36] && this.descriptor.rarity < codes[37]) {
            return codes[11];
        } else {
            return codes[22];
        }
    }

    /**
     * Counts entries whose `info.kindCode` equals the argument. With no entries, the count stays
     * at its `codes[0]` start.
     */
    public final int countOfIndex(int kindCode) {
        int count = codes[0];
        if (this.entries != null) {
            for (int i = codes[0]; i < this.entries.size(); ++i) {
                Level2 entry = (Level2) this.entries.elementAt(i);
                if (entry.info.kindCode == kindCode) {
                    ++count;
                }
            }
        }

        return count;
    }

    // Packs every four chars of the decoded table into one int.
    private static void initCodeArray() {
        // Packs chars big-endian: chars with values 0, 0, 1, 2 give 1×256 + 2 = 258. Any trailing
        // one to three chars beyond a multiple of four are dropped.
        String table = codeTableData;
        codes = new int[table.length() / 4];
        for (int i = 0; i < codes.length; ++i) {
            codes[i] = table.charAt(i * 4) << 24
                    | table.charAt(i * 4 + 1) << 16
                    | table.charAt(i * 4 + 2) << 8
                    | table.charAt(i * 4 + 3);
        }
    }

    /**
     * Works on a copy, so the receiver's entries are never changed. When the stage is unchanged,
     * the copy is returned with only `active` altered.
     */
    public final Card copyAtStage(int newStage) {
        Card copy = this.copy();
        copy.active = codes[1] != 0;
        int delta;
        // `delta` can be negative, in which case every matched entry's number decreases.
        if ((delta = newStage - copy.stage) == 0) {
            return copy;
        } else {
            copy.stage = newStage;
            if (copy.entries != null) {
                for (int i = codes[0]; i < copy.entries.size(); ++i) {
                    Level2 entry = (Level2) copy.entries.elementAt(i);
                    // Entries are grouped by `info.length`, and each group gets its own per-stage
                    // step. For example, a `delta` of 2 adds 2 × `codes[12]` to the first group.
                    // Entries that match no group keep their number.
                    if (entry.info.length == codes[2] || entry.info.length == codes[3]) {
                        entry.number += delta * codes[12];
                    } else if (entry.info.length == codes[4] || entry.info.length == codes[5]
                            || entry.info.length == codes[6]) {
                        entry.number += delta * codes[7];
                    } else if (entry.info.length == codes[7] || entry.info.length == codes[8]
                            || entry.info.length == codes[9] || entry.info.length == codes[10]
                            || entry.info.length == codes[11] || entry.info.length == codes[12]
                            || entry.info.length == codes[13] || entry.info.length == codes[14]
                            || entry.info.length == codes[15]) {
                        entry.number += delta * codes[25];
                    } else if (entry.info.length == codes[16] || entry.info.length == codes[17]
                            || entry.info.length == codes[18] || entry.info.length == codes[19]
                            || entry.info.length == codes[20] || entry.info.length == codes[21]) {
                        entry.number += delta * codes[24];
                    } else if (entry.info.length == codes[22]) {
                        entry.number += delta * codes[23];
                    }
                }
            }

            return copy;
        }
    }

    /**
     * Both bounds are inclusive.
     */
    public final boolean isInRange() {
        if (codes[26] <= this.descriptor.tier && this.descriptor.tier <= codes[27]) {
            return codes[1] != 0;
        }
        return codes[0] != 0;
    }

    /**
     * Fills the strings that `initCodeArray` and `formatDate` read.
     */
    private static void initTables() {
        zoneId = decodeString(new byte[]{});
        codeTableData = decodeString(new byte[]{});
    }

    /**
     * Tiers from 0 up to and including `codes[12]` count as low. Negative tiers do not.
     */
    public final boolean isLowTier() {
        if (this.descriptor.tier >= 0 && this.descriptor.tier <= codes[12]) {
            return codes[1] != 0;
        }
        return codes[0] != 0;
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        // The final two bytes are not decoded. They hold the expected checksum, stored high byte
        // first.
        int length = data.length - 2;
        byte[] decoded = new byte[length];

        byte[] key = new byte[]{};
        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with (i × 13) mod 256 and with one key byte, then another key
            // byte is subtracted modulo 256. Both key positions are taken modulo 16.
            decoded[i] = (byte) ((data[i] & 255 ^ (i * 13) & 255 ^ key[(i * 7 + 3) & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        int checksum = 0;

        for (int i = 0; i < decoded.length; ++i) {
            // Rolling hash with multiplier 31, kept to 16 bits by the mask after every step.
            checksum = (checksum * 31 + (decoded[i] & 255)) & '\uffff';
        }

        int expected = (data[decoded.length] & 255) << 8 | data[decoded.length + 1] & 255;
        // A checksum mismatch, or a failed UTF-8 conversion below, yields an empty string rather
        // than an exception.
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, decoded.length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public final boolean isEncased() {
        if (this.kind == codes[11]) return codes[1] != 0;
        return codes[0] != 0;
    }

    /**
     * Returns on the first entry whose `info.length` equals the argument, so duplicate entries do
     * not change the result.
     */
    public final boolean hasEffectOfType(int effectType) {
        if (this.entries != null) {
            for (int i = codes[0]; i < this.entries.size(); ++i) {
                Level2 entry = (Level2) this.entries.elementAt(i);
                if (entry.info.length == effectType) {
                    return codes[1] != 0;
                }
            }
        }
        return codes[0] != 0;
    }

    public final boolean isDoubleKind() {
        if (this.kind == codes[3] || this.kind == codes[5]) {
            return codes[1] != 0;
        }
        return codes[0] != 0;
    }

    /**
     * Returns the number of the first entry matching `codes[38]`. When there is none, or no
     * entries at all, it falls back to `codes[39]`.
     */
    public final int getEffectValue() {
        if (this.entries != null) {
            for (int i = codes[0]; i < this.entries.size(); ++i) {
                Level2 entry = (Level2) this.entries.elementAt(i);
                if (entry.info.length == codes[38]) {
                    return ((Level2) this.entries.elementAt(i)).number;
                }
            }
        }
        return codes[39];
    }

    public final boolean isPrivilegedKind() {
        if (this.descriptor.tier == codes[1]) return codes[1] != 0;
        return codes[0] != 0;
    }

    public final boolean isTerminal() {
        if (this.kind == codes[28]) return codes[1] != 0;
        return codes[0] != 0;
    }

    public final boolean isDefensive() {
        if (this.descriptor.tier == 0 || this.descriptor.tier == codes[29]
                || this.descriptor.tier == codes[30] || this.descriptor.tier == codes[2]
                || this.descriptor.tier == codes[4]) {
            return codes[1] != 0;
        }
        return codes[0] != 0;
    }

    /**
     * Copies the descriptor and each entry's `info` by reference. Every copied entry is a new
     * `Level2`, so `copyAtStage` can change its number without affecting this card.
     */
    public final Card copy() {
        Card copy = new Card();
        copy.descriptor = this.descriptor;
        if (this.entries != null) {
            copy.entries = new SyncVector();

            for (int i = codes[0]; i < this.entries.size(); ++i) {
                Level2 entry = new Level2();
                entry.info = ((Level2) this.entries.elementAt(i)).info;
                entry.number = ((Level2) this.entries.elementAt(i)).number;
                copy.entries.addElement(entry);
            }
        }

        // Only the fields listed here are carried over. The remaining timestamps, `icon`,
        // `context`, `hitPoints`, `minLevel` and the rest keep the values a new instance gets.
        copy.power = this.power;
        copy.flags = this.flags;
        copy.slot = this.slot;
        copy.cooldown = this.cooldown;
        copy.timestampMillis = this.timestampMillis;
        copy.active = this.active;
        copy.spawnCount = this.spawnCount;
        copy.stage = this.stage;
        copy.cost = this.cost;
        copy.rank = this.rank;
        copy.height = this.height;
        copy.reserved = this.reserved;
        copy.width = this.width;
        copy.kind = this.kind;
        copy.flagged = this.flagged;
        return copy;
    }
    public boolean bound;
    public int container;
    public String name;
    public java.util.Vector options;
    public int quantity;
    public Item2 template;
    public boolean unique;
    public int upgradeLevel;
}
