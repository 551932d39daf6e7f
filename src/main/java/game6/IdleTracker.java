/*
 * Runs a per-tick task with the same routing and waiting states as CombatTracker, but at the
 * configured cell it asks World for an action once per visit and cancels any queued request
 * instead of attacking. The phase flags are static and shared; searched, queued and pending are
 * per instance and reset clears them. The static initializer must run initStrings before
 * initIntConstants because the constants come from labelData.
 */
package game6;

public final class IdleTracker extends BaseTask {
    private static String description;
    private static String labelData;
    private static int[] intConstants;
    private long lastActionTime;
    /**
     * Id of a request to cancel; update cancels it when positive and then sets it to
     * intConstants[1].
     */
    public int queued;
    public boolean pending;
    private long stateStartTime;
    private static int guard = 0;
    /**
     * Set only after SignalWaiter reports a signal; while set, update skips the action request.
     * resetSearch clears it.
     */
    private boolean searched;

    private static boolean phaseOne;
    private static boolean phaseTwo;

    static {
        // Must come first: initIntConstants reads labelData, which this call sets.
        initStrings();
        initIntConstants();
        phaseOne = (intConstants[0] != 0);
        phaseTwo = (intConstants[0] != 0);
    }

    @Override
    protected final void update() {
        if (guard != guard) return;

        // While busy, being outside cell intConstants[2] calls setPhase, which also restarts the
        // waiting timer.
        if (isBusy()) {
            if (TileMap.currentCell != intConstants[2]) {
                setPhase(intConstants[3] != 0);
                return;
            }
            if (SettingsForm3.autoSave && pending) {
                return;
            }
            return;
        }

        if (phaseOne || phaseTwo) {
            if (phaseOne && !phaseTwo) {
                // Reaching cell intConstants[2] sets both flags to one value; no timer is stamped
                // here.
                if (TileMap.currentCell == intConstants[2]) {
                    phaseOne = (intConstants[3] != 0);
                    phaseTwo = (intConstants[3] != 0);
                    return;
                }
                if (TileMap.currentCell == intConstants[4]) {
                    Unit closest;
                    if ((closest = World.findUnit(intConstants[0])) != null) {
                        final Unit self = Unit.instance();
                        if (self.posX != closest.posX || self.posY != closest.posY) {
                            Unit.moveTo(closest.posX, closest.posY);
                            GameEngine.sleepMillis(1000L);
                            lastActionTime = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - lastActionTime >= 2000L) {
                            PacketSender.getInstance().sendShortStringPair((short) intConstants[8], String.valueOf(SettingsForm3.volume));
                            GameCanvas.clearKeyPressed();
                            GameEngine.sleepMillis(3000L);
                            lastActionTime = System.currentTimeMillis();
                        }
                        return;
                    }
                    GameEngine.sleepMillis(1000L);
                    lastActionTime = System.currentTimeMillis();
                    return;
                }
                // Leaves the waiting state after more than 30000 ms since stateStartTime.
                if (System.currentTimeMillis() - stateStartTime > 30000L) {
                    phaseOne = (intConstants[0] != 0);
                    phaseTwo = (intConstants[0] != 0);
                    return;
                }
                return;
            }
            // With both flags set the only action is leaving cell intConstants[2], which resets
            // the flags after a one-second pause.
            if (phaseOne && phaseTwo && TileMap.currentCell != intConstants[2]) {
                phaseOne = (intConstants[0] != 0);
                phaseTwo = (intConstants[0] != 0);
                GameEngine.sleepMillis(1000L);
                return;
            }
            return;
        }

        // Idle and in cell intConstants[4]: enters the waiting state and starts its timer.
        if (TileMap.currentCell == intConstants[4]) {
            phaseOne = (intConstants[3] != 0);
            phaseTwo = (intConstants[0] != 0);
            stateStartTime = System.currentTimeMillis();
            return;
        }

        if ((TileMap.currentCell == SettingsForm3.scoreLimit && TileMap.alphaLevel == SettingsForm3.bonus)) {
            // A missed signal leaves searched unset, so the request is sent again on the next
            // tick.
            if (!searched) {
                World.requestAction(intConstants[7], intConstants[3], intConstants[0]);
                if (SignalWaiter.awaitSignal5s()) {
                    searched = (intConstants[3] != 0);
                    GameEngine.sleepMillis(1000L);
                }
            }
            // A positive queued id is cancelled on each tick spent at this cell, then replaced
            // with intConstants[1].
            if (queued > 0) {
                PacketSender.getInstance().cancelRequest(queued);
                queued = intConstants[1];
            }
        } else {
            // Outside the three listed cells, startRoute heads for the configured cell and level;
            // inside one, it waits and re-arms the search.
            if (TileMap.currentCell != intConstants[2] && TileMap.currentCell != intConstants[5] && TileMap.currentCell != intConstants[6]) {
                startRoute(SettingsForm3.scoreLimit, SettingsForm3.bonus, intConstants[1], intConstants[1]);
                return;
            }
            GameEngine.sleepMillis(1000L);
            resetSearch();
        }
    }

