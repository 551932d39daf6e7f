/*
 * Runs a per-tick bot routine as a three-state machine held in the static active and waiting
 * flags, where each step compares TileMap.animFlag with entries of keyTable. In the idle state it
 * travels to the place set in SettingsForm3, stands on the creature returned by World.findAt, and
 * sends one message for a listed unit at most every 5 s. In the active state it repeatedly sends
 * SettingsForm3.timeout as text. In the active-and-waiting state, after 59 s, it points the first
 * listed unit at BotTask.currentTarget. The static initializer must decode the strings before
 * building keyTable.
 */
package game3;

public final class CombatTask extends BotTask {
    /**
     * Static, so all CombatTask instances share one state pair; every assignment to either flag
     * uses a keyTable entry compared with zero rather than a literal.
     */
    private static boolean active;
    private static boolean waiting;
    /**
     * Stamped on entering the active state; the 30 s timeout in update measures from here.
     */
    private long stateStartTime;
    /**
     * Stamped when the waiting phase starts or restarts; both the 59 s delay and the 300 s limit
     * measure from it.
     */
    private long phaseStartTime;
    /**
     * Spaces the timeout sends at least 3000 ms apart; starting at 0 lets the first send happen at
     * once.
     */
    private long lastUseTime = 0;
    /**
     * Limits nudge to once per 1500 ms.
     */
    private long lastPushTime;
    /**
     * One 5000 ms throttle covers every unit in the idle scan, not one per unit.
     */
    private long lastMessageTime;

    private static int[] keyTable;
    private static String keyString;
    private static String label;

    private static int guard;

    static {
        initStrings();
        initKeyTable();
        active = keyTable[0] != 0;
        waiting = keyTable[0] != 0;
    }

    @Override
    public final void reset() {
        if (guard != guard) {
        }
        // Because the flags are static, resetting one task puts every CombatTask instance back in
        // the idle state.
        super.reset();
        active = keyTable[0] != 0;
        waiting = keyTable[0] != 0;
    }

