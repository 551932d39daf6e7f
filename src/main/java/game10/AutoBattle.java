/*
 * Drives an automatic combat loop for the player's unit, run through execute on each task step.
 * start records the map and layer to stay on, the attack and running switches, and a targeting
 * mode with an optional name. Each execute restarts when the map or layer drifts; otherwise it
 * tries a cooldown-gated action on another actor's target, then a skill on the chosen target, each
 * time calling moveTo there and back. It reads shared state from Unit.getInstance, Board.actors
 * and TileMap. The static block must fill table before any instance exists, because the mode field
 * initializer reads it.
 */
package game10;

public final class AutoBattle extends BaseTask {
    /**
     * Filled once by initTable; field initializers, start, execute and findTarget all index it.
     */
    private static int[] table;
    private static String attackingRunningText;
    private static String runningText;
    private static String idleText;
    private boolean running;
    private boolean attackEnabled;
    private int mode = table[0];
    private String targetName = null;
    /**
     * Time of the last cooldown-gated action in execute; 0 lets the first one run at once.
     */
    private long lastActionTime = 0L;
    private static String tableSource;

    public final void start(int mapId, int layer, boolean attackEnabled, boolean running, int mode, String targetName) {
        super.reset();
        this.mapId = mapId;
        this.layer = layer;
        // When the map is solid, execute ignores later layer changes, and only a map change forces
        // a restart.
        this.solidMap = TileMap.isSolid(mapId);
        this.attackEnabled = attackEnabled;
        this.running = running;
        // Any mode other than table[1] becomes table[0], so mode only ever holds one of those two
        // values.
        this.mode = mode == table[1] ? table[1] : table[0];
        // The name is kept only in the named-target mode; in the other mode it is cleared even if
        // one is given.
        this.targetName = this.mode == table[1] && targetName != null ? targetName : null;
        this.pixelTable = table[1] != 0;
    }

    public final void start(int mapId, int layer, boolean attackEnabled, boolean running) {
        // Starts in the default mode with no target name.
        this.start(mapId, layer, attackEnabled, running, table[0], (String) null);
    }

