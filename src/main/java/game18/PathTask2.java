/*
 * Runs a per-tick phase machine like AutoTask's, keyed by the static flags active and engaged. In
 * the first phase it travels to the configured level and track and, standing on a located player,
 * sends the name of the first listed player in World.players at most every five seconds. The
 * second phase repeats AutoTask's speed message on a three-second spacing. The third phase, on the
 * entry-1 level, waits 59 seconds, then picks the first listed player and sends unit and selection
 * messages for the current HitFlash, chasing when out of reach. initStrings must precede
 * initConstants.
 */
package game18;

public final class PathTask2 extends BaseTask {

    /**
     * Spaces the first-phase name messages at least 5000 ms apart.
     */
    private long lastMessageTime;
    /**
     * Spaces chase steps in the third phase more than 1500 ms apart.
     */
    private long lastPushTime;
    /**
     * Stamped after each second-phase speed message and approach step; gates sends to every 3000
     * ms.
     */
    private long lastChatTime = 0L;
    /**
     * Starts the third phase's 59-second wait and its 300-second give-up; restamped on entry, on
     * leaving the level and on give-up.
     */
    private long lastMoveTime;
    private static String description;

    private static int[] intConstants;
    /**
     * Static, so the phase is shared by every PathTask2 instance.
     */
    private static boolean active;
    private static boolean engaged;
    private static String constantData;
    private static int opaqueFlag;

    static {
        initStrings();
        initConstants();
        active = intConstants[0] != 0;
        engaged = intConstants[0] != 0;
    }

