/*
 * Drives a unit through a staged routine, one step per call of update. The step is picked from the
 * unit's stage and its sound player's index. update first handles the cases where handleState is
 * not reached: a pending state shows an error in InfoPanel, a waiting unit completes the task, and
 * a missing or finished step list makes it align the tile-map phase with the active slot and then
 * place and send the next slot. Otherwise update hands the active and next slots to handleState.
 * Every numeric choice comes from intConstants, built during class initialisation from the decoded
 * constantsEncoded string.
 */
package game10;

public class ActionHandler extends BaseTask {

    private static String matchKey;
    private static String errorMessage;
    private static String description;
    /**
     * One int per four characters of constantsEncoded; every branch, slot column and send argument
     * in this class indexes into it, so its length must cover the highest index used (28).
     */
    private static int[] intConstants;
    private static int opaqueGuard;
    private static String constantsEncoded;

    static {
        // initStrings must run first, because initIntConstants reads constantsEncoded, which
        // initStrings assigns; swapping the calls would leave it null when it is read.
        initStrings();
        initIntConstants();
    }

    public ActionHandler() {
        // Each new handler starts from the state that BaseTask.reset establishes.
        super.reset();
    }

    /**
     * Acts on one stage and sound-player index. The caller passes the active slot as state and the
     * next slot as slot. Most phase-gated branches either prepare and queue an action when
     * TileMap.animPhase already matches, or call request to move the phase and fall through to
     * break. The stage and index are not changed there, so a later call re-enters the same branch
     * and retries.
     */
    public void handleState(Unit unit, int state, byte slot) {
        if (opaqueGuard != opaqueGuard) return;
        // There is no default case: a stage outside 0–8 does nothing and returns.
        switch (unit.stage) {
            case 0: {
                SpriteInfo2 spriteInfo = Sprite2.infoTable[slot];
                // Looks for the first frame row whose entry in the column chosen by
                // intConstants[2] equals matchKey, and places that row index into the slot.
                for (int i = intConstants[2]; i < spriteInfo.frames.length; i++) {
                    if (spriteInfo.frames[i][intConstants[2]].equals(matchKey)) {
                        SlotManager.placeAt(slot, i, intConstants[2]);
                        ThreadSignal.waitDefault();
                        return;
                    }
                }
                // No matching row leaves the slot untouched and skips the wait.
                return;
            }
            case 1: {
                // Stage 1 sends a three-byte message per index. Only index 0 also places the slot
                // before sending, and each send is followed by waitDefault before returning.
                if (unit.soundPlayer.index == 0) {
                    SlotManager.placeAt(slot, intConstants[2], intConstants[2]);
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[1], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[1]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[2], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[4]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[1], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[5]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[4], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[6]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[2], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                }
                // An index with no branch here falls out of the switch without sending.
                break;
            }
            case 2: {
                if (unit.soundPlayer.index == 0) {
                    // Only the first non-null buff whose template kind equals intConstants[7] is
                    // sent; break stops the scan after it.
                    for (int i = intConstants[2]; i < unit.buffs.length; i++) {
                        FeedItem item;
                        if ((item = unit.buffs[i]) != null && item.template.kind == intConstants[7]) {
                            GameSender.getInstance().sendIndexO(item.sourceId);
                            break;
                        }
                    }
                    // The wait runs even when no buff matched, so an empty or null-filled buff
                    // array still costs one wait.
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[1]) {
                    // When the phase already equals intConstants[8], the action is queued and the
                    // method returns; otherwise request asks for that phase and a later call
                    // checks again.
                    if (TileMap.animPhase == intConstants[8]) {
                        prepare(intConstants[3]);
                        queueAction(intConstants[2], intConstants[1]);
                        return;
                    } else {
                        request(intConstants[8], intConstants[3], intConstants[3], intConstants[3]);
                    }
                }
                break;
            }
            case 3: {
                if (unit.soundPlayer.index == 0) {
                    // The two-second pause comes before the placement and send.
                    AppController.sleepFor(2000L);
                    // This branch targets fixed slot values from intConstants instead of the slot
                    // argument.
                    SlotManager.placeAt(intConstants[6], intConstants[2], intConstants[2]);
                    GameSender.getInstance().sendThreeBytes(intConstants[0], intConstants[2], intConstants[5]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[1]) {
                    for (int i = intConstants[2]; i < unit.buffs.length; i++) {
                        FeedItem item;
                        // Same first-match scan as stage 2, but it matches template kind
                        // intConstants[9].
                        if ((item = unit.buffs[i]) != null && item.template.kind == intConstants[9]) {
                            GameSender.getInstance().sendIndexO(item.sourceId);
                            break;
                        }
                    }
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[4]) {
                    // Indexes 2 and 3 both gate on phase intConstants[9] and differ only in the
                    // first queueAction argument.
                    if (TileMap.animPhase == intConstants[9]) {
                        prepare(intConstants[3]);
                        queueAction(intConstants[1], intConstants[1]);
                        return;
                    } else {
                        request(intConstants[9], intConstants[3], intConstants[3], intConstants[3]);
                    }
                } else if (unit.soundPlayer.index == intConstants[5]) {
                    if (TileMap.animPhase == intConstants[9]) {
                        prepare(intConstants[3]);
                        queueAction(intConstants[4], intConstants[1]);
                        return;
                    } else {
                        request(intConstants[9], intConstants[3], intConstants[3], intConstants[3]);
                    }
                }
                break;
            }
            case 4: {
                if (unit.soundPlayer.index == 0) {
                    if (TileMap.animPhase == intConstants[10]) {
                        prepare(intConstants[3]);
                        queueAction(intConstants[3], intConstants[1]);
                        return;
                    } else {
                        request(intConstants[10], intConstants[3], intConstants[3], intConstants[3]);
                    }
                } else if (unit.soundPlayer.index == intConstants[1]) {
                    if (TileMap.animPhase == intConstants[10]) {
                        // Unlike index 0, which prepares with intConstants[3], this branch
                        // prepares with intConstants[11].
                        prepare(intConstants[11]);
                        queueAction(intConstants[5], intConstants[1]);
                        return;
                    } else {
                        request(intConstants[10], intConstants[3], intConstants[3], intConstants[3]);
                    }
                } else if (unit.soundPlayer.index == intConstants[4]) {
                    // Index 2 of stage 4 gates on phase intConstants[9], not the intConstants[10]
                    // used by indexes 0 and 1.
                    if (TileMap.animPhase == intConstants[9]) {
                        prepare(intConstants[12]);
                        queueAction(intConstants[6], intConstants[1]);
                        return;
                    } else {
                        request(intConstants[9], intConstants[3], intConstants[3], intConstants[3]);
                    }
                }
                break;
            }
            case 5: {
                if (unit.soundPlayer.index == 0) {
                    if (TileMap.animPhase == intConstants[13]) {
                        prepare(intConstants[3]);
                        queueAction(intConstants[5], intConstants[1]);
                        return;
                    } else {
                        request(intConstants[13], intConstants[3], intConstants[3], intConstants[3]);
                    }
                } else if (unit.soundPlayer.index == intConstants[1]) {
                    if (TileMap.animPhase == intConstants[13]) {
                        // prepare takes intConstants[14] here, and the queued action uses
                        // intConstants[15].
                        prepare(intConstants[14]);
                        queueAction(intConstants[15], intConstants[1]);
                        return;
                    } else {
                        request(intConstants[13], intConstants[3], intConstants[3], intConstants[3]);
                    }
                }
                break;
            }
            case 6: {
                if (unit.soundPlayer.index == 0) {
                    if (TileMap.animPhase == intConstants[16]) {
                        prepare(intConstants[3]);
                        queueAction(intConstants[3], intConstants[1]);
                        return;
                    } else {
                        request(intConstants[16], intConstants[3], intConstants[3], intConstants[3]);
                    }
                } else if (unit.soundPlayer.index == intConstants[1]) {
                    // Indexes 1–3 of stage 6 do not check the current phase. Each requests a
                    // different phase and then pauses 500 ms before returning.
                    request(intConstants[4], intConstants[17], intConstants[3], intConstants[3]);
                    AppController.sleepFor(500L);
                    return;
                } else if (unit.soundPlayer.index == intConstants[4]) {
                    request(intConstants[18], intConstants[17], intConstants[3], intConstants[3]);
                    AppController.sleepFor(500L);
                    return;
                } else if (unit.soundPlayer.index == intConstants[5]) {
                    request(intConstants[16], intConstants[17], intConstants[3], intConstants[3]);
                    AppController.sleepFor(500L);
                    return;
                }
                break;
            }
            case 7: {
                if (unit.soundPlayer.index == 0) {
                    if (TileMap.animPhase == intConstants[18]) {
                        prepare(intConstants[3]);
                        queueAction(intConstants[3], intConstants[1]);
                        return;
                    } else {
                        request(intConstants[18], intConstants[3], intConstants[3], intConstants[3]);
                    }
                } else if (unit.soundPlayer.index == intConstants[1]) {
                    // This request uses the active slot passed in as state, so the phase follows
                    // the current slot before the next slot is placed and sent.
                    request(state, intConstants[17], intConstants[3], intConstants[3]);
                    SlotManager.placeAt(slot, intConstants[2], intConstants[2]);
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[1], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[4]) {
                    // The remaining stage-7 indexes only send a three-byte message to slot;
                    // indexes 6 and 11 also place the slot first.
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[2], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[5]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[1], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[6]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[1], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[19]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[4], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[20]) {
                    SlotManager.placeAt(slot, intConstants[2], intConstants[2]);
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[4], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[21]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[2], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[22]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[4], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[0]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[4], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[23]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[1], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[24]) {
                    SlotManager.placeAt(slot, intConstants[2], intConstants[2]);
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[2], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[25]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[1], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[26]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[4], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[27]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[4], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                } else if (unit.soundPlayer.index == intConstants[28]) {
                    GameSender.getInstance().sendThreeBytes(slot, intConstants[1], intConstants[3]);
                    ThreadSignal.waitDefault();
                    return;
                }
                break;
            }
            case 8: {
                if (unit.soundPlayer.index == 0) {
                    if (TileMap.animPhase == intConstants[16]) {
                        prepare(intConstants[3]);
                        queueAction(intConstants[3], intConstants[1]);
                        return;
                    } else {
                        request(intConstants[16], intConstants[3], intConstants[3], intConstants[3]);
                    }
                } else {
                    request(state, intConstants[17], intConstants[3], intConstants[3]);
                    // The slot is cleared before the search. If no frame row matches matchKey, the
                    // slot stays cleared and the method falls through to break with no wait.
                    SlotManager.clearSlot(slot);
                    SpriteInfo2 spriteInfo = Sprite2.infoTable[slot];
                    for (int i = intConstants[2]; i < spriteInfo.frames.length; i++) {
                        if (spriteInfo.frames[i][intConstants[2]].equals(matchKey)) {
                            SlotManager.placeAt(slot, i, intConstants[2]);
                            ThreadSignal.waitDefault();
                            // The extra one-second pause follows the normal wait, only when a row
                            // was placed.
                            AppController.sleepFor(1000L);
                            return;
                        }
                    }
                }
                break;
            }
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] array) {
        if (opaqueGuard != opaqueGuard) return null;
        // The last two bytes of the array hold the checksum, so only length - 2 bytes are decoded.
        int length = array.length - 2;
        byte[] buffer = new byte[length];
        final byte[] keyA = new byte[]{};
        for (int i = 0; i < length; i++) {
            // Each output byte is the input byte XORed with (i * 13) & 0xFF and with one key byte,
            // minus a second key byte. Both key indexes are masked with 0xF, so they cycle through
            // 16 positions.
            buffer[i] = (byte) ((array[i] & 0xFF ^ (i * 13 & 0xFF) ^ (keyA[(i * 7 + 3) & 0xF] & 0xFF)) - (keyA[i & 0xF] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // This is a base-31 running hash kept to 16 bits. For decoded bytes 65 and 66 it goes
            // 65, then 65 * 31 + 66 = 2081.
            checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }
        // The trailing pair is read big-endian, so bytes 0x08 and 0x21 give 8 * 256 + 33 = 2081,
        // which would match the example above.
        int expected = ((array[length] & 0xFF) << 8)
                | (array[length + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            // The buffer is read as UTF-8; an exception from the conversion is turned into an
            // empty string as well.
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns only whether one constant is nonzero: intConstants[1] when the stage is at or above
     * intConstants[0], else intConstants[2].
     */
    public boolean hasPendingState(Unit unit) {
        if (opaqueGuard != opaqueGuard) return true;
        if (unit.stage >= intConstants[0]) {
            return intConstants[1] != 0;
        }
        return intConstants[2] != 0;
    }

    /**
     * Runs one step of the routine, checking the early exits in order: pending state, then
     * waiting, then a missing or finished step list. Only when none applies does it reach
     * handleState.
     */
    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) return;
        Unit unit = Unit.getInstance();
        // A pending state puts errorMessage in the info panel, clears its sprite sheet and does
        // nothing else this call.
        if (hasPendingState(unit)) {
            InfoPanel.names(errorMessage);
            InfoPanel.spriteSheet = null;
            return;
        }
        // Both slots are read before the wait check, so each call reads both values from
        // SlotManager even when it returns early.
        byte activeSlot = SlotManager.activeSlot();
        byte nextSlot = SlotManager.nextSlot();
        // complete receives the truth value of intConstants[2] rather than a fixed boolean.
        if (isWaiting(unit)) {
            complete(intConstants[2] != 0);
            return;
        }
        // Without a sound player there are no steps to follow, so the handler only lines up the
        // phase with the active slot and then places and sends the next slot.
        if (unit.soundPlayer == null) {
            // When the phase differs, only the request is made; the placement waits for a later
            // call that finds the phase aligned.
            if (TileMap.animPhase != activeSlot) {
                request(activeSlot, intConstants[17], intConstants[3], intConstants[3]);
                return;
            }
            SlotManager.placeAt(nextSlot, intConstants[2], intConstants[2]);
            GameSender.getInstance().sendThreeBytes(nextSlot, intConstants[2], intConstants[3]);
            ThreadSignal.waitDefault();
            // Setting defaultFrame after the send resets the inherited frame value for the
            // following cycle.
            defaultFrame = intConstants[3];
            return;
        }
        // The step list counts as finished once the index reaches length minus intConstants[1].
        // For example, with 5 steps and intConstants[1] equal to 1, index 4 and above take this
        // branch.
        if (unit.soundPlayer.index >= unit.soundPlayer.steps.length - intConstants[1]) {
            if (TileMap.animPhase != activeSlot) {
                request(activeSlot, intConstants[17], intConstants[3], intConstants[3]);
                return;
            }
            SlotManager.placeAt(nextSlot, intConstants[2], intConstants[2]);
            GameSender.getInstance().sendThreeBytes(nextSlot, intConstants[2], intConstants[3]);
            ThreadSignal.waitDefault();
            defaultFrame = intConstants[3];
            return;
        }
        // The index is below the finishing threshold here, so handleState handles the specific
        // stage step.
        handleState(unit, activeSlot, nextSlot);
    }

    /**
     * The text comes from description, decoded once in the static initialiser.
     */
    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) return null;
        return description;
    }

    // Every four chars of the decoded string form one big-endian int.
    private static void initIntConstants() {
        if (opaqueGuard != opaqueGuard) return;
        final String encoded = constantsEncoded;
        // Integer division drops any trailing characters. A 10-character string yields two ints
        // and ignores the last two characters.
        int count = encoded.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // Characters 0, 0, 1, 44 combine to 1 * 256 + 44 = 300, with the first character
            // filling the top byte.
            intConstants[i] =
                    (encoded.charAt(i * 4) << 24) |
                            (encoded.charAt(i * 4 + 1) << 16) |
                            (encoded.charAt(i * 4 + 2) << 8) |
                            encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * Each field is decoded once when the class loads and shared by every instance.
     */
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) return;
        matchKey = decodeString(new byte[]{});
        errorMessage = decodeString(new byte[]{});
        description = decodeString(new byte[]{});
        constantsEncoded = decodeString(new byte[]{});
    }


}
