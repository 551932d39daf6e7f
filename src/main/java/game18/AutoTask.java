/*
 * Drives the local player through a three-phase cycle held in the static flags active and engaged,
 * called once per tick through update. With neither flag set it travels to the level and track
 * given by SettingsForm3, requests a byte triple once until acknowledged, and forwards any queued
 * pendingId. A matching table level moves it into the next phase, where it walks onto a located
 * player and sends the configured speed as short text, falling back after 30 seconds elsewhere.
 * Table values come from constantData, so initStrings must run before initConstants.
 */
package game18;

public final class AutoTask extends BaseTask {

    /**
     * Stamped after each speed message and each approach step; update compares it with 2000 ms so
     * the message repeats at most that often.
     */
    private long lastAttackTime = 0L;

    /**
     * Set only when the byte-triple request is acknowledged, so update keeps asking on later ticks
     * until then; reset clears it.
     */
    private boolean collected;

    /**
     * Filled by initConstants and read by position in update and reset, so shifting the packed
     * string moves every entry.
     */
    private static int[] intConstants;
    private static String constantData;
    /**
     * Static, so one phase is shared by all AutoTask instances; the pair selects the update
     * branch.
     */
    private static boolean active;
    private static boolean engaged;
    private static String description;
    private static int opaqueFlag;
    
    static
    {
        // initConstants reads constantData, which initStrings sets first.
        initStrings();
        initConstants();
        active = intConstants[0] != 0;
        engaged = intConstants[0] != 0;
    }

    /**
     * Stamped when the second phase starts; the 30000 ms fallback in update measures from it.
     */
    private long stateStartTime;