    /**
     * Stamped on entering the second phase; the 30000 ms fallback measures from it.
     */
    private long stateStartTime;

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) { }
        description = decodeString(new byte[] {});
        constantData = decodeString(new byte[] {});
    }

    @Override
    public final void reset() {
        if (opaqueFlag != opaqueFlag) { }
        // Only the flags are reset; the timestamps keep their values.
        super.reset();
        active = intConstants[0] != 0;
        engaged = intConstants[0] != 0;
    }

    @Override
    public final String toString() {
        if (opaqueFlag != opaqueFlag) { }
        return description;
    }

    // Packs every four chars of the decoded constant string into one int.
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) { }
        final String src = constantData;
        final int count = src.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars fill the bytes from high to low unmasked; up to three trailing chars are
            // ignored.
            intConstants[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] encrypted) {
        if (opaqueFlag != opaqueFlag) { }
        // Two trailing bytes are the checksum and are not decoded.
        final int len = encrypted.length - 2;
        final byte[] out = new byte[len];
        final byte[] K = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((encrypted[i] & 0xFF) ^ ((i * 13) & 0xFF)
                    ^ (K[((i * 7 + 3) & 15)] & 0xFF))
                    - (K[(i & 15)] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Same 31-multiplier hash cut to 16 bits as the stored big-endian value.
            checksum = ((checksum * 31) + (out[i] & 0xFF)) & 0xFFFF;
        }
        final int expected = ((encrypted[len] & 0xFF) << 8) | (encrypted[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected final void update() {
        if (opaqueFlag != opaqueFlag) { }
        if (isBusy()) {
            // While busy, leaving the entry-1 level passes a table flag to setWaiting; no other
            // branch runs this tick.
            if (TileMap.levelIndex != intConstants[1]) {
                setWaiting(intConstants[2] != 0);
            }
        } else if (!active && !engaged) {
            // Reaching the entry-3 level opens the second phase and stamps its start time.
            if (TileMap.levelIndex == intConstants[3]) {
                active = intConstants[2] != 0;
                engaged = intConstants[0] != 0;
                stateStartTime = System.currentTimeMillis();
                return;
            }

            if (TileMap.levelIndex == SettingsForm3.scoreLimit &&
                    TileMap.musicTrack == SettingsForm3.scoreBonus) {
                Player player;
                if ((player = World.findPlayerById(intConstants[0])) != null && Player.getLocalPlayer().posX == player.posX && Player.getLocalPlayer().posY == player.posY) {
                    // Scans from the index in entry 0; the first listed name, once five seconds
                    // have passed, is sent and ends the tick. With no match or too soon, the tick
                    // ends anyway.
                    for (int i = intConstants[0]; i < World.players.size(); i++) {
                        Player candidate = (Player) World.players.elementAt(i);
                        // With the last message at 2000 ms, a tick at 6999 gives 4999 and waits;
                        // at 7000 it sends.
                        if (SettingsForm3.listContains(candidate.name) && System.currentTimeMillis() - lastMessageTime >= 5000L) {
                            NetworkSender.getInstance().sendShortText((short) intConstants[4], candidate.name);
                            MainGameCanvas.clearDrawFlags();
                            lastMessageTime = System.currentTimeMillis();
                            return;
                        }
                    }
                    return;
                }

                // Not yet co-located: walk toward the player, then pause a second.
                if (player != null) {
                    Player.moveTo(player.posX, player.posY);
                }
                Scheduler.sleep(1000);
            } else if (TileMap.levelIndex == intConstants[1] || TileMap.levelIndex == intConstants[5] || TileMap.levelIndex == intConstants[6]) {
                Scheduler.sleep(1000L);
                retry();
            } else {
                // Elsewhere it starts a job toward the configured level and track, with entry 7
                // for both remaining arguments.
                startJob(SettingsForm3.scoreLimit, SettingsForm3.scoreBonus, intConstants[7], intConstants[7]);
            }
        } else if (active && !engaged) {
            // Arriving at the entry-1 level opens the third phase and starts its 59-second wait.
            if (TileMap.levelIndex == intConstants[1]) {
                active = intConstants[2] != 0;
                engaged = intConstants[2] != 0;
                lastMoveTime = System.currentTimeMillis();
                return;
            }

            if (TileMap.levelIndex == intConstants[3]) {
                Player player;
                if ((player = World.findPlayerById(intConstants[0])) != null && Player.getLocalPlayer().posX == player.posX && Player.getLocalPlayer().posY == player.posY) {
                    // With the last send at 1000 ms, a tick at 3999 waits and one at 4000 sends;
                    // the stamp follows the 3000 ms sleep.
                    if (System.currentTimeMillis() - lastChatTime >= 3000L) {
                        NetworkSender.getInstance().sendShortText((short) intConstants[8], String.valueOf(SettingsForm3.speed));
                        MainGameCanvas.clearDrawFlags();
                        Scheduler.sleep(3000);
                        lastChatTime = System.currentTimeMillis();
                    }
                    return;
                }
                if (player != null) {
                    Player.moveTo(player.posX, player.posY);
                }
                Scheduler.sleep(1000L);
                lastChatTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stateStartTime > 30000L) {
                active = intConstants[0] != 0;
                engaged = intConstants[0] != 0;
                return;
            }
        } else if (active && engaged) {
            // Leaving the entry-1 level ends the third phase, restamps lastMoveTime and pauses two
            // seconds.
            if (TileMap.levelIndex != intConstants[1]) {
                active = intConstants[0] != 0;
                engaged = intConstants[0] != 0;
                lastMoveTime = System.currentTimeMillis();
                Scheduler.sleep(2000L);
                return;
            }

            // lastMoveTime is not restamped inside this block, so once 59000 ms have passed the
            // block runs on every tick.
            if (System.currentTimeMillis() - lastMoveTime >= 59000L) {
                Player target = null;
                // Picks the first player from entry 0 onward whose name passes
                // SettingsForm3.listContains.
                for (int i = intConstants[0]; i < World.players.size(); i++) {
                    Player candidate = (Player) World.players.elementAt(i);
                    if (!SettingsForm3.listContains(candidate.name)) continue;
                    target = candidate;
                    break;
                }
                if (target == null) {
                    // With no listed player it simply returns until 300000 ms since lastMoveTime,
                    // then resets both flags and restamps.
                    if (System.currentTimeMillis() - lastMoveTime > 300000L) {
                        active = intConstants[0] != 0;
                        engaged = intConstants[0] != 0;
                        lastMoveTime = System.currentTimeMillis();
                        Scheduler.sleep(2000L);
                    }
                    return;
                }

                // Requires a current HitFlash target and a chosen player with positive health.
                if (BaseTask.currentTarget != null && target.currentHealth > 0) {
                    HitFlash hit = BaseTask.currentTarget;
                    Player self = Player.getLocalPlayer();
                    // When canPvp equals entry 4, it sends only the unit id and the player state.
                    if (hit.model.canPvp == intConstants[4]) {
                        NetworkSender.getInstance().sendShortE(hit.model.unitId);
                        NetworkSender.getInstance().sendPlayerState();
                    } else {
                        // Chases when canPvp matches entry 2 or 8 and the x gap exceeds
                        // heightValue plus entry 9 or the y gap exceeds widthValue plus entry 9,
                        // and 1500 ms have passed. If heightValue plus entry 9 is 5, an x gap of 6
                        // triggers it.
                        if ((hit.model.canPvp == intConstants[2] || hit.model.canPvp == intConstants[8]) && (Trig.abs(self.posX - target.posX) > hit.heightValue + intConstants[9] || Trig.abs(self.posY - target.posY) > hit.widthValue + intConstants[9]) && System.currentTimeMillis() - lastPushTime > 1500L) {
                            chase(target, 50L);
                            lastPushTime = System.currentTimeMillis();
                        }
                        // The selection lists are BaseTask statics shared with other tasks; they
                        // are emptied so the message carries just this target.
                        BaseTask.selectedList.removeAllElements();
                        BaseTask.selectedPlayers.removeAllElements();
                        BaseTask.selectedPlayers.addElement(target);
                        NetworkSender.getInstance().sendShortE(hit.model.unitId);
                        NetworkSender.getInstance().sendSelectionLists(BaseTask.selectedList, BaseTask.selectedPlayers, intConstants[4]);
                    }

                    // Restarts the flash once durationMs plus 50 has elapsed: started at 1000 with
                    // a 400 ms duration, it restarts at 1450.
                    if (System.currentTimeMillis() - hit.startTime >= hit.durationMs + 50L) {
                        hit.startTime = System.currentTimeMillis();
                        hit.blinking = intConstants[2] != 0;
                        // When Network.enabled is false, the local player is reinitialized from
                        // World.states at the unit id.
                        if (!Network.enabled) {
                            self.initialize(World.states[hit.model.unitId], intConstants[0]);
                        }
                    }
                    lastTick = System.currentTimeMillis();
                }
            }
        }
    }
    // walks up to the target out of reach (Player.moveTo), then pauses
    public static void chase(Player target, long wait) {
        Player.moveTo(target.posX, target.posY);
        // Blocks the calling thread for wait milliseconds after the move request.
        Scheduler.sleep(wait);
    }
}
