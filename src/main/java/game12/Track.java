/*
 * Holds one progress record: a kind code, a UnitType template, an optional list of LevelLabel
 * effects, a timestamp and several counters. Most predicates compare kind, template.tier or effect
 * types against intTable entries and return intTable[1] != 0 on a match and intTable[0] != 0
 * otherwise. formatTimestamp and formatElapsed turn the timestamp into text, and expireIfStale
 * clears it. copy duplicates a record with fresh effect objects, and withState builds on copy to
 * shift effect numbers by a state change. The static block decodes timeZoneId and tableData before
 * intTable is built from tableData.
 */
package game12;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

/**
 * 進捗状態
 */
public final class Track {
    public int group;
    public ShapeData header;
    private int rank;
    public int index;
    public int total;
    public int kind;
    public int level;
    private int extra;
    public int weight;
    public int slot;
    /**
     * Milliseconds since the epoch as used by Date; 0 or less means unset.
     */
    public long timestamp;
    /**
     * Field initializers run after the static block, so intTable is already filled when they read
     * it.
     */
    public boolean active = (intTable[0] != 0), pending;
    public int retries, state, limit, count;
    /**
     * Holds LevelLabel entries; may be null, and every scan below treats null as empty.
     */
    public SyncVector effects;
    public UnitType template;
    public long bonus;
    public boolean visible, flagged, enabled;
    public Image icon;
    public long created, lastSeen;
    public int tier;
    public int order;
    private static int guardValue;

