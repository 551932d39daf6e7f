/*
 * Drives a per-tick routine that takes the player to the map and volume set in SettingsForm4,
 * sends a request naming the first actor whose display name passes SettingsForm4.isListed, then
 * runs a timed phase at map constants[3] and finally repeatedly targets a listed actor through
 * selection packets. Which branch of update runs is chosen by the static flags stateA and stateB
 * together with TileMap.cellCode, so every instance shares one phase. Instance timestamps throttle
 * packet sends and end phases after set delays. The static initializer must fill constants before
 * any other member runs, because every branch and reset read it.
 */
package game17;

public final class HuntStateMachine extends Task {
    /**
     * Stamped when the first phase sees map constants[3]; the middle phase clears both flags once
     * more than 30000 ms have passed since then.
     */
    private long startTime;
    private long lastAttackTime = 0;
    /**
     * lastHuntTime spaces name requests at least 5000 ms apart, lastCheckTime marks entry to the
     * third phase and drives its 59000 ms and 300000 ms checks, and lastChaseTime keeps chase
     * calls at least 1500 ms apart.
     */
    private long lastHuntTime, lastCheckTime, lastChaseTime;

    @Override
    protected void update() {
        // While waiting, leaving map constants[1] sets the waiting flag from constants[2]; staying
        // on it falls through to the end and does nothing this tick.
        if (isWaiting()) {
            if (TileMap.cellCode != constants[1]) {
                setWaiting(constants[2] != 0);
                return;
            }
        } else {
            // First phase: both flags clear.
            if (!stateA && !stateB) {
                if (TileMap.cellCode == constants[3]) {
                    stateA = constants[2] != 0;
                    stateB = constants[0] != 0;
                    startTime = System.currentTimeMillis();
                    return;
                }
                // Both the cell code and the volume must match the settings before the actor step
                // runs; any mismatch falls to the navigation below.
                if (TileMap.cellCode == SettingsForm4.levelValue && TileMap.volume == SettingsForm4.delayValue) {
                    Actor target = World.findActor(constants[0]);
                    // The player must stand exactly on the target's tile; otherwise it steps
                    // toward the target and sleeps a second.
                    if (target != null &&
                        Actor.getInstance().posX == target.posX &&
                        Actor.getInstance().posY == target.posY) {
                        // Send the name of the first listed actor, at most once every 5 seconds
                        for (int i = constants[0]; i < World.actors.size(); i++) {
                            // Scanning starts at index constants[0], so entries before it are
                            // never considered.
                            Actor candidate = (Actor) World.actors.elementAt(i);
                            if (SettingsForm4.isListed(candidate.displayName) &&
                                System.currentTimeMillis() - lastHuntTime >= 5000L) {
                                PacketSender.getInstance().sendJoinCorps((short) constants[4],
                                    candidate.displayName);
                                GameCanvas.clearHeldKeys();
                                lastHuntTime = System.currentTimeMillis();
                                return;
                            }
                        }
                    } else {
                        if (target != null) Actor.isMoving(target.posX, target.posY);
                        AppController.sleepFor(1000L);
                    }
                    return;
                }
                // Off the target map and not on any of the three listed codes, it navigates; on
                // one of them it sleeps a second and calls advance, which resets only the base
                // Task.
                if (TileMap.cellCode != constants[1] && TileMap.cellCode != constants[5] &&
                    TileMap.cellCode != constants[6]) {
                    navigate(SettingsForm4.levelValue, SettingsForm4.delayValue,
                        constants[7], constants[7]);
                } else {
                    AppController.sleepFor(1000L);
                    advance();
                }
            } else if (stateA && !stateB) {
                // Back on map constants[1], both flags take constants[2] and lastCheckTime is
                // stamped so the third phase's 59000 ms delay counts from here.
                if (TileMap.cellCode == constants[1]) {
                    stateA = constants[2] != 0;
                    stateB = constants[2] != 0;
                    lastCheckTime = System.currentTimeMillis();
                    return;
                }
                if (TileMap.cellCode == constants[3]) {
                    Actor target = World.findActor(constants[0]);
                    if (target != null &&
                        Actor.getInstance().posX == target.posX &&
                        Actor.getInstance().posY == target.posY) {
                        // The walking branch also stamps lastAttackTime, so after arriving on the
                        // tile the first send waits a full 3000 ms.
                        if (System.currentTimeMillis() - lastAttackTime >= 3000L) {
                            PacketSender.getInstance().sendJoinCorps((short) constants[8],
                                String.valueOf(SettingsForm4.speedValue));
                            GameCanvas.clearHeldKeys();
                            AppController.sleepFor(3000L);
                            lastAttackTime = System.currentTimeMillis();
                        }
                    } else {
                        if (target != null) Actor.isMoving(target.posX, target.posY);
                        AppController.sleepFor(1000L);
                        lastAttackTime = System.currentTimeMillis();
                    }
                    return;
                }
                if (System.currentTimeMillis() - startTime > 30000L) {
                    stateA = constants[0] != 0;
                    stateB = constants[0] != 0;
                }
            } else if (stateA && stateB) {
                // The third phase ends as soon as the map code differs from constants[1].
                if (TileMap.cellCode != constants[1]) {
                    stateA = constants[0] != 0;
                    stateB = constants[0] != 0;
                    lastCheckTime = System.currentTimeMillis();
                    AppController.sleepFor(2000L);
                    return;
                }

                // lastCheckTime is not restamped after a successful pass (only lastSeenTime is),
                // so once 59000 ms have passed the scan runs on every tick.
                if (System.currentTimeMillis() - lastCheckTime >= 59000L) {
                    Actor nearest = null;
                    // Takes the first listed actor in list order; no distance is compared.
                    for (int i = constants[0]; i < World.actors.size(); i++) {
                        Actor candidate = (Actor) World.actors.elementAt(i);
                        if (SettingsForm4.isListed(candidate.displayName)) {
                            nearest = candidate;
                            break;
                        }
                    }

                    if (nearest == null) {
                        // Only after more than 300000 ms without a listed actor does the phase
                        // reset; before that it just returns.
                        if (System.currentTimeMillis() - lastCheckTime > 300000L) {
                            stateA = constants[0] != 0;
                            stateB = constants[0] != 0;
                            lastCheckTime = System.currentTimeMillis();
                            AppController.sleepFor(2000L);
                        }
                        return;
                    }

                    // Needs a selected Blinker and a candidate with positive health; otherwise
                    // nothing is sent.
                    if (Task.selectedTarget != null && nearest.health > 0) {
                        Blinker blinker = Task.selectedTarget;
                        Actor self = Actor.getInstance();

                        // An owner whose aggressive value equals constants[4] gets just the two
                        // owner packets and no selection.
                        if (blinker.owner.aggressive == constants[4]) {
                            PacketSender.getInstance().sendShort24(blinker.owner.templateId);
                            PacketSender.getInstance().sendRequestO();
                        } else {
                            // Chasing needs a gap wider than the blinker plus constants[9] on
                            // either axis: for a blinker 40 wide, an x gap of 41 + constants[9] or
                            // more qualifies.
                            if ((blinker.owner.aggressive == constants[2] || blinker.owner.aggressive == constants[8]) &&
                                (TrigMath.abs(self.posX - nearest.posX) > blinker.width + constants[9] ||
                                 TrigMath.abs(self.posY - nearest.posY) > blinker.height + constants[9])) {
                                if (System.currentTimeMillis() - lastChaseTime > 1500L) {
                                    chase(nearest, 50L);
                                    lastChaseTime = System.currentTimeMillis();
                                }
                            }
                            // Make the found actor the only target
                            Task.selectedUnits.removeAllElements();
                            Task.selectedTargets.removeAllElements();
                            Task.selectedTargets.addElement(nearest);
                            PacketSender.getInstance().sendShort24(blinker.owner.templateId);
                            PacketSender.getInstance().sendSelection(Task.selectedUnits, Task.selectedTargets,
                                constants[4]);
                        }

                        // The blinker restarts only after its duration plus 50 ms; with a duration
                        // of 500, at least 550 ms must pass since lastChangeTime.
                        if (System.currentTimeMillis() - blinker.lastChangeTime >= blinker.duration + 50L) {
                            blinker.lastChangeTime = System.currentTimeMillis();
                            blinker.flashOn = constants[2] != 0;
                            if (!GameState.disabled) {
                                self.setFrameSet(World.skillTable[blinker.owner.templateId], constants[0]);
                            }
                        }

                        lastSeenTime = System.currentTimeMillis();
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Unlike advance, reset also returns the shared flags to the first phase.
        stateA = constants[0] != 0;
        stateB = constants[0] != 0;
    }

    @Override
    public String toString() { return label; }

    // =========================================================================
    // Encoded string and constant tables
    // =========================================================================
    private static int guard = 0;
    /**
     * Filled once by the static initializer; because these fields are static, all instances share
     * the constants and the phase flags.
     */
    private static int[] constants;
    private static boolean stateA, stateB;
    private static String label, encodedConstants;

    static {
        // Strings must be decoded first, since initConstants reads encodedConstants.
        initEncodedStrings();
        initConstants();
        stateA = constants[0] != 0;
        stateB = constants[0] != 0;
    }

    private static void initEncodedStrings() {
        if (guard != guard) return;
        label = decode(new byte[] {
            
        });
        encodedConstants = decode(new byte[] {
            
        });
    }

    private static void initConstants() {
        if (guard != guard) return;
        String s = encodedConstants;
        // Every four characters pack into one int, high character first; leftover characters are
        // dropped, so 9 characters give 2 ints.
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++)
            constants[i] = (s.charAt(i*4)   << 24) | (s.charAt(i*4+1) << 16) |
                           (s.charAt(i*4+2) << 8)  | s.charAt(i*4+3);
    }

    /**
     * Input needs at least two bytes: the last two hold a 16-bit check over the decoded bytes, and
     * a mismatch or a failed UTF-8 conversion yields an empty string.
     */
    private static String decode(byte[] input) {
        if (guard != guard) return "";
        byte[] out = new byte[input.length - 2];
        int len = out.length;
        byte[] codebook = {
            
        };
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of i*13 and with the codebook entry at
            // (i*7+3)&0xF, then has codebook[i&0xF] subtracted modulo 256, so the codebook needs
            // 16 entries.
            int v = (input[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (codebook[(i * 7 + 3) & 0xF] & 0xFF);
            out[i] = (byte)((v - (codebook[i & 0xF] & 0xFF)) & 0xFF);
        }
        int check = 0;
        // Rolling check*31 plus each byte, kept to 16 bits, compared with the trailing two bytes
        // read high byte first.
        for (int i = 0; i < len; i++) check = (check * 31 + (out[i] & 0xFF)) & 0xFFFF;
        if (check != (((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF))) return "";
        try { return new String(out, 0, len, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    /** Starts over from where the player stands now. */
    public void advance() {
        // Leaves stateA and stateB as they are, so the current phase survives.
        super.reset();
    }
}
