/*
 * Runs one step of a staged game routine on each tick, using the shared player `Unit`. `tick`
 * stops and logs when `hasRequest` holds, finishes when `checkFinished` holds, and travels to the
 * `charId` cell to select `targetId` when no task is active or the last step is reached. In any
 * other case it hands off to `handleEvent`. `handleEvent` branches on `owner.stage` and then on
 * `owner.currentTask.step`, and most branches do one action before returning: select a menu row,
 * send a selection packet, use a matching inventory item, or walk to a required cell. All the
 * numbers it compares and sends are read from `codes`, which is built once at class load from
 * decoded strings.
 */
package game6;

public class ActionStateHandler extends BaseTask {
    private static int guard;
    private static String targetKey;
    private static String errorText;
    private static String label;
    private static String encodedCodes;
    /**
     * Integer constants read by index throughout the class, filled by `initCodes` at four chars
     * per entry; `handleEvent` reads up to index 28, so a shorter array makes those branches throw
     * `ArrayIndexOutOfBoundsException`.
     */
    private static int[] codes;

    static {
        // `initStrings` must run first because `initCodes` reads `encodedCodes`, which is null
        // until `initStrings` sets it.
        initStrings();
        initCodes();
    }

    public ActionStateHandler() {
        // Each new handler starts from whatever state `BaseTask.reset` sets up.
        super.reset();
    }