    // Each table entry is packed from four consecutive chars.
    private static void initKeyTable() {
        if (guard != guard) {
        }
        String encoded = keyString;
        // Integer division drops leftover chars: with 10 chars, 2 entries are built and the last 2
        // chars are ignored.
        int len = encoded.length() / 4;
        keyTable = new int[len];
        for (int i = 0; i < len; i++) {
            // Chars fill the bytes from high to low: the chars 0, 0, 1, 44 give 0x0000012C, which
            // is 300.
            keyTable[i] = (encoded.charAt(i * 4) << 24)
                    | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8)
                    | encoded.charAt(i * 4 + 3);
        }
    }

    @Override
    protected final void update() {
        if (guard != guard) {
        }

        // With a target, the method only acts when animFlag differs from keyTable[1]; otherwise it
        // does nothing.
        if (hasTarget()) {
            if (TileMap.animFlag != keyTable[1]) {
                applyWaiting(keyTable[2] != 0);
                return;
            }
        } else {
            if (!active && !waiting) {
                // Leaving idle stamps stateStartTime, so the 30 s check in the next state starts
                // counting from here.
                if (TileMap.animFlag == keyTable[3]) {
                    active = keyTable[2] != 0;
                    waiting = keyTable[0] != 0;
                    stateStartTime = System.currentTimeMillis();
                    return;
                }
                // Takes this path only when animFlag and difficulty match the width and speed set
                // in SettingsForm3.
                if (TileMap.animFlag == SettingsForm3.width
                        && TileMap.difficulty == SettingsForm3.speed) {
                    Creature found = World.findAt(keyTable[0]);
                    // The unit scan runs only when the player stands exactly on the found
                    // creature; otherwise the code walks toward it and waits 1 s.
                    if (found != null
                            && Creature.getInstance().posX == found.posX
                            && Creature.getInstance().posY == found.posY) {
                        // The scan starts at index keyTable[0]. The first unit whose name is
                        // listed sends a message and ends the update. While the throttle has not
                        // run out, matches are passed over and the loop falls through to the
                        // return.
                        for (int i = keyTable[0]; i < World.units.size(); i++) {
                            Creature u = (Creature) World.units.elementAt(i);
                            if (SettingsForm3.containsEntry(u.name)
                                    && System.currentTimeMillis() - lastMessageTime >= 5000) {
                                // The (short) cast narrows keyTable[4], so a value outside the
                                // short range would wrap.
                                ServerSender.getInstance().sendShortAndString((short) keyTable[4], u.name);
                                MainCanvas.clearKeyFired();
                                lastMessageTime = System.currentTimeMillis();
                                return;
                            }
                        }
                        return;
                    }
                    if (found != null) {
                        Creature.moveTo(found.posX, found.posY);
                    }
                    SessionManager.sleepFor(1000);
                    return;
                }
                // Navigation is skipped when animFlag is keyTable[1], [5] or [6]; those cases wait
                // 1 s and call advance instead.
                if (TileMap.animFlag != keyTable[1]
                        && TileMap.animFlag != keyTable[5]
                        && TileMap.animFlag != keyTable[6]) {
                    navigate(SettingsForm3.width, SettingsForm3.speed, keyTable[7], keyTable[7]);
                    return;
                }
                SessionManager.sleepFor(1000);
                advance();
                return;
            }
            if (active && !waiting) {
                if (TileMap.animFlag == keyTable[1]) {
                    active = keyTable[2] != 0;
                    waiting = keyTable[2] != 0;
                    phaseStartTime = System.currentTimeMillis();
                    return;
                }
                // Follows the same stand-then-act pattern as the idle scan. The 3 s sleep blocks
                // this update, and lastUseTime is stamped after the sleep ends.
                if (TileMap.animFlag == keyTable[3]) {
                    Creature found = World.findAt(keyTable[0]);
                    if (found != null
                            && Creature.getInstance().posX == found.posX
                            && Creature.getInstance().posY == found.posY) {
                        long now = System.currentTimeMillis();
                        if (now - lastUseTime >= 3000) {
                            ServerSender.getInstance().sendShortAndString((short) keyTable[8], String.valueOf(SettingsForm3.timeout));
                            MainCanvas.clearKeyFired();
                            SessionManager.sleepFor(3000);
                            lastUseTime = System.currentTimeMillis();
                        }
                        return;
                    }
                    if (found != null) {
                        Creature.moveTo(found.posX, found.posY);
                    }
                    SessionManager.sleepFor(1000);
                    // Stamping after a walk step means the first send after arriving waits another
                    // 3 s.
                    lastUseTime = System.currentTimeMillis();
                    return;
                }
                // If neither animFlag case matches, the state ends after 30000 ms: a state entered
                // at t=0 drops back at t=30001.
                long stateElapsed = System.currentTimeMillis() - stateStartTime;
                if (stateElapsed > 30000) {
                    active = keyTable[0] != 0;
                    waiting = keyTable[0] != 0;
                    return;
                }
            } else if (active && waiting) {
                // Any animFlag other than keyTable[1] ends the waiting phase and pauses for 2 s.
                if (TileMap.animFlag != keyTable[1]) {
                    active = keyTable[0] != 0;
                    waiting = keyTable[0] != 0;
                    phaseStartTime = System.currentTimeMillis();
                    SessionManager.sleepFor(2000);
                    return;
                }
                long phaseElapsed = System.currentTimeMillis() - phaseStartTime;
                // Nothing happens in this phase until 59000 ms have passed since phaseStartTime.
                if (phaseElapsed >= 59000) {
                    Creature activePet = null;
                    // Takes only the first unit, from index keyTable[0] on, whose name
                    // SettingsForm3 lists.
                    for (int i = keyTable[0]; i < World.units.size(); i++) {
                        Creature u = (Creature) World.units.elementAt(i);
                        if (SettingsForm3.containsEntry(u.name)) {
                            activePet = u;
                            break;
                        }
                    }
                    if (activePet == null) {
                        // With no listed unit, the phase restarts once 300000 ms have passed:
                        // started at t=0, it resets at t=300001.
                        long waitTime = System.currentTimeMillis() - phaseStartTime;
                        if (waitTime > 300000) {
                            active = keyTable[0] != 0;
                            waiting = keyTable[0] != 0;
                            phaseStartTime = System.currentTimeMillis();
                            SessionManager.sleepFor(2000);
                        }
                        return;
                    }
                    // Acts only with a current target and a listed unit that has energy above 0.
                    if (BotTask.currentTarget != null && activePet.energy > 0) {
                        Actor3 target = BotTask.currentTarget;
                        Creature sender = Creature.getInstance();
                        if (target.def.mode == keyTable[4]) {
                            ServerSender.getInstance().sendShortP(target.def.id);
                            ServerSender.getInstance().sendCommandO78();
                        } else {
                            // A nudge needs three things: target mode keyTable[2] or keyTable[8],
                            // the unit farther from the player than the target's base size plus
                            // keyTable[9] on either axis, and 1500 ms since the last nudge.
                            if ((target.def.mode == keyTable[2]
                                    || target.def.mode == keyTable[8])
                                    && (MathUtil.abs(sender.posX - activePet.posX) > target.baseWidth + keyTable[9]
                                        || MathUtil.abs(sender.posY - activePet.posY) > target.baseHeight + keyTable[9])
                                    && System.currentTimeMillis() - lastPushTime > 1500) {
                                nudge(activePet, 50L);
                                lastPushTime = System.currentTimeMillis();
                            }
                            // These lists are shared BotTask statics; the units list stays empty
                            // and the targets list holds only the chosen unit.
                            BotTask.selectedUnits.removeAllElements();
                            BotTask.selectedTargets.removeAllElements();
                            BotTask.selectedTargets.addElement(activePet);
                            ServerSender.getInstance().sendShortP(target.def.id);
                            ServerSender.getInstance().sendTwoListsMode(BotTask.selectedUnits, BotTask.selectedTargets, keyTable[4]);
                        }
                        // The next refresh waits for flashDuration plus 50 ms: with a
                        // flashDuration of 200, the hit time refreshes again 250 ms later.
                        if (System.currentTimeMillis() - target.lastHitTime >= target.flashDuration + 50L) {
                            target.lastHitTime = System.currentTimeMillis();
                            target.flashing = keyTable[2] != 0;
                            if (!Settings.skipAttach) {
                                sender.attach(World.itemTable[target.def.id], keyTable[0]);
                            }
                        }
                        // lastScanTime is stamped only when the target branch ran.
                        lastScanTime = System.currentTimeMillis();
                    }
                    return;
                }
            }
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        label = decodeText(new byte[]{});
        keyString = decodeText(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, an empty string is returned on mismatch.
    private static String decodeText(byte[] input) {
        if (guard != guard) {
        }
        // The last two input bytes are the checksum, so the payload is the length minus 2.
        int payloadLen = input.length - 2;
        byte[] buf = new byte[payloadLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < payloadLen; i++) {
            int v = input[i] & 0xFF;
            // Each byte is XORed with the low byte of i*13, XORed with the key byte at (i*7+3) mod
            // 16, and then has the key byte at i mod 16 subtracted, all mod 256.
            v ^= (i * 13) & 0xFF;
            v ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            v = (v - (key[i & 0x0F] & 0xFF)) & 0xFF;
            buf[i] = (byte) v;
        }
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            // Runs a rolling hash of the decoded bytes, times 31 and kept to 16 bits, and compares
            // it with the two trailing bytes read big-endian.
            checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((input[payloadLen] & 0xFF) << 8) | (input[payloadLen + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            // A failed UTF-8 decode also yields the empty string.
            return new String(buf, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String toString() {
        if (guard != guard) {
        }
        return label;
    }
}
