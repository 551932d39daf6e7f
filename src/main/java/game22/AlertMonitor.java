/*
 * Runs a scheduled task that walks the local player through three positions in order, and at each
 * one reacts to warning markers by sending the id of the nearest marker that qualifies. Once all
 * three are done, it either picks an enemy or rotates between the positions, and on a clock-driven
 * schedule it sends a dispatch and ends the session. Every threshold, state id and boolean here is
 * read from codeTable, which is built once at class load from an embedded payload. The phase and
 * alert flags are static and are shared by tick, begin and both cycle methods. begin must run
 * before tick, because it sets app, clock and defaultFrame and clears the flags.
 */
package game22;

import java.util.Calendar;
import java.util.TimeZone;

public class AlertMonitor extends BaseTask {

    /**
     * One-shot idle request: resetFlags sets it and shouldIdle consumes it on the next tick.
     */
    private boolean idle;
    /**
     * finishSession does nothing unless this is set, and it clears the flag once the reset is
     * done.
     */
    public static boolean sessionActive = false;
    /**
     * checkAndDispatch sends only while this is set and sessionActive is clear, then it clears it
     * so the dispatch fires once.
     */
    public static boolean pendingRecheck = false;
    public static boolean skipCheck = false;
    public static boolean spareFlag;

    /**
     * Set when a warning was answered at the first, second or third position; a phase is marked
     * done only after its flag is set and no warning remains.
     */
    public static boolean alertedNearby = false;
    public static boolean alertedAhead = false;
    public static boolean alertedBehind = false;
    /**
     * Progress through the three positions; the cycle methods read these as a strict sequence, and
     * a later phase is reached only when every earlier one is set.
     */
    public static boolean phaseOneDone = false;
    public static boolean phaseTwoDone = false;
    public static boolean phaseThreeDone = false;
    /**
     * Chooses runAlertCycle over runPreAlert in tick; it is seeded from table entry 1 at class
     * load and set from that same entry again by begin.
     */
    public static boolean fastTrack = false;
    /**
     * Last rotation between positions in the final phase; runAlertCycle waits 3000 ms after it
     * before acting at a position.
     */
    private long lastPromptMs = 0;
    private long startedMs;
    /**
     * Throttles the idle log line in the final phase of runAlertCycle to once per 10000 ms.
     */
    private long lastAlertMs = 0;
    /**
     * Shared 30000 ms throttle for the timeout log and dispatch in both cycle methods.
     */
    private long lastCheckedMs = 0;

    private static String zoneId, preAlertText, repeatText, idleText, timeoutText, labelPrefix;
    private static String encodedTable;

    /**
     * Filled by initTable; every index used across the class must lie below its length.
     */
    private static int[] codeTable;

    static {
        // initStrings must run first, because initTable reads the encodedTable it fills.
        initStrings();
        initTable();
        fastTrack = (codeTable[1] != 0);
    }

