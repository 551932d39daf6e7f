/*
 * Finds a keyed target record and walks the local player to its location, then tracks it. During
 * tracking it uses drop actions when cooldown or health fall below fractions of their limits. When
 * no target exists yet, it either spawns one on a special node or navigates toward a fixed spot.
 * It shows a notice and opens the menu when the target's row reaches its slot, and it opens the
 * menu when no destination map is set.
 */
package game22;

public final class TargetTracker extends BaseTask {
    private ItemRecord target;
    /**
     * Taken from the target's height and passed to trackTarget.
     */
    private int targetLevel;
    private static String displayName;
    private static int[] constants;
    private static int sentinel;
    private static String blockedMessage;
    private static String encodedConstants;

    static {
        TargetTracker.initStrings();
        TargetTracker.initConstants();
    }

    public TargetTracker() {
    }

    @Override
    public final String toString() {
        return displayName;
    }

    // Decodes an embedded string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        int i = 0;
        while (i < length) {
            decoded[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[((i * 7 + 3 & 0xF))] & 0xFF)) - (key[(i & 0xF)] & 0xFF) & 0xFF);
            ++i;
        }
        int hash = 0;
        for (i = 0; i < length; ++i) {
            hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    // Packs every four chars of the encoded string into one int.
    private static void initConstants() {
        String encoded = encodedConstants;
        int count = encoded.length() / 4;
        constants = new int[count];
        int i = 0;
        while (i < count) {
            TargetTracker.constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
            ++i;
        }
    }

    public final void assignTarget() {
        super.reset();
        // The record's width gives the destination map and its height gives the tracking value.
        this.target = Player.findByKey(constants[0]);
        if (this.target != null) {
            this.targetLevel = this.target.height;
            this.app = this.target.width;
            // The current fadeLevel is kept only on the right map and when it is a multiple of
            // constants[1]. With a divisor of 3, a fadeLevel of 6 is kept, while 7 falls back to
            // the divisor itself.
            if (AssetTable.animState == this.target.width && AssetTable.fadeLevel % constants[1] == 0) {
                this.defaultFrame = AssetTable.fadeLevel;
                return;
            }
        }
        // Reached when there is no target or the current spot is not usable, so a missing target
        // leaves app unchanged.
        this.defaultFrame = constants[1];
    }

    @Override
    public void refreshTarget() {
        // The target is looked up again before the base refresh runs, so it reflects the current
        // record.
        this.target = Player.findByKey(constants[0]);
        super.refreshTarget();
    }

    private static void initStrings() {
        blockedMessage = TargetTracker.decodeString(new byte[0]);
        displayName = TargetTracker.decodeString(new byte[0]);
        encodedConstants = TargetTracker.decodeString(new byte[0]);
    }

    @Override
    public final void tick() {
        if (this.target == null) {
            if (AssetTable.isSpecialNode(AssetTable.animState)) {
                // After spawning, the task waits two seconds so the new record can appear before
                // it is looked up again; the tick then ends.
                SpriteTable.spawnSprite(constants[2], constants[3], constants[4]);
                Launcher.waitFor(2000L);
                this.target = Player.findByKey(constants[0]);
                this.targetLevel = this.target.height;
                this.app = this.target.width;
                if (AssetTable.animState == this.target.width && AssetTable.fadeLevel % constants[1] == 0) {
                    this.defaultFrame = AssetTable.fadeLevel;
                }
                return;
            } else {
                // Here the tick does not return, so the remaining checks run in the same pass with
                // target still null.
                this.navigateTo(constants[0], constants[5], constants[6], constants[6]);
            }
        }
        if (this.app >= 0) {
            Player player;
            if (BaseTask.isPlayerBusy(player = Player.getLocalPlayer())) {
                if (Player.finished) {
                    BaseTask.finishPlayerTask(constants[0] != 0);
                }
            } else if (AssetTable.animState != this.app || AssetTable.fadeLevel != this.defaultFrame) {
                this.navigateTo(this.app, this.defaultFrame, this.colorTable, this.phaseT);
            } else if (this.target == null || this.target.row < this.target.slot) {
                this.trackTarget(this.targetLevel, constants[7]);
                // Cooldown is compared with frameIndex * energyRegenRate / constants[8], a
                // fraction of the limit set by that divisor.
                if (Player.getLocalPlayer().cooldown < Player.getLocalPlayer().frameIndex * Player.energyRegenRate / constants[8]) {
                    Player.getLocalPlayer().dropAt(constants[9]);
                }
                if (Player.getLocalPlayer().currentHealth < Player.getLocalPlayer().defaultState * Player.baseIndex / constants[8]) {
                    // Whole seconds are used, to match the delay and offsetX fields of the cards.
                    int now = (int)(System.currentTimeMillis() / 1000L);
                    for (int i = constants[4]; i < Player.getLocalPlayer().animator2.size(); ++i) {
                        MapTile buffPresetCard;
                        // A card whose hintX matches constants[10] and whose remaining time (delay
                        // minus the seconds since offsetX) is at least constants[3] ends the tick
                        // without a drop. For example, a delay of 60 started 20 seconds ago leaves
                        // 40.
                        if ((buffPresetCard = (MapTile)Player.getLocalPlayer().animator2.elementAt(i)).shape.hintX != constants[10] || buffPresetCard.delay - (now - buffPresetCard.offsetX) < constants[3]) continue;
                        return;
                    }
                    Player.getLocalPlayer().dropAt(constants[11]);
                    return;
                }
            } else {
                Config.showNotice(blockedMessage);
                Config.openMenu();
            }
        } else {
            // A negative app means no destination map, so control goes back to the menu.
            Config.openMenu();
        }
    }

}