    @Override
    public final String toString() {
        if (guard != guard) return null;
        return description;
    }

    @Override
    public final void reset() {
        if (guard != guard) return;
        super.reset();
        phaseOne = (intConstants[0] != 0);
        phaseTwo = (intConstants[0] != 0);
        pending = (intConstants[0] != 0);
        searched = (intConstants[0] != 0);
        // Clears the per-instance state along with the shared flags, so the next visit searches
        // again.
        queued = intConstants[1];
    }

    private static void initStrings() {
        if (guard != guard) return;
        description = decodeString(new byte[]{
 }
        );
        labelData = decodeString(new byte[]{
 (byte)241, (byte)178, 100, 0, 13, (byte)151, (byte)148, 46, (byte)254, 30, (byte)170,
 73, 102, (byte)235, (byte)242, (byte)138, 33, 98, (byte)148, (byte)209, (byte)250, 0, 9,
 (byte)239, 107, 105, (byte)191, (byte)156, 23, 59, (byte)194, 45, 31, (byte)255, (byte)196,
 (byte)224, 42, (byte)253, (byte)249, 65, 91, 58, (byte)154, 74 }
        );
    }

    // Unpacks four chars of labelData into each int constant.
    private static void initIntConstants() {
        if (guard != guard) return;
        final String d = labelData;
        // Chars beyond a multiple of four are ignored.
        final int count = d.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            intConstants[i] = ((d.charAt(i * 4) << 24) | (d.charAt(i * 4 + 1) << 16) | (d.charAt(i * 4 + 2) << 8) | d.charAt(i * 4 + 3));
        }
    }

    // Decodes an obfuscated byte array; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(final byte[] data) {
        final int len = data.length - 2;
        final byte[] out = new byte[len];
        final byte[] key = {};
        int i;
        // XOR with i*13 and one key byte, then subtract another; both key indices wrap at 16.
        for (i = 0; i < len; i++) {
            int b = data[i] & 0xFF;
            b = (b ^ (i * 13 & 0xFF));
            b = (b ^ (key[i * 7 + 3 & 0xF] & 0xFF));
            b -= (key[i & 0xF] & 0xFF);
            out[i] = (byte)(b & 0xFF);
        }
        int cksum = 0;
        // 16-bit rolling hash with multiplier 31, checked against the last two bytes read
        // big-endian.
        for (i = 0; i < len; i++) {
            cksum = (cksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (cksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The cell is searched again on the next visit. */
    public void resetSearch() {
        // The next tick at the configured cell calls World.requestAction again.
        searched = false;
    }
    /** Enters (or leaves) the first phase, timed from now. */
    public void setPhase(boolean value) {
        // Only phaseOne changes; phaseTwo keeps its value.
        phaseOne = value;
        stateStartTime = System.currentTimeMillis();
    }
}
