/*
 * Drives the local player through a sequence of steps, one decision per call to tick. tick first
 * checks isBusy, then interruption, then whether the player has a sprite or is near the end of its
 * images, and otherwise hands off to dispatch. dispatch branches on the player's stage and then on
 * sprite2.imageId; each branch either sends a request through NetSender, moves with travelTo, or
 * starts a timed step with setDelay and beginStep. Every numeric constant comes from codes, which
 * is built once in the static initializer from the decoded tableData string.
 */
package game12;

// Runs an action chosen by the local player's stage
public class StateActionHandler extends BaseTask {

    /**
     * Text that piece frame entries are compared against in stages 0 and 8.
     */
    private static String targetKey;
    /**
     * Shown through Notifier when isBusy reports true in tick.
     */
    private static String errorMessage;
    /**
     * Returned by toString as this task's label.
     */
    private static String label;
    /**
     * Decoded text whose characters initCodes packs four at a time into codes.
     */
    private static String tableData;
    private static int guard;

    static {
        // The order matters: initCodes reads tableData, which initStrings sets, so swapping these
        // calls would leave tableData null when it is parsed.
        initStrings();
        initCodes();
    }

    /**
     * Declared after the static block but without an initializer, so the array assigned during
     * class initialization is kept; dispatch reads indices up to 28, so the table must hold at
     * least 29 entries.
     */
    private static int[] codes; // parsed action codes

    public StateActionHandler() {
        super.reset();
    }

    // initialize from encoded byte array
    private static void initStrings() {
        if (guard!=guard) return;
        // Each field gets whatever decodeString returns, which is an empty string when the
        // trailing sum does not match the decoded bytes.
        targetKey = decodeString(new byte[]{});
        errorMessage = decodeString(new byte[]{});
        label = decodeString(new byte[]{});

        tableData = decodeString(new byte[]{});
    }

