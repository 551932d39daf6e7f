/*
 * Holds one item's state together with a list of Grade children and a shared Card, and answers
 * many yes/no questions about it by comparing stateCode, meta.rarity or meta.category with entries
 * of a static int table. Class initialisation first decodes two strings, then packs one of them
 * into that table, so every method relies on the static block having run. Boolean results are not
 * literals but are read from table entries 0 and 1. copy builds an independent child list, and
 * withOffset uses it to change kind and rescale child values without touching the original;
 * formatDate and formatAge render timestamp, which clearIfExpired may zero.
 */
package game24;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Record {
    private static int opaqueGuard;
    public int level;
    public FrameGroup owner;
    public int lineCount;
    public boolean dirty;
    public int rank;
    public long startTime;
    public int stateCode;
    public Card meta;
    public int depth;
    public long lastSeen;
    public SyncVector children;
    public int sortKey;
    public Image icon;
    public boolean selected;
    public int retryCount;
    public boolean enabled;
    public boolean locked;
    public int groupId;
    public long endTime;
    public int weight;
    public int slotIndex;
    public int ordinal;
    public int priority;

    private int flags;
    private int extra;

    public int kind;
    public long timestamp;

    public boolean hidden;

    /**
     * Starts hidden, enabled and locked from the truth of codeTable[0] and sortKey from its raw
     * value; the three long times start at zero and every other field keeps its Java default.
     */
    public Record() {
        hidden = codeTable[0] != 0;
        enabled = codeTable[0] != 0;
        startTime = 0L;
        lastSeen = 0L;
        locked = codeTable[0] != 0;
        sortKey = codeTable[0];
        endTime = 0L;
    }

    /**
     * Gives the codeTable[1] flag when stateCode is in the group tested by isStateGroup or passes
     * any of the four single-state checks, otherwise the codeTable[0] flag; the four checks run
     * only for codes outside the group.
     */
    public final boolean isPending() {
        if (isStateGroup()) {
            return codeTable[1] != 0;
        }
        if (!isStateEleven() && !isStateTwelve() && !isStateFour() && !isStateTwentyEight()) {
            return codeTable[0] != 0;
        }
        return codeTable[1] != 0;
    }

    /**
     * Needs a non-null meta, since the bucket comes from meta.category; withOffset sets kind on
     * its copy, which can change this result for that copy.
     */
    public final boolean isKindMatch() {
        if (currentBucket() == kind) {
            return codeTable[1] != 0;
        }
        return codeTable[0] != 0;
    }

    public final boolean isStateFour() {
        if (stateCode == codeTable[34]) {
            return codeTable[1] != 0;
        }
        return codeTable[0] != 0;
    }

    /**
     * Zero or negative timestamps give the placeholder; otherwise five calendar fields, whose
     * field indexes come from the table, are read in the zone named by timeZoneId, and the month
     * gets codeTable[1] added.
     */
    public final String formatDate() {
        if (timestamp <= 0L) {
            return StringTable.unknownLabel;
        }
        // A new Calendar is made on each call, so no calendar state is shared between records or
        // calls.
        Calendar calendar;
        (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
        calendar.setTime(new Date(timestamp));
        int hour = calendar.get(codeTable[8]);
        int minute = calendar.get(codeTable[9]);
        int day = calendar.get(codeTable[25]);
        int month = calendar.get(codeTable[29]) + codeTable[1];
        int year = calendar.get(codeTable[1]);
        // Hour and minute are joined with no separator or padding, so hour 1 with minute 17 and
        // hour 11 with minute 7 both render as 117'.
        return day + "/" + month + "/" + year + " " + hour + "" + minute + "'";
    }

    public final String formatAge() {
        if (timestamp <= 0L) {
            return StringTable.unknownLabel;
        }
        // Age is negative when timestamp lies in the future; then every comparison below fails and
        // the empty string is returned.
        long age = System.currentTimeMillis() - timestamp;
        // Thresholds are whole seconds checked from largest to smallest, so the first reached
        // wins: 90,000,000 ms is 90,000 s, under 7*86400 = 604,800 but at least 86,400, giving "1
        // " plus daysAgo.
        if (age / 1000L >= 30L * 86400L) {
            return age / 1000L / (30L * 86400L) + " " + StringTable.yearsAgo;
        }
        if (age / 1000L >= 7L * 86400L) {
            return age / 1000L / (7L * 86400L) + " " + StringTable.weeksAgo;
        }
        if (age / 1000L >= 86400L) {
            return age / 1000L / 86400L + " " + StringTable.daysAgo;
        }
        if (age / 1000L >= 3600L) {
            return age / 1000L / 3600L + " " + StringTable.hoursAgo;
        }
        if (age / 1000L >= 60L) {
            return age / 1000L / 60L + " " + StringTable.minutesAgo;
        }
        // Ages under one minute give an empty string rather than a label.
        return "";
    }

    /**
     * After the zeroing, formatDate and formatAge return the unknown label for this record.
     */
    public final void clearIfExpired() {
        if (!isTypeInRange()) {
            timestamp = 0L;
        }
    }

    /**
     * A null list gives the false flag; every element is cast to Grade, so any other element type
     * throws ClassCastException.
     */
    public final boolean hasChildWithCode() {
        if (children != null) {
            for (int k = codeTable[0]; k < children.size(); k++) {
                if (((Grade) children.elementAt(k)).def.code == codeTable[40]) {
                    return codeTable[1] != 0;
                }
            }
        }
        return codeTable[0] != 0;
    }

    public final boolean isStateOneOf() {
        if (stateCode != codeTable[25] && stateCode != codeTable[23] && stateCode != codeTable[30] && stateCode != codeTable[31]) {
            return codeTable[0] != 0;
        }
        return codeTable[1] != 0;
    }

    public final boolean isTypeOneOf() {
        if (meta.rarity != codeTable[23] && meta.rarity != codeTable[25] && meta.rarity != codeTable[3] && meta.rarity != codeTable[5]) {
            return codeTable[0] != 0;
        }
        return codeTable[1] != 0;
    }

    public final boolean isStateTwelve() {
        if (stateCode == codeTable[12]) {
            return codeTable[1] != 0;
        }
        return codeTable[0] != 0;
    }

    /**
     * Eighteen table entries are compared; a match with any of them gives the codeTable[1] flag.
     */
    public final boolean isStateGroup() {
        if (stateCode != codeTable[15] && stateCode != codeTable[16] && stateCode != codeTable[17] && stateCode != codeTable[18]
                && stateCode != codeTable[19] && stateCode != codeTable[20] && stateCode != codeTable[21] && stateCode != codeTable[32]
                && stateCode != codeTable[33] && stateCode != codeTable[26] && stateCode != codeTable[22] && stateCode != codeTable[13]
                && stateCode != codeTable[14] && stateCode != codeTable[6] && stateCode != codeTable[29] && stateCode != codeTable[2]
                && stateCode != codeTable[4] && stateCode != codeTable[28]) {
            return codeTable[0] != 0;
        }
        return codeTable[1] != 0;
    }

    /**
     * Ranges are tested in order and the first that holds wins; the first test also requires
     * category above zero, and a category fitting no range gets codeTable[22].
     */
    public final int currentBucket() {
        if (meta.category > 0 && meta.category < codeTable[15]) {
            return codeTable[30];
        }
        if (meta.category >= codeTable[15] && meta.category < codeTable[35]) {
            return codeTable[4];
        }
        if (meta.category >= codeTable[35] && meta.category < codeTable[36]) {
            return codeTable[9];
        }
        if (meta.category >= codeTable[36] && meta.category < codeTable[37]) {
            return codeTable[11];
        }
        return codeTable[22];
    }

    /**
     * Matches on def.type, not def.code, and the count starts from codeTable[0]; a null list
     * returns that start value.
     */
    public final int countChildrenOfType(int slot) {
        int count = codeTable[0];
        if (children != null) {
            for (int k = codeTable[0]; k < children.size(); k++) {
                if (((Grade) children.elementAt(k)).def.type == slot) {
                    count++;
                }
            }
        }
        return count;
    }

    // Packs every four chars of the source string into one int of the constant table.
    private static void initCodeTable() {
        String s = tableSource;
        // Integer division drops up to three trailing chars; each int takes its four chars from
        // high to low byte, so chars 0,0,1,2 give 0x0102 = 258, and a char above 0xFF overlaps the
        // next byte's bits through the OR.
        int len = s.length() / 4;
        codeTable = new int[len];
        for (int k = 0; k < len; k++) {
            codeTable[k] = s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16 | s.charAt(k * 4 + 2) << 8 | s.charAt(k * 4 + 3);
        }
    }

    public final Record withOffset(int newKind) {
        Record copy;
        (copy = copy()).dirty = codeTable[1] != 0;
        int delta;
        // A zero difference returns at once with kind and values exactly as copied.
        if ((delta = newKind - copy.kind) == 0) {
            return copy;
        }
        copy.kind = newKind;
        if (copy.children != null) {
            for (int k = codeTable[0]; k < copy.children.size(); k++) {
                Grade grade;
                // Each def.code picks one multiplier group, tested in order: entries 2–3 scale by
                // codeTable[12], 4–6 by [7], 7–15 by [25], 16–21 by [24], 22 alone by [23], other
                // codes unchanged; newKind 5 on kind 3 gives delta 2, so a first-group grade gains
                // 2 * codeTable[12], and a negative delta subtracts.
                if ((grade = (Grade) copy.children.elementAt(k)).def.code != codeTable[2] && grade.def.code != codeTable[3]) {
                    if (grade.def.code != codeTable[4] && grade.def.code != codeTable[5] && grade.def.code != codeTable[6]) {
                        if (grade.def.code != codeTable[7] && grade.def.code != codeTable[8] && grade.def.code != codeTable[9]
                                && grade.def.code != codeTable[10] && grade.def.code != codeTable[11] && grade.def.code != codeTable[12]
                                && grade.def.code != codeTable[13] && grade.def.code != codeTable[14] && grade.def.code != codeTable[15]) {
                            if (grade.def.code != codeTable[16] && grade.def.code != codeTable[17] && grade.def.code != codeTable[18]
                                    && grade.def.code != codeTable[19] && grade.def.code != codeTable[20] && grade.def.code != codeTable[21]) {
                                if (grade.def.code == codeTable[22]) {
                                    grade.value += delta * codeTable[23];
                                }
                            } else {
                                grade.value += delta * codeTable[24];
                            }
                        } else {
                            grade.value += delta * codeTable[25];
                        }
                    } else {
                        grade.value += delta * codeTable[7];
                    }
                } else {
                    grade.value += delta * codeTable[12];
                }
            }
        }
        return copy;
    }

    /**
     * Both bounds are inclusive; clearIfExpired relies on this test.
     */
    public final boolean isTypeInRange() {
        if (codeTable[26] <= meta.rarity && meta.rarity <= codeTable[27]) {
            return codeTable[1] != 0;
        }
        return codeTable[0] != 0;
    }

    /**
     * Declared without initialisers, so the values set during static initialisation are not
     * overwritten when these declarations are reached; the same holds for tableSource and
     * codeTable.
     */
    private static String timeZoneId;

    private static String tableSource;

    public final boolean isTypeNonNegativeLow() {
        // Inclusive range from zero up to codeTable[12].
        if (meta.rarity >= 0 && meta.rarity <= codeTable[12]) {
            return codeTable[1] != 0;
        }
        return codeTable[0] != 0;
    }

    static {
        // initStrings must run first because initCodeTable reads tableSource.
        initStrings();
        initCodeTable();
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned when it fails.
    private static String decodeString(byte[] data) {
        // The last two bytes are the checksum trailer, so only the bytes before them are
        // transformed.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int k = 0; k < len; k++) {
            // Each byte is XORed with k*13 and with the key byte at (k*7+3) mod 16, then the key
            // byte at k mod 16 is subtracted, wrapping within 0–255.
            decoded[k] = (byte)((
                    (data[k] & 0xFF) ^ (k * 13 & 0xFF) ^ (key[(k * 7 + 3) & 0x0F] & 0xFF)) - (key[k & 0x0F] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int j = 0; j < len; j++) {
            // A 16-bit rolling hash: decoded bytes 1,2 give 1, then 1*31+2 = 33, which must equal
            // the big-endian trailer, here 0x00 0x21.
            hash = (hash * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        if (hash != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            // Bytes are read as UTF-8; any exception from the conversion also gives an empty
            // string.
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Fills timeZoneId, read by formatDate, and tableSource, which initCodeTable packs into
     * codeTable.
     */
    private static void initStrings() {
        timeZoneId = decodeString(new byte[]{});
        tableSource = decodeString(new byte[]{});
    }

    public final boolean isStateEleven() {
        if (stateCode == codeTable[11]) {
            return codeTable[1] != 0;
        }
        return codeTable[0] != 0;
    }

    /**
     * Compares def.code with the argument and returns the true flag at the first hit; a null list
     * gives the false flag.
     */
    public final boolean hasChildWithSlot(int id) {
        if (children != null) {
            for (int k = codeTable[0]; k < children.size(); k++) {
                if (((Grade) children.elementAt(k)).def.code == id) {
                    return codeTable[1] != 0;
                }
            }
        }
        return codeTable[0] != 0;
    }

    public final boolean isTypeThreeOrFive() {
        if (stateCode != codeTable[3] && stateCode != codeTable[5]) {
            return codeTable[0] != 0;
        }
        return codeTable[1] != 0;
    }

    /**
     * Only the first matching child counts; with no match or a null list the table fallback
     * codeTable[39] is returned.
     */
    public final int childValueOrDefault() {
        if (children != null) {
            for (int k = codeTable[0]; k < children.size(); k++) {
                if (((Grade) children.elementAt(k)).def.code == codeTable[38]) {
                    return ((Grade) children.elementAt(k)).value;
                }
            }
        }
        return codeTable[39];
    }

    public final boolean isTypeOne() {
        if (meta.rarity == codeTable[1]) {
            return codeTable[1] != 0;
        }
        return codeTable[0] != 0;
    }

    public final boolean isStateTwentyEight() {
        if (stateCode == codeTable[28]) {
            return codeTable[1] != 0;
        }
        return codeTable[0] != 0;
    }

    public final boolean isTypeTwentyEight() {
        if (meta.rarity == codeTable[28]) {
            return codeTable[1] != 0;
        }
        return codeTable[0] != 0;
    }

    public final boolean isTypeSpecial() {
        // The literal 0 is compared directly; the other four values come from the table.
        if (meta.rarity != 0 && meta.rarity != codeTable[29] && meta.rarity != codeTable[30] && meta.rarity != codeTable[2] && meta.rarity != codeTable[4]) {
            return codeTable[0] != 0;
        }
        return codeTable[1] != 0;
    }

    public final Record copy() {
        Record copy;
        (copy = new Record()).meta = meta;
        if (children != null) {
            copy.children = new SyncVector();
            for (int k = codeTable[0]; k < children.size(); k++) {
                Grade grade;
                (grade = new Grade()).def = ((Grade) children.elementAt(k)).def;
                grade.value = ((Grade) children.elementAt(k)).value;
                copy.children.addElement(grade);
            }
        }
        // owner, icon, startTime, endTime, lastSeen, sortKey, retryCount, slotIndex, enabled,
        // locked and hidden are not copied and keep the constructor's values.
        copy.level = level;
        copy.flags = flags;
        copy.depth = depth;
        copy.rank = rank;
        copy.timestamp = timestamp;
        copy.dirty = dirty;
        copy.ordinal = ordinal;
        copy.kind = kind;
        copy.groupId = groupId;
        copy.priority = priority;
        copy.weight = weight;
        copy.extra = extra;
        copy.lineCount = lineCount;
        copy.stateCode = stateCode;
        copy.selected = selected;
        return copy;
    }

    /**
     * Filled once during class initialisation; every flag, threshold and multiplier in the class
     * reads from it.
     */
    private static int[] codeTable;
}
