/*
 * Runs one tick of a combat routine each time update is called. It reads TileMap.animState and
 * TileMap.mode and then does one of these: hands off to handleState when canRunForm holds, starts
 * travel, loots actors that AutoConfig names, sends a timed command while standing on a located
 * actor, or, in the waiting phase, targets the first listed actor through ServerCommands. Progress
 * lives in two static flags, active and waiting, which all instances share, along with
 * per-instance timestamps that rate-limit each action. The static initializer decodes name and
 * keyData and packs keyData into keys, so keys exists before any reset or update reads it.
 */
package game11;

public final class CombatTask extends Task {
    /**
     * Ints packed from keyData by initKeys; every branch of update compares against or assigns
     * from these entries by index.
     */
    private static int[] keys;
    private static String keyData;
    private static String name;
    private static int opGuard;
    /**
     * Static, so all CombatTask instances see and change the same pair; active and waiting
     * together choose the branch update takes.
     */
    private static boolean active;
    private static boolean waiting;
    /**
     * Millisecond stamps from System.currentTimeMillis; each one gates a single repeated action.
     */
    private long lastChatTime = 0;
    private long stateStartTime;
    private long lastWaitTime;
    private long lastPushTime;
    private long lastLootTime;

    static {
        // initStrings has to run first because initKeys reads the keyData that it sets.
        initStrings();
        initKeys();
        active = keys[0] != 0;
        waiting = keys[0] != 0;
    }

    @Override
    public final void reset() {
        if (opGuard != opGuard) {
        }
        super.reset();
        // Restores both flags to the values the static initializer gave them, so a reset task
        // starts from the same branch as a new one.
        active = keys[0] != 0;
        waiting = keys[0] != 0;
    }

