/*
 * Runs a per-tick bot routine that uses the same static three-state machine as CombatTask but does
 * different work in each state. When idle at the place set in SettingsForm3, it calls World.adjust
 * until ThreadGate.waitC5s succeeds, then sends any pendingItem. The active state sends
 * SettingsForm3.timeout as text, and the active-and-waiting state only waits for animFlag to
 * change. keyTable is built at class load from encodedLabel, so initStrings must run before
 * initKeyTable.
 */
package game3;

public final class RouteTask extends BotTask {
    private static boolean active;
    private static boolean waiting;
    private long stateStartTime;
    /**
     * Per instance and set once the adjust wait succeeds, so World.adjust stops repeating until
     * reset clears it.
     */
    private boolean done;
    /**
     * Sent in the idle state only when above 0, then set back to keyTable[1].
     */
    public int pendingItem;
    public boolean paused;
    private long lastActionTime = 0;

    private static int[] keyTable;
    private static String encodedLabel;
    private static String label;

    private static int guard;

    static {
        // initKeyTable reads encodedLabel, so initStrings has to come first.
        initStrings();
        initKeyTable();
        active = keyTable[0] != 0;
        waiting = keyTable[0] != 0;
    }

    @Override
    protected final void update() {
        if (guard != guard) {
        }

        // With a target, the only work is handing off to applyWaiting when animFlag differs from
        // keyTable[2].
        if (hasTarget()) {
            if (TileMap.animFlag != keyTable[2]) {
                applyWaiting(keyTable[3] != 0);
                return;
            }
            if (SettingsForm3.pFlag) {
                return;
            }
        } else {
            if (!active && !waiting) {
                if (TileMap.animFlag == keyTable[4]) {
                    active = keyTable[3] != 0;
                    waiting = keyTable[0] != 0;
                    stateStartTime = System.currentTimeMillis();
                    return;
                }
                // Away from the configured place, the code either navigates there or, for the
                // animFlag values keyTable[2], [5] and [6], waits 1 s and calls advance.
                if (TileMap.animFlag != SettingsForm3.width
                        || TileMap.difficulty != SettingsForm3.speed) {
                    if (TileMap.animFlag != keyTable[2]
                            && TileMap.animFlag != keyTable[5]
                            && TileMap.animFlag != keyTable[6]) {
                        navigate(SettingsForm3.width, SettingsForm3.speed, keyTable[1], keyTable[1]);
                        return;
                    }
                    SessionManager.sleepFor(1000);
                    advance();
                    return;
                }
                // World.adjust is called on each update until ThreadGate.waitC5s returns true.
                if (!done) {
                    World.adjust(keyTable[7], keyTable[3], keyTable[0]);
                    if (ThreadGate.waitC5s()) {
                        done = keyTable[3] != 0;
                        SessionManager.sleepFor(1000);
                    }
                }
                // Runs every update at the configured place; a pendingItem of zero or less skips
                // the send.
                if (pendingItem > 0) {
                    ServerSender.getInstance().sendIntV(pendingItem);
                    pendingItem = keyTable[1];
                    return;
                }
            } else if (active && !waiting) {
                // Unlike CombatTask, entering the waiting state here stamps no timer.
                if (TileMap.animFlag == keyTable[2]) {
                    active = keyTable[3] != 0;
                    waiting = keyTable[3] != 0;
                    return;
                }
                if (TileMap.animFlag == keyTable[4]) {
                    Creature found = World.findAt(keyTable[0]);
                    if (found != null
                            && Creature.getInstance().posX == found.posX
                            && Creature.getInstance().posY == found.posY) {
                        long now = System.currentTimeMillis();
                        // lastActionTime is stamped after the 3 s sleep, so each send comes at
                        // least 2 s after the previous sleep ends.
                        if (now - lastActionTime >= 2000) {
                            ServerSender.getInstance().sendShortAndString((short) keyTable[8], String.valueOf(SettingsForm3.timeout));
                            MainCanvas.clearKeyFired();
                            SessionManager.sleepFor(3000);
                            lastActionTime = System.currentTimeMillis();
                        }
                        return;
                    }
                    if (found != null) {
                        Creature.moveTo(found.posX, found.posY);
                    }
                    SessionManager.sleepFor(1000);
                    lastActionTime = System.currentTimeMillis();
                    return;
                }
                // Drops back to idle once more than 30000 ms have passed since stateStartTime.
                long elapsed = System.currentTimeMillis() - stateStartTime;
                if (elapsed > 30000) {
                    active = keyTable[0] != 0;
                    waiting = keyTable[0] != 0;
                    return;
                }
            } else if (active && waiting) {
                // Leaves waiting as soon as animFlag is no longer keyTable[2].
                if (TileMap.animFlag != keyTable[2]) {
                    active = keyTable[0] != 0;
                    waiting = keyTable[0] != 0;
                    SessionManager.sleepFor(1000);
                    return;
                }
            }
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        label = decodeString(new byte[]{});
        // Java zero-fills new arrays, so entries 3 and 21, which are never assigned, stay 0.
        byte[] parts = new byte[44];
        parts[0] = -15; parts[1] = -78; parts[2] = 100;
        parts[4] = 13;
        parts[5] = -105; parts[6] = -108; parts[7] = 46; parts[8] = -2; parts[9] = 30;
        parts[10] = -86; parts[11] = 73; parts[12] = 102; parts[13] = -21; parts[14] = -14;
        parts[15] = -118; parts[16] = 33; parts[17] = 98; parts[18] = -108; parts[19] = -47;
        parts[20] = -6;
        parts[22] = 9;
        parts[23] = -17; parts[24] = 107; parts[25] = 105; parts[26] = -65; parts[27] = -100;
        parts[28] = 23; parts[29] = 59; parts[30] = -62; parts[31] = 45; parts[32] = 31;
        parts[33] = -1; parts[34] = -60; parts[35] = -32; parts[36] = 42; parts[37] = -3;
        parts[38] = -7; parts[39] = 65; parts[40] = 91; parts[41] = 58; parts[42] = -102;
        parts[43] = 74;
        encodedLabel = decodeString(parts);
    }

    @Override
    public final String toString() {
        if (guard != guard) {
        }
        return label;
    }

    @Override
    public final void reset() {
        if (guard != guard) {
        }
        // Besides the shared flags, reset also restores this instance's pendingItem, paused and
        // done, so the World.adjust step runs again.
        super.reset();
        active = keyTable[0] != 0;
        waiting = keyTable[0] != 0;
        pendingItem = keyTable[1];
        paused = keyTable[0] != 0;
        done = keyTable[0] != 0;
    }

    // Each table entry is packed from four consecutive chars.
    private static void initKeyTable() {
        if (guard != guard) {
        }
        String encoded = encodedLabel;
        // Four chars make one entry; any leftover chars are ignored.
        int len = encoded.length() / 4;
        keyTable = new int[len];
        for (int i = 0; i < len; i++) {
            keyTable[i] = (encoded.charAt(i * 4) << 24)
                    | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8)
                    | encoded.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, an empty string is returned on mismatch.
    private static String decodeString(byte[] input) {
        if (guard != guard) {
        }
        // Works like CombatTask.decodeText: the last two bytes are the checksum, and the same XOR
        // and subtract steps apply per byte.
        int payloadLen = input.length - 2;
        byte[] buf = new byte[payloadLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < payloadLen; i++) {
            int v = input[i] & 0xFF;
            v ^= (i * 13) & 0xFF;
            v ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            v = (v - (key[i & 0x0F] & 0xFF)) & 0xFF;
            buf[i] = (byte) v;
        }
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((input[payloadLen] & 0xFF) << 8) | (input[payloadLen + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(buf, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