    /**
     * `phase` is the cell id and `animId` the target id, both passed in from `tick`. Stages 1 to 8
     * read `owner.currentTask`, which `tick` has already checked for null. A stage outside 0 to 8
     * does nothing.
     */
    public void handleEvent(Unit owner, int phase, byte animId) {
        // never true; the comparison has no effect
        switch (owner.stage) {
            case 0: {
                // Scans the first column of each sprite row for `targetKey` and selects the first
                // matching row. If no row matches, nothing is sent and the method returns.
                SpriteInfo spriteInfo = MobSprite.spriteTypes[animId];
                for (int index = codes[2]; index < spriteInfo.cells.length; index++) {
                    if (spriteInfo.cells[index][codes[2]].equals(targetKey)) {
                        World.select(animId, index, codes[2]);
                        ThreadPause.pauseTwoSecondsGated();
                        return;
                    }
                }
                return;
            }
            case 1:
                // Steps are tested against `codes` entries in order, and the first match sends one
                // packet and pauses. So each tick performs at most one action, and a step matching
                // none of them falls through to the break with no action.
                if (owner.currentTask.step == 0) {
                    World.select(animId, codes[2], codes[2]);
                    PacketSender.getInstance().sendSelection(animId, codes[1], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[1]) {
                    PacketSender.getInstance().sendSelection(animId, codes[2], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[4]) {
                    PacketSender.getInstance().sendSelection(animId, codes[1], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[5]) {
                    PacketSender.getInstance().sendSelection(animId, codes[4], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[6]) {
                    PacketSender.getInstance().sendSelection(animId, codes[2], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                break;
            case 2:
                if (owner.currentTask.step == 0) {
                    // Uses only the first inventory entry whose template id equals `codes[7]`,
                    // skipping null slots. The pause runs whether or not such an item was found.
                    for (int index = codes[2]; index < owner.items.length; index++) {
                        Unit2 reward = owner.items[index];
                        if (reward != null && reward.template.id == codes[7]) {
                            PacketSender.getInstance().sendUseItem(reward.slot);
                            break;
                        }
                    }
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[1]) {
                    // Acts only while standing on cell `codes[8]`. Otherwise `sendMessage` targets
                    // that cell, and the same step is retried on a later tick.
                    if (TileMap.currentCell == codes[8]) {
                        prepare(codes[3]);
                        applyEffect(codes[2], codes[1]);
                    } else {
                        sendMessage(codes[8], codes[3], codes[3], codes[3]);
                    }
                    return;
                }
                break;
            case 3:
                if (owner.currentTask.step == 0) {
                    // Blocks this thread for a fixed two seconds before selecting, on top of the
                    // gated pause that follows.
                    GameEngine.sleepMillis(2000L);
                    World.select(codes[6], codes[2], codes[2]);
                    PacketSender.getInstance().sendCommand(codes[0], codes[2], codes[5]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[1]) {
                    for (int index = codes[2]; index < owner.items.length; index++) {
                        Unit2 reward = owner.items[index];
                        // Same first-match item use as stage 2, but for template id `codes[9]`.
                        if (reward != null && reward.template.id == codes[9]) {
                            PacketSender.getInstance().sendUseItem(reward.slot);
                            break;
                        }
                    }
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                // Steps 2 and 3 of this stage both require cell `codes[9]`, and they differ only
                // in the first argument passed to `applyEffect`.
                if (owner.currentTask.step == codes[4]) {
                    if (TileMap.currentCell == codes[9]) {
                        prepare(codes[3]);
                        applyEffect(codes[1], codes[1]);
                        return;
                    }
                    sendMessage(codes[9], codes[3], codes[3], codes[3]);
                    return;
                }
                if (owner.currentTask.step == codes[5]) {
                    if (TileMap.currentCell == codes[9]) {
                        prepare(codes[3]);
                        applyEffect(codes[4], codes[1]);
                    } else {
                        sendMessage(codes[9], codes[3], codes[3], codes[3]);
                    }
                    return;
                }
                break;
            case 4:
                if (owner.currentTask.step == 0) {
                    // Steps 0 and 1 need cell `codes[10]`, but step 2 needs `codes[9]`, so the
                    // player is sent to a different cell partway through the stage.
                    if (TileMap.currentCell == codes[10]) {
                        prepare(codes[3]);
                        applyEffect(codes[3], codes[1]);
                        return;
                    }
                    sendMessage(codes[10], codes[3], codes[3], codes[3]);
                    return;
                }
                if (owner.currentTask.step == codes[1]) {
                    if (TileMap.currentCell == codes[10]) {
                        prepare(codes[11]);
                        applyEffect(codes[5], codes[1]);
                        return;
                    }
                    sendMessage(codes[10], codes[3], codes[3], codes[3]);
                    return;
                }
                if (owner.currentTask.step == codes[4]) {
                    if (TileMap.currentCell == codes[9]) {
                        prepare(codes[12]);
                        applyEffect(codes[6], codes[1]);
                        return;
                    }
                    sendMessage(codes[9], codes[3], codes[3], codes[3]);
                    return;
                }
                break;
            case 5:
                if (owner.currentTask.step == 0) {
                    // Both steps of this stage need cell `codes[13]`, and each passes a different
                    // value to `prepare` and `applyEffect`.
                    if (TileMap.currentCell == codes[13]) {
                        prepare(codes[3]);
                        applyEffect(codes[5], codes[1]);
                        return;
                    }
                    sendMessage(codes[13], codes[3], codes[3], codes[3]);
                    return;
                }
                if (owner.currentTask.step == codes[1]) {
                    if (TileMap.currentCell == codes[13]) {
                        prepare(codes[14]);
                        applyEffect(codes[15], codes[1]);
                        return;
                    }
                    sendMessage(codes[13], codes[3], codes[3], codes[3]);
                    return;
                }
                break;
            case 6:
                if (owner.currentTask.step == 0) {
                    if (TileMap.currentCell == codes[16]) {
                        prepare(codes[3]);
                        applyEffect(codes[3], codes[1]);
                        return;
                    }
                    sendMessage(codes[16], codes[3], codes[3], codes[3]);
                    return;
                }
                if (owner.currentTask.step == codes[1]) {
                    // These three steps send `sendMessage` to different cells with `codes[17]` as
                    // the second argument, and wait only 500 ms instead of the gated pause.
                    sendMessage(codes[4], codes[17], codes[3], codes[3]);
                    GameEngine.sleepMillis(500L);
                    return;
                }
                if (owner.currentTask.step == codes[4]) {
                    sendMessage(codes[18], codes[17], codes[3], codes[3]);
                    GameEngine.sleepMillis(500L);
                    return;
                }
                if (owner.currentTask.step == codes[5]) {
                    sendMessage(codes[16], codes[17], codes[3], codes[3]);
                    GameEngine.sleepMillis(500L);
                    return;
                }
                break;
            case 7:
                if (owner.currentTask.step == 0) {
                    if (TileMap.currentCell == codes[18]) {
                        prepare(codes[3]);
                        applyEffect(codes[3], codes[1]);
                        return;
                    }
                    sendMessage(codes[18], codes[3], codes[3], codes[3]);
                    return;
                }
                if (owner.currentTask.step == codes[1]) {
                    // Moves toward the `phase` cell before selecting, and the later steps then
                    // alternate selection values on the same `animId`.
                    sendMessage(phase, codes[17], codes[3], codes[3]);
                    World.select(animId, codes[2], codes[2]);
                    PacketSender.getInstance().sendSelection(animId, codes[1], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[4]) {
                    PacketSender.getInstance().sendSelection(animId, codes[2], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[5]) {
                    PacketSender.getInstance().sendSelection(animId, codes[1], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[6]) {
                    PacketSender.getInstance().sendSelection(animId, codes[1], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[19]) {
                    PacketSender.getInstance().sendSelection(animId, codes[4], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[20]) {
                    // Rows are reselected with `World.select` only at certain steps; the others
                    // just send a selection packet.
                    World.select(animId, codes[2], codes[2]);
                    PacketSender.getInstance().sendSelection(animId, codes[4], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[21]) {
                    PacketSender.getInstance().sendSelection(animId, codes[2], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[22]) {
                    PacketSender.getInstance().sendSelection(animId, codes[4], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[0]) {
                    PacketSender.getInstance().sendSelection(animId, codes[4], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[23]) {
                    PacketSender.getInstance().sendSelection(animId, codes[1], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[24]) {
                    World.select(animId, codes[2], codes[2]);
                    PacketSender.getInstance().sendSelection(animId, codes[2], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[25]) {
                    PacketSender.getInstance().sendSelection(animId, codes[1], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[26]) {
                    PacketSender.getInstance().sendSelection(animId, codes[4], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[27]) {
                    PacketSender.getInstance().sendSelection(animId, codes[4], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                if (owner.currentTask.step == codes[28]) {
                    PacketSender.getInstance().sendSelection(animId, codes[1], codes[3]);
                    ThreadPause.pauseTwoSecondsGated();
                    return;
                }
                break;
            case 8: {
                if (owner.currentTask.step == 0) {
                    if (TileMap.currentCell == codes[16]) {
                        prepare(codes[3]);
                        applyEffect(codes[3], codes[1]);
                        return;
                    }
                    sendMessage(codes[16], codes[3], codes[3], codes[3]);
                    return;
                }
                // Every step other than 0 in stage 8 takes this path. It messages the `phase`
                // cell, opens the menu, searches for the `targetKey` row as in stage 0, and sleeps
                // an extra second after a match.
                sendMessage(phase, codes[17], codes[3], codes[3]);
                World.openMenu(animId);
                SpriteInfo spriteInfo = MobSprite.spriteTypes[animId];
                for (int index = codes[2]; index < spriteInfo.cells.length; index++) {
                    if (spriteInfo.cells[index][codes[2]].equals(targetKey)) {
                        World.select(animId, index, codes[2]);
                        ThreadPause.pauseTwoSecondsGated();
                        GameEngine.sleepMillis(1000L);
                        break;
                    }
                }
                break;
            }
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] buffer) {
        // The last two bytes of `buffer` are a big-endian 16-bit checksum, so only the bytes
        // before them are decoded.
        int length = buffer.length - 2;
        byte[] data = new byte[length];
        byte[] key = new byte[]{};
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with `(i*13)&255` and one key byte, then has another key byte
            // subtracted, and is masked back to 8 bits. For i=2 that means XOR with 26 and
            // `key[1]` (since 17&15 is 1), then subtract `key[2]`.
            int v = ((buffer[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255);
            data[i] = (byte) (v & 255);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            // A rolling hash with multiplier 31, kept to 16 bits. For data {1, 2} the hash goes
            // from 0 to 1, then to 1*31+2 = 33.
            hash = ((hash * 31) + (data[i] & 255)) & 65535;
        }
        // For trailing bytes 0x01 and 0x21, `stored` is 256+33 = 289, so the data must hash to 289
        // or "" is returned.
        int stored = ((buffer[length] & 255) << 8) | (buffer[length + 1] & 255);
        if (hash != stored) {
            return "";
        }
        try {
            return new String(data, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The result depends only on whether `stage` has reached `codes[0]`, which picks `codes[1]` or
     * `codes[2]` and tests it for non-zero. `tick` aborts the task whenever this returns true.
     */
    public boolean hasRequest(Unit owner) {
        if (owner.stage >= codes[0]) {
            return codes[1] != 0;
        }
        return codes[2] != 0;
    }

    @Override
    protected void tick() {
        Unit owner = Unit.instance();
        if (hasRequest(owner)) {
            // Logs `errorText`, clears the shared active task and returns, so nothing else runs on
            // this tick.
            Settings.logMessage(errorText);
            Settings.activeTask = null;
            return;
        }
        byte charId = World.getCharId();
        byte targetId = World.getTargetId();
        // Checked before any movement, so a finished routine never sends another packet.
        if (checkFinished(owner)) {
            finish(codes[2] != 0);
            return;
        }
        // With no active task, the player first walks to the `charId` cell, then selects row 0 of
        // `targetId` and records `codes[3]` as `targetLevel`.
        if (owner.currentTask == null) {
            if (TileMap.currentCell != charId) {
                sendMessage(charId, codes[17], codes[3], codes[3]);
                return;
            }
            World.select(targetId, codes[2], codes[2]);
            PacketSender.getInstance().sendSelection(targetId, codes[2], codes[3]);
            ThreadPause.pauseTwoSecondsGated();
            targetLevel = codes[3];
            return;
        }
        // A step at or beyond `steps.length - codes[1]` takes the same hand-in path as having no
        // task. With 5 steps and `codes[1]` equal to 1, steps 4 and above land here.
        if (owner.currentTask.step >= (owner.currentTask.steps.length - codes[1])) {
            if (TileMap.currentCell != charId) {
                sendMessage(charId, codes[17], codes[3], codes[3]);
                return;
            }
            World.select(targetId, codes[2], codes[2]);
            PacketSender.getInstance().sendSelection(targetId, codes[2], codes[3]);
            ThreadPause.pauseTwoSecondsGated();
            targetLevel = codes[3];
            return;
        }
        // Reaching this line means a task is active and not at its last step.
        handleEvent(owner, charId, targetId);
    }

    @Override
    public String toString() {
        // Returns the label decoded at class load, which is "" if its checksum failed.
        return label;
    }

    // Packs each group of four chars of the decoded string into one int.
    private static void initCodes() {
        // Leftover chars beyond a multiple of four are dropped. A 9-char string gives 2 codes and
        // ignores the last char.
        String s = encodedCodes;
        int n = s.length() / 4;
        codes = new int[n];
        for (int i = 0; i < n; i++) {
            // Each char is shifted into one byte position without masking, so a char above 255
            // spills into the neighbouring byte.
            codes[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        // Each field is decoded from its own byte array, and `encodedCodes` must be set here for
        // `initCodes` to read.
        byte[] targetKeyBytes = {};
        targetKey = decodeString(targetKeyBytes);
        byte[] errorTextBytes = {};
        errorText = decodeString(errorTextBytes);
        byte[] labelBytes = {};
        label = decodeString(labelBytes);
        byte[] encodedCodesBytes = {};
        encodedCodes = decodeString(encodedCodesBytes);
    }

    /**
     * Set to `codes[3]` by `tick` whenever it selects the target.
     */
    public int targetLevel;
    // Does nothing: the handler has no effect step of its own.
    public void applyEffect(int p0, int p1) {
    }
    // Does nothing: the handler has no preparing step.
    public void prepare(int p0) {
    }
}
