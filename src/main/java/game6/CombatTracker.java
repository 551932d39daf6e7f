/*
 * Runs a per-tick task that reaches a configured cell, moves onto a unit found there and sends a
 * message, and then repeatedly targets the first unit whose name SettingsForm3 blocks, sending
 * requests through PacketSender. Two static flags, phaseOne and phaseTwo, are shared by every
 * instance and choose the branch of update: neither set means routing or searching, only phaseOne
 * means waiting, and both mean the attack loop. The static initializer must run initStrings before
 * initIntConstants, because the constants are unpacked from labelData. Timestamps in instance
 * fields pace moves, messages and retries.
 */
package game6;

public final class CombatTracker extends BaseTask {
    private static String description;
    private static String labelData;
    private static int[] intConstants;
    /**
     * Time of the last move or message in the waiting state; a new message goes out only 3000 ms
     * after it.
     */
    private long lastChatTime = 0L;
    /**
     * Stamped on phase changes; the attack loop starts scanning 59000 ms after it and gives up
     * after 300000 ms with no blocked unit.
     */
    private long lastRetreatTime;
    private long lastMoveTime;
    private long lastSearchTime;
    /**
     * Set when the waiting state begins; update clears the flags once 30000 ms have passed without
     * a cell change.
     */
    private long stateStartTime;
    private static int guard;

    /**
     * Static, so setPhase or reset on any instance changes the state seen by all of them.
     */
    private static boolean phaseOne;
    private static boolean phaseTwo;

    static {
        // Must come first: initIntConstants reads labelData, which this call sets.
        initStrings();
        initIntConstants();
        phaseOne = (intConstants[0] != 0);
        phaseTwo = (intConstants[0] != 0);
    }

    @Override
    public final void reset() {
        if (guard != guard) return;
        super.reset();
        // Restores both flags to the values the static initializer gives them.
        phaseOne = (intConstants[0] != 0);
        phaseTwo = (intConstants[0] != 0);
    }

