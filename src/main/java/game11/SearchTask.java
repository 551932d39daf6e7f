/*
 * Runs one tick of a search routine each time update is called, using the same static
 * active/waiting flag machine and animState checks as the combat routine. When idle at the travel
 * spot, it applies a search step once, until SignalGate confirms it, and sends any pendingCode
 * that callers have set. In the engaged phase it sends a timed command while standing on a located
 * actor. Otherwise it travels or advances. The static initializer decodes name and keyData and
 * packs them into keys before any reset or update.
 */
package game11;

public final class SearchTask extends Task {
    private static int[] keys;
    private static String keyData;
    private static String name;
    private static int opGuard;
    private static boolean waiting;
    private static boolean active;
    /**
     * searched limits the search step to once per reset; ready and pendingCode are public for
     * other code to set, and a positive pendingCode is sent once and then restored to keys[1].
     */
    private boolean searched;
    public boolean ready;
    public int pendingCode;
    private long lastAttackTime = 0;
    private long stateStartTime;

    static {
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
        active = keys[0] != 0;
        waiting = keys[0] != 0;
        // Besides the shared flags, reset clears the per-instance search state so the next visit
        // to the travel spot searches again.
        pendingCode = keys[1];
        ready = keys[0] != 0;
        searched = keys[0] != 0;
    }

    @Override
    protected final void update() {
        if (opGuard != opGuard) {
        }

        if (canRunForm()) {

            // Under canRunForm, only a non-keys[2] animState leads to handleState; at keys[2] the
            // tick ends with nothing sent.
            if (TileMap.animState != keys[2]) {
                handleState(keys[3] != 0);
                return;
            } else if (AutoConfig.formOptionA) {
                if (!ready) {
                    return;
                }
            }
        } else {
            if (active || waiting) {
                // Engaged but not waiting: keys[2] switches to waiting, keys[4] drives the timed
                // send, and 30000 ms without either resets the flags.
                if (active && !waiting) {
                    if (TileMap.animState == keys[2]) {
                        active = keys[3] != 0;
                        waiting = keys[3] != 0;
                        return;
                    }

                    if (TileMap.animState == keys[4]) {
                        Actor target;
                        if ((target = Level2.findActor(keys[0])) != null && Actor.getInstance().posX == target.posX && Actor.getInstance().posY == target.posY) {
                            if (System.currentTimeMillis() - lastAttackTime >= 2000L) {
                                ServerCommands.getInstance().sendShortString((short) keys[8], String.valueOf(AutoConfig.searchSpeedSlot));
                                MainCanvas.clearDrawn();
                                GameRuntime.sleepFor(3000L);
                                // The stamp is taken after the 3000 ms sleep, so with the 2000 ms
                                // gate sends end up at least 5000 ms apart.
                                lastAttackTime = System.currentTimeMillis();
                            }
                        } else {
                            if (target != null) {
                                Actor.scrollTo(target.posX, target.posY);
                            }

                            GameRuntime.sleepFor(1000L);
                            lastAttackTime = System.currentTimeMillis();
                        }
                        return;
                    }
                    if (System.currentTimeMillis() - stateStartTime > 30000L) {
                        active = keys[0] != 0;
                        waiting = keys[0] != 0;
                    }
                    return;
                }

                // Once both flags are set, leaving animState keys[2] resets them and pauses for
                // one second; staying at keys[2] does nothing.
                if (active && waiting && TileMap.animState != keys[2]) {
                    active = keys[0] != 0;
                    waiting = keys[0] != 0;
                    GameRuntime.sleepFor(1000L);
                }

            } else if (TileMap.animState == keys[4]) {
                active = keys[3] != 0;
                waiting = keys[0] != 0;
                // Starts the 30000 ms timeout checked in the engaged branch.
                stateStartTime = System.currentTimeMillis();

            } else if (TileMap.animState == AutoConfig.travelCheckSlot && TileMap.mode == AutoConfig.travelModeSlot) {
                if (!searched) {
                    // If waitFiveSeconds returns false, searched stays as it was and the step is
                    // retried on the next tick at this spot.
                    Level2.applyStep(keys[7], keys[3], keys[0]);
                    if (SignalGate.waitFiveSeconds()) {
                        searched = keys[3] != 0;
                        GameRuntime.sleepFor(1000L);
                    }
                }

                // Checked every tick at the spot, whether or not the search has finished.
                if (pendingCode > 0) {
                    ServerCommands.getInstance().sendCountC(pendingCode);
                    pendingCode = keys[1];
                }
            } else if (TileMap.animState != keys[2] && TileMap.animState != keys[5] && TileMap.animState != keys[6]) {
                // Any animState other than keys[2], keys[5] and keys[6] starts travel; those three
                // sleep a second and advance.
                startTravel(AutoConfig.travelCheckSlot, AutoConfig.travelModeSlot, keys[1], keys[1]);
            } else {
                GameRuntime.sleepFor(1000L);
                advance();
            }

        }
    }