    // Packs every four characters of keyData into one int
    private static void initKeys() {
        if (opGuard != opGuard) {
        }
        String data;
        // Integer division drops a trailing one to three characters, e.g. a 10-character keyData
        // gives count 2 and ignores its last two characters.
        int count = (data = keyData).length() / 4;
        keys = new int[count];
        for (int i = 0; i < count; ++i) {
            // Characters are shifted by 24, 16, 8 and 0 bits and ORed, e.g. 0x01, 0x02, 0x03, 0x04
            // pack to 0x01020304; a character above 0xFF would overlap its neighbour's bits.
            keys[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    @Override
    protected final void update() {
        if (opGuard != opGuard) {
        }

        // Under canRunForm the only action is handing off to handleState while animState differs
        // from keys[1]; otherwise this tick does nothing.
        if (canRunForm()) {

            if (TileMap.animState != keys[1]) {
                handleState(keys[2] != 0);
                return;
            }

        } else {
            if (!active && !waiting) {
                if (TileMap.animState == keys[3]) {
                    active = keys[2] != 0;
                    waiting = keys[0] != 0;
                    // Starts the 30000 ms timeout that the active, not-waiting branch checks.
                    stateStartTime = System.currentTimeMillis();
                } else if (TileMap.animState == AutoConfig.travelCheckSlot && TileMap.mode == AutoConfig.travelModeSlot) {
                    Actor target;
                    // Looting happens only when the local actor is exactly on the found actor's
                    // position; otherwise the view scrolls toward it and the thread sleeps a
                    // second.
                    if ((target = Level2.findActor(keys[0])) != null && Actor.getInstance().posX == target.posX && Actor.getInstance().posY == target.posY) {
                        int i = keys[0];
                        // Scanning starts at index keys[0] and sends for the first listed name,
                        // but only 5000 ms or more after the previous send; if the gate is closed
                        // the loop runs to the end without sending.
                        while (i < Level2.actors.size()) {
                            Actor light = (Actor) Level2.actors.elementAt(i);
                            if (AutoConfig.containsName(light.displayName) && System.currentTimeMillis() - lastLootTime >= 5000L) {
                                ServerCommands.getInstance().sendShortString((short) keys[4], light.displayName);
                                MainCanvas.clearDrawn();
                                lastLootTime = System.currentTimeMillis();
                                break;
                            }
                            ++i;
                        }
                    } else {
                        if (target != null) {
                            Actor.scrollTo(target.posX, target.posY);
                        }
                        GameRuntime.sleepFor(1000L);
                    }
                } else if (TileMap.animState != keys[1] && TileMap.animState != keys[5] && TileMap.animState != keys[6]) {
                    // Travel starts for any animState other than keys[1], keys[5] and keys[6];
                    // those three fall through to sleep-and-advance.
                    startTravel(AutoConfig.travelCheckSlot, AutoConfig.travelModeSlot, keys[7], keys[7]);
                } else {
                    GameRuntime.sleepFor(1000L);
                    advance();
                }
            } else if (active) {
                if (!waiting) {
                    // Reaching animState keys[1] switches to the waiting phase and stamps
                    // lastWaitTime for the 59000 ms delay below.
                    if (TileMap.animState == keys[1]) {
                        active = keys[2] != 0;
                        waiting = keys[2] != 0;
                        lastWaitTime = System.currentTimeMillis();
                        return;
                    }

                    if (TileMap.animState == keys[3]) {
                        Actor target;
                        if ((target = Level2.findActor(keys[0])) != null && Actor.getInstance().posX == target.posX && Actor.getInstance().posY == target.posY) {
                            // Sends at most once per 3000 ms; the 3000 ms sleep after the send
                            // blocks the calling thread.
                            if (System.currentTimeMillis() - lastChatTime >= 3000L) {
                                ServerCommands.getInstance().sendShortString((short) keys[8], String.valueOf(AutoConfig.searchSpeedSlot));
                                MainCanvas.clearDrawn();
                                GameRuntime.sleepFor(3000L);
                                lastChatTime = System.currentTimeMillis();
                            }
                        } else {
                            if (target != null) {
                                Actor.scrollTo(target.posX, target.posY);
                            }

                            GameRuntime.sleepFor(1000L);
                            // Stamping after a scroll means the first send after arriving waits a
                            // further 3000 ms.
                            lastChatTime = System.currentTimeMillis();
                        }
                        return;
                    }
                    // If keys[1] has not been reached 30000 ms after stateStartTime, both flags
                    // return to their keys[0] values.
                    if (System.currentTimeMillis() - stateStartTime > 30000L) {
                        active = keys[0] != 0;
                        waiting = keys[0] != 0;
                    }
                    return;
                } else if (waiting) {
                    // Any animState other than keys[1] ends waiting, resets both flags and pauses
                    // for 2000 ms.
                    if (TileMap.animState != keys[1]) {
                        active = keys[0] != 0;
                        waiting = keys[0] != 0;
                        lastWaitTime = System.currentTimeMillis();
                        GameRuntime.sleepFor(2000L);
                        return;
                    }

                    // No target search until 59000 ms after lastWaitTime, e.g. waiting entered at
                    // t=0 allows the first search at t=59000.
                    if (System.currentTimeMillis() - lastWaitTime < 59000L) {
                        return;
                    }

                    Actor targetMob = null;
                    int i = keys[0];
                    while (i < Level2.actors.size()) {
                        Actor mob = (Actor) Level2.actors.elementAt(i);
                        if (AutoConfig.containsName(mob.displayName)) {
                            targetMob = mob;
                            break;
                        }
                        ++i;
                    }

                    // With no listed actor, the flags reset only after 300000 ms from
                    // lastWaitTime; before that each tick just polls again.
                    if (targetMob == null) {
                        if (System.currentTimeMillis() - lastWaitTime > 300000L) {
                            active = keys[0] != 0;
                            waiting = keys[0] != 0;
                            lastWaitTime = System.currentTimeMillis();
                            GameRuntime.sleepFor(2000L);
                        }
                        return;
                    }

                    // Acts only with a focused FlashingSprite and a target whose health is
                    // positive, and only then is lastActionTime refreshed.
                    if (Task.focus != null && targetMob.health > 0) {
                        FlashingSprite aura = Task.focus;
                        Actor local = Actor.getInstance();
                        // A level kind of keys[4] sends only the selection and ready; any other
                        // kind sends the target as the sole entry of unitsB.
                        if (aura.level.kind == keys[4]) {
                            ServerCommands.getInstance().sendSelectName(String.valueOf(aura.level.unitIndex));
                            ServerCommands.getInstance().sendReady();
                        } else {
                            // For kinds keys[2] and keys[8], a gap on either axis larger than the
                            // sprite's base size plus keys[9] triggers moveNear, at most once per
                            // 1500 ms.
                            if ((aura.level.kind == keys[2] || aura.level.kind == keys[8]) && (TrigTables.abs(local.posX - targetMob.posX) > aura.baseWidth + keys[9] || TrigTables.abs(local.posY - targetMob.posY) > aura.baseHeight + keys[9])) {
                                if (System.currentTimeMillis() - lastPushTime > 1500L) {
                                    moveNear(targetMob, 50L);
                                    lastPushTime = System.currentTimeMillis();
                                }
                            }
                            // unitsA and unitsB are static on Task, so they are cleared first to
                            // keep entries left by earlier sends out of this one.
                            Task.unitsA.removeAllElements();
                            Task.unitsB.removeAllElements();
                            Task.unitsB.addElement(targetMob);
                            ServerCommands.getInstance().sendSelectName(String.valueOf(aura.level.unitIndex));
                            ServerCommands.getInstance().sendListPair(Task.unitsA, Task.unitsB, keys[4]);
                        }
                        // Restarts the flash once duration plus 50 ms has passed; the sound is
                        // skipped while effectsOff is set.
                        if (System.currentTimeMillis() - aura.startTime >= aura.duration + 50L) {
                            aura.startTime = System.currentTimeMillis();
                            aura.flashing = keys[2] != 0;
                            if (!Settings2.effectsOff) {
                                local.playSound(Level2.sounds[aura.level.unitIndex], keys[0]);
                            }
                        }
                        lastActionTime = System.currentTimeMillis();
                    }
                }

            }

        }
    }

    private static void initStrings() {
        if (opGuard != opGuard) {
        }
        // A checksum mismatch or decoding error yields an empty string, which initKeys turns into
        // a zero-length keys array.
        name = decodeString(new byte[]{});
        keyData = decodeString(new byte[]{});
    }

    // Decodes the bytes and checks them against the trailing 16-bit checksum
    private static String decodeString(byte[] input) {
        if (opGuard != opGuard) {
        }
        // The last two input bytes hold a big-endian checksum, so input needs at least two bytes.
        int length = input.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int i = 0; i < length; ++i) {
            int b = input[i] & 0xFF;
            // Byte i is XORed with (i*13)&0xFF and the key byte at (7i+3)&15, then the key byte at
            // i&15 is subtracted mod 256; e.g. i=2 uses 26 and key indices 1 and 2.
            int k1 = i * 13 & 0xFF;
            int k2 = key[i * 7 + 3 & 0xF] & 0xFF;
            int k3 = key[i & 0xF] & 0xFF;
            decoded[i] = (byte) ((b ^ k1 ^ k2) - k3 & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // Rolling hash kept to 16 bits: bytes 1, 2 give 1, then 1*31+2 = 33.
            checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        int stored = (input[length] & 0xFF) << 8 | input[length + 1] & 0xFF;
        if (checksum != stored) {
            return "";
        }
        try {
            // Any exception from UTF-8 decoding is swallowed and gives an empty string.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String toString() {
        if (opGuard != opGuard) {
        }
        // The decoded name serves as the task's display text.
        return name;
    }
}