    // Unpacks four chars of labelData into each int constant.
    private static void initIntConstants() {
        if (guard != guard) return;
        final String d = labelData;
        // Chars beyond a multiple of four are ignored, so a 10-char string yields two ints.
        final int count = d.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // Packs four chars big-endian: chars 0, 0, 1, 0x2C give 300.
            intConstants[i] = ((d.charAt(i * 4) << 24) | (d.charAt(i * 4 + 1) << 16) | (d.charAt(i * 4 + 2) << 8) | d.charAt(i * 4 + 3));
        }
    }

    @Override
    protected final void update() {
        if (guard != guard) return;
        // While busy, only a cell check runs: being outside cell intConstants[1] calls setPhase,
        // which also restarts stateStartTime.
        if (isBusy()) {
            if (TileMap.currentCell != intConstants[1]) {
                setPhase(intConstants[2] != 0);
                return;
            }
            return;
        }
        if (phaseOne || phaseTwo) {
            if (phaseOne && !phaseTwo) {
                if (TileMap.currentCell == intConstants[1]) {
                    // Reaching cell intConstants[1] sets both flags to one value and stamps
                    // lastRetreatTime, which the attack loop times from.
                    phaseOne = (intConstants[2] != 0);
                    phaseTwo = (intConstants[2] != 0);
                    lastRetreatTime = System.currentTimeMillis();
                    return;
                }
                if (TileMap.currentCell == intConstants[3]) {
                    Unit closest;
                    if ((closest = World.findUnit(intConstants[0])) != null) {
                        final Unit self = Unit.instance();
                        // Moves first if not on that unit's tile; the 1000 ms sleep gives the move
                        // time before the next tick.
                        if (self.posX != closest.posX || self.posY != closest.posY) {
                            Unit.moveTo(closest.posX, closest.posY);
                            GameEngine.sleepMillis(1000L);
                            lastChatTime = System.currentTimeMillis();
                        }
                        else if (System.currentTimeMillis() - lastChatTime >= 3000L) {
                            PacketSender.getInstance().sendShortStringPair((short)intConstants[8], String.valueOf(SettingsForm3.volume));
                            GameCanvas.clearKeyPressed();
                            GameEngine.sleepMillis(3000L);
                            lastChatTime = System.currentTimeMillis();
                        }
                        return;
                    }
                    // No unit found: wait a second and restart the message timer.
                    GameEngine.sleepMillis(1000L);
                    lastChatTime = System.currentTimeMillis();
                    return;
                }
                // Leaves the waiting state once more than 30000 ms have passed since
                // stateStartTime, e.g. started at t=0, cleared on the first tick after t=30000.
                if (System.currentTimeMillis() - stateStartTime > 30000L) {
                    phaseOne = (intConstants[0] != 0);
                    phaseTwo = (intConstants[0] != 0);
                }
                return;
            }
            else if (phaseOne && phaseTwo) {
                // The attack state holds only inside cell intConstants[1]; leaving it resets the
                // flags and the retreat time.
                if (TileMap.currentCell != intConstants[1]) {
                    phaseOne = (intConstants[0] != 0);
                    phaseTwo = (intConstants[0] != 0);
                    lastRetreatTime = System.currentTimeMillis();
                    GameEngine.sleepMillis(2000L);
                    return;
                }
                // Until 59000 ms after lastRetreatTime each tick returns at once.
                if (System.currentTimeMillis() - lastRetreatTime >= 59000L) {
                    Unit blocked = null;
                    // Takes the first unit in World.units, from index intConstants[0], whose
                    // display name SettingsForm3 blocks.
                    for (int i = intConstants[0]; i < World.units.size(); i++) {
                        final Unit v = (Unit)World.units.elementAt(i);
                        if (SettingsForm3.isNameBlocked(v.displayName)) {
                            blocked = v;
                            break;
                        }
                    }
                    if (blocked == null) {
                        // With no such unit for over 300000 ms, e.g. lastRetreatTime 0 and now
                        // 300001, the flags reset and the timer restarts.
                        if (System.currentTimeMillis() - lastRetreatTime > 300000L) {
                            phaseOne = (intConstants[0] != 0);
                            phaseTwo = (intConstants[0] != 0);
                            lastRetreatTime = System.currentTimeMillis();
                            GameEngine.sleepMillis(2000L);
                        }
                        return;
                    }
                    // Needs an Indicator in BaseTask.target and a target with positive health;
                    // otherwise the tick ends without sending anything.
                    if (BaseTask.target != null && blocked.health > 0) {
                        final Indicator current = BaseTask.target;
                        final Unit self2 = Unit.instance();
                        // For stage intConstants[4], the stage's unit index is sent with no target
                        // list.
                        if (current.stage.active == intConstants[4]) {
                            PacketSender.getInstance().sendShortRequestA(current.stage.unitIndex);
                            PacketSender.getInstance().sendEventPhiB();
                        }
                        else {
                            // For the other stages, moves toward the target only when it is
                            // farther than the indicator's base width or height plus
                            // intConstants[9] on either axis, and no move came in the last 1500
                            // ms.
                            if ((current.stage.active == intConstants[2] || current.stage.active == intConstants[8])
                                    && (MathUtil.abs(self2.posX - blocked.posX) > current.baseWidth + intConstants[9]
                                    || MathUtil.abs(self2.posY - blocked.posY) > current.baseHeight + intConstants[9])
                                    && System.currentTimeMillis() - lastMoveTime > 1500L) {
                                approach(blocked, 50L);
                                lastMoveTime = System.currentTimeMillis();
                            }
                            // The shared lists are cleared and refilled with just the target, so
                            // the request carries one unit and no items.
                            BaseTask.items.removeAllElements();
                            BaseTask.players.removeAllElements();
                            BaseTask.players.addElement(blocked);
                            PacketSender.getInstance().sendShortRequestA(current.stage.unitIndex);
                            PacketSender.getInstance().sendItemsAndPlayers(BaseTask.items, BaseTask.players, intConstants[4]);
                        }
                        // Restarts the indicator's cooldown once duration plus 50 ms has passed:
                        // start 1000 and duration 2000 restart at 3050 or later; quick mode skips
                        // the effect.
                        if (System.currentTimeMillis() - current.startTime >= current.duration + 50L) {
                            current.startTime = System.currentTimeMillis();
                            current.visible = (intConstants[2] != 0);
                            if (!Settings.quickMode) {
                                self2.playEffect(World.globalState[current.stage.unitIndex], intConstants[0]);
                            }
                        }
                        // Stamped on every tick that reaches the attack step, whether or not the
                        // cooldown restarted.
                        lastAttackTime = System.currentTimeMillis();
                    }
                    return;
                }
                else {
                    return;
                }
            }
            else {
                return;
            }
        }
        else if (TileMap.currentCell == intConstants[3]) {
            phaseOne = (intConstants[2] != 0);
            phaseTwo = (intConstants[0] != 0);
            stateStartTime = System.currentTimeMillis();
            return;
        }
        else if (TileMap.currentCell == SettingsForm3.scoreLimit && TileMap.alphaLevel == SettingsForm3.bonus) {
            Unit closest;
            if ((closest = World.findUnit(intConstants[0])) != null) {
                final Unit self = Unit.instance();
                if (self.posX != closest.posX || self.posY != closest.posY) {
                    Unit.moveTo(closest.posX, closest.posY);
                    GameEngine.sleepMillis(1000L);
                    return;
                }
                for (int i = intConstants[0]; i < World.units.size(); i++) {
                    final Unit v = (Unit)World.units.elementAt(i);
                    // The time check is inside the loop, so within 5000 ms of the last request
                    // nothing is sent and the loop runs to the end.
                    if (SettingsForm3.isNameBlocked(v.displayName) && System.currentTimeMillis() - lastSearchTime >= 5000L) {
                        PacketSender.getInstance().sendShortStringPair((short)intConstants[4], v.displayName);
                        GameCanvas.clearKeyPressed();
                        lastSearchTime = System.currentTimeMillis();
                        break;
                    }
                }
                return;
            }
            GameEngine.sleepMillis(1000L);
            return;
        }
        else {
            // Outside the three listed cells, startRoute heads for the configured cell and level;
            // inside one, it waits and clears lastSearchTime.
            if (TileMap.currentCell != intConstants[1] && TileMap.currentCell != intConstants[5] && TileMap.currentCell != intConstants[6]) {
                startRoute(SettingsForm3.scoreLimit, SettingsForm3.bonus, intConstants[7], intConstants[7]);
                return;
            }
            GameEngine.sleepMillis(1000L);
            resetSearch();
            return;
        }
    }

    private static void initStrings() {
        if (guard != guard) return;
        description = decodeString(new byte[]{ }
        );
        labelData = decodeString(new byte[]{ }
        );
    }

    @Override
    public final String toString() {
        if (guard != guard) return null;
        return description;
    }

    // Decodes an obfuscated byte array; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(final byte[] data) {
        final int len = data.length - 2;
        final byte[] out = new byte[len];
        final byte[] key = {};
        int i;
        // Each byte is XORed with i*13 and a key byte, then a second key byte is subtracted; both
        // key indices wrap at 16.
        for (i = 0; i < len; i++) {
            int b = data[i] & 0xFF;
            b ^= (i * 13 & 0xFF);
            b ^= (key[i * 7 + 3 & 0xF] & 0xFF);
            b -= (key[i & 0xF] & 0xFF);
            out[i] = (byte)(b & 0xFF);
        }
        int cksum = 0;
        // Rolling hash kept to 16 bits and compared with the last two bytes big-endian: output 65,
        // 66 gives 65*31+66 = 2081 = 0x0821.
        for (i = 0; i < len; i++) {
            cksum = (cksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (cksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Stamped by update at the end of each attack tick.
     */
    public long lastAttackTime;
    /** The next search may start at once. */
    public void resetSearch() {
        // Zero makes the elapsed time exceed 5000 ms, so the next blocked unit is named at once.
        lastSearchTime = 0L;
    }
    /** Enters (or leaves) the first phase, timed from now. */
    public void setPhase(boolean value) {
        // Only phaseOne changes; phaseTwo keeps its value.
        phaseOne = value;
        stateStartTime = System.currentTimeMillis();
    }
}
