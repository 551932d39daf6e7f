/*
 * Runs one step per update of a travel-and-send routine whose state is two static flags, phaseOne
 * and phaseTwo, shared by every instance. Node ids, flag values and message codes all come from
 * decodedTable. The static block builds that table by decoding encodedText in initStrings and then
 * packing it in initIntTable, and it must run in that order. With neither flag set, the task
 * travels to the place set in SettingsForm4, requests units once, and sends any queued target id.
 * Stepping onto node table[4] enters phase one, which moves onto a found unit and sends a text at
 * spaced intervals.
 */
package game9;

public final class CombatController extends BaseTask {
    /**
     * Filled once by initIntTable. Entries 0 and 3 supply flag values, entries 2, 4, 5 and 6 are
     * compared with TileMap.currentNode, and entries 1, 7 and 8 are passed on as arguments or
     * codes.
     */
    private static int[] decodedTable;
    private static int opaqueGuard;
    /**
     * Static, so every instance reads and changes the same phase state.
     */
    private static boolean phaseTwo;
    private static boolean phaseOne;
    private static String label;
    private static String encodedText;
    /**
     * Queued id that update sends once it is positive, then overwrites with table entry 1.
     */
    public int pendingTargetId;
    /**
     * Spaces sends at least 2000 ms apart and is also restamped after each move.
     */
    private long lastActionTime = 0;
    public boolean pendingAck;
    /**
     * Stamped when phase one begins; the phase falls back after 30000 ms spent away from nodes
     * table[2] and table[4].
     */
    private long stateStartTime;
    /**
     * Keeps the unit request from repeating on every update once it has been answered.
     */
    private boolean requestSent;

    static {
        // initStrings must come first, because initIntTable reads encodedText and the flag lines
        // below read table entry 0.
        initStrings();
        initIntTable();
        phaseOne = decodedTable[0] != 0;
        phaseTwo = decodedTable[0] != 0;
    }

    @Override
    protected final void update() {
        if (opaqueGuard != opaqueGuard) {
            return;
        }
        // While busy, the task asks for a transition unless it is on node table[2]. On that node
        // the step ends either way, whatever vibrationEnabled holds.
        if (this.isBusy()) {
            if (TileMap.currentNode != decodedTable[2]) {
                this.requestTransition(decodedTable[3] != 0);
                return;
            }
            if (!SettingsForm4.vibrationEnabled) return;
        } else {
            if (phaseOne || phaseTwo) {
                // Phase one alone: reaching node table[2] sets both flags from entry 3 and ends
                // the step.
                if (phaseOne && !phaseTwo) {
                    if (TileMap.currentNode == decodedTable[2]) {
                        phaseTwo = phaseOne = decodedTable[3] != 0;
                        return;
                    }
                    if (TileMap.currentNode == decodedTable[4]) {
                        Unit selectedUnit;
                        // The text is sent only while the player stands exactly on the unit found
                        // for id table[0]. Otherwise the player moves onto it and waits a second.
                        if ((selectedUnit = World.findUnit(decodedTable[0])) != null && Unit.getInstance().posX == selectedUnit.posX && Unit.getInstance().posY == selectedUnit.posY) {
                            // Example: lastActionTime 10000 and now 11500 gives 1500 < 2000, so
                            // nothing is sent; at 12000 the send goes out.
                            if (System.currentTimeMillis() - this.lastActionTime >= 2000L) {
                                PacketSender.getInstance().sendShortText((short) decodedTable[8], String.valueOf(SettingsForm4.delay));
                                MainCanvas.clearSpriteFlagsAll();
                                // The sleep blocks this update, and lastActionTime is taken after
                                // it, so the next send comes at least 2000 ms after the sleep
                                // ends.
                                GameRuntime.sleepFor(3000L);
                                this.lastActionTime = System.currentTimeMillis();
                            }
                            return;
                        }
                        if (selectedUnit != null) {
                            Unit.moveTo(selectedUnit.posX, selectedUnit.posY);
                        }
                        GameRuntime.sleepFor(1000L);
                        this.lastActionTime = System.currentTimeMillis();
                        return;
                    } else {
                        // Example: stateStartTime 5000 and now 36000 gives 31000 > 30000, so both
                        // flags return to entry 0.
                        if (System.currentTimeMillis() - this.stateStartTime > 30000L) {
                            phaseTwo = phaseOne = decodedTable[0] != 0;
                        }

                    }
                } else if (phaseOne && phaseTwo && TileMap.currentNode != decodedTable[2]) {
                    phaseTwo = phaseOne = decodedTable[0] != 0;
                    GameRuntime.sleepFor(1000L);
                }
            } else if (TileMap.currentNode == decodedTable[4]) {
                phaseOne = decodedTable[3] != 0;
                phaseTwo = decodedTable[0] != 0;
                this.stateStartTime = System.currentTimeMillis();
            } else {
                // Until currentNode equals SettingsForm4.lives and flagByte equals
                // SettingsForm4.speed, the task searches for that place. If it is on node
                // table[2], table[5] or table[6], it restarts after a second instead.
                if (TileMap.currentNode != SettingsForm4.lives || TileMap.flagByte != SettingsForm4.speed) {
                    if (TileMap.currentNode != decodedTable[2] && TileMap.currentNode != decodedTable[5] && TileMap.currentNode != decodedTable[6]) {
                        this.searchArea(SettingsForm4.lives, SettingsForm4.speed, decodedTable[1], decodedTable[1]);
                        return;
                    }
                    GameRuntime.sleepFor(1000L);
                    this.restart();
                    return;
                }

                // requestSent is set only when WaitGate.waitMain5s returns true. Otherwise the
                // request is sent again on the next update.
                if (!this.requestSent) {
                    World.updateUnits(decodedTable[7], decodedTable[3], decodedTable[0]);
                    if (WaitGate.waitMain5s()) {
                        this.requestSent = decodedTable[3] != 0;
                        GameRuntime.sleepFor(1000L);
                    }
                }

                // A queued id is sent exactly once before being overwritten.
                if (this.pendingTargetId > 0) {
                    PacketSender.getInstance().sendIntV(this.pendingTargetId);
                    this.pendingTargetId = decodedTable[1];
                }
            }
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
            return;
        }
        // label is what toString returns.
        label = decodeString(new byte[]{});
        byte[] tableBytes = new byte[44];
        tableBytes[0] = -15;
        tableBytes[1] = -78;
        tableBytes[2] = 100;
        tableBytes[4] = 13;
        tableBytes[5] = -105;
        tableBytes[6] = -108;
        tableBytes[7] = 46;
        tableBytes[8] = -2;
        tableBytes[9] = 30;
        tableBytes[10] = -86;
        tableBytes[11] = 73;
        tableBytes[12] = 102;
        tableBytes[13] = -21;
        tableBytes[14] = -14;
        tableBytes[15] = -118;
        tableBytes[16] = 33;
        tableBytes[17] = 98;
        tableBytes[18] = -108;
        tableBytes[19] = -47;
        tableBytes[20] = -6;
        tableBytes[22] = 9;
        tableBytes[23] = -17;
        tableBytes[24] = 107;
        tableBytes[25] = 105;
        tableBytes[26] = -65;
        tableBytes[27] = -100;
        tableBytes[28] = 23;
        tableBytes[29] = 59;
        tableBytes[30] = -62;
        tableBytes[31] = 45;
        tableBytes[32] = 31;
        tableBytes[33] = -1;
        tableBytes[34] = -60;
        tableBytes[35] = -32;
        tableBytes[36] = 42;
        tableBytes[37] = -3;
        tableBytes[38] = -7;
        tableBytes[39] = 65;
        tableBytes[40] = 91;
        tableBytes[41] = 58;
        tableBytes[42] = -102;
        tableBytes[43] = 74;
        // initIntTable reads the decoded text four chars at a time.
        encodedText = decodeString(tableBytes);
    }