    private static void initStrings() {
        if (opGuard != opGuard) {
        }
        name = decodeString(new byte[]{});
        // 44 bytes give 42 payload bytes plus the two checksum bytes; indices 3 and 21 are never
        // assigned and keep Java's default zero.
        byte[] encoded = new byte[44];
        encoded[0] = -15;
        encoded[1] = -78;
        encoded[2] = 100;
        encoded[4] = 13;
        encoded[5] = -105;
        encoded[6] = -108;
        encoded[7] = 46;
        encoded[8] = -2;
        encoded[9] = 30;
        encoded[10] = -86;
        encoded[11] = 73;
        encoded[12] = 102;
        encoded[13] = -21;
        encoded[14] = -14;
        encoded[15] = -118;
        encoded[16] = 33;
        encoded[17] = 98;
        encoded[18] = -108;
        encoded[19] = -47;
        encoded[20] = -6;
        encoded[22] = 9;
        encoded[23] = -17;
        encoded[24] = 107;
        encoded[25] = 105;
        encoded[26] = -65;
        encoded[27] = -100;
        encoded[28] = 23;
        encoded[29] = 59;
        encoded[30] = -62;
        encoded[31] = 45;
        encoded[32] = 31;
        encoded[33] = -1;
        encoded[34] = -60;
        encoded[35] = -32;
        encoded[36] = 42;
        encoded[37] = -3;
        encoded[38] = -7;
        encoded[39] = 65;
        encoded[40] = 91;
        encoded[41] = 58;
        encoded[42] = -102;
        encoded[43] = 74;
        keyData = decodeString(encoded);
    }

    // Packs every four characters of keyData into one int
    private static void initKeys() {
        if (opGuard != opGuard) {
        }
        String data;
        // Every four characters become one int, and any remainder under four is dropped.
        int count = (data = keyData).length() / 4;
        keys = new int[count];
        for (int i = 0; i < count; ++i) {
            keys[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    // Decodes the bytes and checks them against the trailing 16-bit checksum
    private static String decodeString(byte[] input) {
        if (opGuard != opGuard) {
        }
        // Same layout as the combat routine: the payload comes first and a big-endian 16-bit
        // checksum is in the final two bytes.
        int length = input.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int i = 0; i < length; ++i) {
            int b = input[i] & 0xFF;
            int k1 = i * 13 & 0xFF;
            int k2 = key[i * 7 + 3 & 0xF] & 0xFF;
            int k3 = key[i & 0xF] & 0xFF;
            decoded[i] = (byte) ((b ^ k1 ^ k2) - k3 & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // 31-multiplier rolling hash masked to 16 bits; any mismatch returns an empty string
            // instead of throwing.
            checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        int stored = (input[length] & 0xFF) << 8 | input[length + 1] & 0xFF;
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String toString() {
        if (opGuard != opGuard) {
        }
        // Returns the string decoded into name during static initialization.
        return name;
    }
}