    public boolean ready;
    /**
     * Set by other code; update sends it at the configured level and track, then reloads it from
     * the table.
     */
    public int pendingId;

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) { }
        description = decodeString(new byte[] {});
        constantData = decodeString(new byte[] {(byte) 0xf1, (byte) 0xb2, 0x64, 0x00, 0x0d, (byte) 0x97, (byte) 0x94, 0x2e, (byte) 0xfe, 0x1e, (byte) 0xaa, 0x49, 0x66, (byte) 0xeb, (byte) 0xf2, (byte) 0x8a, 0x21, 0x62, (byte) 0x94, (byte) 0xd1, (byte) 0xfa, 0x00, 0x09, (byte) 0xef, 0x6b, 0x69, (byte) 0xbf, (byte) 0x9c, 0x17, 0x3b, (byte) 0xc2, 0x2d, 0x1f, (byte) 0xff, (byte) 0xc4, (byte) 0xe0, 0x2a, (byte) 0xfd, (byte) 0xf9, 0x41, 0x5b, 0x3a, (byte) 0x9a, 0x4a});
    }

    @Override
    protected final void update() {
        if (opaqueFlag != opaqueFlag) { }
        if (isBusy()) {
            // While busy, leaving the level in entry 2 passes a table flag to setWaiting and ends
            // the tick.
            if (TileMap.levelIndex != intConstants[2]) {
                setWaiting(intConstants[3] != 0);
                return;
            }
            if (SettingsForm3.vibrate) {
                boolean b = ready;
                return;
            }
        } else if (!active && !engaged) {
            if (TileMap.levelIndex == intConstants[4]) {
                active = intConstants[3] != 0;
                engaged = intConstants[0] != 0;
                stateStartTime = System.currentTimeMillis();
                return;
            }

            if (TileMap.levelIndex == SettingsForm3.scoreLimit &&
                    TileMap.musicTrack == SettingsForm3.scoreBonus) {
                if (!collected) {
                    // Blocks up to the five-second signal wait; only a received signal marks the
                    // request collected and adds a one-second pause.
                    NetworkSender.getInstance().sendByteTriple2(intConstants[7], intConstants[3], intConstants[0]);

                    boolean collected1 = ThreadSignal.waitForSignal5s();
                    if (collected1) {
                        collected = intConstants[3] != 0;
                        Scheduler.sleep(1000L);
                    }

                }
                if (pendingId > 0) {
                    NetworkSender.getInstance().sendUnitId(pendingId);
                    pendingId = intConstants[1];
                    return;
                }
            } else if (TileMap.levelIndex == intConstants[2] || TileMap.levelIndex == intConstants[5] || TileMap.levelIndex == intConstants[6]) {
                Scheduler.sleep(1000L);
                retry();
            } else {
                // Any other level starts a job toward the configured level and track.
                startJob(SettingsForm3.scoreLimit, SettingsForm3.scoreBonus, intConstants[1], intConstants[1]);
            }
        } else if (active && !engaged) {
            if (TileMap.levelIndex == intConstants[2]) {
                active = intConstants[3] != 0;
                engaged = intConstants[3] != 0;
                return;
            }

            if (TileMap.levelIndex == intConstants[4]) {
                Player targetCandidate;
                // Acts only when the local player and the located player share exact coordinates.
                if ((targetCandidate = World.findPlayerById(intConstants[0])) != null && Player.getLocalPlayer().posX == targetCandidate.posX && Player.getLocalPlayer().posY == targetCandidate.posY) {
                    // With the last send at 10000 ms, a tick at 11500 gives 1500 and skips; at
                    // 12000 it sends. The stamp is taken after the 3000 ms sleep.
                    if (System.currentTimeMillis() - lastAttackTime >= 2000L) {
                        NetworkSender.getInstance().sendShortText((short) intConstants[8], String.valueOf(SettingsForm3.speed));
                        MainGameCanvas.clearDrawFlags();
                        Scheduler.sleep(3000);
                        lastAttackTime = System.currentTimeMillis();
                    }
                    return;
                }
                if (targetCandidate != null) {
                    Player.moveTo(targetCandidate.posX, targetCandidate.posY);
                }
                // Stamping after each approach step delays the first message by two seconds after
                // arrival.
                Scheduler.sleep(1000L);
                lastAttackTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stateStartTime > 30000L) {
                active = intConstants[0] != 0;
                engaged = intConstants[0] != 0;
                return;
            }
        } else if (active && engaged) {
            // In the third phase, leaving the entry-2 level resets both flags and pauses a second.
            if (TileMap.levelIndex != intConstants[2]) {
                active = intConstants[0] != 0;
                engaged = intConstants[0] != 0;
                Scheduler.sleep(1000);
            }
        }

    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] encrypted) {
        if (opaqueFlag != opaqueFlag) { }
        // The last two bytes hold the checksum, so only the rest is decoded.
        final int len = encrypted.length - 2;
        final byte[] out = new byte[len];
        final byte[] K = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((encrypted[i] & 0xFF) ^ ((i * 13) & 0xFF)
                    ^ (K[((i * 7 + 3) & 15)] & 0xFF))
                    - (K[(i & 15)] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash times 31, kept to 16 bits; bytes 0x41, 0x42 give 65, then 65*31+66 =
            // 2081.
            checksum = ((checksum * 31) + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian: the high byte comes first.
        final int expected = ((encrypted[len] & 0xFF) << 8) | (encrypted[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String toString() {
        if (opaqueFlag != opaqueFlag) { }
        return description;
    }

    @Override
    public final void reset() {
        if (opaqueFlag != opaqueFlag) { }
        // The base reset runs first; since the flags are static, this returns every AutoTask
        // instance to the first phase.
        super.reset();
        active = intConstants[0] != 0;
        engaged = intConstants[0] != 0;
        pendingId = intConstants[1];
        ready = intConstants[0] != 0;
        collected = intConstants[0] != 0;
    }

    // Packs every four chars of the decoded constant string into one int.
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) { }
        final String src = constantData;
        final int count = src.length() / 4;
        intConstants = new int[count];
        // Each char lands in one byte position without masking, so chars above 0xFF overlap their
        // neighbours; chars 0, 0, 1, 2 give 258. Up to three trailing chars are dropped by the
        // division.
        for (int i = 0; i < count; i++) {
            intConstants[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
        }
    }
}
