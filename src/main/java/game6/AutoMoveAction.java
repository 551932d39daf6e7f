/*
 * A task that, once the player is in the cell and level recorded by setup, runs one of two timed
 * routines per update. The first moves the player to the target of a World.unitList entry whose
 * health is zero or below, sends a request keyed by that entry, and moves back. The second moves
 * next to a focus unit chosen by findTarget and isTargetNear, sends a request carrying an
 * indicator's stage index, and moves back. setup must run before update so that app, defaultFrame,
 * clock and the mode flags are set; outside that cell, update calls start instead.
 */
package game6;

public final class AutoMoveAction extends BaseTask {
    /**
     * bothLabel, targetLabel and idleLabel are the three texts toString picks from, according to
     * attackMode and hasTarget.
     */
    private static String bothLabel;
    /**
     * Millisecond time of the last completed first routine; a new one waits until more than 3000
     * ms have passed since it.
     */
    private long lastMoveTime;
    private static String idleLabel;
    private static int opaqueGuard;
    private boolean attackMode;
    private static String targetLabel;
    /**
     * This initializer reads intTable, which works because the static block has already filled the
     * table before any instance exists; setup later sets this to intTable[1] or intTable[0].
     */
    private int targetMode = intTable[0];
    private boolean hasTarget;
    /**
     * Kept only when setup picks the named mode; findTarget matches it by name.
     */
    private String targetName = null;
    private static int[] intTable;
    private static String encodedIntTable;

    static {
        initStrings();
        initIntTable();
    }

    public AutoMoveAction() {
        this.lastMoveTime = 0;
    }

    @Override
    public final void update() {
        // If isUnitGone reports the player unit, the task finishes with the flag intTable[1] != 0
        // and nothing else runs.
        if (isUnitGone(Unit.instance())) {
            finish(intTable[1] != 0);
            return;
        }
        // Acting needs the current cell to equal app, plus either clock set or alphaLevel equal to
        // defaultFrame; otherwise the else branch travels there.
        if (this.app == TileMap.currentCell && (clock || defaultFrame == TileMap.alphaLevel)) {
            Settings.flushState();
            Unit player = Unit.instance();
            if (hasTarget && World.unitList.size() > intTable[1] && player.info.group == intTable[3]) {
                Indicator indicator;
                // The break below stops the scan after the first indicator whose stage.active
                // equals intTable[4], even while the 3000 ms wait is still running.
                for (int idx = intTable[0]; idx < player.attachments2.size(); idx++) {
                    if ((indicator = (Indicator) player.attachments2.elementAt(idx)) != null
                            && indicator.stage.active == intTable[4]) {
                        // Example: lastMoveTime 10000 and now 12500 gives 2500, which is not over
                        // 3000, so this update skips the routine.
                        if (System.currentTimeMillis() - lastMoveTime > 3000L) {
                            for (int idx1 = intTable[0]; idx1 < World.unitList.size(); idx1++) {
                                Unit4 entry;
                                // Entries whose key equals the player's spriteId are skipped, as
                                // are entries with no target or a target whose health is above
                                // zero.
                                if ((entry = (Unit4) World.unitList.elementAt(idx1)).key != player.spriteId
                                        && entry.target != null && entry.target.health <= 0) {
                                    int savedX = player.posX;
                                    int savedY = player.posY;
                                    Unit target;
                                    Unit.moveTo((target = entry.target).posX, target.posY);
                                    // After 500 ms the target is checked with isUnitGone; the
                                    // request, indicator update and effect happen only if it now
                                    // counts as gone, and only then does lastMoveTime reset.
                                    GameEngine.sleepMillis(500L);
                                    if (isUnitGone(target)) {
                                        this.lastMoveTime = System.currentTimeMillis();
                                        PacketSender.getInstance().sendIntRequestK(entry.key);
                                        indicator.startTime = System.currentTimeMillis();
                                        indicator.visible = intTable[1] != 0;
                                        player.playEffect(Settings.unitSlots[indicator.stage.index], intTable[0]);
                                        GameEngine.sleepMillis(1000L);
                                    }
                                    Unit.moveTo(savedX, savedY);
                                    // Returning here handles at most one entry per update call.
                                    return;
                                }
                            }
                        }
                        break;
                    }
                }
            }
            Unit focus = findTarget();
            int canAct = this.targetMode == intTable[1] ? (focus != null ? intTable[1] : intTable[0])
                    : (isTargetNear() && focus != null ? intTable[1] : intTable[0]);
            if (this.attackMode && canAct != 0 && player.info.group == intTable[3]) {
                Indicator indicator;
                for (int idx1 = intTable[0]; idx1 < player.attachments2.size(); idx1++) {
                    // The usable indicator must not be flashing, must have stage.active equal to
                    // intTable[5], and must have stage.index outside the range intTable[6] to
                    // intTable[7].
                    if ((indicator = (Indicator) player.attachments2.elementAt(idx1)) != null
                            && !indicator.isFlashing()
                            && indicator.stage.active == intTable[5]
                            && (indicator.stage.index < intTable[6] || indicator.stage.index > intTable[7])) {
                        System.currentTimeMillis();
                        for (int idx2 = intTable[0]; idx2 < focus.attachments2.size(); idx2++) {
                            focus.attachments2.elementAt(idx2);
                        }
                        int savedX = player.posX;
                        int savedY = player.posY;
                        // The player is moved to the focus position twice, 200 ms apart, before
                        // the index request and sendEventPhiB are sent.
                        Unit.moveTo(focus.posX, focus.posY);
                        GameEngine.sleepMillis(200L);
                        Unit.moveTo(focus.posX, focus.posY);
                        PacketSender.getInstance().sendShortRequestA(indicator.stage.index);
                        PacketSender.getInstance().sendEventPhiB();
                        indicator.startTime = System.currentTimeMillis();
                        indicator.visible = intTable[1] != 0;
                        // stage.index also indexes Settings.unitSlots, so it must lie within that
                        // array.
                        player.playEffect(Settings.unitSlots[indicator.stage.index], intTable[0]);
                        GameEngine.sleepMillis(1500L);
                        Unit.moveTo(savedX, savedY);
                        return;
                    }
                }
            }
        } else {
            // Outside the recorded cell or level, the task travels back through start using app,
            // defaultFrame and intTable[2] for both remaining arguments.
            start(this.app, this.defaultFrame, intTable[2], intTable[2]);
        }
    }

