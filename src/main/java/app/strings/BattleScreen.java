/*
 * Runs a task that, on each update, either finishes, restarts, walks back to a recorded map
 * position, or works on the item in a recorded slot according to a phase number. Static setup
 * decodes embedded strings and unpacks constantData into the int table constants, which every
 * method indexes for loop starts, thresholds and boolean results. begin stores the slot, the phase
 * and the current TileMap state, and update compares against those values. While a Settings2 value
 * is at or below a threshold, update only flags matching slot entries and skips the phase work.
 */
package app.strings;

public class BattleScreen extends Task {
    /**
     * Matched against creature.kind in findTarget and passed to attack; being static, it is shared
     * by all instances.
     */
    public static int targetId;
    private static String missingItemName;
    private int phase;
    private static String constantData;
    private static int[] constants;
    private int slot;
    private static String labelText;

    // Never differs from itself; the guard blocks below never run.
    private static int opaqueGuard;

    /**
     * Returns the last creature in World.creatures whose state is neither 0 nor constants[1] and
     * whose kind equals targetId, or null if none match; later matches overwrite earlier ones, so
     * the highest index wins.
     */
    private static Creature findTarget() {
        if (opaqueGuard != opaqueGuard) {
        }

        Creature found = null;

        for (int i = constants[0]; i < World.creatures.size(); ++i) {
            Creature creature;
            if ((creature = (Creature) World.creatures.elementAt(i)).state != 0 && creature.state != constants[1] && creature.kind == targetId) {
                found = creature;
            }
        }

        return found;
    }

    static {
        // Order matters: initConstants reads constantData, which initFields assigns.
        initFields();
        initConstants();
        new SyncVector();
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }

