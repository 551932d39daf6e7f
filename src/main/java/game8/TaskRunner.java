/*
 * Runs a per-tick task state machine that moves the player toward a tile taken from a looked-up
 * StatBlock target, sends world commands on special tiles, and tracks a static level read from
 * incoming status text. update is the main entry: it stops automation when level exceeds
 * constants[9], only sets a flag when blocked, and otherwise refreshes target, lets handleIdle use
 * up the tick while waiting, then branches on whether the current tile (TileMap.animPhase) is
 * special, equals target.maxLevel, or neither. The waiting flag and the inherited
 * tileX/tileY/solid fields are shared by update, refresh, restartTask and restartFromSave, which
 * all reset them through resetState or applyTarget. parseStatus changes level from outside and
 * wakes threads blocked in SyncTimer.waitTwoSeconds, which update uses after sending a command.
 * Static initialization must run initStrings before initConstants and initMessages, because both
 * read fields it fills.
 */
package game8;

/**
 * 任务执行器：根据目标状态移动到目标地点并推进任务等级
 */
public final class TaskRunner extends BaseHandler {
    /**
     * Looked up again through Creature.findById(constants[1]) on each refresh and update; score
     * reaching rank means done, maxLevel is the destination tile and minLevel is passed to
     * applyLevel.
     */
    private StatBlock target;
    /**
     * While true, handleIdle spends the tick idling instead of running the movement logic; it is
     * set after finishing or retreating and cleared on reaching a special tile.
     */
    private boolean waiting;
    /**
     * Home tile used by resetState and retreatAndWait; the initializer reads constants, so it
     * depends on the static block having run.
     */
    private int startIndex = TaskRunner.constants[0];
    private static String statusPrefix;
    /**
     * Static, so it is shared by every instance; parseStatus and restartFromSave write it, and
     * update and toString read it.
     */
    private static int level;
    private static String statusSeparator;
    private static String levelPrefix;
    private static String levelSuffix;
    private static String maxLevelMessage;
    private static String movePrefix;
    private static String attackPrefix;
    private static String noHealthMessage;
    private static String lowHealthMessage;
    private static String logPrefix;
    /**
     * One-shot switch: update shows one status line while it is set, then clears it.
     */
    public static boolean logEnabled;
    private static int opaqueGuard;
    private static String keyStart;
    private static String keyFirst;
    private static String keyEnd;
    private static String waitingPrefix;
    private static int[] constants;
    private static String[] markers;
    private static String constantsSource;

    static {
        initStrings();
        initConstants();
        initMessages();
    }

