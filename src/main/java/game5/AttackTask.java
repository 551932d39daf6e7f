/*
 * Runs a per-tick state machine that travels to a configured map, stands on an NPC's tile to send
 * text requests, and on the codeTable[1] node picks a unit whose display name is in
 * SettingsForm2's list and sends skill and selection packets against it. The static flags
 * approaching and retreating choose the branch on each update() call, and every transition
 * reassigns them from codeTable entries, so the static initializer must fill codeTable first.
 * Per-instance timestamps throttle messages, casts and approach pushes, while map node and World
 * data are read fresh on every call.
 */
package game5;

public final class AttackTask extends BaseTask {
    /**
     * Static, so this flag and approaching are shared by all AttackTask instances; with retreating
     * set but approaching clear no branch matches, and update() then does nothing past the
     * finished check.
     */
    private static boolean retreating;
    /**
     * Time of the last cast request or walk toward the NPC.
     */
    private long lastCastTime;
    private static String label;
    /**
     * Start of the current wait on the codeTable[1] node: scanning for targets begins 59000 ms
     * after it, and the flags reset if nothing is found by 300000 ms.
     */
    private long lastWaitStart;
    private static boolean approaching;
    private static String encodedCodes;
    /**
     * Set on reaching the codeTable[3] node; the second branch resets the flags 30000 ms after it
     * when the player is on neither expected node.
     */
    private long stateStart;
    /**
     * Limits the named text message to one per 5000 ms.
     */
    private long lastMessageTime;
    /**
     * Limits approach() calls to one per 1500 ms while the target is out of range.
     */
    private long lastPushTime;
    private static int guard;
    /**
     * Built once by initCodes(); update() reads indices up to 9, so it needs at least ten entries.
     */
    private static int[] codeTable;

