/*
 * Drives a Task as a small state machine that is polled through update(). The static flags phaseA
 * and phaseB choose one of three branches: the normal branch, the phase-A-only branch or the
 * combined branch. Each branch reads TileMap.bottomState to decide whether to move, wait, send a
 * message or change the flags. Every compared state and every flag value comes from the int table
 * built once in the static block. reset() must restore the flags and pendingId before a new run,
 * because static flags are shared by every instance of the class.
 */
package app.strings;

public final class PrimaryState extends Task {

    private static String label;
    private static String constantData;
    // only ever compared with itself, so the checks on it never pass
    private static int checkValue;

    /**
     * Id passed to sendTick in the normal branch; it is sent only while positive, and it is set
     * back to constants[1] after each send and on reset.
     */
    public int    pendingId;
    public boolean ready;
    /**
     * Set once Assets.applyState has been followed by a successful gate wait, so applyState is not
     * repeated until reset clears it.
     */
    private boolean actionDone;
    /**
     * These flags are static, so all instances share them; they keep their values until reset, a
     * branch below or the static block assigns them.
     */
    private static boolean phaseA;
    private static boolean phaseB;
    private long stateStartTime = 0L;
    // time of the last message sent while standing on the target unit
    private long lastBlockTime = 0L;

    /**
     * Filled from constantData; indices 0 to 8 are read below, so the table needs at least 9
     * entries (36 chars) or a lookup throws.
     */
    private static int[] constants;

    static {
        // Order matters: initConstants reads constantData, so the strings are decoded first, and
        // the two flags below read the finished table.
        initEncodedStrings();
        initConstants();
        phaseA = constants[0] != 0;
        phaseB = constants[0] != 0;
    }

    private static void initEncodedStrings() {
        if (checkValue != checkValue) { int value = checkValue; }
        label = decodeString(new byte[0]);

        constantData = decodeString(new byte[] {
                (byte)0xF1,(byte)0xB2,(byte)0x64,(byte)0x00,(byte)0x0D,(byte)0x97,(byte)0x94,(byte)0x2E,(byte)0xFE,(byte)0x1E,
                (byte)0xAA,(byte)0x49,(byte)0x66,(byte)0xEB,(byte)0xF2,(byte)0x8A,(byte)0x21,(byte)0x62,(byte)0x94,(byte)0xD1,
                (byte)0xFA,(byte)0x00,(byte)0x09,(byte)0xEF,(byte)0x6B,(byte)0x69,(byte)0xBF,(byte)0x9C,(byte)0x17,(byte)0x3B,
                (byte)0xC2,(byte)0x2D,(byte)0x1F,(byte)0xFF,(byte)0xC4,(byte)0xE0,(byte)0x2A,(byte)0xFD,(byte)0xF9,(byte)0x41,
                (byte)0x5B,(byte)0x3A,(byte)0x9A,(byte)0x4A
        });
    }

    private static void initConstants() {
        if (checkValue != checkValue) { int value = checkValue; }
        // every four chars of the decoded string make one int, high char first
        final String constEnc = constantData;
        // Integer division drops trailing chars that do not fill a whole group; e.g. a 10-char
        // string gives 2 ints and ignores its last 2 chars.
        constants = new int[constEnc.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            // For chars 0x00, 0x01, 0x02, 0x03 this gives 0x00010203; each char is expected in
            // 0..0xFF, because the chars are not masked before shifting.
            constants[i] = (constEnc.charAt(i*4   ) << 24)
                         | (constEnc.charAt(i*4+1) << 16)
                         | (constEnc.charAt(i*4+2) <<  8)
                         |  constEnc.charAt(i*4+3);
        }
    }

