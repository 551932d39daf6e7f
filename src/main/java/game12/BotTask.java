/*
 * Drives the local player toward a tracked target and acts on it each step, counting progress
 * until the count passes a limit. The static block runs initStrings, then buildIntTable, then
 * initLabels. The last two read intTableSource and the decoded markers that initStrings sets. The
 * static progress counter is shared with the static parseCount, which updates it from incoming
 * messages. execute is the per-step entry point. Based on the target's state and on whether
 * AssetTable.animState is a bridge or bonus tile, it notifies, spawns, travels, selects a battle
 * or aims. prepare, reset, restart and load set up the travel goal through resetState or
 * loadTarget.
 */
package game12;

public final class BotTask extends BaseTask {

    /**
     * Constants unpacked from intTableSource; the code reads indices 0 through 13, so the source
     * must decode to at least 56 chars.
     */
    private static int[] intTable;
    private static int opaqueGuard;

    static {
        // Must run first: buildIntTable needs intTableSource, and initLabels needs both intTable
        // and the decoded marker strings.
        initStrings();
        buildIntTable();
        initLabels();
    }

    // Packs every four chars of the source string into one table entry.
    private static void buildIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String h = intTableSource;
        // Leftover chars past a multiple of four are dropped, e.g. 10 chars give 2 entries.
        int n = h.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            // Chars combine big-endian, so the chars 0, 0, 1, 2 give 0x0102, which is 258.
            intTable[i] = (h.charAt(i*4) << 24) | (h.charAt(i*4+1) << 16) | (h.charAt(i*4+2) << 8) | h.charAt(i*4+3);
        }
    }

    private ItemInfo target;
    /**
     * Instance initializers run after the static block, so intTable already exists here.
     */
    private int lastIndex = intTable[0];
    public static boolean debugMode;
    /**
     * Static, so it is shared by every instance and written by parseCount, load and execute.
     */
    private static int progress;
    private boolean active;

    /**
     * Filled by initLabels at indices intTable[1], intTable[3] and intTable[4]; parseCount looks
     * markers up by the same indices.
     */
    private static String[] markers;
    private static String intTableSource;
    private static String matchText;
    private static String countStart;
    private static String debugSeparator;
    private static String lowCountMessage;
    private static String countEnd;
    private static String noTargetPrefix;
    private static String emptyMessage;
    private static String limitMessage;
    private static String travelPrefix;
    private static String debugPrefix;
    private static String messageSuffix;
    private static String finishedPrefix;

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The input needs at least two bytes; the last two hold a big-endian 16-bit checksum and
        // are not decoded.
        int len = data.length - 2;
        byte[] dec = new byte[len];
        byte[] k = {};

        for (int i = 0; i < len; i++) {
            int b = data[i] & 0xFF;
            int kb = k[(i * 7 + 3) & 0xF] & 0xFF;
            dec[i] = (byte) ((b ^ (i * 13 & 0xFF) ^ kb) - (k[i & 0xF] & 0xFF));
        }

        int check = 0;
        for (int i = 0; i < len; i++) {
            // Rolling base-31 hash kept to 16 bits, e.g. decoded bytes 1 and 2 give 1*31+2 = 33.
            check = (check * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        // The stored bytes 0x00 and 0x21 would give 33 and match the example above.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (check != expected) {
            return "";
        }

        try {
            // Any decoding exception yields "", the same result as a checksum mismatch.
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        byte[] e = new byte[89];
        e[0]=-18; e[1]=-72; e[2]=12; e[3]=91; e[4]=102; e[5]=-7; e[6]=15; e[7]=69;
        e[8]=122; e[9]=86; e[10]=95; e[11]=118; e[12]=21; e[13]=107; e[14]=71; e[15]=50;
        e[16]=-37; e[17]=-51; e[18]=-124; e[19]=-3; e[20]=-42; e[21]=-88; e[22]=24;
        e[23]=36; e[24]=-21; e[25]=29; e[26]=63; e[27]=-88; e[28]=-27; e[29]=-31;
        e[30]=24; e[31]=-124; e[32]=-43; e[33] = 0; e[34]=-15; e[35]=-69; e[36]=-122; e[37]=65;
        e[38]=47; e[39]=39; e[40]=-105; e[41]=-21; e[42]=-6; e[43]=37; e[44]=-75;
        e[45]=-18; e[46]=-49; e[47]=12; e[48]=-73; e[49]=95; e[50]=40; e[51] = 0;
        e[52]=75; e[53]=66; e[54]=7; e[55]=-68; e[56]=-101; e[57]=-16; e[58]=57;
        e[59]=13; e[60]=-123; e[61]=-125; e[62]=7; e[63]=-11; e[64]=117; e[65]=18;
        e[66]=-8; e[67]=34; e[68]=-101; e[69]=79; e[70]=57; e[71]=-20; e[72]=-20;
        e[73]=-110; e[74]=-85; e[75]=4; e[76]=-18; e[77]=-121; e[78]=104; e[79]=-14;
        e[80]=10; e[81]=126; e[82]=-120; e[83]=77; e[84]=73; e[85]=-16; e[86]=42;
        e[87]=112; e[88]=44;
        matchText = decodeString(e);

        byte[] e2 = new byte[44];
        e2[0]=106; e2[1]=-115; e2[2]=29; e2[3]=14; e2[4]=1; e2[5]=15; e2[6]=4;
        e2[7]=-113; e2[8]=-6; e2[9]=-117; e2[10]=66; e2[11]=5; e2[12]=111; e2[13]=78;
        e2[14]=34; e2[15]=111; e2[16]=16; e2[17]=-123; e2[18]=11; e2[19]=-10; e2[20]=-59;
        e2[21]=-87; e2[22]=24; e2[23]=34; e2[24]=98; e2[25]=108; e2[26]=25; e2[27]=-13;
        e2[28]=76; e2[29]=-32; e2[30]=-32; e2[31]=-111; e2[32]=-43; e2[33]=0; e2[34]=-97;
        e2[35]=104; e2[36]=-22; e2[37]=87; e2[38]=47; e2[39]=39; e2[40]=-109; e2[41]=-21;
        e2[42]=-47; e2[43]=16;
        countStart = decodeString(e2);

        countEnd = decodeString(new byte[]{});
        limitMessage = decodeString(new byte[]{});
        noTargetPrefix = decodeString(new byte[]{});
        messageSuffix = decodeString(new byte[]{});
        emptyMessage = decodeString(new byte[]{});
        finishedPrefix = decodeString(new byte[]{});
        lowCountMessage = decodeString(new byte[]{});
        travelPrefix = decodeString(new byte[]{});
        debugPrefix = decodeString(new byte[]{});
        debugSeparator = decodeString(new byte[]{});
        // The field is declared further down, but a static assignment by simple name is allowed
        // before its declaration.
        bubblePrefix = decodeString(new byte[]{});

        byte[] e3 = new byte[34];
        e3[0]=-107; e3[1]=102; e3[2]=76; e3[3]=89; e3[4]=102; e3[5]=-39; e3[6]=0;
        e3[7]=85; e3[8]=-69; e3[9]=46; e3[10]=-89; e3[11]=113; e3[12]=21; e3[13]=57;
        e3[14]=-105; e3[15]=10; e3[16]=-39; e3[17]=-51; e3[18]=-128; e3[19]=31; e3[20]=-16;
        e3[21]=-20; e3[22]=-86; e3[23]=27; e3[24]=42; e3[25]=105; e3[26]=-105; e3[27]=-5;
        e3[28]=101; e3[29]=-20; e3[30]=-50; e3[31]=63; e3[32]=-60; e3[33]=-37;
        titlePrefix = decodeString(e3);

        // Assigned last; buildIntTable, which runs next, reads it.
        intTableSource = decodeString(new byte[]{});
    }

    private static String titlePrefix;

    /**
     * Acts only when there is no current battle or its sheet state equals intTable[4] or
     * intTable[8]. It takes the first non-null battle from index intTable[1] onward and stops
     * after sending that one's frames.
     */
    private void selectTask() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (current == null || current.sheet.state == intTable[4] || current.sheet.state == intTable[8]) {
            Player p = Player.getLocalPlayer();
            for (int i = intTable[1]; i < p.battles.size(); i++) {
                Sprite3 candidate;
                if ((candidate = (Sprite3) p.battles.elementAt(i)) != null) {
                    current = candidate;
                    p.battle = candidate;
                    NetSender.getInstance().sendSelect(candidate.sheet.frames);
                    return;
                }
            }
        }
    }

    /**
     * If the tile is a bonus or bridge tile, or there is no target, or the target's hash has
     * reached its index, goals go back to the reset position; otherwise they point at the target.
     */
    @Override
    public final void prepare() {
        if (opaqueGuard != opaqueGuard) {
        }
        target = Player.findById(intTable[1]);
        if (AssetTable.isBonusTile(AssetTable.animState) || AssetTable.isBridgeTile(AssetTable.animState)
                || target == null || target.hash >= target.index) {
            active = intTable[3] != 0;
            resetState();
        } else {
            loadTarget();
        }
    }

    public final void reset() {
        if (opaqueGuard != opaqueGuard) {
        }
        active = intTable[3] != 0;
        resetState();
    }

    /**
     * resetState puts intTable[0] into lastIndex first, so the travel always heads to intTable[0].
     */
    private void restart() {
        if (opaqueGuard != opaqueGuard) {
        }
        resetState();
        travel(lastIndex, intTable[6], intTable[7], intTable[7]);
    }

    private void resetState() {
        if (opaqueGuard != opaqueGuard) {
        }
        lastIndex = intTable[0];
        // Reads lastIndex right after it is set, so goalX equals intTable[0].
        this.goalX = this.lastIndex;
        this.goalY = intTable[6];
        this.moving = intTable[1] != 0;
    }

    /**
     * Does nothing without a target, so the previous goals stay in place.
     */
    private void loadTarget() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (target != null) {
            this.goalX = this.target.maxLength;
            this.goalY = intTable[6];
            // Movement is enabled only when AssetTable accepts the target's maxLength as a
            // movement key.
            this.moving = AssetTable.isMovementKey(this.target.maxLength);
        }
    }

    /**
     * Clears the shared progress, so it affects every instance, then rebuilds base and task state.
     */
    public final void load() {
        if (opaqueGuard != opaqueGuard) {
        }
        progress = intTable[1];
        this.resetBase();
        lastIndex = intTable[0];
        target = Player.findById(intTable[1]);
        active = intTable[3] != 0;
        resetState();
    }

    private static void initLabels() {
        if (opaqueGuard != opaqueGuard) {
        }
        debugMode = intTable[1] != 0;
        // The array length must exceed intTable[1], intTable[3] and intTable[4], or the stores
        // below throw.
        markers = new String[intTable[2]];
        markers[intTable[1]] = matchText;
        markers[intTable[3]] = countStart;
        markers[intTable[4]] = countEnd;
    }

    /**
     * An exact match of the first marker sets progress to intTable[5] and wakes the waiting
     * thread. Otherwise the text between the start and end markers, trimmed, is parsed as the new
     * count. With markers "A" and "B", "xA 12 Bz" gives 12.
     */
    public static void parseCount(String message) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (message.equals(markers[intTable[1]])) {
            progress = intTable[5];
            AssetTable.wakeThread();
        } else {
            int start, end;
            if ((start = message.indexOf(markers[intTable[3]])) >= 0
                    && (end = message.indexOf(markers[intTable[4]], start + markers[intTable[3]].length())) >= 0) {
                String number = message.substring(start + markers[intTable[3]].length(), end).trim();
                try {
                    progress = Integer.parseInt(number);
                } catch (NumberFormatException e) {
                    // not a number: keep the previous count
                }
            }
        }
    }

    /**
     * A true result makes execute return early for this step. On a bridge tile it clears active;
     * on a bonus tile it restarts; on any other tile it cancels and pauses half a second.
     */
    private boolean shouldWait() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (!active) {
            return intTable[1] != 0;
        }
        if (AssetTable.isBridgeTile(AssetTable.animState)) {
            active = intTable[1] != 0;
            return intTable[1] != 0;
        } else if (AssetTable.isBonusTile(AssetTable.animState)) {
            restart();
            return intTable[3] != 0;
        } else {
            cancel();
            GameSession.sleepMillis(500L);
            return intTable[3] != 0;
        }
    }

    @Override
    public final String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Shows the shared progress count between the title prefix and the suffix.
        return titlePrefix + progress + messageSuffix;
    }

    @Override
    public final void execute() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Once progress exceeds intTable[9], every step only notifies and dismisses.
        if (progress > intTable[9]) {
            Notifier.notify(limitMessage);
            Notifier.dismiss();
            return;
        }
        Player p = Player.getLocalPlayer();
        if (hasEnded(p)) {
            this.setEnabled(intTable[1] != 0);
        } else {
            // The target is fetched again each step, so no stale reference carries over between
            // steps.
            target = Player.findById(intTable[1]);
            if (shouldWait()) {
                return;
            }
            // A finished target off a bridge tile only re-marks active; resetting waits for
            // shouldWait on a later step.
            if (target != null && target.hash >= target.index
                    && !AssetTable.isBridgeTile(AssetTable.animState)) {
                active = intTable[3] != 0;
                return;
            }
            if (AssetTable.isBridgeTile(AssetTable.animState)) {
                if (target == null) {
                    Notifier.notify(noTargetPrefix + (progress + intTable[3]) + messageSuffix);
                    // Spawns with third argument intTable[1], pauses, then fetches the target
                    // again so the next step sees it.
                    World.spawn(intTable[10], intTable[3], intTable[1]);
                    AssetTable.pauseBriefly();
                    target = Player.findById(intTable[1]);
                } else if (target.hash >= target.index) {
                    if (Notifier.getCount() <= 0) {
                        Notifier.notify(emptyMessage);
                        return;
                    }
                    Notifier.notify(finishedPrefix + progress + messageSuffix);
                    World.spawn(intTable[10], intTable[3], intTable[4]);
                    GameSession.sleepMillis(1000L);
                    // The count is checked again after the one-second wait; below intTable[11],
                    // the task dismisses instead of resetting.
                    if (Notifier.getCount() < intTable[11]) {
                        Notifier.notify(lowCountMessage);
                        Notifier.dismiss();
                        return;
                    }
                    target = null;
                    active = intTable[3] != 0;
                    resetState();
                } else {
                    Notifier.notify(travelPrefix + progress + messageSuffix);
                    World.spawn(intTable[10], intTable[3], intTable[2]);
                    loadTarget();
                    AssetTable.swapLayerImage();
                    // Polls every 100 ms for at most intTable[12] rounds, so 30 rounds would wait
                    // about 3 s, until animState reaches the target's maxLength.
                    for (int i = intTable[1]; target != null && i < intTable[12]; ++i) {
                        if (AssetTable.animState == target.maxLength) {
                            break;
                        }
                        GameSession.sleepMillis(100L);
                    }
                    // Travels only if polling ended without arriving.
                    if (target != null && AssetTable.animState != target.maxLength) {
                        travel(target.maxLength, intTable[6], intTable[7], intTable[7]);
                    }
                }
            } else if (target != null && AssetTable.animState == target.maxLength) {
                if (target.hash >= target.index) {
                    active = intTable[3] != 0;
                    resetState();
                } else {
                    selectTask();
                    aimAt(target.level, intTable[2]);
                    // debugMode is cleared right after, so the status shows only once per
                    // enabling.
                    if (debugMode) {
                        String status = debugPrefix + progress + debugSeparator + target.hash + "/"
                                + target.index + " " + Creature.blocks[target.level].name;
                        Notifier.notify(status);
                        TextBubble.show(bubblePrefix + status, intTable[13], Player.getLocalPlayer());
                        debugMode = intTable[1] != 0;
                    }
                }
            } else if (target != null) {
                loadTarget();
                travel(target.maxLength, intTable[6], intTable[7], intTable[7]);
            } else {
                active = intTable[3] != 0;
                restart();
            }
        }
    }

    private static String bubblePrefix;
}