    @Override
    protected final void update() {
        // Once finished, finish() is called on every tick until the map node equals codeTable[1],
        // and nothing else runs.
        if (isFinished()) {
            if (TileMap.currentNode != codeTable[1]) {
                finish(codeTable[2] != 0);
            }
            return;
        }
        // First branch, both flags clear: the codeTable[3] node starts the next phase, the
        // SettingsForm2 node and music pair is where the NPC and listed units are checked, three
        // other nodes call proceed(), and anywhere else calls travelTo().
        if (!approaching && !retreating) {
            if (TileMap.currentNode == codeTable[3]) {
                approaching = (codeTable[2] != 0);
                retreating = (codeTable[0] != 0);
                stateStart = System.currentTimeMillis();

            } else if (TileMap.currentNode == SettingsForm2.minScore && TileMap.musicId == SettingsForm2.maxScore) {
                Unit target = World.findNpc(codeTable[0]);
                // Units are scanned only when the player stands exactly on the NPC's tile;
                // otherwise it walks toward the NPC and sleeps a second, sending no move when the
                // NPC is not found.
                if (target != null && Unit.getInstance().posX == target.posX && Unit.getInstance().posY == target.posY) {
                    // Scanning starts at index codeTable[0]; while the 5000 ms window is still
                    // closed, matching units are passed over and nothing is sent, and once it is
                    // open the first match gets the message and the loop stops.
                    for (int i = codeTable[0]; i < World.unitList.size(); i++) {
                        Unit u = (Unit) World.unitList.elementAt(i);
                        if (SettingsForm2.isInList(u.displayName)) {
                            if (System.currentTimeMillis() - lastMessageTime >= 5000) {

                                ServerSender.getInstance().sendShortTextB(
                                                (short) codeTable[4],
                                                u.displayName
                                        );
                                GameCanvas.clearKeyStates();
                                lastMessageTime = System.currentTimeMillis();
                                break;
                            }
                        }
                    }
                } else {
                    if (target != null) {
                        Unit.moveTo(target.posX, target.posY);
                    }
                    Engine.sleepQuietly(1000L);
                }
            } else if (TileMap.currentNode == codeTable[1] ||
                    TileMap.currentNode == codeTable[5] ||
                    TileMap.currentNode == codeTable[6]) {
                Engine.sleepQuietly(1000L);
                proceed();

            } else {
                // Any other location: travelTo() gets the SettingsForm2 node and music pair, with
                // codeTable[7] for both remaining arguments.
                travelTo(
                     SettingsForm2.minScore,
                        SettingsForm2.maxScore,
                        codeTable[7],
                        codeTable[7]
                );
            }

        } else if (approaching && !retreating) {
            // Second branch: reaching codeTable[1] reassigns both flags and starts the wait timer
            // used by the third branch.
            if (TileMap.currentNode == codeTable[1]) {
                approaching = (codeTable[2] != 0);
                retreating = (codeTable[2] != 0);
                lastWaitStart = System.currentTimeMillis();

            } else if (TileMap.currentNode == codeTable[3]) {
                Unit target = World.findNpc(codeTable[0]);
                if (target != null && Unit.getInstance().posX == target.posX && Unit.getInstance().posY == target.posY) {
                    // The 3000 ms sleep happens before the timestamp is taken, so requests are at
                    // least 6000 ms apart: sent at t, stamped at t+3000, next allowed at t+6000.
                    if (System.currentTimeMillis() - lastCastTime >= 3000) {

                        ServerSender.getInstance().sendShortTextB(
                                        (short) codeTable[8],
                                        String.valueOf(SettingsForm2.delay)
                                );
                        GameCanvas.clearKeyStates();

                        Engine.sleepQuietly(3000L);
                        lastCastTime = System.currentTimeMillis();
                    }
                } else {
                    if (target != null) {
                        Unit.moveTo(target.posX, target.posY);
                    }
                    Engine.sleepQuietly(1000L);
                    // Stamping after a walk means a cast request comes at least 3000 ms after the
                    // last step toward the NPC.
                    lastCastTime = System.currentTimeMillis();
                }

            } else if (System.currentTimeMillis() - stateStart > 30000L) {
                approaching = (codeTable[0] != 0);
                retreating = (codeTable[0] != 0);
            }

        } else if (approaching && retreating) {
            // Third branch: leaving the codeTable[1] node reassigns the flags, restarts the wait
            // timer and pauses two seconds.
            if (TileMap.currentNode != codeTable[1]) {
                approaching = (codeTable[0] != 0);
                retreating = (codeTable[0] != 0);
                lastWaitStart = System.currentTimeMillis();
                Engine.sleepQuietly(2000L);
            } else if (System.currentTimeMillis() - lastWaitStart >= 59000L) {
                Unit target = null;
                for (int i = codeTable[0]; i < World.unitList.size(); i++) {
                    Unit u = (Unit) World.unitList.elementAt(i);
                    if (SettingsForm2.isInList(u.displayName)) {
                        target = u;
                        break;
                    }
                }

                // With no listed unit the method returns; only after 300000 ms since lastWaitStart
                // are the flags reassigned, so between 59000 and 300000 ms every tick scans again.
                if (target == null) {
                    if (System.currentTimeMillis() - lastWaitStart > 300000L) {
                        approaching = (codeTable[0] != 0);
                        retreating = (codeTable[0] != 0);
                        lastWaitStart = System.currentTimeMillis();
                        Engine.sleepQuietly(2000L);
                    }
                    return;
                }

                // Acts only when BaseTask.currentUnit is set and the chosen unit still has
                // positive energy.
                if (BaseTask.currentUnit != null && target.currentEnergy > 0) {
                    Unit2 holder = BaseTask.currentUnit;
                    Unit player = Unit.getInstance();
                    // A template type equal to codeTable[4] sends just the id and current state
                    // with no selection; other types first check range, then send the id and a
                    // selection holding only this target.
                    if (holder.template.type == codeTable[4]) {
                        ServerSender.getInstance().sendShortD(holder.template.id);
                        ServerSender.getInstance().sendCurrentState();
                    } else {
                        if (holder.template.type == codeTable[2] || holder.template.type == codeTable[8]) {
                            int dx = TrigTables.abs(player.posX - target.posX);
                            int dy = TrigTables.abs(player.posY - target.posY);
                            // The x distance is compared with fallbackHeight and the y distance
                            // with fallbackWidth, each plus codeTable[9]; with fallbackHeight 100
                            // and codeTable[9] 20, a push happens only when dx exceeds 120.
                            if ((dx > holder.fallbackHeight + codeTable[9] || dy > holder.fallbackWidth + codeTable[9])) {
                                if (System.currentTimeMillis() - lastPushTime > 1500L) {
                                    approach(target, 50L);
                                    lastPushTime = System.currentTimeMillis();
                                }
                            }
                        }

                        // These vectors are static on BaseTask, so clearing them also drops
                        // entries left by any other task.
                        BaseTask.mobTargets.removeAllElements();
                        BaseTask.unitTargets.removeAllElements();
                        BaseTask.unitTargets.addElement(target);

                        ServerSender.getInstance().sendShortD(holder.template.id);
                        ServerSender.getInstance().sendSelection(BaseTask.mobTargets, BaseTask.unitTargets, codeTable[4]);

                    }

                    // The flash restarts only once the previous one plus 50 ms has elapsed: start
                    // 1000 and duration 500 allow a new one from 1550.
                    if (System.currentTimeMillis() - holder.flashStart >= holder.flashDuration + 50L) {
                        holder.flashStart = System.currentTimeMillis();
                        holder.flashing = (codeTable[2] != 0);
                        if (!Game.effectsDisabled) {
                            player.playEffect(
                                    World.skillEffects[holder.template.id],
                                    codeTable[0]
                            );
                        }
                    }
                    // Recorded on every pass that reaches a holder and target, whichever packet
                    // path was taken.
                    lastAttackTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public final String toString() {
        return label;
    }

    @Override
    public final void reset() {
        // Resetting the flags here affects every instance, since both are static.
        super.reset();
        this.approaching = (codeTable[0] != 0);
        this.retreating = (codeTable[0] != 0);
    }

    /**
     * Must run before initCodes(), which reads encodedCodes.
     */
    private static void initLabels() {
        label = decodeString(new byte[]{});
        encodedCodes = decodeString(new byte[]{});
    }

    // Packs every four characters of the decoded string into one int.
    private static void initCodes() {
        // Characters fill an int from the high byte down: codes 0, 0, 1, 2 give 258; integer
        // division drops a trailing group of one to three characters.
        String decoded = encodedCodes;
        int length = decoded.length() / 4;
        int[] codes = new int[length];
        for (int i = 0; i < length; i++) {
            codes[i] = ((decoded.charAt(i * 4) << 24) | (decoded.charAt(i * 4 + 1) << 16) | (decoded.charAt(i * 4 + 2) << 8) | (decoded.charAt(i * 4 + 3)));
        }
        codeTable = codes;
    }

    // Decodes a packed byte array; returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] bytes) {
        // The last two bytes are a 16-bit checksum and the rest is payload.
        int length = bytes.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int k = 0; k < length; k++) {
            // Each payload byte is XORed with k*13 and one key byte, then has another key byte
            // subtracted, all taken modulo 256.
            decoded[k] = (byte) ((
                    (bytes[k] & 0xFF) ^
                            ((k * 13) & 0xFF) ^
                            (key[(k * 7 + 3) & 15] & 0xFF)
            ) - (key[k & 15] & 0xFF) & 0xFF);
        }

        int checksum = 0;
        for (int j = 0; j < length; j++) {
            // Rolling hash h = h*31 + byte, kept to 16 bits; bytes 1 and 2 give 1*31+2 = 33.
            checksum = (checksum * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is big-endian: the first trailing byte is the high half.
        int expected = ((bytes[length] & 0xFF) << 8) | (bytes[length + 1] & 0xFF);
        if (checksum != expected) return "";

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // Order matters: labels, then codes, then the flags that read codeTable[0].
        initLabels();
        initCodes();
        approaching = (codeTable[0] != 0);
        retreating = (codeTable[0] != 0);
    }
}