    // Decodes a payload whose last two bytes hold a 16-bit checksum of the decoded text.
    private static String decodeString(byte[] encoded) {
        // The payload is everything before the two checksum bytes.
        int payloadLen = encoded.length - 2;
        byte[] result = new byte[payloadLen];
        byte[] key = new byte[0];
        for (int i = 0; i < payloadLen; i++) {
            int c = encoded[i] & 0xFF;
            // Each byte is unmasked with a position mask (index times 13) and two key bytes chosen
            // by index modulo 16, then reduced to 8 bits.
            int mask1 = (i * 13) & 0xFF;
            int mask2 = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int mask3 = key[i & 0x0F] & 0xFF;
            c = (c ^ mask1 ^ mask2) - mask3;
            result[i] = (byte) (c & 0xFF);
        }
        // Rolling hash kept to 16 bits; decoded bytes 1 then 2 give 1, then 1*31+2 = 33.
        int computed = 0;
        for (int i = 0; i < payloadLen; i++) {
            computed = (computed * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The checksum is stored high byte first, so trailing bytes 0x01, 0x02 read as 258.
        int stored = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        // A mismatch returns an empty string instead of throwing, so callers receive "" for a
        // corrupt payload.
        if (computed != stored) return "";
        try {
            return new String(result, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    private static void initStrings() {
        zoneId = decodeString(new byte[]{});
        preAlertText = decodeString(new byte[]{});
        repeatText = decodeString(new byte[]{});
        idleText = decodeString(new byte[]{});
        timeoutText = decodeString(new byte[]{});
        labelPrefix = decodeString(new byte[]{});
        byte[] bytes = {0x6C,(byte)0xDA,(byte)0xB3,0x33,0x35,(byte)0xE2,0x00,(byte)0xB7,(byte)0x84,0x34,(byte)0xBD,0x3C,0x64,(byte)0x9D,0x6F,(byte)0x8F,(byte)0xBC,0x0A,0x43,0x59,0x05,(byte)0xB2,0x50,0x2F,(byte)0xD4,0x04,0x6D,(byte)0xF9,(byte)0x94,0x4D,0x5F,(byte)0xE0,(byte)0xCC,0x7A,0x13,0x00,(byte)0xD5,0x42,(byte)0xA0,(byte)0xCC,(byte)0xE4,0x54,0x1D,(byte)0xC1,(byte)0xC4,0x7D,(byte)0x8F,0x32,0x1C,(byte)0xAA,0x23,0x4F,(byte)0xA5,0x12,(byte)0xF0,(byte)0xB5,0x34,(byte)0xA4,(byte)0xCD,0x34,(byte)0xF4,0x2D,(byte)0xFF,0x4D,0x2C,(byte)0x9A,(byte)0xF3,(byte)0xF7,0x75,0x22,(byte)0xC0,(byte)0xCD,0x44,(byte)0xF4,(byte)0xFD,(byte)0x98,(byte)0x89,0x12,(byte)0xEC,(byte)0xEB,(byte)0xB3,(byte)0x95,(byte)0xC2,0x61,(byte)0x82,(byte)0xB7,0x5F,(byte)0xC4,(byte)0xD5,0x0B,0x6C,(byte)0xD7,(byte)0x9A,(byte)0x8D,0x1F,(byte)0xC6,(byte)0xB7,0x3A,0x53,0x12,0x21,(byte)0x82,0x60,(byte)0xD7,(byte)0xE6,(byte)0xF6,0x5D,(byte)0xFA,(byte)0x84,0x73,(byte)0xAC,(byte)0xB6,(byte)0xDC,0x6A,0x2E,0x4D,(byte)0xE5,0x52,(byte)0xB0,(byte)0xA4,0x7C,0x64,0x0D,(byte)0xAA,0x77,(byte)0xE7,(byte)0xBF,0x66,(byte)0xEC,(byte)0x9F,0x33,(byte)0xB2,(byte)0xB5,(byte)0x8A,(byte)0x80,0x37,0x04,(byte)0xBA,0x3D,(byte)0x9A,(byte)0xE4,0x02,(byte)0xEF,0x56,0x3C,0x05,(byte)0xC3,0x62,(byte)0x85,0x77,0x7A,0x47,0x54,(byte)0x84,0x28,(byte)0xD0,0x14,(byte)0xCD,(byte)0xDF,0x3E,0x4C,(byte)0xFA,(byte)0x93,0x11,(byte)0xF4,0x43,0x63,(byte)0xC8,0x21,0x17,0x58,(byte)0xFB,0x0F,0x11};
        encodedTable = decodeString(bytes);
    }

    // Packs every four characters of the decoded table into one int.
    private static void initTable() {
        String s = encodedTable;
        // Any one to three characters left over after the last full group of four are dropped.
        int n = s.length() / 4;
        codeTable = new int[n];
        for (int i = 0; i < n; i++) {
            // The lanes are 8 bits apart, so a value packs cleanly only when each character is
            // below 256; characters 0, 0, 1, 2 pack to 258.
            codeTable[i] = (s.charAt(i * 4) << 24)
                         | (s.charAt(i * 4 + 1) << 16)
                         | (s.charAt(i * 4 + 2) << 8)
                         | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Returns the band id for a level, testing five closed ranges in order and then an open-ended
     * range from entry 17. The first match wins, and a level below all ranges gets entry 19.
     */
    public static int mapBand(int level) {
        if (level >= codeTable[2] && level <= codeTable[3]) return codeTable[4];
        if (level >= codeTable[5] && level <= codeTable[6]) return codeTable[7];
        if (level >= codeTable[8] && level <= codeTable[9]) return codeTable[10];
        if (level >= codeTable[11] && level <= codeTable[12]) return codeTable[13];
        if (level >= codeTable[14] && level <= codeTable[15]) return codeTable[16];
        if (level >= codeTable[17]) return codeTable[18];
        return codeTable[19];
    }

    public static int currentBand() {
        return mapBand(Player.getLocalPlayer().level);
    }
    /**
     * With autoSave off, returns entry 0's boolean whatever the level; otherwise it returns entry
     * 0's boolean only inside the fourth range and entry 1's elsewhere.
     */
    public static boolean inShortBand() {
        if (!SettingsForm2.autoSave) return (codeTable[0] != 0);
        int lvl = Player.getLocalPlayer().level;
        return (lvl >= codeTable[11] && lvl <= codeTable[12]) ? (codeTable[0] != 0) : (codeTable[1] != 0);
    }
    /**
     * The first two ranges are tested as the single span from entry 2 to entry 6, so it also
     * matches any level between them.
     */
    public static boolean inPrimaryBand() {
        if (!SettingsForm2.autoSave) return (codeTable[1] != 0);
        int lvl = Player.getLocalPlayer().level;
        if (lvl >= codeTable[2] && lvl <= codeTable[6]) return (codeTable[0] != 0);
        if (lvl >= codeTable[14] && lvl <= codeTable[15]) return (codeTable[0] != 0);
        return (codeTable[1] != 0);
    }
    /**
     * Uses the same range order as mapBand but returns a fixed label; a level outside all ranges
     * gives "", and toString appends the result.
     */
    public static String bandLabel() {
        if (Player.getLocalPlayer().level >= codeTable[2] && Player.getLocalPlayer().level <= codeTable[3]) return "35";
        if (Player.getLocalPlayer().level >= codeTable[5] && Player.getLocalPlayer().level <= codeTable[6]) return "45";
        if (Player.getLocalPlayer().level >= codeTable[8] && Player.getLocalPlayer().level <= codeTable[9]) return "55";
        if (Player.getLocalPlayer().level >= codeTable[11] && Player.getLocalPlayer().level <= codeTable[12]) return "65";
        if (Player.getLocalPlayer().level >= codeTable[14] && Player.getLocalPlayer().level <= codeTable[15]) return "75";
        if (Player.getLocalPlayer().level >= codeTable[17]) return "95";
        return "";
    }

    // Integer square root of the squared distance, by Newton iteration.
    public static int distance(int x1, int y1, int x2, int y2) {
        // Holds only while the summed squares fit in an int.
        int d = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        // Zero distance returns entry 1 without iterating, which also avoids dividing by a zero
        // estimate.
        if (d <= 0) return codeTable[1];
        int est = (d + codeTable[0]) / codeTable[30], prev;
        // Newton's step for a square root is x/2 + d/(2x); here the divisor comes from entry 30
        // and the doubling shift from entry 0, and the loop stops when successive estimates differ
        // by at most entry 0.
        do { prev = est; est = est / codeTable[30] + d / (est << codeTable[0]); } while (Math.abs(prev - est) > codeTable[0]);
        return est;
    }

    public static boolean hasWarning() {
        // Returns on the first marker whose category equals entry 31.
        for (int i = codeTable[1]; i < SpriteTable.markers.size(); i++) { if (((Sprite) SpriteTable.markers.elementAt(i)).info.category == codeTable[31]) return (codeTable[0] != 0); }
        return (codeTable[1] != 0);
    }
    public static boolean hasOutsideTarget() {
        // Without a band there is no range to compare, so the answer is entry 1's boolean.
        int[] band = bandRange();
        if (band == null) return (codeTable[1] != 0);
        if (SpriteTable.units.size() <= codeTable[0]) return (codeTable[1] != 0);
        // Owner links are refreshed before any owner level is read below.
        Unit.refreshOwners();
        int mine = Player.getLocalPlayer().teamId;
        for (int i = codeTable[1]; i < SpriteTable.units.size(); i++) {
            Unit u = (Unit) SpriteTable.units.elementAt(i);
            // Skips units whose unitId equals the local player's teamId, ownerless units and
            // owners reporting a level of 0 or less.
            if (u == null || u.unitId == mine) continue;
            if (u.owner == null) continue;
            int lvl = u.owner.level;
            if (lvl <= 0) continue;
            // Answers on the first owner level strictly below the band's low end or above its high
            // end.
            if (lvl < band[codeTable[1]] || lvl > band[codeTable[0]]) return (codeTable[0] != 0);
        }
        return (codeTable[1] != 0);
    }

    /**
     * Returns the first non-empty unit title that differs from the local player's name and matches
     * no player's displayName; it returns null when every title matches or when there are no more
     * units than entry 0.
     */
    public static String findUnmatchedLabel() {
        if (SpriteTable.units.size() <= codeTable[0]) return null;
        String myName = Player.getLocalPlayer().displayName;
        for (int i = codeTable[1]; i < SpriteTable.units.size(); i++) {
            Unit u = (Unit) SpriteTable.units.elementAt(i);
            if (u == null || u.title == null || u.title.length() == 0 || u.title.equals(myName)) continue;
            boolean seen = (codeTable[1] != 0);
            for (int j = codeTable[1]; j < SpriteTable.players.size(); j++) {
                Player p = (Player) SpriteTable.players.elementAt(j);
                if (p == null || p.displayName == null) continue;
                if (p.displayName.equals(u.title)) { seen = (codeTable[0] != 0); break; }
            }
            if (!seen) return u.title;
        }
        return null;
    }

    /**
     * The answer comes from entry 0 when no unmatched title exists and from entry 1 otherwise.
     */
    public static boolean hasNoTarget() { return (findUnmatchedLabel() == null) ? (codeTable[0] != 0) : (codeTable[1] != 0); }

    public static int localCalendarField(int field) {
        Calendar cal = Calendar.getInstance();
        // TimeZone.getTimeZone falls back to GMT for an unrecognised id, so an unusable zoneId
        // still yields a field value.
        cal.setTimeZone(TimeZone.getTimeZone(zoneId));
        return cal.get(field);
    }

    /**
     * Builds an array sized by entry 30, with the band's low bound at index entry 1 and its high
     * bound at index entry 0. The last band's upper bound comes from entry 37, and null is
     * returned when the level is below every band.
     */
    public static int[] bandRange() {
        int lvl = Player.getLocalPlayer().level;
        if (lvl >= codeTable[2] && lvl <= codeTable[3]) { int[] r = new int[codeTable[30]]; r[codeTable[1]] = codeTable[2]; r[codeTable[0]] = codeTable[3]; return r; }
        if (lvl >= codeTable[5] && lvl <= codeTable[6]) { int[] r = new int[codeTable[30]]; r[codeTable[1]] = codeTable[5]; r[codeTable[0]] = codeTable[6]; return r; }
        if (lvl >= codeTable[8] && lvl <= codeTable[9]) { int[] r = new int[codeTable[30]]; r[codeTable[1]] = codeTable[8]; r[codeTable[0]] = codeTable[9]; return r; }
        if (lvl >= codeTable[11] && lvl <= codeTable[12]) { int[] r = new int[codeTable[30]]; r[codeTable[1]] = codeTable[11]; r[codeTable[0]] = codeTable[12]; return r; }
        if (lvl >= codeTable[14] && lvl <= codeTable[15]) { int[] r = new int[codeTable[30]]; r[codeTable[1]] = codeTable[14]; r[codeTable[0]] = codeTable[15]; return r; }
        if (lvl >= codeTable[17]) { int[] r = new int[codeTable[30]]; r[codeTable[1]] = codeTable[17]; r[codeTable[0]] = codeTable[37]; return r; }
        return null;
    }

    private static void logStatus(String msg) {
        boolean fl = Launcher.flagL;
    }

    private static boolean isCandidate(Enemy e) {
        // Enemies are rejected in a fixed order: null, no health, state 0, state equal to entry 0,
        // a threshold match in OptionsForm2, and the excluded kind/state pairs.
        if (e == null || e.health <= 0 || e.state == 0 || e.state == codeTable[0]) return (codeTable[1] != 0);
        if (OptionsForm2.matchesThreshold(e)) return (codeTable[1] != 0);
        if ((e.kind == codeTable[34] && e.state == codeTable[35]) || e.kind == codeTable[36]) return (codeTable[1] != 0);
        // A dying enemy that passes the rejections is accepted before any icon check.
        if (e.dying) return (codeTable[0] != 0);
        // Icons 0, entry 0 and entry 30 are each gated by their own player flag; any other icon is
        // rejected.
        if (e.icon == 0) return Player.fastMode;
        if (e.icon == codeTable[0]) return Player.flagAT;
        if (e.icon == codeTable[30]) return Player.flagAU;
        return (codeTable[1] != 0);
    }

    /**
     * Prefers the nearest dying candidate; failing that, it takes the live candidate with the
     * highest icon, using distance only to break ties. For example, icon 1 at 50 and icon 2 at 90
     * picks icon 2.
     */
    private Enemy pickCandidate() {
        Enemy deadBest = null, liveBest = null;
        int deadBestDist = codeTable[1], liveBestDist = codeTable[1];
        Player me = Player.getLocalPlayer();
        for (int i = codeTable[1]; i < SpriteTable.enemies.size(); i++) {
            Enemy e = (Enemy) SpriteTable.enemies.elementAt(i);
            if (!isCandidate(e)) continue;
            // Distance is measured to the enemy's home coordinates; without a local player every
            // distance is entry 1, so the first candidate in each group is kept.
            int dist = (me == null) ? codeTable[1] : FixedTrig.distance(me.posX, me.posY, e.homeX, e.homeY);
            if (e.dying) { if (deadBest == null || dist < deadBestDist) { deadBest = e; deadBestDist = dist; } }
            else { if (liveBest == null || e.icon > liveBest.icon || (e.icon == liveBest.icon && dist < liveBestDist)) { liveBest = e; liveBestDist = dist; } }
        }
        return (deadBest != null) ? deadBest : liveBest;
    }

    public static void alertNearest() {
        Sprite best = null;
        // The search starts from entry 32; a marker replaces the best when bestDist equals entry
        // 19 or when its distance is smaller.
        int bestDist = codeTable[32];
        Player me = Player.getLocalPlayer();
        // Uses entry 0's boolean when animState is one of the three positions (entries 18, 23 and
        // 24) and entry 1's otherwise.
        boolean combat = AssetTable.animState != codeTable[18] && AssetTable.animState != codeTable[23] && AssetTable.animState != codeTable[24] ? (codeTable[1] != 0) : (codeTable[0] != 0);
        for (int i = codeTable[1]; i < SpriteTable.markers.size(); i++) {
            Sprite sprite = (Sprite) SpriteTable.markers.elementAt(i);
            int dist = distance(me.posX, me.posY, sprite.x, sprite.y);
            boolean need = combat && sprite.info.category == codeTable[31] ? (codeTable[0] != 0) : (codeTable[1] != 0);
            // A marker must be closer and also wanted, either as a warning in combat, through
            // Config, or by the mode/type match, and it must pass the level gate from
            // Config.pickLevel or the category or special-type checks.
            if ((bestDist == codeTable[19] || dist < bestDist) && (need || Config.isWanted(sprite.info) || (me.status.mode == codeTable[0] && sprite.info.typeId == codeTable[33])) && (Config.pickLevel() > codeTable[30] || sprite.info.category == codeTable[31] || (sprite.info.special && Config.isTypeWanted(sprite.info.typeId)))) {
                bestDist = dist;
                best = sprite;
            }
        }
        // Nothing is sent when no marker qualified.
        if (best != null) NetworkSender.getInstance().sendShortZ(best.id);
    }

    public static void checkAndDispatch() {
        int nowHour = localCalendarField(codeTable[21]), nowDay = localCalendarField(codeTable[22]);
        // The remainder of (lives + entry 0) divided by entry 11 is checked against the second
        // calendar field.
        int startDay1 = (SettingsForm2.lives + codeTable[0]) % codeTable[11];
        // The quotient from that same division is carried into scoreLimit, and the result modulo
        // entry 29 is checked against the first calendar field.
        int startDay2 = (SettingsForm2.scoreLimit + codeTable[0] + (SettingsForm2.lives + codeTable[0]) / codeTable[11]) % codeTable[29];
        if (pendingRecheck && !sessionActive && nowHour == startDay2 && nowDay == startDay1) {
            SyncVector enemies = new SyncVector(), players = new SyncVector();
            players.addElement(Player.getLocalPlayer());
            // Sends an empty enemy vector together with a list holding only the local player.
            NetworkSender.getInstance().sendCardsAndUnits(enemies, players, codeTable[30]);
            pendingRecheck = (codeTable[1] != 0);
            Config.resetSession();
        }
    }

    public static void finishSession() {
        // Acts only when a session is active and no recheck is pending.
        if (!sessionActive || pendingRecheck) return;
        Config.resetSession();
        // Waits one second between resetting the session and checking the launcher state.
        Launcher.sleep((long) 1000);
        Launcher.checkState();
        sessionActive = (codeTable[1] != 0);
    }

    public final void resetFlags() {
        idle = (codeTable[0] != 0);
    }

    /**
     * Consumes the idle request even when the state blocks idling, so a blocked request is dropped
     * rather than retried.
     */
    private boolean shouldIdle() {
        if (!idle) return (codeTable[1] != 0);
        idle = (codeTable[1] != 0);
        if (AssetTable.isBlocked(AssetTable.animState) || AssetTable.isSpecialNode(AssetTable.animState)) return (codeTable[1] != 0);
        BaseTask.idleStep();
        // Tells tick to stop for this tick after the idle step.
        return (codeTable[0] != 0);
    }

    @Override
    protected void tick() {
        if (Config.refreshRequested) BaseTask.refresh();
        // Recovery takes precedence over everything else and ends the tick.
        if (needsRecovery(Player.getLocalPlayer())) { recover((codeTable[1] != 0)); return; }
        if (shouldIdle()) return;
        // With autoSave off and more units than entry 0, the HQ command is sent on every tick.
        if (!SettingsForm2.autoSave && SpriteTable.units.size() > codeTable[0]) NetworkSender.getInstance().sendCommandHQ();
        // Outside band entry 18 the task only steps or moves toward app.
        if (currentBand() == codeTable[18]) { if (fastTrack) runAlertCycle(); else runPreAlert(); return; }
        if (AssetTable.animState == app) performStep(codeTable[19], codeTable[19]);
        else moveTo(app, defaultFrame, codeTable[19], codeTable[19]);
    }

    private void runAlertCycle() {
        logStatus("");
        // At any of the three positions, with nothing pending and any flag set, all flags are
        // cleared so the sequence restarts from phase one.
        if ((AssetTable.animState == codeTable[18] || AssetTable.animState == codeTable[23] || AssetTable.animState == codeTable[24]) && Player.pendingCount == 0 && (phaseOneDone || phaseTwoDone || phaseThreeDone || alertedNearby || alertedAhead || alertedBehind)) { phaseOneDone = (codeTable[1] != 0); phaseTwoDone = (codeTable[1] != 0); phaseThreeDone = (codeTable[1] != 0); alertedNearby = (codeTable[1] != 0); alertedAhead = (codeTable[1] != 0); alertedBehind = (codeTable[1] != 0); }
        if (!phaseOneDone && !phaseTwoDone && !phaseThreeDone) {
            // Each phase moves to its position first. With no warning left after an alert it marks
            // the phase done and pauses 250 ms; with no warning and no alert yet it performs the
            // phase's step; and when a warning appears it records the alert and answers the
            // nearest marker.
            if (AssetTable.animState != codeTable[18]) moveTo(codeTable[18], codeTable[20], codeTable[19], codeTable[19]);
            else if (!hasWarning() && alertedNearby) { phaseOneDone = (codeTable[0] != 0); Launcher.sleep((long) 250); }
            else if (!alertedNearby && !hasWarning()) performStep(codeTable[25], codeTable[19]);
            else if (hasWarning()) { alertedNearby = (codeTable[0] != 0); alertNearest(); }
        } else if (phaseOneDone && !phaseTwoDone) {
            if (AssetTable.animState != codeTable[23]) moveTo(codeTable[23], codeTable[20], codeTable[19], codeTable[19]);
            else if (!hasWarning() && alertedAhead) { phaseTwoDone = (codeTable[0] != 0); Launcher.sleep((long) 250); }
            else if (!alertedAhead && !hasWarning()) performStep(codeTable[26], codeTable[19]);
            else if (hasWarning()) { alertedAhead = (codeTable[0] != 0); alertNearest(); }
        } else if (phaseOneDone && phaseTwoDone && !phaseThreeDone) {
            if (AssetTable.animState != codeTable[24]) moveTo(codeTable[24], codeTable[20], codeTable[19], codeTable[19]);
            else if (alertedBehind && !hasWarning()) { phaseThreeDone = (codeTable[0] != 0); Launcher.sleep((long) 250); }
            else if (!alertedBehind && !hasWarning()) performStep(codeTable[27], codeTable[19]);
            else if (hasWarning()) { alertedBehind = (codeTable[0] != 0); alertNearest(); }
        } else if (phaseOneDone && phaseTwoDone && phaseThreeDone) {
            long now = System.currentTimeMillis();
            if (AssetTable.animState == codeTable[18] || AssetTable.animState == codeTable[23] || AssetTable.animState == codeTable[24]) {
                // The 3000 ms wait blocks every action at a position, including the reply to
                // warnings.
                if (now - lastPromptMs < 3000) return;
                if (hasWarning()) { alertNearest(); return; }
                Enemy pick = pickCandidate();
                if (pick != null) { selectTarget(pick); performStep(codeTable[19], codeTable[19]); return; }
                // Rotates between the positions in the order entry 18, entry 23, entry 24, then
                // back to entry 18.
                int nextAnim = AssetTable.animState == codeTable[18] ? codeTable[23] : (AssetTable.animState == codeTable[23] ? codeTable[24] : codeTable[18]);
                lastPromptMs = now;
                moveTo(nextAnim, codeTable[20], codeTable[19], codeTable[19]);
                return;
            }
            if (!SettingsForm2.autoSave) {
                if (SpriteTable.units.size() > codeTable[0]) NetworkSender.getInstance().sendCommandHQ();
                // Logs the timeout and then dispatches and finishes, at most every 30000 ms.
                if (now - lastCheckedMs >= 30000) { Config.logLine(timeoutText); lastCheckedMs = now; checkAndDispatch(); finishSession(); }
                return;
            }
            // A positive width in the settings supplies the gate and frame; otherwise the first
            // position and entry 20 are used.
            int targetGate = SettingsForm2.width > 0 ? SettingsForm2.width : codeTable[18],
                targetFrame = SettingsForm2.width > 0 ? SettingsForm2.heightValue : codeTable[20];
            if (AssetTable.animState != targetGate) { moveTo(targetGate, targetFrame, codeTable[19], codeTable[19]); return; }
            // When every unit title matches a player, all flags are cleared and the task heads
            // back to the first position to start over.
            if (hasNoTarget()) {
                phaseOneDone = (codeTable[1] != 0); phaseTwoDone = (codeTable[1] != 0); phaseThreeDone = (codeTable[1] != 0);
                alertedNearby = (codeTable[1] != 0); alertedAhead = (codeTable[1] != 0); alertedBehind = (codeTable[1] != 0);
                lastAlertMs = now;
                moveTo(codeTable[18], codeTable[20], codeTable[19], codeTable[19]);
            } else if (now - lastAlertMs >= 10000) { Config.logLine(idleText); lastAlertMs = now; }
        }
    }

    private void runPreAlert() {
        logStatus(preAlertText);
        int nowHour = localCalendarField(codeTable[21]), nowDay = localCalendarField(codeTable[22]);
        // Like the reset in runAlertCycle, this also points app back at the first position.
        if ((AssetTable.animState == codeTable[18] || AssetTable.animState == codeTable[23] || AssetTable.animState == codeTable[24]) && Player.pendingCount == 0 && (phaseOneDone || phaseTwoDone || phaseThreeDone || alertedNearby || alertedAhead || alertedBehind)) { phaseOneDone = (codeTable[1] != 0); phaseTwoDone = (codeTable[1] != 0); phaseThreeDone = (codeTable[1] != 0); alertedNearby = (codeTable[1] != 0); alertedAhead = (codeTable[1] != 0); alertedBehind = (codeTable[1] != 0); app = codeTable[18]; }
        if (!phaseOneDone && !phaseTwoDone && !phaseThreeDone) {
            if (AssetTable.animState != codeTable[18]) moveTo(codeTable[18], codeTable[20], codeTable[19], codeTable[19]);
            else if (!hasWarning() && alertedNearby) { phaseOneDone = (codeTable[0] != 0); Launcher.sleep((long) 250); }
            else if (!alertedNearby && !hasWarning()) performStep(codeTable[25], codeTable[19]);
            else if (hasWarning()) { alertedNearby = (codeTable[0] != 0); alertNearest(); }
        } else if (phaseOneDone && !phaseTwoDone && !phaseThreeDone) {
            if (AssetTable.animState != codeTable[23]) moveTo(codeTable[23], codeTable[20], codeTable[19], codeTable[19]);
            else if (!hasWarning() && alertedAhead) { phaseTwoDone = (codeTable[0] != 0); Launcher.sleep((long) 250); }
            else if (!alertedAhead && !hasWarning()) performStep(codeTable[26], codeTable[19]);
            else if (hasWarning()) { alertedAhead = (codeTable[0] != 0); alertNearest(); }
        } else if (phaseOneDone && phaseTwoDone && !phaseThreeDone) {
            if (AssetTable.animState != codeTable[24]) moveTo(codeTable[24], codeTable[20], codeTable[19], codeTable[19]);
            else if (alertedBehind && !hasWarning()) { phaseThreeDone = (codeTable[0] != 0); Launcher.sleep((long) 250); }
            else {
                if (!alertedBehind && !hasWarning()) {
                    // The third step runs freely outside the window of hour scoreLimit, or the
                    // following hour while the day field is below lives. Inside that window it
                    // runs only while fewer than entry 28 are pending, and after that it moves to
                    // the throttled dispatch.
                    if (nowHour == SettingsForm2.scoreLimit || (nowHour == SettingsForm2.scoreLimit + codeTable[0] && nowDay < SettingsForm2.lives)) {
                        if (Player.pendingCount < codeTable[28]) { performStep(codeTable[27], codeTable[19]); return; }
                        if (System.currentTimeMillis() - lastCheckedMs >= 30000) { Config.logLine(repeatText); lastCheckedMs = System.currentTimeMillis(); checkAndDispatch(); finishSession(); }
                    } else performStep(codeTable[27], codeTable[19]);
                }
                // Checked even after a step in the same call, so a warning raised by that step is
                // answered at once.
                if (hasWarning()) { alertedBehind = (codeTable[0] != 0); alertNearest(); }
            }
        } else if (phaseOneDone && phaseTwoDone && phaseThreeDone) {
            // In the final phase, at a position it only runs the throttled dispatch; elsewhere it
            // returns to the first position.
            if (AssetTable.animState == codeTable[18] || AssetTable.animState == codeTable[23] || AssetTable.animState == codeTable[24]) {
                if (System.currentTimeMillis() - lastCheckedMs >= 30000) { Config.logLine(repeatText); lastCheckedMs = System.currentTimeMillis(); checkAndDispatch(); finishSession(); }
            } else moveTo(codeTable[18], codeTable[20], codeTable[19], codeTable[19]);
        }
    }

    public void begin() {
        // Base preparation runs before the band-derived fields are set.
        super.prepare();
        app = currentBand();
        clock = AssetTable.isGameKey(currentBand());
        defaultFrame = codeTable[20];
        fastTrack = (codeTable[1] != 0);
        startedMs = System.currentTimeMillis();
        phaseOneDone = (codeTable[1] != 0); phaseTwoDone = (codeTable[1] != 0); phaseThreeDone = (codeTable[1] != 0);
        alertedNearby = (codeTable[1] != 0); alertedAhead = (codeTable[1] != 0); alertedBehind = (codeTable[1] != 0);
        // skipCheck always ends up cleared.
        if (skipCheck) skipCheck = (codeTable[1] != 0);
        // Arms one idle step for the first tick.
        resetFlags();
    }

    /**
     * With no matching band, the label is labelPrefix alone.
     */
    @Override
    public String toString() { return new StringBuilder(labelPrefix).append(bandLabel()).toString(); }
}
