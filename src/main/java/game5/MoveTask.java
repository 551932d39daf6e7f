/*
 * Drives a task through travel to a configured map and an NPC exchange: on the SettingsForm2 node
 * and music pair it requests a World action, waits for a signal and sends any pending slot, and at
 * the codeTable[4] node it walks onto the NPC and sends throttled text requests. The static flags
 * approaching and retreating, shared by all instances and always assigned from codeTable entries,
 * choose the branch on each update() call. The per-instance fields searched, active and
 * pendingSlot are reassigned by reset().
 */
package game5;

public final class MoveTask extends BaseTask{
    /**
     * Built by initCodes(); update() and reset() read indices 0 to 8, so it needs at least nine
     * entries.
     */
    private static int[] codeTable;
    private static String label;
    public boolean active;
    private static boolean retreating;
    private static boolean approaching;
    /**
     * Assigned from codeTable[3] after a successful wait; while it stays false the action request
     * is sent again on each tick at the SettingsForm2 location.
     */
    private boolean searched;
    /**
     * Time of the last text request or walk toward the NPC.
     */
    private long lastActionTime = 0;
    private long stateStart;
    private static String encodedCodes;
    /**
     * Sent only when positive, then replaced by codeTable[1]; reset() also sets it to
     * codeTable[1].
     */
    public int pendingSlot;
    private static int guard;

    @Override
    public final String toString() {
        return label;
    }

    // Decodes a packed byte array; returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] bytes) {
        int length = bytes.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int k = 0; k < length; k++) {
            decoded[k] = (byte) ((
                    (bytes[k] & 0xFF) ^
                    ((k * 13) & 0xFF) ^
                    (key[(k * 7 + 3) & 15] & 0xFF)
            ) - (key[k & 15] & 0xFF) & 0xFF);
        }

        int checksum = 0;
        for (int j = 0; j < length; j++) {
            checksum = (checksum * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }

        int expected = ((bytes[length] & 0xFF) << 8) | (bytes[length + 1] & 0xFF);
        if (checksum != expected) return "";

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initLabels() {
        label = decodeString(new byte[] {  });
        // The array holds payload bytes followed by two checksum bytes, which are its last two
        // entries.
        encodedCodes = decodeString(new byte[] { (byte)241,-78,100,0,13,(byte) 151,(byte) 148,46,(byte) 254,30,(byte) 170,73,102,(byte) 235,(byte)242,(byte) 138,33,98,(byte) 148,(byte)209,(byte)250,0,9,(byte)239,107,105,(byte)191,(byte) 156,23,59,(byte)194,45,31,(byte) 255,(byte) 196,(byte)224,42,(byte) 253,(byte)249,65,91,58,(byte) 154,74 });
    }

    @Override
    protected final void update() {
        // Once finished, finish() is called on every tick until the map node equals codeTable[2].
        if (isFinished()) {
            if (TileMap.currentNode !=codeTable[2]) {
                finish(codeTable[3] != 0);
            } else if (SettingsForm2.soundOn&(active)) {
            }
            return;
        }
        if (!approaching && !retreating) {
            if (TileMap.currentNode == codeTable[4]) {
                approaching = (codeTable[3] != 0);
                retreating = (codeTable[0]!= 0);
                stateStart = System.currentTimeMillis();

            } else if (TileMap.currentNode == SettingsForm2.minScore && TileMap.musicId == SettingsForm2.maxScore) {
                if (!searched) {
                    World.requestAction(codeTable[7], codeTable[3], codeTable[0]);
                    // Only a true result from ThreadSignals.waitFiveSeconds() updates searched and
                    // adds a one-second pause; a false result leaves the request to be repeated.
                    if (ThreadSignals.waitFiveSeconds()) {
                        searched = (codeTable[3]!= 0);
                        Engine.sleepQuietly(1000L);
                    }
                }
                if (pendingSlot > 0) {
                    ServerSender.getInstance().sendIntF(pendingSlot);
                    pendingSlot = codeTable[1];
                }

            } else if (TileMap.currentNode == codeTable[2] ||
                    TileMap.currentNode == codeTable[5] ||
                    TileMap.currentNode == codeTable[6]) {
                // On these three nodes the task waits a second and calls proceed().
                Engine.sleepQuietly(1000L);
                proceed();

            } else {
                travelTo(
                   SettingsForm2.minScore,
                        SettingsForm2.maxScore,
                        codeTable[1],
                        codeTable[1]
                );
            }

        } else if (approaching && !retreating) {
            // Second branch: reaching codeTable[2] reassigns both flags from codeTable[3].
            if (TileMap.currentNode == codeTable[2]) {
                approaching = (codeTable[3] != 0);
                retreating = (codeTable[3] != 0);

            } else if (TileMap.currentNode == codeTable[4]) {
                Unit target =World.findNpc(codeTable[0]);
                if (target != null &&  Unit.getInstance().posX == target.posX &&  Unit.getInstance().posY == target.posY) {
                    // The check allows 2000 ms, but stamping after the 3000 ms sleep puts requests
                    // at least 5000 ms apart: sent at t, stamped at t+3000, next at t+5000.
                    if (System.currentTimeMillis() - lastActionTime >= 2000) {

                        ServerSender.getInstance().sendShortTextB(
                                        (short) codeTable[8],
                                        String.valueOf(SettingsForm2.delay)
                                );
                        GameCanvas.clearKeyStates();

                        Engine.sleepQuietly(3000L);
                        lastActionTime = System.currentTimeMillis();
                    }
                } else {
                    if (target != null) {
                        Unit.moveTo(target.posX, target.posY);
                    }
                    Engine.sleepQuietly(1000L);
                    // Stamping after a walk delays the next request 2000 ms past the last step
                    // toward the NPC.
                    lastActionTime = System.currentTimeMillis();
                }

            } else if (System.currentTimeMillis() - stateStart > 30000L) {
                approaching = (codeTable[0]!= 0);
                retreating = (codeTable[0]!= 0);
            }

        } else if (approaching && retreating) {
            // Third branch only waits for the player to leave the codeTable[2] node, then
            // reassigns the flags and pauses a second.
            if (TileMap.currentNode != codeTable[2]) {
                approaching = (codeTable[0]!= 0);
                retreating = (codeTable[0]!= 0);
                Engine.sleepQuietly(1000L);
            }
        }
    }

    @Override
    public final void reset() {
        super.reset();
        // The flags are static, so this affects every instance, while the remaining fields belong
        // to this task alone.
        this.approaching = (codeTable[0] != 0);
        this.retreating = (codeTable[0] != 0);
        pendingSlot = codeTable[1];
        this.searched = (codeTable[0] != 0);
        this.active = (codeTable[0] != 0);
    }

    static {
        // Order matters: labels, then codes, then the flags that read codeTable[0].
        initLabels();
        initCodes();
        approaching = (codeTable[0] != 0);
        retreating = (codeTable[0] != 0);
    }

    // Packs every four characters of the decoded string into one int.
    private static void initCodes() {
        // Integer division drops any trailing one to three characters.
        String decoded = encodedCodes;
        int length = decoded.length() / 4;
        int[] codes = new int[length];
        for (int i = 0; i < length; i++) {
            codes[i] = ((decoded.charAt(i * 4) << 24) | (decoded.charAt(i * 4 + 1) << 16) | (decoded.charAt(i * 4 + 2) << 8) | (decoded.charAt(i * 4 + 3)));
        }
        codeTable = codes;
    }
}