        String blob = constantData;
        // Four chars make one int, and leftover chars are dropped: a 10-char blob gives 2 ints and
        // ignores its last 2 chars.
        constants = new int[blob.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            // Big-endian packing: chars 0x01, 0x02, 0x03, 0x04 give 0x01020304.
            constants[i] = ((int) blob.charAt(i * 4) << 24)
                    | ((int) blob.charAt(i * 4 + 1) << 16)
                    | ((int) blob.charAt(i * 4 + 2) << 8)
                    | ((int) blob.charAt(i * 4 + 3));
        }
    }

    private static void initFields() {
        if (opaqueGuard != opaqueGuard) {
        }

        missingItemName = deobfuscate(new byte[]{});
        labelText = deobfuscate(new byte[]{});
        constantData = deobfuscate(new byte[]{});
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) {
        }

        // When blocked, the task ends only if Unit.activeFlag is set; otherwise the tick does
        // nothing.
        if (this.isBlocked(Unit.getLocalPlayer())) {
            if (Unit.activeFlag) {
                this.finish(constants[0] != 0);
            }
        } else if (Unit.getLocalPlayer().visible2 && Unit.debugMode2) {
            this.start();
        } else if (this.app == TileMap.bottomState && this.defaultFrame == TileMap.modeByte) {
            // At or below the threshold the phase logic is skipped for this tick; the 200 ms pause
            // happens only after attackNearby has run.
            if (Settings2.currentValue() <= constants[2]) {
                if (this.hasNearbyUnit()) {
                    this.attackNearby();
                    Delay.sleep(200L);
                }

                return;
            }

            // Phase 0 attacks a target if one exists. With no target it dismisses the slot's item
            // and waits 300 ms. If the slot is empty, it sets the name to missingItemName and
            // clears the selection.
            if (this.phase == 0) {
                if (Settings2.hasItemAt(this.slot)) {
                    Creature target = findTarget();
                    if (target == null) {
                        MessageSender.getInstance().sendDismiss(Settings2.itemAt(this.slot).votes);
                        Delay.sleep(300L);
                    } else {
                        this.attack(targetId, this.combatMode(Unit.debugDraw, Unit.enableT, Unit.enableU));
                    }
                } else {
                    Settings2.setName(missingItemName);
                    Settings2.selection = null;
                }
            }

            // This is not an else: if constants[1] were 0, both phase blocks would run in the same
            // tick.
            if (this.phase == constants[1]) {
                if (Settings2.hasItemAt(this.slot)) {
                    MessageSender.getInstance().sendDismiss(Settings2.itemAt(this.slot).votes);
                    Delay.sleep(25L);
                } else {
                    Settings2.setName(missingItemName);
                    Settings2.selection = null;
                }
            }
        } else {
            this.moveTo(this.app, this.defaultFrame, constants[3], constants[3]);
        }

    }

    /**
     * Uses the same match test as attackNearby. It returns constants[1] != 0 at the first slot
     * whose source id equals a positive Settings2.enemies entry and is not expanded, else
     * constants[0] != 0.
     */
    boolean hasNearbyUnit() {
        if (opaqueGuard != opaqueGuard) {
        }

        Unit player = Unit.getLocalPlayer();
        for (int i = constants[0]; i < player.slots.length; i++) {
            Post post = player.slots[i];
            for (int j = constants[0]; j < Settings2.enemies.length; ++j) {
                // Enemy entries of zero or less never match, so they act as empty places in the
                // list.
                if (post != null && Settings2.enemies[j] > 0 && post.source.id == Settings2.enemies[j] && !post.expanded) {
                    return constants[1] != 0;
                }
            }
        }

        return constants[0] != 0;
    }

    /**
     * Must run before update, because update compares app and defaultFrame with the values stored
     * here.
     */
    public void begin(int slot, int phase) {
        if (opaqueGuard != opaqueGuard) {
        }

        super.reset();
        this.slot = slot;
        this.app = TileMap.bottomState;
        this.defaultFrame = TileMap.modeByte;
        this.phase = phase;
    }

    /**
     * Sends a flag once for every matching pair of slot and enemy entry, pausing 50 ms each time;
     * a slot that matches two entries is flagged twice.
     */
    void attackNearby() {
        if (opaqueGuard != opaqueGuard) {
        }

        Unit player = Unit.getLocalPlayer();
        for (int i = constants[0]; i < player.slots.length; i++) {
            Post post = player.slots[i];
            for (int j = constants[0]; j < Settings2.enemies.length; ++j) {
                if (post != null && Settings2.enemies[j] > 0 && post.source.id == Settings2.enemies[j] && !post.expanded) {
                    MessageSender.getInstance().sendFlag(post.votes);
                    Delay.sleep(50L);
                }
            }
        }

    }

    // Decodes an embedded string; the last two bytes hold a checksum, "" on mismatch.
    private static String deobfuscate(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }

        // The final two bytes are the checksum, so only the bytes before them are decoded.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] keyBase = {};

        // Each output byte is the input XOR (i*13)&0xFF, then XOR the key byte at (i*7+3)&0xF,
        // minus the key byte at i&0xF, keeping the low 8 bits; for i = 2 the indexes are 1 and 2
        // and the position value is 26.
        for (int i = 0; i < len; i++) {
            int dataByte = data[i] & 0xFF;
            int posNoise = (i * 13) & 0xFF;
            int idx1 = (i * 7 + 3) & 0xF;
            int idx2 = i & 0xF;
            int keyByte1 = keyBase[idx1] & 0xFF;
            int keyByte2 = keyBase[idx2] & 0xFF;

            int t = dataByte ^ posNoise;
            t ^= keyByte1;
            t -= keyByte2;
            out[i] = (byte) (t & 0xFF);
        }

        int calc = 0;
        for (int i = 0; i < len; i++) {
            // A rolling hash mod 65536: decoded bytes {1, 2} give 1, then 1*31+2 = 33.
            calc = (calc * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }

        // The checksum is stored big-endian: bytes 0x00, 0x21 give 33, which matches that example.
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (calc != stored) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
        }

        return labelText;
    }
}