    // 難読化文字列/数値テーブル
    private static String timeZoneId;
    private static String tableData;
    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
    }

    public Track() {
        // copy relies on these defaults for the fields it does not carry over.
        visible = (intTable[0] != 0);
        created = 0;
        lastSeen = 0;
        enabled = (intTable[0] != 0);
        count = intTable[0];
        bonus = 0;
    }

    /**
     * アクティブ状態か
     */
    public final boolean isActive() {
        if (guardValue != guardValue) {
        }
        // Live kinds, plus the idle, hold, retired and paused kinds, all count as active; any
        // other kind does not.
        if (this.isKindLive()) {
            return (intTable[1] != 0);
        }
        if (this.isKindIdle() || this.isKindHold() || this.isKindRetired() || this.isKindPaused()) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
     * 状態一致
     */
    public final boolean hasStateMatch() {
        if (guardValue != guardValue) {
        }
        // state is compared with the band that tierFromWeight computes from template.variant, not
        // from the weight field.
        if (this.tierFromWeight() == this.state) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
     * 廃止タイプ
     */
    public final boolean isKindRetired() {
        if (guardValue != guardValue) {
        }
        if (this.kind == intTable[34]) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
     * 登録日時
     */
    public final String formatTimestamp() {
        if (guardValue != guardValue) {
        }
        // A zero or negative timestamp shows the shared empty label.
        if (this.timestamp <= 0L) {
            return StringConstants.emptyLabel;
        }
        Calendar cal = Calendar.getInstance();
        // The zone comes from the decoded timeZoneId, so the printed fields follow that zone
        // rather than the device default.
        cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        Date d = new Date(this.timestamp);
        cal.setTime(d);
        // Each calendar field is chosen by a table value passed to Calendar.get; the one read
        // through intTable[29] has intTable[1] added before display.
        int mi = cal.get(intTable[8]);
        int s = cal.get(intTable[9]);
        int y = cal.get(intTable[25]);
        int m = cal.get(intTable[29]) + intTable[1];
        int da = cal.get(intTable[1]);
        // Prints year/month/day, then mi and s joined with nothing between them and a trailing
        // apostrophe, so 5 and 7 print as 57'.
        return y + "/" + m + "/" + da + " " + mi + "" + s + "'";
    }

    /**
     * 経過時間
     */
    public final String formatElapsed() {
        if (guardValue != guardValue) {
        }
        if (this.timestamp <= 0L) {
            return StringConstants.emptyLabel;
        }
        // A timestamp in the future gives a negative age and falls through to the empty result.
        long age = System.currentTimeMillis() - this.timestamp;
        // Thresholds are checked from largest down, in seconds: 30 days, 7 days, 1 day, 1 hour, 1
        // minute. Integer division truncates, so an age of 90000 s fails the week test, passes
        // 86400 and prints 1 plus the days suffix.
        if ((age / 1000L) >= 2592000L) {
            return age / 1000L / 2592000L + " " + StringConstants.monthsSuffix;
        }
        if ((age / 1000L) >= 604800L) {
            return age / 1000L / 604800L + " " + StringConstants.weeksSuffix;
        }
        if ((age / 1000L) >= 86400L) {
            return age / 1000L / 86400L + " " + StringConstants.daysSuffix;
        }
        if ((age / 1000L) >= 3600L) {
            return age / 1000L / 3600L + " " + StringConstants.hoursSuffix;
        }
        if ((age / 1000L) >= 60L) {
            return age / 1000L / 60L + " " + StringConstants.minutesSuffix;
        }
        // Ages under a minute yield an empty string, not emptyLabel.
        return "";
    }

    /**
     * 期限切れ処理
     */
    public final void expireIfStale() {
        if (guardValue != guardValue) {
        }
        // A record whose template.tier lies outside the isWindowOpen range loses its timestamp, so
        // both format methods then return emptyLabel.
        if (!this.isWindowOpen()) {
            this.timestamp = 0L;
        }
    }

    /**
     * ボーナス効果有
     */
    public final boolean hasBonusEffect() {
        if (guardValue != guardValue) {
        }
        if (effects != null) {
            int i = intTable[0];
            while (i < effects.size()) {
                // Each element is cast to LevelLabel and matched on info.type; the first match
                // ends the scan.
                if (((LevelLabel) effects.elementAt(i)).info.type == intTable[40]) {
                    return (intTable[1] != 0);
                }
                i++;
            }
        }
        return (intTable[0] != 0);
    }

    /**
     * 警告タイプ
     */
    public final boolean isKindAlert() {
        if (guardValue != guardValue) {
        }
        // intTable[25] and intTable[23] also appear as tier codes in isTierCode, but here they are
        // compared with kind.
        if (this.kind == intTable[25] || this.kind == intTable[23]
                || this.kind == intTable[30] || this.kind == intTable[31]) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
     * 上位ランク
     */
    public final boolean isTierCode() {
        if (guardValue != guardValue) {
        }
        // Reads template.tier, so template must be set; the same holds for tierFromWeight and the
        // other tier checks below.
        if (this.template.tier == intTable[23]
                || this.template.tier == intTable[25]
                || this.template.tier == intTable[3]
                || this.template.tier == intTable[5]) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
     * 保留状態
     */
    public final boolean isKindHold() {
        if (guardValue != guardValue) {
        }
        if (this.kind == intTable[12]) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
     * 実行中タイプ
     */
    public final boolean isKindLive() {
        if (guardValue != guardValue) {
        }
        // intTable[28] is also the paused code, so in isActive a paused kind is already accepted
        // by this check.
        if (this.kind == intTable[15]
                || this.kind == intTable[16]
                || this.kind == intTable[17]
                || this.kind == intTable[18]
                || this.kind == intTable[19]
                || this.kind == intTable[20]
                || this.kind == intTable[21]
                || this.kind == intTable[32]
                || this.kind == intTable[33]
                || this.kind == intTable[26]
                || this.kind == intTable[22]
                || this.kind == intTable[13]
                || this.kind == intTable[14]
                || this.kind == intTable[6]
                || this.kind == intTable[29]
                || this.kind == intTable[2]
                || this.kind == intTable[4]
                || this.kind == intTable[28]) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
     * ウェイトからティア算定
     */
    public final int tierFromWeight() {
        if (guardValue != guardValue) {
        }
        // Bands are tested in order: (0, intTable[15]), then [intTable[15], intTable[35]),
        // [intTable[35], intTable[36]) and [intTable[36], intTable[37]). A variant of 0 or below,
        // or one at or above intTable[37], falls to the last branch.
        if (this.template.variant > 0 && this.template.variant < intTable[15]) {
            return intTable[30];
        } else if (this.template.variant >= intTable[15] && this.template.variant < intTable[35]) {
            return intTable[4];
        } else if (this.template.variant >= intTable[35] && this.template.variant < intTable[36]) {
            return intTable[9];
        } else if (this.template.variant >= intTable[36] && this.template.variant < intTable[37]) {
            return intTable[11];
        } else {
            return intTable[22];
        }
    }

    /**
     * 効果カウント
     */
    public final int countEffect(int target) {
        if (guardValue != guardValue) {
        }
        // The count starts from intTable[0] rather than a literal 0, and it matches on
        // info.blendMode, unlike the type-based scans.
        int c = intTable[0];
        if (effects != null) {
            int i = intTable[0];
            while (i < effects.size()) {
                if (((LevelLabel) effects.elementAt(i)).info.blendMode == target) {
                    c++;
                }
                i++;
            }
        }
        return c;
    }

    /**
     * レコード有効可否
     */
    public final boolean isWindowOpen() {
        if (guardValue != guardValue) {
        }
        // The range is inclusive at both ends.
        if (intTable[26] <= this.template.tier && this.template.tier <= intTable[27]) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
        下位ランク
     */
    public final boolean isTierLow() {
        if (guardValue != guardValue) {
        }
        // A negative tier fails this test even though it is below intTable[12].
        if (this.template.tier >= 0 && this.template.tier <= intTable[12]) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
     * 全上位ランク
     */
    public final boolean isTierOne() {
        if (guardValue != guardValue) {
        }
        if (this.template.tier == intTable[1]) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
     * 待機中タイプ
     */
    public final boolean isKindPaused() {
        if (guardValue != guardValue) {
        }
        if (this.kind == intTable[28]) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
     * 中位ランク
     */
    public final boolean isTierTwo() {
        if (guardValue != guardValue) {
        }
        if (this.template.tier == intTable[28]) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
     * 待機中タイプ
     */
    public final boolean isKindIdle() {
        if (guardValue != guardValue) {
        }
        if (this.kind == intTable[11]) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
     * 割引ティア
     */
    public final boolean isTierSpecial() {
        if (guardValue != guardValue) {
        }
        // Literal 0 is accepted along with four table codes.
        if (this.template.tier == 0
                || this.template.tier == intTable[29]
                || this.template.tier == intTable[30]
                || this.template.tier == intTable[2]
                || this.template.tier == intTable[4]) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
        効果所持
     */
    public final boolean hasEffectOfType(int target) {
        if (guardValue != guardValue) {
        }
        if (effects != null) {
            int i = intTable[0];
            while (i < effects.size()) {
                if (((LevelLabel) effects.elementAt(i)).info.type == target) {
                    return (intTable[1] != 0);
                }
                i++;
            }
        }
        return (intTable[0] != 0);
    }

    /**
        その他タイプ
     */
    public final boolean isKindOther() {
        if (guardValue != guardValue) {
        }
        if (this.kind == intTable[3] || this.kind == intTable[5]) {
            return (intTable[1] != 0);
        }
        return (intTable[0] != 0);
    }

    /**
     * ボーナス値取得
     */
    public final int getBonusValue() {
        if (guardValue != guardValue) {
        }
        if (effects != null) {
            int i = intTable[0];
            while (i < effects.size()) {
                // Returns the number of the first effect whose type is intTable[38]; with no match
                // or no list, intTable[39] is the fallback.
                if (((LevelLabel) effects.elementAt(i)).info.type == intTable[38]) {
                    return ((LevelLabel) effects.elementAt(i)).number;
                }
                i++;
            }
        }
        return intTable[39];
    }

    // ==========================================================================
    // 重要な処理関数
    // ==========================================================================

    /**
     * 進捗状態の複製
     */
    public final Track copy() {
        if (guardValue != guardValue) {
        }
        // Built through the constructor, so visible, enabled, count, bonus, created and lastSeen
        // get fresh defaults; header, icon, tier, order and active are not carried over either.
        Track t = new Track();
        t.template = this.template;
        if (this.effects != null) {
            t.effects = new SyncVector();
            int i = intTable[0];
            while (i < this.effects.size()) {
                // Each effect becomes a new LevelLabel that shares the same info but has its own
                // number, so withState can change numbers on the copy without touching this
                // record.
                LevelLabel newEff = new LevelLabel();
                newEff.info = ((LevelLabel) this.effects.elementAt(i)).info;
                newEff.number = ((LevelLabel) this.effects.elementAt(i)).number;
                t.effects.addElement(newEff);
                i++;
            }
        }
        t.group = this.group;
        t.rank = this.rank;
        t.index = this.index;
        t.weight = this.weight;
        t.timestamp = this.timestamp;
        t.pending = this.pending;
        t.retries = this.retries;
        t.state = this.state;
        t.limit = this.limit;
        t.level = this.level;
        t.total = this.total;
        t.extra = this.extra;
        t.slot = this.slot;
        t.kind = this.kind;
        t.flagged = this.flagged;
        return t;
    }

    /**
     * 状態変更
     */
    public final Track withState(int newState) {
        if (guardValue != guardValue) {
        }
        // Works on a copy, so the receiver is left unchanged.
        Track t = this.copy();
        // pending is set on the copy even when the state does not change.
        t.pending = (intTable[1] != 0);
        // Example: moving from state 3 to 1 gives a delta of -2, so an effect in the first group
        // loses 2 * intTable[12].
        int delta = newState - t.state;
        if (delta == 0) return t;
        t.state = newState;
        if (t.effects != null) {
            int i = intTable[0];
            while (i < t.effects.size()) {
                LevelLabel eff = (LevelLabel) t.effects.elementAt(i);
                // Groups are tested in order and the first match wins; types outside all five
                // groups keep their number.
                if (eff.info.type == intTable[2] || eff.info.type == intTable[3]) {
                    eff.number = eff.number + delta * intTable[12];
                } else if (eff.info.type == intTable[4] || eff.info.type == intTable[5] || eff.info.type == intTable[6]) {
                    eff.number = eff.number + delta * intTable[7];
                } else if (eff.info.type == intTable[7] || eff.info.type == intTable[8] || eff.info.type == intTable[9] || eff.info.type == intTable[10] || eff.info.type == intTable[11] || eff.info.type == intTable[12] || eff.info.type == intTable[13] || eff.info.type == intTable[14] || eff.info.type == intTable[15]) {
                    eff.number = eff.number + delta * intTable[25];
                } else if (eff.info.type == intTable[16] || eff.info.type == intTable[17] || eff.info.type == intTable[18] || eff.info.type == intTable[19] || eff.info.type == intTable[20] || eff.info.type == intTable[21]) {
                    eff.number = eff.number + delta * intTable[24];
                } else if (eff.info.type == intTable[22]) {
                    eff.number = eff.number + delta * intTable[23];
                }
                i++;
            }
        }
        return t;
    }

    // ==========================================================================
    // 内部初期化・ユーティリティ
    // ==========================================================================

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        // Decodes timeZoneId and then tableData; initIntTable must run afterwards because it
        // parses tableData.
        timeZoneId = decodeString(new byte[]{});
        tableData = decodeString(new byte[]{});
    }

    /**
     * 難読化された文字列を復元する
     */
    private static String decodeString(byte[] raw) {
        if (guardValue != guardValue) {
        }
        // The trailing two bytes hold a big-endian checksum of the decoded bytes; a mismatch or a
        // charset failure yields an empty string.
        int len = raw.length - 2;
        byte[] dec = new byte[len];
        byte[] k = new byte[]{};
        
        // 復号ループ
        int i = 0;
        while (i < len) {
            int val = raw[i] & 0xFF;
            int mix = (i * 13) & 0xFF;
            int key2 = k[(i * 7 + 3) & 0xF] & 0xFF;
            val = val ^ mix ^ key2;
            int key3 = k[i & 0xF] & 0xFF;
            val = (val - key3) & 0xFF;
            dec[i] = (byte) val;
            i++;
        }
        
        // チェックサム検証
        int cs = 0;
        int j = 0;
        while (j < len) {
            // Rolling hash kept to 16 bits. Example: decoded bytes 0x41, 0x42 give 65, then
            // 65*31+66 = 2081 = 0x0821, which matches trailer bytes 0x08, 0x21.
            cs = (cs * 31 + (dec[j] & 0xFF)) & 0xFFFF;
            j++;
        }
        int h_chk = raw[len] & 0xFF;
        int l_chk = raw[len+1] & 0xFF;
        if (cs != ((h_chk << 8) | l_chk)) return "";
        
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 数値定数テーブルの初期化
     */
    private static void initIntTable() {
        if (guardValue != guardValue) {
        }
        String s = tableData;
        // Characters beyond a multiple of four are ignored.
        int l = s.length() / 4;
        intTable = new int[l];
        int i = 0;
        while (i < l) {
            // Each char is shifted into place and ORed in, and a char above 0xFF overlaps its
            // neighbour's bits. Chars 0, 0, 1, 2 give 258.
            intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
            i++;
        }
    }
    public static int posX;
    public static int posY;
}
