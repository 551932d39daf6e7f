/*
 * Holds one item instance: its Item2 info, a list of effect pages, a status code and timestamps.
 * It answers classification questions by comparing statusCode, info.subCategory or info.category
 * with entries of tableValues. copy duplicates the instance with fresh Page objects, and
 * applyTierChange works on such a copy, so the original's page numbers stay as they were.
 * getDateText and getTimeAgo format lastActiveTime, which clearStaleTime can zero. The static
 * block decodes timeZoneId and tableSource before initTable reads tableSource.
 */
package game20;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Piece {

    private static String timeZoneId;

    private static String tableSource;

    // Constant table decoded from tableSource when the class is loaded.
    private static int[] tableValues;

    public int index;

    public Item2 info;

    public int speed;

    public boolean marked;

    public boolean hasMore;

    public boolean ready;
    public int depth;
    public int count;

    private int styleFlags;

    /**
     * isAtExpectedPhase compares this with getPhase. applyTierChange replaces it and scales page
     * adjustments by the difference from its old value.
     */
    public int expectedCode;

    /**
     * Page entries whose spec.kind or spec.slot the queries match. Null means no effects, and
     * every loop checks for null first.
     */
    public SynchronizedVector effects;

    /**
     * Milliseconds since the epoch, since it is fed to Date and subtracted from
     * System.currentTimeMillis. Zero or less means no time is known.
     */
    public long lastActiveTime;

    public int strength;

    public int bonus;

    public int weight;

    public int maxHealth;

    public boolean enabled;

    public int cost;

    public int cooldown;

    public FrameGroup owner;

    public boolean locked;

    public int rank;

    private int extra;

    public long createdAt;

    public long lastUpdate;

    public int statusCode;

    public long endTime;

    public Image icon;

    static {
        initStrings();
        initTable();
    }

    public Piece() {
        // hasMore, locked and ready are true only when tableValues[0] is nonzero, and depth takes
        // that same value.
        this.hasMore = tableValues[0] != 0;
        this.locked = tableValues[0] != 0;
        this.createdAt = 0L;
        this.lastUpdate = 0L;
        this.ready = tableValues[0] != 0;
        this.depth = tableValues[0];
        this.endTime = 0L;
    }

    public final Piece copy() {
        Piece copy;
        (copy = new Piece()).info = info;
        if (effects != null) {
            copy.effects = new SynchronizedVector();
            for (int i = 0; i < effects.size(); ++i) {
                Page page;
                (page = new Page()).spec = ((Page) effects.elementAt(i)).spec;
                page.pageNumber = ((Page) effects.elementAt(i)).pageNumber;
                copy.effects.addElement(page);
            }
        }
        // Fields not assigned here, such as depth, ready, locked, hasMore, owner, icon, rank and
        // the timestamps other than lastActiveTime, keep the new Piece's constructor values.
        copy.index = this.index;
        copy.styleFlags = this.styleFlags;
        copy.speed = this.speed;
        copy.count = this.count;
        copy.lastActiveTime = this.lastActiveTime;
        copy.marked = this.marked;
        copy.weight = this.weight;
        copy.expectedCode = this.expectedCode;
        copy.cooldown = this.cooldown;
        copy.maxHealth = this.maxHealth;
        copy.cost = this.cost;
        copy.extra = this.extra;
        copy.bonus = this.bonus;
        copy.statusCode = this.statusCode;
        copy.enabled = this.enabled;
        return copy;
    }

    public final String getDateText() {
        if (this.lastActiveTime <= 0L) {
            return Texts.notAvailable;
        } else {
            Calendar calendar;
            (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
            calendar.setTime(new Date(this.lastActiveTime));
            int hour = calendar.get(tableValues[8]);
            int minute = calendar.get(tableValues[9]);
            int day = calendar.get(tableValues[25]);
            // The month field is offset by tableValues[1] before it is shown.
            int month = calendar.get(tableValues[29]) + tableValues[1];
            int year = calendar.get(tableValues[1]);

            // The result is day/month/year, a space, then hour and minute concatenated directly,
            // then an apostrophe.
            return day + "/" + month + "/" + year + " " + hour + "" + minute + "'";
        }
    }

    public final String getTimeAgo() {
        if (this.lastActiveTime <= 0L) {
            return Texts.notAvailable;
        } else {
            // If lastActiveTime lies in the future, the age is negative, passes no threshold and
            // ends in the empty string.
            long age = System.currentTimeMillis() - this.lastActiveTime;
            // Thresholds in seconds are 30 days, 7 days, 1 day, an hour and a minute, checked
            // largest first with integer division. For example, 200000 ms is 200 s, which first
            // passes the 60 s test and gives 3 minutes; 90 days give 3 months.
            if (age / 1000L >= 2592000L) {
                return age / 1000L / 2592000L
                        + " " + Texts.months;
            }

            if (age / 1000L >= 604800L) {
                return age / 1000L / 604800L
                        + " " + Texts.weeks;
            }

            if (age / 1000L >= 86400L) {
                return age / 1000L / 86400L
                        + " " + Texts.days;
            }

            if (age / 1000L >= 3600L) {
                return age / 1000L / 3600L
                        + " " + Texts.hours;
            }

            if (age / 1000L >= 60L) {
                return age / 1000L / 60L
                        + " " + Texts.minutes;
            }
        }
        // Reached when the age is under 60 seconds.
        return "";
    }

    public final void clearStaleTime() {
        // Outside the subCategory band the time is dropped, and from then on both date methods
        // return Texts.notAvailable.
        if (!this.isInBandRange()) {
            this.lastActiveTime = 0L;
        }
    }

    /**
     * Same test as hasEffectValue, with the kind fixed to tableValues[40].
     */
    public final boolean hasSpecialEffect() {
        if (this.effects != null) {
            for (int i = 0; i < this.effects.size(); ++i) {
                if (((Page) this.effects
                        .elementAt(i)).spec.kind == tableValues[40]) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isSpecialState() {
        if (this.statusCode != tableValues[25]
                && this.statusCode != tableValues[23]
                && this.statusCode != tableValues[30]
                && this.statusCode != tableValues[31]) {
            return false;
        } else {
            return true;
        }
    }

    public final boolean hasSpecialType() {
        if (this.info.subCategory != tableValues[23]
                && this.info.subCategory != tableValues[25]
                && this.info.subCategory != tableValues[3]
                && this.info.subCategory != tableValues[5]) {
            return false;
        } else {
            return true;
        }
    }

    public final boolean isTypeOne() {
        return this.info.subCategory == tableValues[1];
    }

    public final boolean isSpecialCase() {
        return this.info.subCategory == tableValues[28];
    }

    public final boolean isUnmodifiable() {
        // A subCategory of 0 counts here, along with four table values.
        return this.info.subCategory == 0
                || this.info.subCategory == tableValues[29]
                || this.info.subCategory == tableValues[30]
                || this.info.subCategory == tableValues[2]
                || this.info.subCategory == tableValues[4];
    }

    public final boolean isStateC() {
        if (this.statusCode == tableValues[11]) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isStateD() {
        if (this.statusCode == tableValues[3]
                || this.statusCode == tableValues[5]) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isAttacking() {
        if (this.statusCode == tableValues[15]
                || this.statusCode == tableValues[16]
                || this.statusCode == tableValues[17]
                || this.statusCode == tableValues[18]
                || this.statusCode == tableValues[19]
                || this.statusCode == tableValues[20]
                || this.statusCode == tableValues[21]
                || this.statusCode == tableValues[32]
                || this.statusCode == tableValues[33]
                || this.statusCode == tableValues[26]
                || this.statusCode == tableValues[22]
                || this.statusCode == tableValues[13]
                || this.statusCode == tableValues[14]
                || this.statusCode == tableValues[6]
                || this.statusCode == tableValues[29]
                || this.statusCode == tableValues[2]
                || this.statusCode == tableValues[4]
                || this.statusCode == tableValues[28]) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isHidden() {
        if (this.statusCode == tableValues[12]) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isFrozen() {
        if (this.statusCode == tableValues[34]) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isBusy() {
        // True when isAttacking holds or any of isStateC, isHidden, isFrozen or isStateE2 does.
        // All of these read only statusCode.
        if (this.isAttacking()) {
            return true;
        } else if (this.isStateC()
                || this.isHidden()
                || this.isFrozen()
                || this.isStateE2()) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isAtExpectedPhase() {
        if (this.getPhase() == this.expectedCode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps info.category to a phase by bands, tested in this order. Above 0 and below
     * tableValues[15] gives tableValues[30]. From tableValues[15] up to tableValues[35] gives
     * tableValues[4]. From tableValues[35] up to tableValues[36] gives tableValues[9]. From
     * tableValues[36] up to tableValues[37] gives tableValues[11]. Any other category falls
     * through to tableValues[22].
     */
    public final int getPhase() {
        if (this.info.category > 0
                && this.info.category < tableValues[15]) {
            return tableValues[30];
        } else if (this.info.category < tableValues[15]
                || this.info.category >= tableValues[35]) {
            if (this.info.category < tableValues[35]
                    || this.info.category >= tableValues[36]) {
                if (this.info.category >= tableValues[36]
                        && this.info.category < tableValues[37]) {
                    return tableValues[11];
                }
            } else {
                return tableValues[9];
            }
        } else {
            return tableValues[4];
        }
        return tableValues[22];
    }

    public final boolean isLowRange() {
        // Inclusive range from 0 to tableValues[12]; a negative subCategory gives false.
        if (this.info.subCategory >= 0
                && this.info.subCategory <= tableValues[12]) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isInBandRange() {
        // Both ends of the band are inclusive.
        if (tableValues[26] <= this.info.subCategory
                && this.info.subCategory <= tableValues[27]) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isStateE2() {
        if (this.statusCode == tableValues[28]) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean hasEffectValue(int kind) {
        if (this.effects != null) {
            for (int i = 0; i < this.effects.size(); ++i) {
                if (((Page) this.effects
                        .elementAt(i)).spec.kind == kind) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int countEffects(int slot) {
        // The count starts from tableValues[0], not a literal zero, and adds one for each page
        // whose spec.slot equals slot.
        int matches = tableValues[0];
        if (this.effects != null) {
            for (int i = 0; i < this.effects.size(); ++i) {
                if (((Page) this.effects
                        .elementAt(i)).spec.slot == slot) {
                    ++matches;
                }
            }
        }
        return matches;
    }

    public final int getEffectValue() {
        if (this.effects != null) {
            for (int i = 0; i < this.effects.size(); ++i) {
                if (((Page) this.effects
                        .elementAt(i)).spec.kind == tableValues[38]) {
                    // Only the first matching page's number is returned; later pages of the same
                    // kind are ignored.
                    return ((Page) this.effects
                            .elementAt(i)).pageNumber;
                }
            }
        }
        // Fallback when effects is null or no page has kind tableValues[38].
        return tableValues[39];
    }

    public final Piece applyTierChange(int code) {
        Piece piece = this.copy();
        // The copy is marked even when delta is zero and nothing else changes.
        piece.marked = true;
        // Example: expectedCode 2 and code 5 give delta 3, so each adjusted page gains 3 times its
        // factor. A lower code gives a negative delta and lowers the page numbers.
        int delta = code - piece.expectedCode;
        if (delta == 0) {
            return piece;
        } else {
            piece.expectedCode = code;
            if (piece.effects != null) {
                // The loop starts at index tableValues[0] and edits the copy's own Page objects,
                // so the original is unaffected.
                for (int i = tableValues[0]; i < piece.effects.size(); ++i) {
                    Page page;
                    // Kinds are grouped. tableValues[2] and [3] scale by tableValues[12]; [4] to
                    // [6] by [7]; [7] to [15] by [25]; [16] to [21] by [24]; [22] alone by [23].
                    // Pages of any other kind keep their number.
                    if ((page = (Page) piece.effects.elementAt(i)).spec.kind != tableValues[2]
                            && page.spec.kind != tableValues[3]) {
                        if (page.spec.kind != tableValues[4]
                                && page.spec.kind != tableValues[5]
                                && page.spec.kind != tableValues[6]) {
                            if (page.spec.kind != tableValues[7]
                                    && page.spec.kind != tableValues[8]
                                    && page.spec.kind != tableValues[9]
                                    && page.spec.kind != tableValues[10]
                                    && page.spec.kind != tableValues[11]
                                    && page.spec.kind != tableValues[12]
                                    && page.spec.kind != tableValues[13]
                                    && page.spec.kind != tableValues[14]
                                    && page.spec.kind != tableValues[15]) {
                                if (page.spec.kind != tableValues[16]
                                        && page.spec.kind != tableValues[17]
                                        && page.spec.kind != tableValues[18]
                                        && page.spec.kind != tableValues[19]
                                        && page.spec.kind != tableValues[20]
                                        && page.spec.kind != tableValues[21]) {
                                    if (page.spec.kind == tableValues[22]) {
                                        page.pageNumber += delta
                                                * tableValues[23];
                                    }
                                } else {
                                    page.pageNumber += delta
                                            * tableValues[24];
                                }
                            } else {
                                page.pageNumber += delta
                                        * tableValues[25];
                            }
                        } else {
                            page.pageNumber += delta
                                    * tableValues[7];
                        }
                    } else {
                        page.pageNumber += delta
                                * tableValues[12];
                    }
                }
            }

            return piece;
        }
    }

    // Packs every four characters of tableSource into one int.
    private static void initTable() {
        String s = tableSource;
        int size = s.length() / 4;
        tableValues = new int[size];
        for (int i = 0; i < size; i++) {
            // Each entry takes four consecutive chars, high char first. For example, chars 0, 0,
            // 0, 7 give 7.
            tableValues[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        // getDateText passes this ID to TimeZone.getTimeZone.
        timeZoneId = decode(new byte[]{});
        tableSource = decode(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned when it does not match.
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Only the low 16 bits are kept, to match the two trailing data bytes compared below.
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * copy does not carry these fields over, so in a copy code is null and the ints are 0.
     */
    public String code;
    public int slot;
    public int bagIndex;
    public int location;
    public int quantity;
    public int posX;
    public int posY;
}