    @Override
    public final void execute() {
        if (BaseTask.isDone(Unit.getInstance())) {
            BaseTask.setDone(table[1] != 0);
        } else {
            // Restart when the map differs from TileMap.animPhase, or, on a non-solid map, when
            // the layer differs from TileMap.rotation.
            if (this.mapId != TileMap.animPhase || !this.solidMap && this.layer != TileMap.rotation) {
                this.start(this.mapId, this.layer, table[2], table[2]);
            } else {
                Navigator.complete();
                Unit self = Unit.getInstance();
                // This branch needs running on, more than table[1] actors on the board and the
                // unit's animation state equal to table[3].
                if (this.running && Board.actors.size() > table[1] && self.animState.state == table[3]) {
                    for (int i = table[0]; i < self.attackers.size(); ++i) {
                        Highlight highlight;
                        // Only the first attacker entry whose level.active equals table[4] is
                        // considered; the break below ends the scan whether or not an action
                        // happened.
                        if ((highlight = (Highlight) self.attackers.elementAt(i)) != null && highlight.level.active == table[4]) {
                            // Limits this action to once per more than 3000 ms; for example, 2500
                            // ms after the last one the scan just breaks.
                            if (System.currentTimeMillis() - this.lastActionTime > 3000L) {
                                for (int j = table[0]; j < Board.actors.size(); ++j) {
                                    Actor2 actor;
                                    // Picks the first actor that is not the player's own unit and
                                    // whose target has a cooldown of zero or less.
                                    if ((actor = (Actor2) Board.actors.elementAt(j)).unitId != self.unitId && actor.target != null && actor.target.attackCooldown <= 0) {
                                        // The position is saved so the unit is moved back after
                                        // acting, whatever the outcome.
                                        int oldX = self.posX;
                                        int oldY = self.posY;
                                        Unit victim;
                                        Unit.moveTo((victim = actor.target).posX, victim.posY);
                                        AppController.sleepFor(500L);
                                        // The send and the timestamp update happen only when
                                        // BaseTask.isDone reports true for that target after the
                                        // 500 ms pause.
                                        if (BaseTask.isDone(victim)) {
                                            this.lastActionTime = System.currentTimeMillis();
                                            GameSender.getInstance().sendIntUsingC5(actor.unitId);
                                            highlight.startTime = System.currentTimeMillis();
                                            highlight.flashing = table[1] != 0;
                                            // Resets the unit with the board slot that the
                                            // highlight's level points to.
                                            self.reset(Board.slots[highlight.level.slotIndex], table[0]);
                                            AppController.sleepFor(1000L);
                                        }

                                        Unit.moveTo(oldX, oldY);
                                        // Returning here makes the move out and back take up the
                                        // whole step, so the skill branch below waits for a later
                                        // call.
                                        return;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                Unit target = this.findTarget();
                // In the named mode a found target is enough; in the default mode hasTarget must
                // also hold. The result is table[1] or table[0], and it is tested against zero
                // below.
                int canAttack = this.mode == table[1] ? (target != null ? table[1] : table[0]) : (this.hasTarget() && target != null ? table[1] : table[0]);
                if (this.attackEnabled && canAttack != 0 && self.animState.state == table[3]) {
                    for (int i = table[0]; i < self.attackers.size(); ++i) {
                        Highlight highlight;
                        // Uses the first attacker entry that is not animating, has level.active
                        // equal to table[5] and has a slot index below table[6] or above table[7].
                        if ((highlight = (Highlight) self.attackers.elementAt(i)) != null && !highlight.isAnimating() && highlight.level.active == table[5] && (highlight.level.slotIndex < table[6] || highlight.level.slotIndex > table[7])) {
                            System.currentTimeMillis();

                            for (int j = table[0]; j < target.attackers.size(); ++j) {
                                target.attackers.elementAt(j);
                            }

                            int oldX = self.posX;
                            int oldY = self.posY;
                            Unit.moveTo(target.posX, target.posY);
                            AppController.sleepFor(200L);
                            Unit.moveTo(target.posX, target.posY);
                            // Sends the chosen slot index and then the use-skill command while the
                            // unit stands at the target's position.
                            GameSender.getInstance().sendShortValue(highlight.level.slotIndex);
                            GameSender.getInstance().useSelectedSkill();
                            // Stamps and flags the highlight, then resets the unit with its board
                            // slot, as in the branch above.
                            highlight.startTime = System.currentTimeMillis();
                            highlight.flashing = table[1] != 0;
                            self.reset(Board.slots[highlight.level.slotIndex], table[0]);
                            // Waits 1500 ms before going back to the saved position.
                            AppController.sleepFor(1500L);
                            Unit.moveTo(oldX, oldY);
                            return;
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns the first board actor's target in mode 0, or else the unit named by targetName; null
     * when there are no actors, when the name is null or empty, or when nothing matches.
     */
    private Unit findTarget() {
        if (this.mode == 0) {
            return Board.actors.size() > 0 ? ((Actor2) Board.actors.firstElement()).target : null;
        } else if (this.targetName != null && this.targetName.length() != 0) {
            Unit found;
            // The session lookup by name comes first; the board scan is only a fallback.
            if ((found = AppController.findSessionByName(this.targetName)) != null) {
                return found;
            } else {
                for (int i = table[0]; i < Board.actors.size(); ++i) {
                    Actor2 actor;
                    // Matches by exact, case-sensitive equality on each actor's target name.
                    if ((actor = (Actor2) Board.actors.elementAt(i)) != null && actor.target != null && actor.target.name != null && actor.target.name.equals(this.targetName)) {
                        return actor.target;
                    }
                }

                return null;
            }
        } else {
            return null;
        }
    }

    public boolean hasTarget() {
        // True only when pixelTable is set, the board has actors and the first actor is not the
        // player's own unit; otherwise it is the table[0] != 0 value.
        return pixelTable && Board.actors.size() > 0 && ((Actor2) Board.actors.firstElement()).unitId != Unit.getInstance().unitId ? table[1] != 0 : table[0] != 0;
    }

    @Override
    public final String toString() {
        // Picks one of three labels: attacking and running, running only, or idle.
        return this.attackEnabled && this.running ? attackingRunningText : (this.running ? runningText : idleText);
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeText(byte[] data) {
        // Bytes before the final two are the encoded text; with 13 input bytes, 11 are decoded.
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3)&15,
            // then the key byte at i&15 is subtracted, all modulo 256; the masks keep key indices
            // within 16 entries.
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // A rolling hash kept to 16 bits: for decoded bytes 0x41 then 0x42 it is 65, then
            // 65*31+66 = 2081, which must match the trailing bytes 0x08 0x21.
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        // The stored value is read high byte first from the two trailing bytes.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first three values feed toString; tableSource feeds initTable, so this must run first.
     */
    private static void initStrings() {
        attackingRunningText = decodeText(new byte[]{});
        runningText = decodeText(new byte[]{});
        idleText = decodeText(new byte[]{});
        tableSource = decodeText(new byte[]{});
    }

    // Every four characters of the source string pack one int, high byte first.
    private static void initTable() {
        String source = tableSource;
        // Characters past the last full group of four are dropped; a 10-character source gives 2
        // entries.
        int count = source.length() / 4;
        table = new int[count];
        for (int i = 0; i < count; ++i) {
            // For example, the characters 0, 0, 1, 2 give 0x00000102, which is 258.
            table[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }
    }

    public AutoBattle() {
    }

    static {
        // Order matters: initTable reads the tableSource that initStrings sets.
        initStrings();
        initTable();
    }

}
