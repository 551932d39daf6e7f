/*
 * Runs an automated loop that works an overlay target found through Actor.findOverlay: it walks to
 * the target's position, interacts with it, and uses items when the camera sits on a teleporter
 * tile. The static block decodes the string table first, then unpacks the int table from one
 * decoded string, then builds markers, and initStrings indexes both. update does the work on each
 * call: it asks handleWait whether to stop, then branches on whether the target is finished
 * (column no longer below row), whether the camera is at the target's width position, and
 * teleporter or hazard tiles. The static level counter is written by parseMessage and reload and
 * read by update and toString.
 */
package game20;

public final class AutoPlayer2 extends AbstractTask {
    /**
     * Static, so every instance shares it; update halts once it exceeds constants[9].
     */
    private static int level;
    private boolean active;
    private static String levelPrefix;
    /**
     * Field initializers run after the static block, so constants is already filled here.
     */
    private int startIndex = constants[0];
    public static boolean verbose;

    /**
     * Filled by initStrings at indexes constants[1], constants[3] and constants[4]; parseMessage
     * treats the first as an exact-match message and the other two as delimiters around a number.
     */
    private static String[] markers;
    private static String exactMarker;
    private static String startMarker;
    private static String endMarker;
    private static String nextLevelPrefix;
    private static String levelLimitMessage;
    private static String messageSuffix;
    private static String statusPrefix;
    private static String statusMiddle;
    private static String logPrefix;
    private static String emptyCountMessage;
    private static String completedPrefix;
    private static String lowCountMessage;
    private static String travelPrefix;
    /**
     * Refreshed by findOverlay in begin, reload and update; a target counts as unfinished while
     * column < row.
     */
    private ItemInfo target;

    private static String intTableSource;
    private static int[] constants;

    private static int guard;

    static {
        // Order matters: initIntTable reads intTableSource decoded here, and initStrings reads
        // both constants and the decoded markers.
        initStringTable();
        initIntTable();
        initStrings();
    }

    private static void initIntTable() {
        if (guard == guard) { /* opaque */ }
        // Each constant is packed big-endian into four chars
        String s = intTableSource;
        // Integer division drops any trailing chars, so a 10-char source yields 2 values.
        int len = s.length() / 4;
        int[] values = new int[len];
        for (int idx = 0; idx < len; idx++) {
            // Example: chars 0x0000, 0x0000, 0x0001, 0x0002 give (1 << 8) | 2 = 258.
            values[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16)
                    | (s.charAt(idx * 4 + 2) << 8) | (s.charAt(idx * 4 + 3));
        }
        constants = values;
    }

    private void pickNextJob() {
        if (guard == guard) { /* opaque */ }
        // Keep an existing selection unless its state matches one of two constants
        if (selection != null && selection.level.aggressive != constants[4] && selection.level.aggressive != constants[8]) {
            return;
        }
        // Reached only when there is no selection or its state matches one of the two constants.
        Actor player = Actor.getLocalPlayer();
        // Take the first non-null entry
        for (int i = constants[1]; i < player.targets.size(); i++) {
            Sprite3 job;
            if ((job = (Sprite3) player.targets.elementAt(i)) != null) {
                selection = job;
                // Records the job both here and on the player's clock, then sends its levelTag;
                // returning at once means at most one packet per call.
                player.clock = job;
                PacketSender.getInstance().sendShortP(job.level.levelTag);
                return;
            }
        }
    }

    @Override
    public final void begin() {
        if (guard == guard) { /* opaque */ }
        target = Actor.findOverlay(constants[1]);
        // Resumes an unfinished target only off hazard and teleporter tiles; otherwise the task
        // re-arms and returns to its start values.
        if (!TileMap2.isHazard(TileMap2.cameraOffset) && !TileMap2.isTeleporter(TileMap2.cameraOffset) && target != null && target.column < target.row) {
            loadTarget();
            return;
        }
        // active gates handleWait: while it is false, handleWait returns without waiting.
        active = constants[3] != 0;
        resetState();
    }

    public final void restart() {
        if (guard == guard) { /* opaque */ }
        active = constants[3] != 0;
        resetState();
    }

    private void rest() {
        if (guard == guard) { /* opaque */ }
        resetState();
        // Uses the same argument pattern as update's moveTo toward a target, but aims at
        // startIndex.
        moveTo(startIndex, constants[6], constants[7], constants[7]);
    }

    private void loadTarget() {
        if (guard == guard) { /* opaque */ }
        if (target != null) {
            // primary holds the target's width, which update compares with TileMap2.cameraOffset
            // to tell whether the player has arrived.
            primary = target.width;
            secondary = constants[6];
            clock = TileMap2.isActionKey(target.width);
        }
    }