    private static void initCodes() {
        if (guard!=guard) return;
        String s = tableData;
        // Each code takes four chars and a remainder of one to three chars is dropped; a 10-char
        // string gives n = 2.
        int n = s.length() / 4;
        codes = new int[n];
        for (int i = 0; i < n; i++) {
            // Chars fill the bytes most significant first, so chars 0, 0, 1, 2 give (1 << 8) | 2 =
            // 258; a char above 255 would spill into the neighbouring byte through the OR.
            codes[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] enc) {
        if (guard != guard) return "";
        // A 6-byte input leaves len = 4 payload bytes, and enc[4] and enc[5] are then read as the
        // expected sum.
        int len = enc.length - 2; // last 2 bytes checksum
        byte[] d = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            // Each payload byte is XORed with (i * 13) & 0xFF and with one key byte, then another
            // key byte is subtracted; both key indices are masked with 0x0F, so at i = 2 the XOR
            // uses key[17 & 15] = key[1] and the subtraction uses key[2].
            d[i] = (byte) (((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
                    - (key[i & 0x0F] & 0xFF));
        }
        int chk = 0;
        for (int i = 0; i < len; i++) {
            // Rolling sum kept to 16 bits: decoded bytes 1 then 2 give 1 after the first step and
            // 1 * 31 + 2 = 33 after the second.
            chk = (chk * 31 + (d[i] & 0xFF)) & 0xFFFF;
        }
        // The high byte comes first, so trailer bytes 0 and 1 give expected = 1.
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (chk != expected) return ""; // integrity check failed
        try {
            // The catch covers the checked exception this String constructor declares for a
            // charset name, returning an empty string instead.
            return new String(d, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // run the step for the actor's stage and current image
    public void dispatch(Actor actor, int animState3, byte enemy) {
        if (guard != guard) return;
        // tick only calls this with a non-null sprite2. Stages 0 to 8 have branches; any other
        // stage matches no case and nothing happens. Within a stage, image id 0 is tested
        // literally and the others against entries of codes, and an id matching none of them does
        // nothing on this call.
        switch (actor.stage) {
            case 0: {
                PieceDef pieceCfg = Piece.definitions[enemy];
                // Scans the enemy's frame rows from codes[2] upward and selects the first row
                // whose codes[2] column equals targetKey; if no row matches, nothing is selected
                // and no wait happens.
                for (int i = codes[2]; i < pieceCfg.frames.length; i++) {
                    if (pieceCfg.frames[i][codes[2]].equals(targetKey)) {
                        World.select(enemy, i, codes[2]);
                        SyncTimer.waitAndFlag();
                        break;
                    }
                }
                return;
            }
            case 1: {
                // Each image id maps to a sendAction with a different second argument taken from
                // codes; only image id 0 also makes a World.select first.
                if (actor.sprite2.imageId == 0) {
                    World.select(enemy, codes[2], codes[2]);
                    NetSender.getInstance().sendAction(enemy, codes[1], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[1]) {
                    NetSender.getInstance().sendAction(enemy, codes[2], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[4]) {
                    NetSender.getInstance().sendAction(enemy, codes[1], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[5]) {
                    NetSender.getInstance().sendAction(enemy, codes[4], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[6]) {
                    NetSender.getInstance().sendAction(enemy, codes[2], codes[3]);
                    SyncTimer.waitAndFlag();
                }
                return;
            }
            case 2: {
                if (actor.sprite2.imageId == 0) {
                    Track obj = null;
                    // Uses the first non-null entry, from index codes[2] on, whose template typeId
                    // equals codes[7]; the wait after the loop runs even when no entry matched.
                    for (int i = codes[2]; i < actor.objectList.length; i++) {
                        if ((obj = actor.objectList[i]) != null &&
                                obj.template.typeId == codes[7]) {
                            NetSender.getInstance().sendUse(obj.index);
                            break;
                        }
                    }
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[1]) {
                    // This pattern repeats through stages 2 to 8: when AssetTable.animState
                    // already equals the target code, a delay is set and a step begins; otherwise
                    // travelTo heads for that target, and the step can only start on a later tick
                    // once the state matches.
                    if (AssetTable.animState == codes[8]) {
                        setDelay(codes[3]);
                        beginStep(codes[2], codes[1]);
                    } else {
                        travelTo(codes[8], codes[3], codes[3], codes[3]);
                    }
                }
                return;
            }
            case 3: {
                if (actor.sprite2.imageId == 0) {
                    GameSession.sleepMillis(2000L);
                    // The selection here uses codes[6] rather than the enemy passed in, and
                    // sendCommand takes three table values.
                    World.select(codes[6], codes[2], codes[2]);
                    NetSender.getInstance().sendCommand(codes[0], codes[2], codes[5]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[1]) {
                    Track obj = null;
                    // Same search as in stage 2 but matching typeId against codes[9].
                    for (int i = codes[2]; i < actor.objectList.length; i++) {
                        if ((obj = actor.objectList[i]) != null &&
                                obj.template.typeId == codes[9]) {
                            NetSender.getInstance().sendUse(obj.index);
                            break;
                        }
                    }
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[4]) {
                    if (AssetTable.animState == codes[9]) {
                        setDelay(codes[3]);
                        beginStep(codes[1], codes[1]);
                    } else {
                        travelTo(codes[9], codes[3], codes[3], codes[3]);
                    }
                } else if (actor.sprite2.imageId == codes[5]) {
                    if (AssetTable.animState == codes[9]) {
                        setDelay(codes[3]);
                        beginStep(codes[4], codes[1]);
                    } else {
                        travelTo(codes[9], codes[3], codes[3], codes[3]);
                    }
                }
                return;
            }
            case 4: {
                if (actor.sprite2.imageId == 0) {
                    if (AssetTable.animState == codes[10]) {
                        setDelay(codes[3]);
                        beginStep(codes[3], codes[1]);
                    } else {
                        travelTo(codes[10], codes[3], codes[3], codes[3]);
                    }
                } else if (actor.sprite2.imageId == codes[1]) {
                    if (AssetTable.animState == codes[10]) {
                        // Unlike most step starts, which pass codes[3] to setDelay, this one uses
                        // codes[11]; the branch below uses codes[12], and stage 5 uses codes[14].
                        setDelay(codes[11]);
                        beginStep(codes[5], codes[1]);
                    } else {
                        travelTo(codes[10], codes[3], codes[3], codes[3]);
                    }
                } else if (actor.sprite2.imageId == codes[4]) {
                    // This branch tests against codes[9] where the two branches above use
                    // codes[10].
                    if (AssetTable.animState == codes[9]) {
                        setDelay(codes[12]);
                        beginStep(codes[6], codes[1]);
                    } else {
                        travelTo(codes[9], codes[3], codes[3], codes[3]);
                    }
                }
                return;
            }
            case 5: {
                if (actor.sprite2.imageId == 0) {
                    if (AssetTable.animState == codes[13]) {
                        setDelay(codes[3]);
                        beginStep(codes[5], codes[1]);
                    } else {
                        travelTo(codes[13], codes[3], codes[3], codes[3]);
                    }
                } else if (actor.sprite2.imageId == codes[1]) {
                    if (AssetTable.animState == codes[13]) {
                        setDelay(codes[14]);
                        beginStep(codes[15], codes[1]);
                    } else {
                        travelTo(codes[13], codes[3], codes[3], codes[3]);
                    }
                }
                return;
            }
            case 6: {
                if (actor.sprite2.imageId == 0) {
                    if (AssetTable.animState == codes[16]) {
                        setDelay(codes[3]);
                        beginStep(codes[3], codes[1]);
                    } else {
                        travelTo(codes[16], codes[3], codes[3], codes[3]);
                    }
                } else if (actor.sprite2.imageId == codes[1]) {
                    // In stage 6 these three branches only travel, each toward a different target
                    // with codes[17] as the second argument, and then sleep 500 ms instead of
                    // calling SyncTimer.
                    travelTo(codes[4], codes[17], codes[3], codes[3]);
                    GameSession.sleepMillis(500L);
                } else if (actor.sprite2.imageId == codes[4]) {
                    travelTo(codes[18], codes[17], codes[3], codes[3]);
                    GameSession.sleepMillis(500L);
                } else if (actor.sprite2.imageId == codes[5]) {
                    travelTo(codes[16], codes[17], codes[3], codes[3]);
                    GameSession.sleepMillis(500L);
                }
                return;
            }
            case 7: {
                if (actor.sprite2.imageId == 0) {
                    if (AssetTable.animState == codes[18]) {
                        setDelay(codes[3]);
                        beginStep(codes[3], codes[1]);
                    } else {
                        travelTo(codes[18], codes[3], codes[3], codes[3]);
                    }
                } else if (actor.sprite2.imageId == codes[1]) {
                    // Travels toward the state tick passed in before selecting and sending, all in
                    // the same call.
                    travelTo(animState3, codes[17], codes[3], codes[3]);
                    World.select(enemy, codes[2], codes[2]);
                    NetSender.getInstance().sendAction(enemy, codes[1], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[4]) {
                    NetSender.getInstance().sendAction(enemy, codes[2], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[5]) {
                    NetSender.getInstance().sendAction(enemy, codes[1], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[6]) {
                    NetSender.getInstance().sendAction(enemy, codes[1], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[19]) {
                    NetSender.getInstance().sendAction(enemy, codes[4], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[20]) {
                    World.select(enemy, codes[2], codes[2]);
                    NetSender.getInstance().sendAction(enemy, codes[4], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[21]) {
                    NetSender.getInstance().sendAction(enemy, codes[2], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[22]) {
                    NetSender.getInstance().sendAction(enemy, codes[4], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[0]) {
                    NetSender.getInstance().sendAction(enemy, codes[4], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[23]) {
                    NetSender.getInstance().sendAction(enemy, codes[1], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[24]) {
                    World.select(enemy, codes[2], codes[2]);
                    NetSender.getInstance().sendAction(enemy, codes[2], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[25]) {
                    NetSender.getInstance().sendAction(enemy, codes[1], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[26]) {
                    NetSender.getInstance().sendAction(enemy, codes[4], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[27]) {
                    NetSender.getInstance().sendAction(enemy, codes[4], codes[3]);
                    SyncTimer.waitAndFlag();
                } else if (actor.sprite2.imageId == codes[28]) {
                    NetSender.getInstance().sendAction(enemy, codes[1], codes[3]);
                    SyncTimer.waitAndFlag();
                }
                return;
            }
            case 8: {
                if (actor.sprite2.imageId == 0) {
                    if (AssetTable.animState == codes[16]) {
                        setDelay(codes[3]);
                        beginStep(codes[3], codes[1]);
                    } else {
                        travelTo(codes[16], codes[3], codes[3], codes[3]);
                    }
                } else {
                    // Any non-zero image id lands here: travel, clear the selection with
                    // resetSelection, then reselect the first frame row matching targetKey as in
                    // stage 0, followed by a 1000 ms sleep once a row is found.
                    travelTo(animState3, codes[17], codes[3], codes[3]);
                    World.resetSelection(enemy);
                    PieceDef pieceCfg = Piece.definitions[enemy];
                    for (int i = codes[2]; i < pieceCfg.frames.length; i++) {
                        if (pieceCfg.frames[i][codes[2]].equals(targetKey)) {
                            World.select(enemy, i, codes[2]);
                            SyncTimer.waitAndFlag();
                            GameSession.sleepMillis(1000L);
                            break;
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    protected void tick() {
        if (guard != guard) return;
        // Checks run busy, interrupted, no sprite, near-end image, then dispatch; only the last
        // reaches the stage logic.
        Actor player = Actor.getLocalPlayer();
        if (isBusy(player)) {
            Notifier.show(errorMessage);
            GameSettings.currentScene = null;
        } else {
            // Read once per tick and passed to dispatch, so every branch in one call uses the same
            // selection.
            final byte animState3 = World.selectedState();
            final byte enemy = World.selectedEnemy();
            if (isInterrupted(player)) {
                stop(codes[2] != 0);
            } else if (player.sprite2 == null) {
                // Without a sprite, the player first travels to the selected state; once
                // AssetTable.animState equals it, the basic action is sent and defaultFrame is set
                // to codes[3].
                if (AssetTable.animState != animState3) {
                    travelTo(animState3, codes[17], codes[3], codes[3]);
                } else {
                    World.select(enemy, codes[2], codes[2]);
                    NetSender.getInstance().sendAction(enemy, codes[2], codes[3]);
                    SyncTimer.waitAndFlag();
                    defaultFrame = codes[3];
                }
            } else {
                // Treats the last codes[1] images as the end: if codes[1] were 1 and there were 10
                // images, ids 9 and up would restart as in the no-sprite case while 0 to 8 go to
                // dispatch.
                if (player.sprite2.imageId >= player.sprite2.images.length - codes[1]) {
                    if (AssetTable.animState != animState3) {
                        travelTo(animState3, codes[17], codes[3], codes[3]);
                    } else {
                        World.select(enemy, codes[2], codes[2]);
                        NetSender.getInstance().sendAction(enemy, codes[2], codes[3]);
                        SyncTimer.waitAndFlag();
                        defaultFrame = codes[3];
                    }
                } else {
                    dispatch(player, animState3, enemy);
                }
            }
        }
    }

    // true once the actor's stage has reached codes[0]
    public boolean isBusy(Actor actor) {
        if (guard != guard) return true;
        // The result depends on the table values: at or past codes[0] it is codes[1] != 0, below
        // it codes[2] != 0.
        if (actor.stage >= (codes[0])) {
            return codes[1] != 0;
        } else
            return codes[2] != 0;
    }

    @Override
    public String toString() {
        if (guard != guard) return "";
        return label;
    }
}
