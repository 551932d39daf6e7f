/*
 * A combat task that moves the player to a stored map position and then acts on a mob entry,
 * checking scheduled session stops and timed item use before any movement or attack. The static
 * block decodes the texts first and then the integer table built from one of them, and both feed
 * the label and thresholds used here. Callers use setTarget to store the destination pair (app,
 * defaultFrame) and the target before update runs. Each update takes one step: it finishes, ends
 * the session, refills, engages a found target, performs the action, or keeps walking.
 */
package game20;

public class AttackAction extends AbstractTask {
    private static int opaque;
    private static String constantsText;
    /**
     * Index into Mob.entries; toString names the mob only for values from 1 to length - 1, so 0
     * and out-of-range values give the fallback text.
     */
    public int targetIndex;
    private static String prefix;
    private static String suffix;
    private static String fallbackText;
    private static int[] constants;

    /**
     * Must run before initInts, because constantsText is the source of the integer table.
     */
    private static void initStrings() {
        if (opaque != opaque) {
        }
        suffix = AttackAction.decodeString(new byte[]{});
        prefix = AttackAction.decodeString(new byte[]{});
        fallbackText = AttackAction.decodeString(new byte[]{});
        constantsText = AttackAction.decodeString(new byte[]{});
    }

    // The last two input bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if (opaque != opaque) {
        }
        // The last two bytes are excluded from the text; input shorter than two bytes gives a
        // negative array size and throws.
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < length) {
            // Each byte is XORed with the low byte of i*13 and with the key byte at (7i+3) mod 16,
            // then has the key byte at i mod 16 subtracted, modulo 256; for i = 1 those key
            // positions are 10 and 1.
            output[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
            ++i;
        }
        int hash = 0;
        int j = 0;
        while (j < length) {
            // Rolling 16-bit hash: for decoded bytes 1 then 2 it goes 0 → 1 → 1*31+2 = 33.
            hash = hash * 31 + (output[j] & 0xFF) & 0xFFFF;
            ++j;
        }
        // The stored checksum is big-endian; a mismatch yields an empty string instead of an
        // exception.
        if (hash != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (opaque != opaque) {
        }
        // The suffix is appended to either form of the label only while Config.invincible is set.
        String string = Config.invincible ? suffix : "";
        if (this.targetIndex > 0 && this.targetIndex < Mob.entries.length) {
            return new StringBuilder(prefix).append(Mob.entries[this.targetIndex].name).append(string).toString();
        }
        return fallbackText.concat(String.valueOf(string));
    }

    static {
        AttackAction.initStrings();
        AttackAction.initInts();
    }

    private static void initInts() {
        if (opaque != opaque) {
        }
        constants = AttackAction.decodeIntGroup(constantsText);
    }

    @Override
    protected void update() {
        if (opaque != opaque) {
        }
        // While busy, the task finishes only if Actor.flagJ is set; otherwise this update does
        // nothing.
        if (isBusy(Actor.getLocalPlayer())) {
            if (Actor.flagJ) {
                finish(constants[0] != 0);
                return;
            }
        } else {
            // Timed stops are skipped while the current task is any of the three listed task
            // types.
            if (Schedule.timerEnabled && !(Config.currentTask instanceof AutoRouteTask) && !(Config.currentTask instanceof AutoPlayer) && !(Config.currentTask instanceof PingMonitor)) {
                if (AutoRouteTask.getCalendarField(constants[1]) == Schedule.stopHour && AutoRouteTask.getCalendarField(constants[2]) == Schedule.stopMinute) {
                    Config.endSession(constants[0] != 0);
                    return;
                }
                // Second stop rule: the hour is offset from stopHour, lateStopDisabled must be
                // false and the level code must match; two AutoRouteTask flags are set before the
                // session ends.
                if (!Schedule.lateStopDisabled && AutoRouteTask.getCalendarField(constants[1]) == Schedule.stopHour + constants[0] && AutoRouteTask.getCalendarField(constants[2]) == Schedule.stopMinute && AutoRouteTask.getCurrentLevelCode() == constants[3]) {
                    AutoRouteTask.syncPending = constants[4] != 0;
                    AutoRouteTask.needsRefresh = constants[0] != 0;
                    Config.endSession(constants[0] != 0);
                    return;
                }
                if (Schedule.itemTimerEnabled) {
                    if (AutoRouteTask.resetRequested) {
                        Config.endSession(constants[0] != 0);
                        return;
                    }
                    // Sends the item's code and pauses 200 ms, but does not return, so movement
                    // and attack logic still run in this update.
                    if (AutoRouteTask.getCalendarField(constants[1]) == Schedule.itemHour && AutoRouteTask.getCalendarField(constants[2]) == Schedule.itemMinute && Config.hasItem(constants[5]) && !AutoRouteTask.resetRequested) {
                        PacketSender.getInstance().sendStringO(Config.findPiece(constants[5]).code);
                        AppController.sleepQuietly(200L);
                    }
                }
            }
            // When the stored frame equals constants[6], it is replaced by the current direction,
            // so the next check passes whenever the map matches.
            if (this.app == TileMap2.cameraOffset && this.defaultFrame == constants[6]) {
                this.defaultFrame = TileMap2.direction;
            }
            if (this.app == TileMap2.cameraOffset && this.defaultFrame == TileMap2.direction) {
                // Refilling takes priority over pending work and attacking.
                if (Actor.autoRefill && !Config.refilling && Config.canRefill() && Config.supplyCount() <= constants[7] && !TileMap2.isDoorTile(TileMap2.cameraOffset)) {
                    AbstractTask.refill();
                    return;
                }
                // Pending work does not end the update; targeting and the action follow.
                if (this.hasPendingWork()) {
                    this.doPendingWork(constants[8]);
                }
                if (Config.autoTarget && this.findTarget() != null) {
                    Actor.getLocalPlayer().target = this.findTarget();
                    this.engageTarget(constants[8]);
                    return;
                }
                this.prepareAction();
                this.performAction(this.targetIndex, this.computeIndex(Actor.debugMode, Actor.debugRender, Actor.flagU));
                return;
            }
            // Not yet at the stored pair, so keep walking toward it.
            this.moveTo(this.app, this.defaultFrame, colorTable, targetY);
        }
    }

    /**
     * Base state is reset first so the fields set here are not overwritten; clock is derived from
     * app.
     */
    public void setTarget(int targetIndex, int app, int defaultFrame) {
        if (opaque != opaque) {
        }
        super.reset();
        this.app = app;
        this.defaultFrame = defaultFrame;
        this.targetIndex = targetIndex;
        this.clock = TileMap2.isActionKey(app);
    }

    // Every four chars form one big-endian int.
    private static int[] decodeIntGroup(String text) {
        if (opaque != opaque) {
        }
        // Characters past the last full group of four are ignored, so nine characters give two
        // ints.
        int count = text.length() / 4;
        int[] values = new int[count];
        int i = 0;
        while (i < count) {
            // Each char is taken as one byte, so chars 0,0,1,2 give 258.
            values[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
            ++i;
        }
        return values;
    }
}