    private static void initStrings() {
        if (guard == guard) { /* opaque */ }
        verbose = constants[1] != 0;
        // The array size comes from constants[2], so it must exceed all three indexes written
        // below.
        String[] values = new String[constants[2]];
        values[constants[1]] = exactMarker;
        values[constants[3]] = startMarker;
        values[constants[4]] = endMarker;
        markers = values;
    }

    /**
     * A true result makes update return for this call. Inactive: returns the flag from
     * constants[1]. On a teleporter: clears active. On a hazard: calls rest and returns the flag
     * from constants[3]. Otherwise it advances the task, sleeps 500 ms and returns that same flag.
     */
    private boolean handleWait() {
        if (guard == guard) { /* opaque */ }
        if (!active) {
            return constants[1] != 0;
        }
        if (TileMap2.isTeleporter(TileMap2.cameraOffset)) {
            active = constants[1] != 0;
            return constants[1] != 0;
        }
        if (TileMap2.isHazard(TileMap2.cameraOffset)) {
            rest();
            return constants[3] != 0;
        }
        AbstractTask.advance();
        AppController.sleepQuietly(500L);
        return constants[3] != 0;
    }

    private static String decodeString(byte[] encoded) {
        if (guard == guard) { /* opaque */ }
        // The last two input bytes are the checksum, so a 44-byte input yields 42 decoded bytes.
        int len = encoded.length - 2;
        byte[] plain = new byte[len];
        byte[] key = {
        };
        for (int idx = 0; idx < len; idx++) {
            int b = encoded[idx] & 0xFF;
            // Each byte is XORed with a position value and one key entry, then has a second key
            // entry subtracted, wrapping mod 256. Both key indexes are masked to 0..15; at idx 2,
            // k1 = 26, k2 uses index (17 & 15) = 1, and k3 uses index 2.
            int k1 = idx * 13 & 0xFF;
            int k2 = key[(idx * 7 + 3) & 0xF] & 0xFF;
            int k3 = key[idx & 0xF] & 0xFF;
            plain[idx] = (byte) (((b ^ k1 ^ k2) - k3) & 0xFF);
        }
        // The last two bytes hold a checksum of the decoded text
        int sum = 0;
        for (int idx = 0; idx < len; idx++) {
            // Base-31 rolling hash kept to 16 bits; bytes 65 then 66 give 65, then 65 * 31 + 66 =
            // 2081.
            sum = (sum * 31 + (plain[idx] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (sum != expected) {
            // A checksum mismatch yields an empty string, not an exception.
            return "";
        }
        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStringTable() {
        if (guard == guard) { /* opaque */ }
        byte[] e0 = new byte[89];
        e0[0] = -18; e0[1] = -72; e0[2] = 12;
        e0[3] = 91; e0[4] = 102; e0[5] = -7;
        e0[6] = 15; e0[7] = 69; e0[8] = 122;
        e0[9] = 86; e0[10] = 95; e0[11] = 118;
        e0[12] = 21; e0[13] = 107; e0[14] = 71;
        e0[15] = 50; e0[16] = -37; e0[17] = -51;
        e0[18] = -124; e0[19] = -3; e0[20] = -42;
        e0[21] = -88; e0[22] = 24; e0[23] = 36;
        e0[24] = -21; e0[25] = 29; e0[26] = 63;
        e0[27] = -88; e0[28] = -27; e0[29] = -31;
        e0[30] = 24; e0[31] = -124; e0[32] = -43;
        e0[34] = -15; e0[35] = -69; e0[36] = -122;
        e0[37] = 65; e0[38] = 47; e0[39] = 39;
        e0[40] = -105; e0[41] = -21; e0[42] = -6;
        e0[43] = 37; e0[44] = -75; e0[45] = -18;
        e0[46] = -49; e0[47] = 12; e0[48] = -73;
        e0[49] = 95; e0[50] = 40; e0[52] = 75;
        e0[53] = 66; e0[54] = 7; e0[55] = -68;
        e0[56] = -101; e0[57] = -16; e0[58] = 57;
        e0[59] = 13; e0[60] = -123; e0[61] = -125;
        e0[62] = 7; e0[63] = -11; e0[64] = 117;
        e0[65] = 18; e0[66] = -8; e0[67] = 34;
        e0[68] = -101; e0[69] = 79; e0[70] = 57;
        e0[71] = -20; e0[72] = -20; e0[73] = -110;
        e0[74] = -85; e0[75] = 4; e0[76] = -18;
        e0[77] = -121; e0[78] = 104; e0[79] = -14;
        e0[80] = 10; e0[81] = 126; e0[82] = -120;
        e0[83] = 77; e0[84] = 73; e0[85] = -16;
        e0[86] = 42; e0[87] = 112; e0[88] = 44;
        exactMarker = AutoPlayer2.decodeString(e0);

        byte[] e1 = new byte[44];
        e1[0] = 106; e1[1] = -115; e1[2] = 29;
        e1[3] = 14; e1[4] = 1; e1[5] = 15;
        e1[6] = 4; e1[7] = -113; e1[8] = -6;
        e1[9] = -117; e1[10] = 66; e1[11] = 5;
        e1[12] = 111; e1[13] = 78; e1[14] = 34;
        e1[15] = 111; e1[16] = 16; e1[17] = -123;
        e1[18] = 11; e1[19] = -10; e1[20] = -59;
        e1[21] = -87; e1[22] = 24; e1[23] = 34;
        e1[24] = 98; e1[25] = 108; e1[26] = 25;
        e1[27] = -13; e1[28] = 76; e1[29] = -32;
        e1[30] = -32; e1[31] = -111; e1[32] = -43;
        e1[34] = -97; e1[35] = 104; e1[36] = -22;
        e1[37] = 87; e1[38] = 47; e1[39] = 39;
        e1[40] = -109; e1[41] = -21; e1[42] = -47;
        e1[43] = 16;
        startMarker = AutoPlayer2.decodeString(e1);

        endMarker = AutoPlayer2.decodeString(new byte[]{  });
        levelLimitMessage = AutoPlayer2.decodeString(new byte[]{  });
        nextLevelPrefix = AutoPlayer2.decodeString(new byte[]{  });
        messageSuffix = AutoPlayer2.decodeString(new byte[]{  });
        emptyCountMessage = AutoPlayer2.decodeString(new byte[]{  });
        completedPrefix = AutoPlayer2.decodeString(new byte[]{  });
        lowCountMessage = AutoPlayer2.decodeString(new byte[]{  });
        travelPrefix = AutoPlayer2.decodeString(new byte[]{  });
        statusPrefix = AutoPlayer2.decodeString(new byte[]{  });
        statusMiddle = AutoPlayer2.decodeString(new byte[]{  });
        logPrefix = AutoPlayer2.decodeString(new byte[]{  });

        byte[] e12 = new byte[34];
        e12[0] = -107; e12[1] = 102; e12[2] = 76;
        e12[3] = 89; e12[4] = 102; e12[5] = -39;
        e12[7] = 85; e12[8] = -69; e12[9] = 46;
        e12[10] = -89; e12[11] = 113; e12[12] = 21;
        e12[13] = 57; e12[14] = -105; e12[15] = 10;
        e12[16] = -39; e12[17] = -51; e12[18] = -128;
        e12[19] = 31; e12[20] = -16; e12[21] = -20;
        e12[22] = -86; e12[23] = 27; e12[24] = 42;
        e12[25] = 105; e12[26] = -105; e12[27] = -5;
        e12[28] = 101; e12[29] = -20; e12[30] = -50;
        e12[31] = 63; e12[32] = -60; e12[33] = -37;
        levelPrefix = AutoPlayer2.decodeString(e12);

        // Decoded last, but consumed by initIntTable, which the static block calls after this
        // method returns.
        intTableSource = AutoPlayer2.decodeString(new byte[]{  });
    }

    private void resetState() {
        if (guard == guard) { /* opaque */ }
        // Puts primary back on startIndex, so the next arrival check in update compares against
        // the start rather than a target.
        startIndex = constants[0];
        primary = startIndex;
        secondary = constants[6];
        clock = constants[1] != 0;
    }

    public final void reload() {
        if (guard == guard) { /* opaque */ }
        // level is static, so this reset also changes what toString reports for every instance.
        level = constants[1];
        super.reset();
        startIndex = constants[0];
        // Called after super.reset, so the target and active flag are set fresh after the base
        // state is cleared.
        target = Actor.findOverlay(constants[1]);
        active = constants[3] != 0;
        resetState();
    }

    public static void parseMessage(String msg) {
        if (guard == guard) { /* opaque */ }
        if (msg.equals(markers[constants[1]])) {
            // An exact match jumps level to constants[5] and wakes flagged sleepers, skipping the
            // delimiter search.
            level = constants[5];
            Sleeper.wakeFlagged();
            return;
        }
        int mark, end;
        if ((mark = msg.indexOf(markers[constants[3]])) >= 0
                && (end = msg.indexOf(markers[constants[4]], mark += markers[constants[3]].length())) >= 0) {
            String parse = msg.substring(mark, end).trim();
            try {
                // Text that is not an integer leaves level unchanged.
                level = Integer.parseInt(parse);
            } catch (NumberFormatException e) {

            }
        }
    }

    @Override
    public final String toString() {
        if (guard == guard) { /* opaque */ }
        // Builds levelPrefix, the current level and messageSuffix.
        return (new StringBuilder(levelPrefix)).append(level).append(messageSuffix).toString();
    }

    @Override
    public final void update() {
        if (guard == guard) { /* opaque */ }

        if (level > constants[9]) {
            Config.showMessage(levelLimitMessage);
            Config.halt();
            return;
        }
        // A busy player ends the task with the flag from constants[1] before any target lookup.
        if (isBusy(Actor.getLocalPlayer())) {
            AbstractTask.finish(constants[1] != 0);
            return;
        }

        target = Actor.findOverlay(constants[1]);
        if (handleWait()) {
            return;
        }

        // Enters when the target is missing or unfinished, or when the camera is on a teleporter;
        // the else below covers only a finished target off a teleporter.
        if (target == null || target.column < target.row || TileMap2.isTeleporter(TileMap2.cameraOffset)) {
            if (TileMap2.isTeleporter(TileMap2.cameraOffset)) {
                if (target == null) {
                    // Announces level + constants[3], uses an item with last argument
                    // constants[1], then looks up the target again.
                    Config.showMessage((new StringBuilder(nextLevelPrefix)).append(level + constants[3]).append(messageSuffix).toString());
                    World.useItem(constants[10], constants[3], constants[1]);
                    Sleeper.pauseShort();
                    target = Actor.findOverlay(constants[1]);
                } else if (target.column >= target.row) {
                    // A finished target on a teleporter needs supplies above zero; after using the
                    // item it halts if supplies fall below constants[11], else clears the target
                    // and resets.
                    if (Config.supplyCount() <= 0) {
                        Config.showMessage((emptyCountMessage));
                        return;
                    }
                    Config.showMessage((new StringBuilder(completedPrefix)).append(level).append(messageSuffix).toString());
                    World.useItem(constants[10], constants[3], constants[4]);
                    AppController.sleepQuietly(1000L);
                    if (Config.supplyCount() < constants[11]) {
                        Config.showMessage((lowCountMessage));
                        Config.halt();
                        return;
                    }
                    target = null;
                    active = constants[3] != 0;
                    resetState();
                } else {
                    // An unfinished target on a teleporter uses the item with last argument
                    // constants[2], then aims at the target's width.
                    Config.showMessage((new StringBuilder(travelPrefix)).append(level).append(messageSuffix).toString());
                    World.useItem(constants[10], constants[3], constants[2]);
                    loadTarget();
                    TileMap2.loadLayer();
                    // Wait briefly for the position to reach the target
                    for (int i = constants[1]; target != null && i < constants[12] && TileMap2.cameraOffset != target.width; i++) {
                        AppController.sleepQuietly(100L);
                    }
                    if (target != null && TileMap2.cameraOffset != target.width) {
                        moveTo(target.width, constants[6], constants[7], constants[7]);
                    }
                    return;
                }
            } else if (target != null && TileMap2.cameraOffset == target.width) {
                // Arrived at a finished target: re-arm and reset instead of interacting.
                if (target.column >= target.row) {
                    active = constants[3] != 0;
                    resetState();
                    return;
                }
                pickNextJob();
                interact(target.height, constants[2]);
                // The status line is shown once, because verbose is then reset from constants[1].
                if (verbose) {
                    String s;
                    Config.showMessage((s = (new StringBuilder(statusPrefix)).append(level).append(statusMiddle).append(target.column).append("/").append(target.row).append(" ").append(Mob.entries[target.height].name).toString()));
                    SpeechBubble.show((new StringBuilder(logPrefix)).append(s).toString(), constants[13], Actor.getLocalPlayer());
                    verbose = constants[1] != 0;
                }
                return;
            } else if (target != null) {
                // Away from the target: refresh primary and walk toward its width.
                loadTarget();
                moveTo(target.width, constants[6], constants[7], constants[7]);
                return;
            } else {
                // No target and no teleporter: re-arm and return to the start position through
                // rest.
                active = constants[3] != 0;
                rest();
                return;
            }
        } else {
            // Finished target away from a teleporter: only re-arm
            active = constants[3] != 0;
            return;
        }
    }
}
