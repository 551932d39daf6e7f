/*
 * Runs an automated fight routine on top of Task2. Each update call re-reads the hero and a widget
 * from Unit.findWidgetById, then either stops, waits, moves to the widget's level, places a unit
 * through World, or sets an action on the current tile. The instance keeps mode, target and
 * paused; score is static; loadTarget and reset write the inherited backSlot, bagSlot and
 * pathReady. parseScore sets score from incoming text and toString reports it. The static block
 * must decode the strings first, because constants comes from decoded text and markers is indexed
 * by constants.
 */
package game13;

public final class AutoBattle extends Task2 {
    private static int guardFlag = 0;
    private int mode;
   /**
    * When set, the next update that reaches the action branch prints one progress line and a
    * speech bubble, then overwrites the flag with constants[1] != 0.
    */
   public static boolean debugLog; 
   private Widget target;
   private boolean paused;
    /**
     * Shared by all instances. It is written by parseScore and reload, and update compares it with
     * constants[9] before doing anything else.
     */
    private static int score;

    /**
     * The static block has already filled constants by the time this runs. mode starts at the same
     * value that reset later restores.
     */
    public AutoBattle() {
        this.mode = constants[0];
    }

    /**
     * A current tile whose level isGrounded differs from both constants[4] and constants[8] is
     * kept. Otherwise the loop scans hero.targetList from index constants[1] and stops at the
     * first non-null entry. That entry becomes both Task2.tile and hero.actor, and its entityId is
     * sent. If every entry is null, nothing changes.
     */
    private void selectTarget() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        if (Task2.tile != null
                && Task2.tile.level.isGrounded != constants[4]
                && Task2.tile.level.isGrounded != constants[8]) {
            return;
        }
        Unit hero = Unit.getInstance();
        for (int i = constants[1]; i < hero.targetList.size(); i++) {
            Tile2 candidate = (Tile2) hero.targetList.elementAt(i);
            if (candidate != null) {
                Task2.tile = candidate;
                hero.actor = candidate;
                PacketSender.getInstance().sendShortB(candidate.level.entityId);
                return;
            }
        }
    }

    @Override
    public final void onStart() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        // The loaded widget is rejected when the cell is a special or link tile, when no widget
        // exists, or when its rank has reached slot. In that case the task pauses and resets;
        // otherwise loadTarget aims the slots at the widget's level.
        this.target = Unit.findWidgetById(constants[1]);
        if (TileMap.isSpecialTile(TileMap.cellType)
                || TileMap.isLinkTile(TileMap.cellType)
                || this.target == null
                || this.target.rank >= this.target.slot) {
            this.paused = (constants[3] != 0);
            this.reset();
            return;
        }
        this.loadTarget();
    }

    /**
     * Has the same effect as the rejecting branch of onStart.
     */
    public final void resume() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        this.paused = (constants[3] != 0);
        this.reset();
    }

    private void retreat() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        // reset runs first so that mode already equals constants[0] when it is passed to moveTo.
        this.reset();
        moveTo(this.mode, constants[6], constants[7], constants[7]);
    }

    private void loadTarget() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        // With no widget the inherited slots keep their previous values.
        if (this.target != null) {
            backSlot = this.target.level;
            bagSlot = constants[6];
            pathReady = TileMap.isSpecialKey(this.target.level);
        }
    }

    /**
     * A true result makes update return at once. When not paused it returns constants[1] != 0 with
     * no side effects. On a link tile it clears the paused state. Elsewhere it either retreats
     * (special tile) or resets the action and sleeps 500 ms, then returns constants[3] != 0.
     */
    private boolean shouldWait() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        if (!this.paused) {
            return constants[1] != 0;
        } else if (TileMap.isLinkTile(TileMap.cellType)) {
            this.paused = (constants[1] != 0);
            return constants[1] != 0;
        } else {
            if (TileMap.isSpecialTile(TileMap.cellType)) {
                this.retreat();
            } else {
                Config.resetAction();
                Session.sleepQuietly(500L);
            }
            return constants[3] != 0;
        }
    }

    /**
     * mode and backSlot both end up equal to constants[0].
     */
    private void reset() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        this.mode = constants[0];
        backSlot = this.mode;
        bagSlot = constants[6];
        pathReady = constants[1] != 0;
    }

    public final void reload() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        // score is cleared before initState, and the instance fields are then set the same way
        // onStart's rejecting branch sets them.
        score = constants[1];
        super.initState();
        this.mode = constants[0];
        this.target = Unit.findWidgetById(constants[1]);
        this.paused = (constants[3] != 0);
        this.reset();
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        // The last two bytes hold the checksum, so the payload is two bytes shorter. For each byte
        // i the code XORs with the low byte of i*13 (i = 2 gives 26), XORs with key[(i*7+3)&15],
        // subtracts key[i&15], and keeps the low eight bits.
        int length = data.length - 2;
        byte[] payload = new byte[length];
        byte[] key = new byte[16];
        for (int i = 0; i < length; i++) {
            int value = data[i] & 0xFF;
            value ^= (i * 13) & 0xFF;
            value ^= key[(i * 7 + 3) & 15] & 0xFF;
            value -= key[i & 15] & 0xFF;
            payload[i] = (byte) value;
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A rolling hash modulo 65536: payload bytes 1 then 2 give 0*31+1 = 1, then 1*31+2 =
            // 33.
            checksum = (checksum * 31 + (payload[i] & 0xFF)) & 0xFFFF;
        }
        // Read big-endian, so trailing bytes 0x01, 0x02 give 258.
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (expected != checksum) {
            return "";
        }
        try {
            return new String(payload, 0, length, "UTF-8");
        } catch (Exception e) {
            // A decoding failure returns "", exactly as a checksum mismatch does.
            return "";
        }
    }

    // Packs every four chars of the decoded text into one int.
    private static void initConstants() {
        if (guardFlag != guardFlag) {
        }
        // Chars at offset through offset+3 are shifted by 24, 16, 8 and 0 and OR'd, so "ABCD"
        // yields 0x41424344. Trailing chars past a multiple of four are dropped: length 10 gives
        // two ints.
        String encoded = constantsText;
        constants = new int[encoded.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            int offset = i * 4;
            constants[i] = 
                    encoded.charAt(offset) << 24
                    | encoded.charAt(offset + 1) << 16
                    | encoded.charAt(offset + 2) << 8
                    | encoded.charAt(offset + 3);
        }
    }

    /**
     * Only three entries are filled, at indices constants[1], constants[3] and constants[4], by
     * initMarkers.
     */
    private static String[] markers;
    private static String idleMessage;
    private static String parseStart;
    private static String parseEnd;
    private static String stopMessage;
    private static String hitMessage;
    private static String pointsSuffix;
    private static String noItemsMessage;
    private static String collectMessage;
    private static String lowHealthMessage;
    private static String fightMessage;
    private static String statusPrefix;
    private static String progressSeparator;
    private static String logPrefix;
  public static void parseScore(String text) {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        // An exact match with the first marker sets score to constants[5] and calls
        // TimingLock.notifyIfFlagged. update blocks on TimingLock.waitForSignal in its link-tile
        // branch.
        if (text.equals(markers[constants[1]])) {
            score = constants[5];
            TimingLock.notifyIfFlagged();
            return;
        }
        int index = text.indexOf(markers[constants[3]]);
        if (index < 0) {
            return;
        }
        // The end marker is searched only after the start marker. With markers "[" and "]", the
        // text "x [ 42 ] y" yields 42.
        int end = text.indexOf(markers[constants[4]], index + markers[constants[3]].length());
        if (end < 0) {
            return;
        }
        String numberText = text.substring(index + markers[constants[3]].length(), end).trim();
        try {
            // If the text is not a number, score keeps its old value, as it does when either
            // marker is missing.
            score = Integer.parseInt(numberText);
        } catch (NumberFormatException e) {
            return;
        }
        
    }

    private static String scorePrefix;
    @Override
    public final String toString() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        // For example, score 7 gives scorePrefix + "7" + pointsSuffix.
        return scorePrefix + score + pointsSuffix;
    }

    @Override
    public final void update() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        // Checks run in order and the first match returns. Exceeding the score limit closes the
        // task before the hero is even read.
        if (score > constants[9]) {
            Config.showLine(stopMessage);
            Config.close();
            return;
        }
        Unit hero = Unit.getInstance();
        if (isDead(hero)) {
            Task2.setRunning(constants[1] != 0);
            return;
        }
        // The widget is re-fetched on each call, so a widget cached by an earlier call is not
        // reused here.
        this.target = Unit.findWidgetById(constants[1]);
        if (this.shouldWait()) {
            return;
        }
        // A full widget off a link tile only sets paused; the next call's shouldWait acts on that
        // state.
        if (this.target != null && this.target.rank >= this.target.slot && !TileMap.isLinkTile(TileMap.cellType)) {
            this.paused = (constants[3] != 0);
            return;
        }
        if (TileMap.isLinkTile(TileMap.cellType)) {
            if (this.target == null) {
                // The message shows the score plus constants[3]. The call then blocks in
                // waitForSignal before looking the widget up again.
                Config.showLine(hitMessage + (score + constants[3]) + pointsSuffix);
                World.placeUnit(constants[10], constants[3], constants[1]);
                TimingLock.waitForSignal();
                this.target = Unit.findWidgetById(constants[1]);
                return;
            }
            if (this.target.rank >= this.target.slot) {
                // Collecting needs gold above zero. After a 1 s pause, gold below constants[11]
                // closes the task; otherwise the widget is dropped and state resets.
                if (Config.getGold() <= 0) {
                    Config.showLine(noItemsMessage);
                    return;
                }
                Config.showLine(collectMessage + score + pointsSuffix);
                World.placeUnit(constants[10], constants[3], constants[4]);
                Session.sleepQuietly(1000L);
                if (Config.getGold() < constants[11]) {
                    Config.showLine(lowHealthMessage);
                    Config.close();
                    return;
                }
                this.target = null;
                this.paused = (constants[3] != 0);
                this.reset();
                return;
            }
            Config.showLine(fightMessage + score + pointsSuffix);
            World.placeUnit(constants[10], constants[3], constants[2]);
            this.loadTarget();
            TileMap.loadLayerImages();
            // Polls every 100 ms for at most constants[12] minus constants[1] rounds, leaving
            // early once the cell reaches the widget's level. If the level is still not reached,
            // it walks there.
            int waited = constants[1];
            while (this.target != null && waited < constants[12]) {
                if (TileMap.cellType == this.target.level) {
                    break;
                }
                Session.sleepQuietly(100L);
                waited++;
            }
            if (this.target != null && TileMap.cellType != this.target.level) {
                moveTo(this.target.level, constants[6], constants[7], constants[7]);
            }
            return;
        }
        // On the widget's level the code either resets, when rank has reached slot, or picks a
        // tile and sets an action from the widget's count.
        if (this.target != null && TileMap.cellType == this.target.level) {
            if (this.target.rank >= this.target.slot) {
                this.paused = (constants[3] != 0);
                this.reset();
                return;
            }
            this.selectTarget();
            setAction(this.target.count, constants[2]);
            if (debugLog) {
                String progress = statusPrefix + score + progressSeparator + this.target.rank + "/" + this.target.slot + " " + Actor2.animations[this.target.count].frameName;
                Config.showLine(progress);
                SpeechBubble.show(logPrefix + progress, constants[13], Unit.getInstance());
                debugLog = (constants[1] != 0);
            }
            return;
        }
        // With a widget on another level, the slots are loaded and the hero walks there.
        if (this.target != null) {
            this.loadTarget();
            moveTo(this.target.level, constants[6], constants[7], constants[7]);
            return;
        }
        // No widget and not on a link tile: pause and retreat to the mode position.
        this.paused = (constants[3] != 0);
        this.retreat();
    }

    static {
        // The order is required: initConstants reads constantsText, which initStrings sets, and
        // initMarkers sizes and indexes markers with constants.
        initStrings();
        initConstants();
        initMarkers();
    }

    private static void initStrings() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        idleMessage = decodeString(new byte[]{(byte) 238, (byte) 184, (byte) 12, (byte) 91, (byte) 102, (byte) 249, (byte) 15, (byte) 69, (byte) 122, (byte) 86, (byte) 95, (byte) 118, (byte) 21, (byte) 107, (byte) 71, (byte) 50, (byte) 219, (byte) 205, (byte) 132, (byte) 253, (byte) 214, (byte) 168, (byte) 24, (byte) 36, (byte) 235, (byte) 29, (byte) 63, (byte) 168, (byte) 229, (byte) 225, (byte) 24, (byte) 132, (byte) 213, (byte) 0, (byte) 241, (byte) 187, (byte) 134, (byte) 65, (byte) 47, (byte) 39, (byte) 151, (byte) 235, (byte) 250, (byte) 37, (byte) 181, (byte) 238, (byte) 207, (byte) 12, (byte) 183, (byte) 95, (byte) 40, (byte) 0, (byte) 75, (byte) 66, (byte) 7, (byte) 188, (byte) 155, (byte) 240, (byte) 57, (byte) 13, (byte) 133, (byte) 131, (byte) 7, (byte) 245, (byte) 117, (byte) 18, (byte) 248, (byte) 34, (byte) 155, (byte) 79, (byte) 57, (byte) 236, (byte) 236, (byte) 146, (byte) 171, (byte) 4, (byte) 238, (byte) 135, (byte) 104, (byte) 242, (byte) 10, (byte) 126, (byte) 136, (byte) 77, (byte) 73, (byte) 240, (byte) 42, (byte) 112, (byte) 44});
        parseStart = decodeString(new byte[]{(byte) 106, (byte) 141, (byte) 29, (byte) 14, (byte) 1, (byte) 15, (byte) 4, (byte) 143, (byte) 250, (byte) 139, (byte) 66, (byte) 5, (byte) 111, (byte) 78, (byte) 34, (byte) 111, (byte) 16, (byte) 133, (byte) 11, (byte) 246, (byte) 197, (byte) 169, (byte) 24, (byte) 34, (byte) 98, (byte) 108, (byte) 25, (byte) 243, (byte) 76, (byte) 224, (byte) 224, (byte) 145, (byte) 213, (byte) 0, (byte) 159, (byte) 104, (byte) 234, (byte) 87, (byte) 47, (byte) 39, (byte) 147, (byte) 235, (byte) 209, (byte) 16});
        parseEnd = decodeString(new byte[]{});
        stopMessage = decodeString(new byte[]{});
        hitMessage = decodeString(new byte[]{});
        pointsSuffix = decodeString(new byte[]{});
        noItemsMessage = decodeString(new byte[]{});
        collectMessage = decodeString(new byte[]{});
        lowHealthMessage = decodeString(new byte[]{});
        fightMessage = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        progressSeparator = decodeString(new byte[]{});
        logPrefix = decodeString(new byte[]{});
        scorePrefix = decodeString(new byte[]{(byte) 149, (byte) 102, (byte) 76, (byte) 89, (byte) 102, (byte) 217, (byte) 0, (byte) 85, (byte) 187, (byte) 46, (byte) 167, (byte) 113, (byte) 21, (byte) 57, (byte) 151, (byte) 10, (byte) 217, (byte) 205, (byte) 128, (byte) 31, (byte) 240, (byte) 236, (byte) 170, (byte) 27, (byte) 42, (byte) 105, (byte) 151, (byte) 251, (byte) 101, (byte) 236, (byte) 206, (byte) 63, (byte) 196, (byte) 219});
        // This must be assigned before initConstants runs, since that method reads it.
        constantsText = decodeString(new byte[]{});
    }

    private static void initMarkers() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        debugLog = constants[1] != 0;
        // The array length is constants[2], so all three marker indices must fall below it.
        markers = new String[constants[2]];
        markers[constants[1]] = idleMessage;
        markers[constants[3]] = parseStart;
        markers[constants[4]] = parseEnd;
    }

    /**
     * Filled only by initConstants, from the static block.
     */
    private static int[] constants;

    private static String constantsText;
}
