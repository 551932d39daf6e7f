/*
 * Holds one record's numbers, a timestamp and a vector of UnitLabel entries, and answers questions
 * about it by comparing its state, its info's rank or its entries' type codes with entries of a
 * static int table. Each predicate returns either table entry 1 or table entry 0 tested against
 * zero, so which branch means true comes from the decoded table. copy and copyWithLevel build new
 * instances with rebuilt entry lists, and formatDate and formatAge render the timestamp as text.
 * The static initializer must decode the strings before unpacking the table from them.
 */
package game22;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Message {

    public int code;
    public int mode;
    public int state;
    public int level;
    public int kind;
    public int depth;
    public int height;
    public int size;
    public int width;
    private int anchor;
    public long timestamp;

    public int rank;
    public boolean enabled;
    public boolean dirty;
    public long lastUpdate;
    public long startTime;
    public boolean visible;
    public long endTime;
    public boolean active;
    public int parentId;
    private int flags;
    public SyncVector entries;  // UnitLabel elements
    public UnitType info;
    public Image icon;
    public int index;
    public boolean checked;
    public int offset;
    public FrameGroup frame;


    /**
     * Flags and rank start from table entry 0 rather than literals, so their defaults depend on
     * the decoded table; the three time fields start at zero.
     */
    public Message() {
        this.active = constants[0] != 0;
        this.visible = constants[0] != 0;
        this.startTime = (long)0;
        this.lastUpdate = (long)0;
        this.enabled = constants[0] != 0;
        this.rank = constants[0];
        this.endTime = (long)0;
    }

    // Create independent copy of this message
    public final Message copy() {

        Message result = new Message();
        // info is shared by reference with the source, not duplicated.
        result.info = this.info;
        if (this.entries != null) {
            // Each entry is recreated with only its info and level, so copyWithLevel can shift
            // levels on the copy without touching the source's entries.
            result.entries = new SyncVector();

            for(int i = constants[0]; i < this.entries.size(); ++i) {
                UnitLabel entry;
                (entry = new UnitLabel()).info = ((UnitLabel)this.entries.elementAt(i)).info;
                entry.level = ((UnitLabel)this.entries.elementAt(i)).level;
                result.entries.addElement(entry);
            }
        }

        result.code = this.code;
        // kind, rank, enabled, lastUpdate, startTime, visible, endTime, active, icon, index and
        // frame are not copied and keep the constructor's defaults.
        result.flags = this.flags;
        result.parentId = this.parentId;
        result.depth = this.depth;
        result.timestamp = this.timestamp;
        result.dirty = this.dirty;
        result.mode = this.mode;
        result.level = this.level;
        result.offset = this.offset;
        result.size = this.size;
        result.height = this.height;
        result.anchor = this.anchor;
        result.width = this.width;
        result.state = this.state;
        result.checked = this.checked;
        return result;
    }

    public final boolean isPending() {

        // Gives the entry-1 result when isDone holds; otherwise the entry-0 result only when none
        // of isMarked, isHidden, isClosed or isArchived holds, and the entry-1 result if any does.
        return this.isDone() ? constants[1] != 0 : (!this.isMarked() && !this.isHidden() && !this.isClosed() &&
        !this.isArchived() ? constants[0] != 0 : constants[1] != 0);
    }

    public final boolean isSameLevel() {

        // Compares the tier derived from info.flagC with this record's own level.
        return this.getTier() == this.level ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isClosed() {

        return this.state == constants[34] ? constants[1] != 0 : constants[0] != 0;
    }

    // Format timestamp as date/time string
    public final String formatDate() {

        // A zero or negative timestamp yields StringTable.emptyText instead of a date.
        if (this.timestamp <= (long)0) {
            return StringTable.emptyText;
        } else {
            Calendar calendar;
            (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
            calendar.setTime(new Date(this.timestamp));
            int hour = calendar.get(constants[8]);
            int minute = calendar.get(constants[9]);
            int day = calendar.get(constants[25]);
            // The month adds table entry 1 to the value Calendar returns.
            int month = calendar.get(constants[29]) + constants[1];
            int year = calendar.get(constants[1]);
            // Day, month and year are joined with slashes; hour and minute are concatenated with
            // nothing between them and end with an apostrophe.
            return day + "/" + month + "/" + year + " " + hour + "" + minute + "'";
        }
    }

    // Format timestamp as human-readable duration
    public final String formatAge() {

        // Age is taken before the timestamp check, but it is only used for a positive timestamp.
        long age = System.currentTimeMillis() - this.timestamp;
        if (this.timestamp <= 0L) {
            return StringTable.emptyText;
        } else
            if (age / 1000L >= 2592000L) {
                return age / 1000L / 2592000L + " " + StringTable.monthsSuffix;
            } else if (age / 1000L >= 604800L) {
                return age / 1000L / 604800L + " " + StringTable.weeksSuffix;
            } else if (age / 1000L >= 86400L) {
                return age / 1000L / 86400L + " " + StringTable.daysSuffix;
            } else if (age / 1000L >= 3600L) {
                return age / 1000L / 3600L + " " + StringTable.hoursSuffix;
            } else {
                return age / 1000L >= 60L ? age / 1000L / 60L + " " + StringTable.minutesSuffix : "";
            }
    }

    public final void clearTimestamp() {

        // The timestamp is zeroed whenever info.rank lies outside the range checked by isInRange.
        if (!this.isInRange()) {
            this.timestamp = (long)0;
        }

    }

    public final boolean hasFlag() {

        if (this.entries != null) {
            // Returns the entry-1 result at the first entry whose info.typeCode equals table entry
            // 40. A null vector or no match gives the entry-0 result.
            for(int i = constants[0]; i < this.entries.size(); ++i) {
                if (((UnitLabel)this.entries.elementAt(i)).info.typeCode == constants[40]) {
                    return constants[1] != 0;
                }
            }
        }

        return constants[0] != 0;
    }

    public final boolean isFinished() {

        // Gives the entry-1 result when state equals table entry 25, 23, 30 or 31.
        return this.state != constants[25] && this.state != constants[23] && this.state != constants[30]
        && this.state != constants[31] ? constants[0] != 0 : constants[1] != 0;
    }

    public final boolean isSpecial() {

        // Reads info.rank, so info must be set. The entry-1 result comes when rank equals table
        // entry 23, 25, 3 or 5.
        return this.info.rank != constants[23] && this.info.rank != constants[25]
        && this.info.rank != constants[3] && this.info.rank != constants[5]
        ? constants[0] != 0 : constants[1] != 0;
    }

    public final boolean isHidden() {

        return this.state == constants[12] ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isDone() {

        // Gives the entry-1 result when state equals any of eighteen listed table entries, and the
        // entry-0 result otherwise.
        return this.state != constants[15] && this.state != constants[16] && this.state != constants[17]
        && this.state != constants[18] && this.state != constants[19] && this.state != constants[20]
        && this.state != constants[21] && this.state != constants[32] && this.state != constants[33]
        && this.state != constants[26] && this.state != constants[22] && this.state != constants[13]
        && this.state != constants[14] && this.state != constants[6] && this.state != constants[29]
        && this.state != constants[2] && this.state != constants[4] && this.state != constants[28]
        ? constants[0] != 0 : constants[1] != 0;
    }

    // Calculate tier from the info's flagC value
    public final int getTier() {

        // Maps flagC into bands bounded by table entries 15, 35, 36 and 37. Above zero and below
        // entry 15 gives entry 30; [15, 35) gives entry 4; [35, 36) gives entry 9; [36, 37) gives
        // entry 11. Anything else, including zero or negative flagC, gives entry 22.
        return this.info.flagC > 0 && this.info.flagC < constants[15] ? constants[30] : (this.info.flagC >=
        constants[15] && this.info.flagC < constants[35] ? constants[4] : (this.info.flagC >= constants[35] && this
            .info.flagC < constants[36] ? constants[9] : (this.info.flagC >= constants[36] && this.info.flagC <
            constants[37] ? constants[11] : constants[22])));
    }

    public final int countKind(int kind) {

        // The count starts from table entry 0 and is returned unchanged when entries is null.
        int count = constants[0];
        if (this.entries != null) {
            for(int i = constants[0]; i < this.entries.size(); ++i) {
                if (((UnitLabel)this.entries.elementAt(i)).info.blendMode == kind) {
                    ++count;
                }
            }
        }

        return count;
    }

    public final Message copyWithLevel(int newLevel) {

        Message result;
        (result = this.copy()).dirty = constants[1] != 0;
        int delta;
        // With delta zero the copy's entry levels stay as in the source.
        if ((delta = newLevel - result.level) == 0) {
            return result;
        } else {
            result.level = newLevel;
            if (result.entries != null) {
                for(int i = constants[0]; i < result.entries.size(); ++i) {
                    UnitLabel entry;
                    // Each entry's level moves by delta times a multiplier picked by its typeCode
                    // group. The groups are tested in this order, so a code matching several
                    // groups takes the first. Codes equal to table entry 2 or 3 use entry 12,
                    // codes 4 to 6 use entry 7, codes 7 to 15 use entry 25, codes 16 to 21 use
                    // entry 24, and code 22 uses entry 23. Other codes stay unchanged. For
                    // example, going from level 3 to 5 gives delta 2, so an entry whose typeCode
                    // equals table entry 4 gains 2 times table entry 7.
                    if ((entry = (UnitLabel)result.entries.elementAt(i)).info.typeCode != constants[2]
                    && entry.info.typeCode != constants[3]) {
                        if (entry.info.typeCode == constants[4] || entry.info.typeCode == constants[5]
                        || entry.info.typeCode == constants[6]) {
                            entry.level += delta * constants[7];
                        } else if (entry.info.typeCode != constants[7] && entry.info.typeCode != constants[8]
                        && entry.info.typeCode != constants[9] && entry.info.typeCode != constants[10]
                        && entry.info.typeCode != constants[11] && entry.info.typeCode != constants[12]
                        && entry.info.typeCode != constants[13] && entry.info.typeCode != constants[14]
                        && entry.info.typeCode != constants[15]) {
                            if (entry.info.typeCode != constants[16] && entry.info.typeCode != constants[17]
                            && entry.info.typeCode != constants[18] && entry.info.typeCode != constants[19]
                            && entry.info.typeCode != constants[20] && entry.info.typeCode != constants[21]) {
                                if (entry.info.typeCode == constants[22]) {
                                    entry.level += delta * constants[23];
                                }
                            } else {
                                entry.level += delta * constants[24];
                            }
                        } else {
                            entry.level += delta * constants[25];
                        }
                    } else {
                        entry.level += delta * constants[12];
                    }
                }
            }

            return result;
        }
    }

    public final boolean isInRange() {

        // Both bounds, table entries 26 and 27, are inclusive.
        return constants[26] <= this.info.rank && this.info.rank <= constants[27]
        ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isBasic() {

        // Rank must lie from 0 up to table entry 12 inclusive.
        return this.info.rank >= 0 && this.info.rank <= constants[12]
        ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isMarked() {

        return this.state == constants[11] ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean hasEntryWith(int typeCode) {

        // Works like hasFlag but uses the caller's type code instead of a fixed table entry.
        if (this.entries != null) {
            for(int i = constants[0]; i < this.entries.size(); ++i) {
                if (((UnitLabel)this.entries.elementAt(i)).info.typeCode == typeCode) {
                    return constants[1] != 0;
                }
            }
        }

        return constants[0] != 0;
    }

    public final boolean isPaused() {

        // Gives the entry-1 result when state equals table entry 3 or 5.
        return this.state != constants[3] && this.state != constants[5] ? constants[0] != 0 : constants[1] != 0;
    }

    public final int getValueOrDefault() {

        if (this.entries != null) {
            // Returns the level of the first entry whose typeCode equals table entry 38. If no
            // entry matches, or the vector is null, it returns table entry 39.
            for(int i = constants[0]; i < this.entries.size(); ++i) {
                if (((UnitLabel)this.entries.elementAt(i)).info.typeCode == constants[38]) {
                    return ((UnitLabel)this.entries.elementAt(i)).level;
                }
            }
        }

        return constants[39];
    }

    public final boolean isFirst() {

        return this.info.rank == constants[1] ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isArchived() {

        return this.state == constants[28] ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isLocked() {

        return this.info.rank == constants[28] ? constants[1] != 0 : constants[0] != 0;
    }

    public final boolean isNotStandard() {

        // Gives the entry-1 result when rank is 0 or equals table entry 29, 30, 2 or 4.
        return this.info.rank == 0 || this.info.rank == constants[29]
        || this.info.rank == constants[30] || this.info.rank == constants[2]
        || this.info.rank == constants[4] ? constants[1] != 0 : constants[0] != 0;
    }

    private static int guard;

    /**
     * Filled once by initConstants, and read by every constructor, predicate and formatter in the
     * class.
     */
    private static int[] constants;

    private static String constantsData;
    private static String timeZoneId;
    private static void initStrings() {
        timeZoneId = decodeString(new byte[]{
        });
        constantsData = decodeString(new byte[]{
        });
    }

    // Unpacks four chars of the decoded data into each int constant
    private static void initConstants() {
        String data = constantsData;
        // Characters beyond a multiple of four are dropped.
        int count = data.length() / 4;
        constants = new int[count];

        for(int i = 0; i < count; ++i) {
            // Packs four consecutive chars big-endian into one int; chars 0, 0, 1, 2 would give 1
            // << 8 | 2 = 258.
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16
            | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }

    }

    static {
        // The order is needed because initConstants reads constantsData, which initStrings sets.
        initStrings();
        initConstants();
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match
    private static String decodeString(byte[] data) {

        byte multiplier = 13;
        // The last two input bytes hold the checksum, so the input needs at least two bytes.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{

        };

        for(int i = 0; i < length; ++i) {
            // Each byte is XORed with the low byte of i * 13 and with key[(i*7+3) & 15], then
            // key[i & 15] is subtracted modulo 256. The masks mean only the first sixteen key
            // positions are read.
            decoded[i] = (byte)(((data[i] & 255) ^ i * multiplier & 255 ^ key[i * 7 + 3 & 15] & 255)
            - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;

        for(int i = 0; i < length; ++i) {
            // A 16-bit rolling hash: decoded bytes 1, 2 give 0*31+1 = 1, then 1*31+2 = 33.
            checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
        }

        // The stored checksum is big-endian; any mismatch yields an empty string rather than
        // partly decoded text.
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