    /**
     * Returns intTable[1] != 0 when pixelTable is set, unitList is not empty and its first entry's
     * key differs from the player's spriteId; otherwise it returns intTable[0] != 0. No distance
     * is measured.
     */
    public boolean isTargetNear() {
        if (pixelTable && World.unitList.size() > 0
                && ((Unit4) World.unitList.firstElement()).key != Unit.instance().spriteId) {
            return intTable[1] != 0;
        } else {
            return intTable[0] != 0;
        }
    }

    // Decodes a byte-encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        // Each byte is XORed with idx*13 and one key byte, then a second key byte is subtracted
        // modulo 256; the checksum runs h = h*31 + byte, kept to 16 bits. Example: decoded bytes 1
        // and 2 give 0*31+1 = 1, then 1*31+2 = 33, so the last two bytes must be 0x00 and 0x21.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        for (int idx = 0; idx < length; idx++) {
            decoded[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            checksum = checksum * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    @Override
    public final String toString() {
        if (this.attackMode && hasTarget) {
            return bothLabel;
        }
        if (hasTarget) {
            return targetLabel;
        }
        return idleLabel;
    }

    /**
     * In mode 0 it returns the first unitList entry's target, which may be null. Otherwise it
     * looks up targetName through GameEngine.findLevel, then scans entries for a target whose
     * displayName equals targetName, and returns null if the name is null or empty or nothing
     * matches.
     */
    private Unit findTarget() {
        Unit found;
        if (this.targetMode == 0) {
            if (World.unitList.size() > 0) {
                return ((Unit4) World.unitList.firstElement()).target;
            }
            return null;
        }
        if (targetName == null || targetName.length() == 0) {
            return null;
        }
        if ((found = GameEngine.findLevel(targetName)) != null) {
            return found;
        }
        for (int idx = intTable[0]; idx < World.unitList.size(); idx++) {
            Unit4 entry;
            if ((entry = (Unit4) World.unitList.elementAt(idx)) != null && entry.target != null
                    && entry.target.displayName != null && entry.target.displayName.equals(targetName)) {
                return entry.target;
            }
        }
        return null;
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntTable() {
        String encoded = encodedIntTable;
        // Example: four chars with codes 0, 0, 1 and 2 pack to 0x00000102 = 258; a length of 10
        // gives count 2, so the last two chars are ignored.
        int count = encoded.length() / 4;
        intTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            intTable[idx] =
                    encoded.charAt(idx * 4) << 24 | encoded.charAt(idx * 4 + 1) << 16 | encoded.charAt(idx * 4 + 2) << 8
                            | encoded.charAt(idx * 4 + 3);
        }
    }

    private static void initStrings() {
        bothLabel = decodeString(new byte[] {});
        targetLabel = decodeString(new byte[] {});
        idleLabel = decodeString(new byte[] {});
        encodedIntTable = decodeString(new byte[] {});
    }

    /**
     * resetState runs first so the fields set below are not cleared; any mode other than
     * intTable[1] becomes intTable[0], and clock comes from TileMap.isPlainKey(app).
     */
    public final void setup(int app, int frame, boolean attack, boolean hasTarget, int mode, String name) {
        super.resetState();
        this.app = app;
        this.defaultFrame = frame;
        this.clock = TileMap.isPlainKey(app);
        this.attackMode = attack;
        this.hasTarget = hasTarget;
        this.targetMode = mode == intTable[1] ? intTable[1] : intTable[0];
        this.targetName = (this.targetMode == intTable[1] && name != null) ? name : null;
        this.pixelTable = intTable[1] != 0;
    }

    public final void setup(int app, int frame, boolean attack, boolean hasTarget) {
        // Uses mode intTable[0] with no name, so findTarget takes its first-entry branch only if
        // that slot is 0.
        setup(app, frame, attack, hasTarget, intTable[0], null);
    }

    /**
     * app and defaultFrame are compared with TileMap.currentCell and TileMap.alphaLevel in update;
     * clock lets update skip the level check.
     */
    public int app;
    public boolean clock;
    public int defaultFrame;
    public boolean pixelTable;
}
