/*
 * Holds the state of one post and classifies it by comparing state, source.tier or source.category
 * against entries of a decoded constants table. Every predicate returns either constants[1] != 0
 * or constants[0] != 0, so results come from the table rather than from literals. formatDate and
 * formatAge render the timestamp, and copy and setCategory build independent clones with their own
 * Grade list. The static block fills zoneId and constantsData first and then unpacks the table.
 * Instance field initializers read constants, so they depend on that static initialization having
 * finished.
 */
package app.strings;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Post {
    public int category;
    public int priority;
    public int depth;
    public Item3 source;
    public Mesh author;
    public int score;
    /**
     * The initial values of sticky, unread, rank and marked come from constants[0] at
     * construction, and copy() does not carry them over.
     */
    public boolean sticky = constants[0] != 0;
    public ElementList tags;
    public long timestamp;
    public boolean unread = constants[0] != 0;
    public int strength;
    public int weight;
    public Image icon;
    public long updated = 0L;
    public long expires = 0L;
    public int rank = constants[0];
    public int votes;
    public boolean marked = constants[0] != 0;
    public boolean expanded;
    public long lastSeen = 0L;
    public int version;
    private int flags;
    public int limit;
    public int replyCount;
    public int group;
    private int offset;
    public int state;
    public boolean hidden;

    /**
     * Time zone ID that formatDate passes to TimeZone.getTimeZone.
     */
    private static String zoneId;
    private static String constantsData;
    private static int[] constants;

    static {
        initStrings();
        initConstants();
    }

    /**
     * Gives the constants[1] result when the post is public, or when it is posted, pending, draft
     * or hidden; otherwise it gives the constants[0] result.
     */
    public boolean isVisible() {
        if (isPublic()) {
            return constants[1] != 0;
        }
        if (isPosted() || isPending() || isDraft() || isHidden()) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * Compares the bucket that getLevel derives from source.category with this post's own category
     * field.
     */
    public boolean isRoot() {
        if (getLevel() == this.category) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public boolean isDraft() {
        if (this.state == constants[34]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * Calendar field IDs are taken from table entries 8, 9, 25, 29 and 1, and the month is offset
     * by constants[1]. The output is day/month/year, then hour and minute written back to back
     * with no separator, then an apostrophe.
     */
    public String formatDate() {
        // A zero or negative timestamp counts as unset; clearIfStale writes 0 here.
        if (this.timestamp <= 0L) {
            return StringTable.placeholder;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(zoneId));
        calendar.setTime(new Date(this.timestamp));
        int hour = calendar.get(constants[8]);
        int minute = calendar.get(constants[9]);
        int day = calendar.get(constants[25]);
        int month = calendar.get(constants[29]) + constants[1];
        int year = calendar.get(constants[1]);
        return day + "/" + month + "/" + year + " " + hour + "" + minute + "'";
    }

    /**
     * Uses the largest unit whose threshold is met, with truncating division and 30-day months.
     * For example, 10 days is 864000 s, which is below 2592000 but at least 604800, so the result
     * is 1 plus weeksUnit. An age under a minute, or a timestamp in the future, returns "".
     */
    public String formatAge() {
        if (this.timestamp <= 0L) {
            return StringTable.placeholder;
        }
        long age = System.currentTimeMillis() - this.timestamp;
        if (age / 1000L >= 2592000L) {
            return (age / 1000L) / 2592000L + " " + StringTable.monthsUnit;
        }
        if (age / 1000L >= 604800L) {
            return (age / 1000L) / 604800L + " " + StringTable.weeksUnit;
        }
        if (age / 1000L >= 86400L) {
            return (age / 1000L) / 86400L + " " + StringTable.daysUnit;
        }
        if (age / 1000L >= 3600L) {
            return (age / 1000L) / 3600L + " " + StringTable.hoursUnit;
        }
        if (age / 1000L >= 60L) {
            return (age / 1000L) / 60L + " " + StringTable.minutesUnit;
        }
        return "";
    }

    /**
     * Zeroing the timestamp makes formatDate and formatAge return the placeholder afterward.
     */
    public void clearIfStale() {
        if (!isFresh()) {
            this.timestamp = 0L;
        }
    }

    /**
     * Linear scan for info.code equal to constants[40]; a null tag list gives the constants[0]
     * result.
     */
    public boolean hasTag() {
        if (this.tags != null) {
            for (int i = constants[0]; i < this.tags.size(); i++) {
                if (this.tags.elementAt(i).info.code == constants[40]) {
                    return constants[1] != 0;
                }
            }
        }
        return constants[0] != 0;
    }

    /**
     * True-branch result only when state matches one of four table entries.
     */
    public boolean isClosed() {
        if (this.state != constants[25] && this.state != constants[23] && this.state != constants[30] && this.state != constants[31]) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Requires source to be non-null, as do all the tier and category checks below.
     */
    public boolean isReady() {
        if (this.source.tier != constants[23] && this.source.tier != constants[25] && this.source.tier != constants[3] && this.source.tier != constants[5]) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public boolean isPending() {
        if (this.state == constants[12]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public boolean isPublic() {
        // Membership test against 18 table entries; any other state gives the constants[0] result.
        if (this.state != constants[15] && this.state != constants[16] && this.state != constants[17] && this.state != constants[18] && this.state != constants[19] && this.state != constants[20] && this.state != constants[21] && this.state != constants[32] && this.state != constants[33] && this.state != constants[26] && this.state != constants[22] && this.state != constants[13] && this.state != constants[14] && this.state != constants[6] && this.state != constants[29] && this.state != constants[2] && this.state != constants[4] && this.state != constants[28]) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Buckets source.category into half-open ranges: above 0 and below c15, then [c15, c35), [c35,
     * c36) and [c36, c37). A category of zero or less, or one at or above c37, falls through to
     * constants[22].
     */
    public int getLevel() {
        if (this.source.category > 0 && this.source.category < constants[15]) {
            return constants[30];
        }
        if (this.source.category >= constants[15] && this.source.category < constants[35]) {
            return constants[4];
        }
        if (this.source.category >= constants[35] && this.source.category < constants[36]) {
            return constants[9];
        }
        if (this.source.category >= constants[36] && this.source.category < constants[37]) {
            return constants[11];
        }
        return constants[22];
    }

    /**
     * Matches on info.type, unlike the other tag scans, which match on info.code.
     */
    public int countTags(int type) {
        int count = constants[0];
        if (this.tags != null) {
            for (int i = constants[0]; i < this.tags.size(); i++) {
                if (this.tags.elementAt(i).info.type == type) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Works on a copy, so this post and its Grade objects stay unchanged. The clone's expanded is
     * set even when the category is equal.
     */
    public Post setCategory(int category) {
        Post clone = copy();
        clone.expanded = constants[1] != 0;
        // Holds the change in category, not the old value. For example, moving from 2 to 5 gives
        // 3, and each matching tag's level grows by 3 times its group's multiplier; moving down
        // gives a negative change that lowers levels.
        int previous = category - clone.category;
        if (previous == 0) {
            return clone;
        }
        clone.category = category;
        if (clone.tags != null) {
            // The code groups are tested in order and the first match wins; tags whose code is in
            // no group keep their level.
            for (int i = constants[0]; i < clone.tags.size(); i++) {
                Grade tag = clone.tags.elementAt(i);
                if (tag.info.code == constants[2] || tag.info.code == constants[3]) {
                    tag.level += previous * constants[12];
                } else if (tag.info.code == constants[4] || tag.info.code == constants[5] || tag.info.code == constants[6]) {
                    tag.level += previous * constants[7];
                } else if (tag.info.code == constants[7] || tag.info.code == constants[8] || tag.info.code == constants[9] || tag.info.code == constants[10] || tag.info.code == constants[11] || tag.info.code == constants[12] || tag.info.code == constants[13] || tag.info.code == constants[14] || tag.info.code == constants[15]) {
                    tag.level += previous * constants[25];
                } else if (tag.info.code == constants[16] || tag.info.code == constants[17] || tag.info.code == constants[18] || tag.info.code == constants[19] || tag.info.code == constants[20] || tag.info.code == constants[21]) {
                    tag.level += previous * constants[24];
                } else if (tag.info.code == constants[22]) {
                    tag.level += previous * constants[23];
                }
            }
        }
        return clone;
    }

    public boolean isFresh() {
        // Inclusive range check on source.tier from constants[26] to constants[27].
        if (constants[26] <= this.source.tier && this.source.tier <= constants[27]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public boolean isNew() {
        // Inclusive range check on tier from 0 to constants[12].
        if (this.source.tier >= 0 && this.source.tier <= constants[12]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public boolean isPosted() {
        if (this.state == constants[11]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public boolean hasTagCode(int code) {
        if (this.tags != null) {
            for (int i = constants[0]; i < this.tags.size(); i++) {
                if (this.tags.elementAt(i).info.code == code) {
                    return constants[1] != 0;
                }
            }
        }
        return constants[0] != 0;
    }

    public boolean isArchived() {
        if (this.state != constants[3] && this.state != constants[5]) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Returns the level of the first tag with code constants[38], or the default constants[39]
     * when there is none or the list is null.
     */
    public int getWeight() {
        if (this.tags != null) {
            for (int i = constants[0]; i < this.tags.size(); i++) {
                if (this.tags.elementAt(i).info.code == constants[38]) {
                    return this.tags.elementAt(i).level;
                }
            }
        }
        return constants[39];
    }

    public boolean isOwnBoard() {
        if (this.source.tier == constants[1]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public boolean isHidden() {
        if (this.state == constants[28]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public boolean isFeatured() {
        if (this.source.tier == constants[28]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public boolean isSpecial() {
        // The true-branch result applies when tier is 0 or one of four table entries.
        if (this.source.tier != 0 && this.source.tier != constants[29] && this.source.tier != constants[30] && this.source.tier != constants[2] && this.source.tier != constants[4]) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Each Grade is new, so levels can change independently, but info and source are shared
     * references. Fields not assigned here, such as score, author, icon, rank and the boolean
     * flags, keep their initializer values.
     */
    public Post copy() {
        Post clone = new Post();
        clone.source = this.source;
        if (this.tags != null) {
            clone.tags = new ElementList();
            for (int i = constants[0]; i < this.tags.size(); i++) {
                Grade copy = new Grade();
                copy.info = this.tags.elementAt(i).info;
                copy.level = this.tags.elementAt(i).level;
                clone.tags.addElement(copy);
            }
        }
        clone.version = this.version;
        clone.flags = this.flags;
        clone.votes = this.votes;
        clone.limit = this.limit;
        clone.timestamp = this.timestamp;
        clone.expanded = this.expanded;
        clone.depth = this.depth;
        clone.category = this.category;
        clone.priority = this.priority;
        clone.replyCount = this.replyCount;
        clone.group = this.group;
        clone.offset = this.offset;
        clone.weight = this.weight;
        clone.state = this.state;
        clone.hidden = this.hidden;
        return clone;
    }

    // Packs four chars of the decoded data into each int.
    private static void initConstants() {
        String s = constantsData;
        // Packs four chars into each int, big-endian, the same way as in Marker2.
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        // Both strings must be decoded before initConstants reads constantsData.
        zoneId = decode(new byte[]{});
        constantsData = decode(new byte[]{});
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        // XORs each byte with (i*13)&0xff and a key byte, subtracts another key byte, and masks
        // the result to 0..255; the result is then checked against the two-byte trailer.
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // ---- members its callers use ----
    public int tileX;
    public int tileY;
}
