/*
 * A task that looks up an overlay entry and uses its width as the target map and its height as the
 * action slot. It walks there and repeats the action until the entry's column reaches its row,
 * using items when energy or health drop below scaled thresholds. If no entry exists and the
 * player stands on a teleporter tile, it sends a request, waits two seconds and looks the entry up
 * again. begin and restart both refresh the entry.
 */
package game20;

public final class TargetFollower extends AbstractTask {
    private static int opaque;
    private static String constantsText;
    private static String label;
    /**
     * Refreshed in begin, restart and after a teleporter request.
     */
    private ItemInfo requestedItemInfo;
    private static String doneMessage;
    /**
     * Taken from the entry's height and passed to performAction.
     */
    private int slot;
    private static int[] constants;

    public final void begin() {
        if (opaque != opaque) {
        }
        super.reset();
        this.requestedItemInfo = Actor.findOverlay(constants[0]);
        if (this.requestedItemInfo != null) {
            this.slot = this.requestedItemInfo.height;
            app = this.requestedItemInfo.width;
            // The current direction is kept only on the entry's map and only when it is a multiple
            // of constants[1]; otherwise the frame is constants[1].
            if (TileMap2.cameraOffset == this.requestedItemInfo.width && TileMap2.direction % constants[1] == 0) {
                defaultFrame = TileMap2.direction;
                return;
            }
        }
        defaultFrame = constants[1];
    }

    @Override
    public void restart() {
        if (opaque != opaque) {
        }
        this.requestedItemInfo = Actor.findOverlay(constants[0]);
        // The entry is refreshed before the base restart runs.
        super.restart();
    }

    static {
        TargetFollower.initStrings();
        TargetFollower.initInts();
    }

    // The last two input bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if (opaque != opaque) {
        }
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < length) {
            output[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
            ++i;
        }
        int hash = 0;
        int j = 0;
        while (j < length) {
            hash = hash * 31 + (output[j] & 0xFF) & 0xFFFF;
            ++j;
        }
        if (hash != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    // Every four chars form one big-endian int.
    private static void initInts() {
        if (opaque != opaque) {
        }
        // Reads constantsText, so the static block calls initStrings before this method.
        String text = constantsText;
        int count = text.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
        }
    }

    @Override
    public final String toString() {
        if (opaque != opaque) {
        }
        return label;
    }

    @Override
    public final void update() {
        if (opaque != opaque) {
        }
        if (this.requestedItemInfo == null) {
            // With no entry, the teleporter request is sent and the lookup retried; otherwise the
            // task walks toward a fixed location and, without returning, goes on to the checks
            // below.
            if (TileMap2.isTeleporter(TileMap2.cameraOffset)) {
                World.sendRequest(constants[2], constants[3], constants[4]);
                AppController.pause(2000L);
                this.requestedItemInfo = Actor.findOverlay(constants[0]);
                this.slot = this.requestedItemInfo.height;
                app = this.requestedItemInfo.width;
                if (TileMap2.cameraOffset == this.requestedItemInfo.width && TileMap2.direction % constants[1] == 0) {
                    defaultFrame = TileMap2.direction;
                    return;
                }
                return;
            }
            this.moveTo(constants[0], constants[5], constants[6], constants[6]);
        }
        // A negative app means there is no target map, so the task ends.
        if (app >= 0) {
            if (AbstractTask.isBusy(Actor.getLocalPlayer())) {
                if (Actor.flagJ) {
                    AbstractTask.finish(constants[0] != 0);
                    return;
                }
            } else {
                if (TileMap2.cameraOffset != app || TileMap2.direction != defaultFrame) {
                    this.moveTo(app, defaultFrame, colorTable, targetY);
                    return;
                }
                // Done once column reaches row: with column 5 and row 5 the message shows and the
                // task finishes.
                if (this.requestedItemInfo != null && this.requestedItemInfo.column >= this.requestedItemInfo.row) {
                    Config.showMessage(doneMessage);
                    Config.finishTask();
                    return;
                }
                this.performAction(this.slot, constants[7]);
                // Uses an item when energy falls below frameIndex × energyScale / constants[8], in
                // integer arithmetic.
                if (Actor.getLocalPlayer().energyCur < Actor.getLocalPlayer().frameIndex * Actor.energyScale / constants[8]) {
                    Actor.getLocalPlayer().useItemById(constants[9]);
                }
                if (Actor.getLocalPlayer().health < Actor.getLocalPlayer().maxHealth * Actor.globalCount / constants[8]) {
                    // Seconds since the epoch, compared with each attacker's hp field used as a
                    // start time: with stride 30 and hp ten seconds ago, 20 seconds remain.
                    int now = (int)(System.currentTimeMillis() / 1000L);
                    // A matching attacker with at least constants[3] seconds left skips the health
                    // item for this update.
                    for (int i = constants[4]; i < Actor.getLocalPlayer().attackers.size(); i++) {
                        SpriteInstance spriteInstance;
                        if ((spriteInstance = (SpriteInstance)Actor.getLocalPlayer().attackers.elementAt(i)).sprite.y == constants[10] && spriteInstance.stride - (now - spriteInstance.hp) >= constants[3]) {
                            return;
                        }
                    }
                    Actor.getLocalPlayer().useItemById(constants[11]);
                    return;
                }
            }
        } else {
            Config.finishTask();
        }
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        doneMessage = TargetFollower.decodeString(new byte[]{});
        label = TargetFollower.decodeString(new byte[]{});
        constantsText = TargetFollower.decodeString(new byte[]{});
    }
}