    /** 每四个字符拼成一个 int 常量 */
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Packs four chars into one int by shifting them 24, 16, 8 and 0 bits; for chars 0,0,1,2
        // the result is 258, and leftover chars are dropped, so a 10-char source gives 2
        // constants.
        String s = constantsSource;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i1 = 0; i1 < count; i1++) {
            constants[i1] = s.charAt(i1 * 4) << 24 | s.charAt(i1 * 4 + 1) << 16 | s.charAt(i1 * 4 + 2) << 8
                    | s.charAt(i1 * 4 + 3);
        }
    }

    private void pickNextEntry() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Keeps the current selection unless there is none or its model.state is constants[4] or
        // constants[8].
        if (BaseHandler.selected != null && BaseHandler.selected.model.state != constants[4] && BaseHandler.selected.model.state != constants[8]) {
            return;
        }
        Creature l = Creature.getInstance();
        // Picks the first non-null sprite from index constants[1], makes it both the shared
        // selection and currentSprite, and sends its defaultSettings. It handles at most one
        // sprite per call.
        for (int i = constants[1]; i < l.motionD.size(); i++) {
            TimedSprite sprite;
            if ((sprite = (TimedSprite) l.motionD.elementAt(i)) != null) {
                BaseHandler.selected = sprite;
                l.currentSprite = sprite;
                MessagePacketSender.getInstance().sendShortP(sprite.model.defaultSettings);
                return;
            }
        }
    }

    @Override
    public final void refresh() {
        if (opaqueGuard != opaqueGuard) {
        }
        target = Creature.findById(constants[1]);
        // A target is applied only off listed and special tiles, and only while it is unfinished;
        // otherwise the runner falls back to waiting at the start tile.
        if (!TileMap.isListedTile(TileMap.animPhase) && !TileMap.isSpecialTile(TileMap.animPhase) && target != null && target.score < target.rank) {
            applyTarget();
        } else {
            waiting = constants[3] != 0;
            resetState();
        }
    }

    /**
     * Same as the fallback branch of refresh, but without looking up the target first.
     */
    public final void restartTask() {
        if (opaqueGuard != opaqueGuard) {
        }
        waiting = constants[3] != 0;
        resetState();
    }

    private void retreatAndWait() {
        if (opaqueGuard != opaqueGuard) {
        }
        // resetState runs first so tileX/tileY also point at the start tile that moveTo heads for.
        resetState();
        moveTo(startIndex, constants[6], constants[7], constants[7]);
    }

    private void applyTarget() {
        if (opaqueGuard != opaqueGuard) {
        }
        // With no target, the tile fields are left unchanged.
        if (target != null) {
            tileX = target.maxLevel;
            tileY = constants[6];
            // solid is recomputed for the target tile, while resetState sets it from a constant.
            solid = TileMap.isSolid(target.maxLevel);
        }
    }

    private static void initMessages() {
        if (opaqueGuard != opaqueGuard) {
        }
        logEnabled = constants[1] != 0;
        // The array length constants[2] must be larger than indices constants[1], constants[3] and
        // constants[4]: exact-match marker, open marker and close marker for parseStatus.
        String[] keys = new String[constants[2]];
        keys[constants[1]] = keyStart;
        keys[constants[3]] = keyFirst;
        keys[constants[4]] = keyEnd;
        markers = keys;
    }

    /**
     * The return value tells update whether this tick is used up; it is decided only by the
     * waiting flag and the current tile's kind.
     */
    private boolean handleIdle() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (!waiting) {
            return constants[1] != 0;
        }
        // Reaching a special tile ends the wait and lets update handle that tile.
        if (TileMap.isSpecialTile(TileMap.animPhase)) {
            waiting = constants[1] != 0;
            return constants[1] != 0;
        }
        if (TileMap.isListedTile(TileMap.animPhase)) {
            retreatAndWait();
            return constants[3] != 0;
        }
        // On an ordinary tile it idles and sleeps 500 ms, so waiting polls about twice a second.
        BaseHandler.idleTick();
        SessionManager.sleepFor(500L);
        return constants[3] != 0;
    }

    /** 解码字符串，校验和不符时返回空串 */
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes hold a big-endian 16-bit checksum, and the bytes before them are the
        // payload.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i1 = 0; i1 < length; i1++) {
            // Each byte is XORed with (i*13)&0xff and with the key byte at (i*7+3)&15, then the
            // key byte at i&15 is subtracted mod 256.
            decoded[i1] = (byte) ((data[i1] & 0xff ^ i1 * 13 & 0xff ^ key[i1 * 7 + 3 & 0xf] & 0xff) - (key[i1 & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i2 = 0; i2 < length; i2++) {
            // Rolling hash mod 65536: decoded bytes 1,2 give 1, then 1*31+2 = 33, so trailer bytes
            // 0x00,0x21 match. Callers get "" rather than null on a mismatch or decode failure.
            checksum = checksum * 31 + (decoded[i2] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Each text field is filled by passing its encoded array to decodeString.
        byte[] enc1 = new byte[89];
        enc1[0] = -18;
        enc1[1] = -72;
        enc1[2] = 12;
        enc1[3] = 91;
        enc1[4] = 102;
        enc1[5] = -7;
        enc1[6] = 15;
        enc1[7] = 69;
        enc1[8] = 122;
        enc1[9] = 86;
        enc1[10] = 95;
        enc1[11] = 118;
        enc1[12] = 21;
        enc1[13] = 107;
        enc1[14] = 71;
        enc1[15] = 50;
        enc1[16] = -37;
        enc1[17] = -51;
        enc1[18] = -124;
        enc1[19] = -3;
        enc1[20] = -42;
        enc1[21] = -88;
        enc1[22] = 24;
        enc1[23] = 36;
        enc1[24] = -21;
        enc1[25] = 29;
        enc1[26] = 63;
        enc1[27] = -88;
        enc1[28] = -27;
        enc1[29] = -31;
        enc1[30] = 24;
        enc1[31] = -124;
        enc1[32] = -43;
        enc1[34] = -15;
        enc1[35] = -69;
        enc1[36] = -122;
        enc1[37] = 65;
        enc1[38] = 47;
        enc1[39] = 39;
        enc1[40] = -105;
        enc1[41] = -21;
        enc1[42] = -6;
        enc1[43] = 37;
        enc1[44] = -75;
        enc1[45] = -18;
        enc1[46] = -49;
        enc1[47] = 12;
        enc1[48] = -73;
        enc1[49] = 95;
        enc1[50] = 40;
        enc1[52] = 75;
        enc1[53] = 66;
        enc1[54] = 7;
        enc1[55] = -68;
        enc1[56] = -101;
        enc1[57] = -16;
        enc1[58] = 57;
        enc1[59] = 13;
        enc1[60] = -123;
        enc1[61] = -125;
        enc1[62] = 7;
        enc1[63] = -11;
        enc1[64] = 117;
        enc1[65] = 18;
        enc1[66] = -8;
        enc1[67] = 34;
        enc1[68] = -101;
        enc1[69] = 79;
        enc1[70] = 57;
        enc1[71] = -20;
        enc1[72] = -20;
        enc1[73] = -110;
        enc1[74] = -85;
        enc1[75] = 4;
        enc1[76] = -18;
        enc1[77] = -121;
        enc1[78] = 104;
        enc1[79] = -14;
        enc1[80] = 10;
        enc1[81] = 126;
        enc1[82] = -120;
        enc1[83] = 77;
        enc1[84] = 73;
        enc1[85] = -16;
        enc1[86] = 42;
        enc1[87] = 112;
        enc1[88] = 44;
        keyStart = decodeString(enc1);
        byte[] enc2 = new byte[44];
        enc2[0] = 106;
        enc2[1] = -115;
        enc2[2] = 29;
        enc2[3] = 14;
        enc2[4] = 1;
        enc2[5] = 15;
        enc2[6] = 4;
        enc2[7] = -113;
        enc2[8] = -6;
        enc2[9] = -117;
        enc2[10] = 66;
        enc2[11] = 5;
        enc2[12] = 111;
        enc2[13] = 78;
        enc2[14] = 34;
        enc2[15] = 111;
        enc2[16] = 16;
        enc2[17] = -123;
        enc2[18] = 11;
        enc2[19] = -10;
        enc2[20] = -59;
        enc2[21] = -87;
        enc2[22] = 24;
        enc2[23] = 34;
        enc2[24] = 98;
        enc2[25] = 108;
        enc2[26] = 25;
        enc2[27] = -13;
        enc2[28] = 76;
        enc2[29] = -32;
        enc2[30] = -32;
        enc2[31] = -111;
        enc2[32] = -43;
        enc2[34] = -97;
        enc2[35] = 104;
        enc2[36] = -22;
        enc2[37] = 87;
        enc2[38] = 47;
        enc2[39] = 39;
        enc2[40] = -109;
        enc2[41] = -21;
        enc2[42] = -47;
        enc2[43] = 16;
        keyFirst = decodeString(enc2);
        keyEnd = decodeString(new byte[]{});
        maxLevelMessage = decodeString(new byte[]{});
        waitingPrefix = decodeString(new byte[]{});
        levelSuffix = decodeString(new byte[]{});
        noHealthMessage = decodeString(new byte[]{});
        attackPrefix = decodeString(new byte[]{});
        lowHealthMessage = decodeString(new byte[]{});
        movePrefix = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        statusSeparator = decodeString(new byte[]{});
        logPrefix = decodeString(new byte[]{});
        byte[] enc3 = new byte[34];
        enc3[0] = -107;
        enc3[1] = 102;
        enc3[2] = 76;
        enc3[3] = 89;
        enc3[4] = 102;
        enc3[5] = -39;
        enc3[7] = 85;
        enc3[8] = -69;
        enc3[9] = 46;
        enc3[10] = -89;
        enc3[11] = 113;
        enc3[12] = 21;
        enc3[13] = 57;
        enc3[14] = -105;
        enc3[15] = 10;
        enc3[16] = -39;
        enc3[17] = -51;
        enc3[18] = -128;
        enc3[19] = 31;
        enc3[20] = -16;
        enc3[21] = -20;
        enc3[22] = -86;
        enc3[23] = 27;
        enc3[24] = 42;
        enc3[25] = 105;
        enc3[26] = -105;
        enc3[27] = -5;
        enc3[28] = 101;
        enc3[29] = -20;
        enc3[30] = -50;
        enc3[31] = 63;
        enc3[32] = -60;
        enc3[33] = -37;
        levelPrefix = decodeString(enc3);
        constantsSource = decodeString(new byte[]{});
    }

    private void resetState() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Does not clear target or waiting; callers set those themselves.
        startIndex = constants[0];
        tileX = startIndex;
        tileY = constants[6];
        solid = constants[1] != 0;
    }

    public final void restartFromSave() {
        if (opaqueGuard != opaqueGuard) {
        }
        // The base reset runs before the runner's own fields are set, then the target is looked up
        // again and waiting starts.
        level = constants[1];
        super.reset();
        startIndex = constants[0];
        target = Creature.findById(constants[1]);
        waiting = constants[3] != 0;
        resetState();
    }

    public static void parseStatus(String s) {
        if (opaqueGuard != opaqueGuard) {
        }
        // An exact match of the first marker sets level to constants[5] and releases
        // waitTwoSeconds callers. Otherwise the text between the open and close markers is trimmed
        // and parsed, so with open X and close Y, "X 12 Y" gives level 12.
        if (s.equals(markers[constants[1]])) {
            level = constants[5];
            SyncTimer.wakeTwoSecondWaiters();
        } else {
            int indexOf, end;
            // The close marker is searched only after the end of the open marker, so one that
            // appears earlier is ignored.
            if ((indexOf = s.indexOf(markers[constants[3]])) >= 0
                    && (end = s.indexOf(markers[constants[4]], indexOf + markers[constants[3]].length())) >= 0) {
                String value = s.substring(indexOf + markers[constants[3]].length(), end).trim();
                try {
                    level = Integer.parseInt(value);
                    return;
                }
                catch (NumberFormatException ex) {}
            }
        }
    }

    @Override
    public final String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Renders as levelPrefix, level, levelSuffix.
        return new StringBuilder(levelPrefix).append(level).append(levelSuffix).toString();
    }

    @Override
    public final void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Passing the top level ends automation entirely.
        if (level > constants[9]) {
            Session.showMessage(maxLevelMessage);
            Session.stopAuto();
        } else if (isBlocked(Creature.getInstance())) {
            BaseHandler.setFlag(constants[1] != 0);
        } else {
            target = Creature.findById(constants[1]);
            if (handleIdle()) {
                return;
            }
            // A finished target off a special tile only starts waiting; nothing is sent.
            if (target != null && target.score >= target.rank && !TileMap.isSpecialTile(TileMap.animPhase)) {
                waiting = constants[3] != 0;
                return;
            }
            if (TileMap.isSpecialTile(TileMap.animPhase)) {
                // With no target, it announces level + constants[3], sends the command with
                // argument constants[1], and blocks until parseStatus wakes it or two seconds
                // pass, then looks the target up again.
                if (target == null) {
                    Session.showMessage(new StringBuilder(waitingPrefix).append(level + constants[3]).append(levelSuffix).toString());
                    World.sendCommand(constants[10], constants[3], constants[1]);
                    SyncTimer.waitTwoSeconds();
                    target = Creature.findById(constants[1]);
                } else if (target.score >= target.rank) {
                    // With zero health it only shows a message. Otherwise it sends argument
                    // constants[4], waits 1 s and stops automation if health fell below
                    // constants[11].
                    if (Session.getHealth() <= 0) {
                        Session.showMessage(noHealthMessage);
                    } else {
                        Session.showMessage(new StringBuilder(attackPrefix).append(level).append(levelSuffix).toString());
                        World.sendCommand(constants[10], constants[3], constants[4]);
                        SessionManager.sleepFor(1000L);
                        if (Session.getHealth() < constants[11]) {
                            Session.showMessage(lowHealthMessage);
                            Session.stopAuto();
                        } else {
                            target = null;
                            waiting = constants[3] != 0;
                            resetState();
                        }
                    }
                } else {
                    // For an unfinished target it sends argument constants[2], then polls every
                    // 100 ms, up to constants[12] times (about constants[12]×100 ms), for the tile
                    // to become target.maxLevel, and walks there if it did not.
                    Session.showMessage(new StringBuilder(movePrefix).append(level).append(levelSuffix).toString());
                    World.sendCommand(constants[10], constants[3], constants[2]);
                    applyTarget();
                    TileMap.loadLayerSheets();
                    for (int i = constants[1]; target != null && i < constants[12] && TileMap.animPhase != target.maxLevel; i++) {
                        SessionManager.sleepFor(100L);
                    }
                    if (target != null && TileMap.animPhase != target.maxLevel) {
                        moveTo(target.maxLevel, constants[6], constants[7], constants[7]);
                    }
                }
            } else if (target != null && TileMap.animPhase == target.maxLevel) {
                // On the target tile, a finished target sends the runner back to wait; otherwise
                // it selects a sprite and applies target.minLevel.
                if (target.score >= target.rank) {
                    waiting = constants[3] != 0;
                    resetState();
                } else {
                    pickNextEntry();
                    applyLevel(target.minLevel, constants[2]);
                    if (logEnabled) {
                        String s;
                        // target.minLevel must be a valid index into Actor.animSets.
                        Session.showMessage(s = new StringBuilder(statusPrefix).append(level).append(statusSeparator).append(target.score)
                                .append("/").append(target.rank).append(" ").append(Actor.animSets[target.minLevel].label).toString());
                        SpeechBubble.show(logPrefix.concat(String.valueOf(s)), constants[13], Creature.getInstance());
                        logEnabled = constants[1] != 0;
                    }
                }
            } else if (target != null) {
                // Elsewhere with a live target, it sets the tile fields and walks to
                // target.maxLevel.
                applyTarget();
                moveTo(target.maxLevel, constants[6], constants[7], constants[7]);
            } else {
                // With no target, it waits and walks home.
                waiting = constants[3] != 0;
                retreatAndWait();
            }
        }
    }

}