    private static String decodeString(byte[] e) {
        if (checkValue != checkValue) { int value = checkValue; }
        final byte[] key = new byte[0];
        // All bytes except the last two are data; each one is XORed with (i*13)&0xFF and a key
        // byte, then has another key byte subtracted, and the result is truncated back to a byte.
        int len = e.length - 2;
        byte[] buf = new byte[len];
        for (int i = 0; i < len; i++)
            buf[i] = (byte)(((e[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        // the last two bytes hold a checksum of the decoded bytes
        int cks = 0;
        // Rolling hash kept to 16 bits; e.g. decoded bytes 1 and 2 give 0*31+1=1, then 1*31+2=33.
        for (int i = 0; i < len; i++) cks = ((cks * 31) + (buf[i] & 0xFF)) & 0xFFFF;
        // The stored checksum is big-endian in the last two bytes; a mismatch returns an empty
        // string rather than throwing, and so does a failed UTF-8 conversion.
        if (cks != (((e[len] & 0xFF) << 8) | (e[len+1] & 0xFF))) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }

    @Override
    public final String toString() {
        if (checkValue != checkValue) { int value = checkValue; }
        // Returns the label decoded in the static block; nothing in this class reassigns it
        // afterwards.
        return label;
    }

    @Override
    public final void reset() {
        if (checkValue != checkValue) { int value = checkValue; }
        // super.reset runs first, then the shared flags, pendingId and actionDone are restored
        // from the table; if constants[0] is zero, the next update starts in the normal branch.
        super.reset();
        phaseA   = constants[0] != 0;
        phaseB   = constants[0] != 0;
        pendingId = constants[1];
        ready    = constants[0] != 0;
        actionDone = constants[0] != 0;
    }

    @Override
    protected final void update() {
        if (checkValue != checkValue) { int value = checkValue; }

        // While the task is active, the only effect is calling enterPhase once bottomState differs
        // from constants[2]; none of the phase logic below runs.
        if (isActive()) {
            if (TileMap.bottomState != constants[2]) {
                enterPhase(constants[3] != 0);
                return;
            }
            if (SettingsForm3.vibrate) {
                return;
            }
            return;
        }

        // ── NORMAL PHASE ──────────────────────────────────────────────────────
        if (!phaseA && !phaseB) {

            // enter phase A and remember when, for the 30 s timeout below
            if (TileMap.bottomState == constants[4]) {
                phaseA = constants[3] != 0;
                phaseB = constants[0] != 0;
                stateStartTime = System.currentTimeMillis();
                return;
            }

            // When both the bottom state and the mode byte match the SettingsForm3 values, perform
            // the one-time applyState action, then forward pendingId if one is set.
            if (TileMap.bottomState == SettingsForm3.lives
                    && TileMap.modeByte == SettingsForm3.bombs) {

                if (!actionDone) {
                    Assets.applyState(constants[7], constants[3], constants[0]);
                    // actionDone is set only when awaitTimeout5s returns true, so a failed wait
                    // retries applyState on the next update; the 1 s sleep follows success only.
                    if (WaitNotifyGate.awaitTimeout5s()) {
                        actionDone = constants[3] != 0;
                        Delay.sleep(1000L);
                    }
                }

                // A pendingId of zero or below means nothing to send, and the method returns
                // without scheduling.
                if (pendingId <= 0) return;

                MessageSender.getInstance().sendTick(pendingId);
                // Reset right after sending, so the same id is not sent again on the next update
                // unless constants[1] is itself positive.
                pendingId = constants[1];
                return;
            }

            // in one of these states only wait and retry instead of scheduling
            if (TileMap.bottomState == constants[2]
                    || TileMap.bottomState == constants[5]
                    || TileMap.bottomState == constants[6]) {
                Delay.sleep(1000L);
                retry();
                return;
            }

            // No special state matched, so schedule toward the configured pair, with constants[1]
            // as the last two arguments.
            schedule(SettingsForm3.lives, SettingsForm3.bombs, constants[1], constants[1]);
            return;
        }

        // ── PHASE A ONLY ──────────────────────────────────────────────────────
        if (phaseA && !phaseB) {

            // Seeing constants[2] while in phase A switches to the combined branch, with both
            // flags taken from constants[3].
            if (TileMap.bottomState == constants[2]) {
                phaseA = constants[3] != 0;
                phaseB = constants[3] != 0;
                return;
            }

            if (TileMap.bottomState == constants[4]) {
                // The target is looked up by constants[0]; if none is found, the code only sleeps
                // and stamps lastBlockTime.
                Unit target = Assets.findUnit(constants[0]);
                if (target != null
                        && Unit.getLocalPlayer().posX == target.posX
                        && Unit.getLocalPlayer().posY == target.posY) {
                    // on the same cell – send the message at most every 2 s
                    if (System.currentTimeMillis() - lastBlockTime >= 2000L) {
                        MessageSender.getInstance()
                                .sendRankedName((short) constants[8],
                                        String.valueOf(SettingsForm3.delay));
                        MainCanvas.clearTouchFlags();
                        // lastBlockTime is taken after the 3 s sleep, so the next send needs 2 s
                        // more counted from the end of that sleep.
                        Delay.sleep(3000L);
                        lastBlockTime = System.currentTimeMillis();
                    }
                    return;
                } else if (target != null) {
                    // not on the target's cell yet -> move toward it
                    Unit.moveTo(target.posX, target.posY);
                }
                Delay.sleep(1000L);
                // Stamping here while off the cell makes the 2 s wait count from the last move;
                // e.g. arriving right after a move delays the first send by up to 2 s.
                lastBlockTime = System.currentTimeMillis();
                return;
            }

            // give up phase A after 30 s
            if (System.currentTimeMillis() - stateStartTime > 30000L) {
                phaseA = constants[0] != 0;
                phaseB = constants[0] != 0;
            }

        } else if (phaseA && phaseB) {
            // Leaving constants[2] restores both flags from constants[0] and pauses 1 s; while
            // that state holds, each update does nothing.
            if (TileMap.bottomState != constants[2]) {
                phaseA = constants[0] != 0;
                phaseB = constants[0] != 0;
                Delay.sleep(1000L);
            }
        }
    }
}