    @Override
    public final String toString() {
        if (opaqueGuard != opaqueGuard) {
            return null;
        }
        return label;
    }

    @Override
    public final void reset() {
        if (opaqueGuard != opaqueGuard) {
            return;
        }
        super.reset();
        // Because the flags are static, resetting any one instance resets the phase for all of
        // them.
        phaseTwo = phaseOne = decodedTable[0] != 0;
        this.pendingTargetId = decodedTable[1];
        this.requestSent = this.pendingAck = decodedTable[0] != 0;
    }

    // Packs every four chars of the decoded text into one int constant.
    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) {
            return;
        }
        String encodedTable = encodedText;
        int tableSize = encodedTable.length() / 4;
        decodedTable = new int[tableSize];
        for (int i = 0; i < tableSize; i++) {
            // The first char of each group takes the top eight bits and the fourth the lowest.
            // Example: chars 0, 0, 1, 2 give (1 << 8) | 2 = 258. Chars left over past a multiple
            // of four are dropped.
            decodedTable[i] = encodedTable.charAt(i * 4) << 24 | encodedTable.charAt(i * 4 + 1) << 16 | encodedTable.charAt(i * 4 + 2) << 8 | encodedTable.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] encodedBytes) {
        if (opaqueGuard != opaqueGuard) {
            return null;
        }
        // The output is two bytes shorter than the input; those last two bytes carry the checksum.
        int stringLength = encodedBytes.length - 2;
        byte[] decodedBytes = new byte[stringLength];
        byte[] keyBytes = new byte[0];
        for (int i = 0; i < stringLength; i++) {
            byte encodedByte = encodedBytes[i];
            int keyValue1 = keyBytes[i * 7 + 3 & 15];
            int keyValue2 = keyBytes[i & 15];
            // Byte i is XORed with 13*i, then with the key byte at (7i+3)&15, then has the key
            // byte at i&15 subtracted, all mod 256.
            int decodedValue = (encodedByte & 255) ^ i * 13 & 255;
            decodedValue ^= keyValue1 & 255;
            decodedValue = decodedValue - (keyValue2 & 255) & 255;
            decodedBytes[i] = (byte) decodedValue;
        }
        int checksum = 0;
        for (int i = 0; i < stringLength; i++) {
            int byteValue = decodedBytes[i] & 255;
            // A 16-bit rolling hash: bytes 1 then 2 give 1, then 31 + 2 = 33.
            checksum = (checksum * 31 + byteValue) & 65535;
        }
        // The stored checksum is read high byte first.
        int expectedChecksum = (encodedBytes[stringLength] & 255) << 8 | encodedBytes[stringLength + 1] & 255;
        if (checksum != expectedChecksum) {
            return "";
        }
        try {
            // A charset failure is caught and returns "" rather than throwing.
            return new String(decodedBytes, 0, stringLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
