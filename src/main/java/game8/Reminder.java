/*
 * Holds one record with a creation time, a kind code, a shared info item and a list of Level3
 * entries, and answers yes-or-no tests over those values. Every constant it compares against, and
 * every boolean it returns, comes from a static int table. The static block builds that table by
 * decoding a byte array into a string and packing the string four chars per int. The date and age
 * text read createdAt through Calendar, in the zone named by zoneId. withLevel builds on copy to
 * make a duplicate whose entry levels shift by a multiple that depends on each entry's code group.
 */
package game8;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Reminder {
    private static int guardFlag;
    /**
     * Time zone ID handed to TimeZone.getTimeZone when getDateText formats createdAt.
     */
    private static String zoneId;
    /**
     * Decoded string that initTable packs into table; it must be set before initTable runs.
     */
    private static String tableSource;
    /**
     * Every comparison constant and every boolean result in this class is read from here, so table
     * must exist before any instance is built.
     */
    private static int[] table;
    /**
     * Shared item whose category and slot drive several tests; copy hands the same reference to
     * the duplicate, and tests that read it fail with a NullPointerException while it is null.
     */
    public Item3 info;
    /**
     * Holds Level3 elements; every scan casts each element to Level3, and null is treated as an
     * empty list.
     */
    public SyncVector entries;

    static {
        // Order matters: initStatics fills tableSource, which initTable then reads, and the field
        // initializer for locked reads table[0], so both must finish before the first constructor
        // call.
        Reminder.initStatics();
        Reminder.initTable();
    }

    public int rank;
    public int width;
    public int colorIndex;
    /**
     * Milliseconds since the epoch; any value of zero or less makes the date and age text return
     * StringTable.noDateText.
     */
    public long createdAt;
    public boolean selected;
    private int tag;
    public int group;
    public int columnCount;

    public int level;
    public int kind;
    public int repeatCount;
    public int rowSpan;
    public int colSpan;
    public boolean flagged;
    private int flagBits;
    public int slot;
    public Image icon;
    public int offset;
    public int priority;
    public Layer ownerRef;
    public boolean pinned;
    /**
     * This initializer runs before the constructor body, so it already depends on the static block
     * having built table.
     */
    public boolean locked = Reminder.table[0] != 0;
    public boolean visible;
    public long updatedAt;
    public long lastSeen;
    public long lastAction;

    public Reminder() {
        // The constructor sets visible, pinned and priority from table[0] and zeroes the three
        // timestamps; createdAt keeps its default of zero.
        this.visible = Reminder.table[0] != 0;
        this.priority = Reminder.table[0];
        this.updatedAt = 0;
        this.lastSeen = 0;
        this.pinned = Reminder.table[0] != 0;
        this.lastAction = 0;
    }

    /**
     * True when isWideKind matches, or when kind matches any one of isKindC, isKindA, isKindB or
     * isKindD; otherwise the result is table[0] != 0.
     */
    public final boolean isUrgent() {
        if (this.isWideKind()) {
            return Reminder.table[1] != 0;
        }
        if (this.isKindC() || this.isKindA() || this.isKindB() || this.isKindD()) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    /**
     * Compares the bucket that getLevel derives from info.slot with the stored level field.
     */
    public final boolean isAtLevel() {
        if (this.getLevel() == this.level) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    public final boolean isKindB() {
        if (this.kind == Reminder.table[34]) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    /**
     * Reads five Calendar fields whose indices are table entries 8, 9, 25, 29 and 1, and adds
     * table[1] to the fourth. It joins them as "a/b/c de'", with nothing between the first two
     * values.
     */
    public final String getDateText() {
        if (this.createdAt <= 0L) {
            return StringTable.noDateText;
        }
        final Calendar _calendar;
        (_calendar = Calendar.getInstance()).setTimeZone(TimeZone
                .getTimeZone(Reminder.zoneId));
        _calendar.setTime(new Date(this.createdAt));
        final int _hour = _calendar.get(Reminder.table[8]);
        final int _minute = _calendar.get(Reminder.table[9]);
        final int _day = _calendar.get(Reminder.table[25]);
        final int _month = _calendar.get(Reminder.table[29]) + Reminder.table[1];
        final int _year = _calendar.get(Reminder.table[1]);
        return _day + "/" + _month + "/" + _year + " " + _hour + "" + _minute + "'";
    }

    /**
     * age is computed before the createdAt check, but it is used only when createdAt is positive.
     */
    public final String getAgeText() {
        long age = System.currentTimeMillis() - this.createdAt;
        if (this.createdAt <= 0L) {
            return StringTable.noDateText;
        } else if (age / 1000L >= 2592000L) {
            return age / 1000L / 2592000L + " " + StringTable.monthsText;
        } else if (age / 1000L >= 604800L) {
            return age / 1000L / 604800L + " " + StringTable.weeksText;
        } else if (age / 1000L >= 86400L) {
            return age / 1000L / 86400L + " " + StringTable.daysText;
        } else if (age / 1000L >= 3600L) {
            return age / 1000L / 3600L + " " + StringTable.hoursText;
        } else if (age / 1000L >= 60L) {
            return age / 1000L / 60L + " " + StringTable.minutesText;
        } else {
            // Ages under 60 s give an empty string. A createdAt in the future makes age negative
            // and also ends here.
            return "";
        }
    }

    /**
     * Clearing createdAt makes both text methods return noDateText afterwards; records whose
     * category is in range keep their time.
     */
    public final void expire() {
        if (!this.isWithinRange()) {
            this.createdAt = 0L;
        }
    }

    public final boolean hasMarkedEntry() {
        if (this.entries != null) {
            // Returns on the first entry whose info.code equals table[40].
            for (int _i = Reminder.table[0]; _i < this.entries.size(); ++_i) {
                if (((Level3) this.entries.elementAt(_i)).info.code == Reminder.table[40]) {
                    return Reminder.table[1] != 0;
                }
            }
        }
        return Reminder.table[0] != 0;
    }

    /**
     * Tests kind against four table constants; isBadgeType runs the same kind of test on
     * info.category instead.
     */
    public final boolean isSpecialKind() {
        if (this.kind == Reminder.table[25] || this.kind == Reminder.table[23]
                || this.kind == Reminder.table[30] || this.kind == Reminder.table[31]) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    public final boolean isBadgeType() {
        if (this.info.category == Reminder.table[23]
                || this.info.category == Reminder.table[25]
                || this.info.category == Reminder.table[3]
                || this.info.category == Reminder.table[5]) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    public final boolean isKindA() {
        if (this.kind == Reminder.table[12]) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    /**
     * Membership test over eighteen table constants for kind; the result is the same whatever
     * order the comparisons run in.
     */
    public final boolean isWideKind() {
        if (this.kind == Reminder.table[15] || this.kind == Reminder.table[16]
                || this.kind == Reminder.table[17] || this.kind == Reminder.table[18]
                || this.kind == Reminder.table[19] || this.kind == Reminder.table[20]
                || this.kind == Reminder.table[21] || this.kind == Reminder.table[32]
                || this.kind == Reminder.table[33] || this.kind == Reminder.table[26]
                || this.kind == Reminder.table[22] || this.kind == Reminder.table[13]
                || this.kind == Reminder.table[14] || this.kind == Reminder.table[6]
                || this.kind == Reminder.table[29] || this.kind == Reminder.table[2]
                || this.kind == Reminder.table[4] || this.kind == Reminder.table[28]) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    /**
     * Buckets info.slot into half-open ranges bounded by table entries 15, 35, 36 and 37, checked
     * in that order. A slot of zero or less, or at least table[37], falls through to table[22].
     */
    public final int getLevel() {
        if (this.info.slot > 0
                && this.info.slot < Reminder.table[15]) {
            return Reminder.table[30];
        }
        if (this.info.slot >= Reminder.table[15]
                && this.info.slot < Reminder.table[35]) {
            return Reminder.table[4];
        }
        if (this.info.slot >= Reminder.table[35]
                && this.info.slot < Reminder.table[36]) {
            return Reminder.table[9];
        }
        if (this.info.slot >= Reminder.table[36]
                && this.info.slot < Reminder.table[37]) {
            return Reminder.table[11];
        }
        return Reminder.table[22];
    }

    /**
     * Matches on info.key, not info.code as the other scans do; returns table[0] when entries is
     * null.
     */
    public final int countEntries(final int _code) {
        int _count;
        _count = Reminder.table[0];
        if (this.entries != null) {
            for (int _i = Reminder.table[0]; _i < this.entries.size(); ++_i) {
                if (((Level3) this.entries.elementAt(_i)).info.key == _code) {
                    _count++;
                }
            }
        }
        return _count;
    }

    // Unpacks four chars of the decoded source into each table entry.
    private static void initTable() {
        final String _s = Reminder.tableSource;
        final int _n = _s.length() / 4;
        Reminder.table = new int[_n];
        for (int _i = 0; _i < _n; ++_i) {
            Reminder.table[_i] = (_s.charAt(_i * 4) << 24
                    | _s.charAt(_i * 4 + 1) << 16
                    | _s.charAt(_i * 4 + 2) << 8
                    | _s.charAt(_i * 4 + 3));
        }
    }

    /**
     * Works on a copy, so the caller's record and its Level3 objects stay unchanged, though the
     * info objects stay shared.
     */
    public final Reminder withLevel(int _level) {
        int guard;
        guard = Reminder.guardFlag;

        final Reminder _reminder;
        (_reminder = this.copy()).selected = Reminder.table[1] != 0;
        final int _n;
        // _n is the signed level difference; a negative value lowers the entry levels.
        if ((_n = _level - _reminder.level) == 0) {
            return _reminder;
        }

        _reminder.level = _level;
        if (_reminder.entries != null) {
            for (int _i = Reminder.table[0]; _i < _reminder.entries.size(); ++_i) {
                final Level3 _entry;
                if ((_entry = (Level3) _reminder.entries
                        .elementAt(_i)).info.code == Reminder.table[2]
                        || _entry.info.code == Reminder.table[3]) {
                    _entry.level =
                            _entry.level + _n * Reminder.table[12];
                } else {
                    if (_entry.info.code == Reminder.table[4]
                            || _entry.info.code == Reminder.table[5]
                            || _entry.info.code == Reminder.table[6]) {
                        _entry.level =
                                _entry.level + _n * Reminder.table[7];
                    } else {
                        if (_entry.info.code == Reminder.table[7]
                                || _entry.info.code == Reminder.table[8]
                                || _entry.info.code == Reminder.table[9]
                                || _entry.info.code == Reminder.table[10]
                                || _entry.info.code == Reminder.table[11]
                                || _entry.info.code == Reminder.table[12]
                                || _entry.info.code == Reminder.table[13]
                                || _entry.info.code == Reminder.table[14]
                                || _entry.info.code == Reminder.table[15]) {
                            _entry.level =
                                    _entry.level + _n * Reminder.table[25];
                        } else {
                            if (_entry.info.code == Reminder.table[16]
                                    || _entry.info.code == Reminder.table[17]
                                    || _entry.info.code == Reminder.table[18]
                                    || _entry.info.code == Reminder.table[19]
                                    || _entry.info.code == Reminder.table[20]
                                    || _entry.info.code == Reminder.table[21]) {
                                _entry.level =
                                        _entry.level + _n * Reminder.table[24];
                            } else {
                                if (_entry.info.code == Reminder.table[22]) {
                                    _entry.level =
                                            _entry.level + _n * Reminder.table[23];
                                }
                            }
                        }
                    }
                }
            }
        }
        return _reminder;
    }

    public final boolean isKindC() {
        if (this.kind == Reminder.table[11]) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    /**
     * Both bounds are inclusive; expire relies on this test to decide whether to clear createdAt.
     */
    public final boolean isWithinRange() {
        if (Reminder.table[26] <= this.info.category
                && this.info.category <= Reminder.table[27]) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    /**
     * Must run before initTable; it fills zoneId and tableSource from encoded byte arrays.
     */
    private static void initStatics() {

        Reminder.zoneId = decodeString(new byte[]{});
        Reminder.tableSource = decodeString(new byte[]{});
    }

    /**
     * Inclusive range from a literal 0 up to table[12] on info.category.
     */
    public final boolean isNonNegativeRange() {
        if (this.info.category >= 0
                && this.info.category <= Reminder.table[12]) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(final byte[] _enc) {
        final int _len;
        // The last two input bytes hold the checksum, so only the first length-2 bytes are
        // decoded.
        final byte[] _b = new byte[_len = _enc.length - 2];
        final byte[] _key = new byte[]{};
        for (int _i = 0; _i < _len; ++_i) {
            // Each byte is XORed with the low byte of _i * 13 and with a key byte, then another
            // key byte is subtracted, all modulo 256.
            _b[_i] = (byte) ((_enc[_i] & 0xFF ^ _i * 13 & 0xFF ^ _key[_i * 7 + 3 & 0xF] & 0xFF)
                    - (_key[_i & 0xF] & 0xFF) & 0xFF);
        }
        int _j = 0;
        for (int _i = 0; _i < _len; ++_i) {
            // Rolling hash h = h * 31 + byte, kept to 16 bits, compared against the trailing two
            // bytes read big-endian.
            _j = (_j * 31 + (_b[_i] & 0xFF) & 0xFFFF);
        }
        if (_j != ((_enc[_len] & 0xFF) << 8 | (_enc[_len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(_b, 0, _len, "UTF-8");
        } catch (final Exception _ex) {
            return "";
        }
    }

    public final boolean isKindD() {
        if (this.kind == Reminder.table[28]) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    /**
     * True on the first entry whose info.code equals _code; no entries, or a null list, gives
     * table[0] != 0.
     */
    public final boolean hasEntryWith(final int _code) {
        if (this.entries != null) {
            for (int _i = Reminder.table[0]; _i < this.entries.size(); ++_i) {
                if (((Level3) this.entries.elementAt(_i)).info.code == _code) {
                    return Reminder.table[1] != 0;
                }
            }
        }
        return Reminder.table[0] != 0;
    }

    public final boolean isSpecialPair() {
        if (this.kind == Reminder.table[3]
                || this.kind == Reminder.table[5]) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    /**
     * Returns the level of the first entry coded table[38], or table[39] when there is none or
     * entries is null.
     */
    public final int getEntryValue() {
        if (this.entries != null) {
            for (int _i = Reminder.table[0]; _i < this.entries.size(); ++_i) {
                if (((Level3) this.entries.elementAt(_i)).info.code == Reminder.table[38]) {
                    return ((Level3) this.entries.elementAt(_i)).level;
                }
            }
        }
        return Reminder.table[39];
    }

    public final boolean isTypeOne() {
        if (this.info.category == Reminder.table[1]) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    public final boolean isTypeTwoMarker() {
        if (this.info.category == Reminder.table[28]) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    public final boolean isStandardKind() {
        // The literal 0 is tested alongside four table constants.
        if (this.info.category == 0
                || this.info.category == Reminder.table[29]
                || this.info.category == Reminder.table[30]
                || this.info.category == Reminder.table[2]
                || this.info.category == Reminder.table[4]) {
            return Reminder.table[1] != 0;
        }
        return Reminder.table[0] != 0;
    }

    /**
     * Builds a new SyncVector of new Level3 objects that copy each level but share each info
     * reference. The fields not listed below (rank, icon, offset, priority, ownerRef, pinned,
     * locked, visible, the three timestamps, id, quantity, posX, posY) keep the constructor's
     * values.
     */
    public final Reminder copy() {
        final Reminder _reminder;
        (_reminder = new Reminder()).info = this.info;
        if (this.entries != null) {
            _reminder.entries = new SyncVector();
            for (int _i = Reminder.table[0]; _i < this.entries.size(); ++_i) {
                final Level3 _entry;
                (_entry = new Level3()).info = ((Level3) this.entries.elementAt(_i)).info;
                _entry.level = ((Level3) this.entries.elementAt(_i)).level;
                _reminder.entries.addElement(_entry);
            }
        }
        _reminder.width = width;
        _reminder.tag = tag;
        _reminder.colorIndex = colorIndex;
        _reminder.slot = slot;
        _reminder.createdAt = this.createdAt;
        _reminder.selected = selected;
        _reminder.group = group;
        _reminder.level = level;
        _reminder.columnCount = columnCount;
        _reminder.repeatCount = repeatCount;
        _reminder.colSpan = colSpan;
        _reminder.flagBits = flagBits;
        _reminder.rowSpan = rowSpan;
        _reminder.kind = kind;
        _reminder.flagged = flagged;
        return _reminder;
    }
    /**
     * These four fields are declared after copy and are not carried over by it.
     */
    public int id;
    public int quantity;
    public int posX;
    public int posY;
}
