/*
 * Runs one step per update of the same travel-and-phase pattern as the combat task, with its own
 * static flags and constant table. It adds an attack stage and a name-sending stage. After both
 * flags are set on node table[1] and 59 seconds have passed, it scans World.units for the first
 * unit whose display name SettingsForm4 lists. It then attacks that unit with selectedUnit's
 * definition, either by a direct signal or by sending a one-target selection, and approaches first
 * when out of range. With neither flag set and the player in place, it stands on an anchor unit
 * and sends a listed unit's name at most every 5 seconds. Leaving node table[1], or 300 seconds
 * without a target, returns the flags to entry 0.
 */
package game9;

public final class PatrolController extends BaseTask {
    private static String label;
    /**
     * Filled by initIntTable. Entries 1, 3, 5 and 6 are compared with TileMap.currentNode, and
     * entries 0 and 2 supply flag values. Entry 0 is also the scan start index and entry 7 the
     * search size. Entries 4, 8 and 9 act as kinds, codes and a range offset.
     */
    private static int[] decodedTable;
    /**
     * Static, so every instance shares the phase state.
     */
    private static boolean phaseOne;
    private static boolean phaseTwo;
    private static String encodedText;
    private static int opaqueGuard;
    /**
     * Spaces the stand-and-send text at least 3000 ms apart.
     */
    private long lastActionTime = 0;
    /**
     * Stamped on entering phase one; that phase times out 30000 ms later.
     */
    private long stateStartTime;
    /**
     * Spaces name sends at least 5000 ms apart.
     */
    private long lastPingTime;
    /**
     * Marks when the both-flags phase began or ended. Attacks wait 59000 ms past it, and the phase
     * is abandoned 300000 ms past it with no target.
     */
    private long phaseStartTime;
    /**
     * Limits approach moves to one per 1500 ms.
     */
    private long lastPushTime;

    static {
        initStrings();
        initIntTable();
        phaseOne = decodedTable[0] != 0;
        phaseTwo = decodedTable[0] != 0;
    }

    @Override
    public final void reset() {
        if (opaqueGuard != opaqueGuard) {
            return;
        }
        super.reset();
        // Only the shared flags are restored; the timestamps keep their values.
        phaseTwo = phaseOne = decodedTable[0] != 0;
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
            // Four chars per entry, first char highest. Example: chars 0, 0, 1, 2 give 258.
            decodedTable[i] = encodedTable.charAt(i * 4) << 24 | encodedTable.charAt(i * 4 + 1) << 16 | encodedTable.charAt(i * 4 + 2) << 8 | encodedTable.charAt(i * 4 + 3);
        }
    }

    @Override
    protected final void update() {
        if (opaqueGuard != opaqueGuard) {
            return;
        }
        // While busy, the task asks for a transition unless it is on node table[1], where this
        // step does nothing more.
        if (this.isBusy()) {
            if (TileMap.currentNode != decodedTable[1]) {
                this.requestTransition(decodedTable[2] != 0);
                return;
            }
        } else {
            if (phaseOne || phaseTwo) {
                if (phaseOne && !phaseTwo) {
                    // Reaching node table[1] from phase one sets both flags from entry 2 and
                    // starts the 59-second wait.
                    if (TileMap.currentNode == decodedTable[1]) {
                        phaseTwo = phaseOne = decodedTable[2] != 0;
                        this.phaseStartTime = System.currentTimeMillis();
                        return;
                    }
                    if (TileMap.currentNode == decodedTable[3]) {
                        Unit selectedUnit;
                        if ((selectedUnit = World.findUnit(decodedTable[0])) != null && Unit.getInstance().posX == selectedUnit.posX && Unit.getInstance().posY == selectedUnit.posY) {
                            // This mirrors the combat task but with a 3000 ms gap, measured from
                            // after the sleep.
                            if (System.currentTimeMillis() - this.lastActionTime >= 3000L) {
                                PacketSender.getInstance().sendShortText((short) decodedTable[8], String.valueOf(SettingsForm4.delay));
                                MainCanvas.clearSpriteFlagsAll();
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
                    } else if (System.currentTimeMillis() - this.stateStartTime > 30000L) {
                        phaseTwo = phaseOne = decodedTable[0] != 0;
                    }
                } else if (phaseOne && phaseTwo) {
                    // Leaving node table[1] clears the flags to entry 0, restamps phaseStartTime
                    // and pauses 2 seconds.
                    if (TileMap.currentNode != decodedTable[1]) {
                        phaseTwo = phaseOne = decodedTable[0] != 0;
                        this.phaseStartTime = System.currentTimeMillis();
                        GameRuntime.sleepFor(2000L);
                        return;
                    }
                    // Example: phaseStartTime 100000 and now 158000 gives 58000 < 59000, so there
                    // is no attack yet; at 159000 the scan begins.
                    if (System.currentTimeMillis() - this.phaseStartTime >= 59000L) {
                        Unit target = null;
                        int index = decodedTable[0];
                        // Skips units whose displayName SettingsForm4.containsName rejects. When
                        // the list runs out, target stays null and the loop moves on.
                        while (true) {
                            if (index < World.units.size()) {
                                Unit candidate;
                                if (!SettingsForm4.containsName((candidate = (Unit) World.units.elementAt(index)).displayName)) {
                                    ++index;
                                    continue;
                                }

                                target = candidate;
                            }

                            if (target == null) {
                                // With no match, the flags are reset only once 300000 ms have
                                // passed, which is 241000 ms after attacking could first begin.
                                if (System.currentTimeMillis() - this.phaseStartTime > 300000L) {
                                    phaseTwo = phaseOne = decodedTable[0] != 0;
                                    this.phaseStartTime = System.currentTimeMillis();
                                    GameRuntime.sleepFor(2000L);
                                }

                                return;
                            }

                            // A target with zero or negative health is not attacked, but the step
                            // still ends.
                            if (selectedUnit != null && target.health > 0) {
                                Unit3 currentWeapon = selectedUnit;
                                Unit currentTarget = Unit.getInstance();
                                // For kind table[4], the task sends the definition index and a
                                // bare signal. Other kinds send a selection holding only the
                                // target.
                                if (currentWeapon.definition.kind == decodedTable[4]) {
                                    PacketSender.getInstance().sendShortP(currentWeapon.definition.index);
                                    PacketSender.getInstance().sendSignalO();
                                } else {
                                    // Kinds table[2] and table[8] approach when either axis gap
                                    // exceeds the weapon's posX or posY plus table[9]. Example:
                                    // with a sum of 6, an x gap of 7 approaches and a gap of 6
                                    // does not.
                                    if (((currentWeapon.definition.kind == decodedTable[2] || currentWeapon.definition.kind == decodedTable[8]) && (Trig.abs(currentTarget.posX - target.posX) > currentWeapon.posX + decodedTable[9] || Trig.abs(currentTarget.posY - target.posY) > currentWeapon.posY + decodedTable[9])) && System.currentTimeMillis() - this.lastPushTime > 1500L) {
                                        approach(target, 50L);
                                        this.lastPushTime = System.currentTimeMillis();
                                    }

                                    // Both lists are emptied first so the selection carries
                                    // exactly one candidate.
                                    selectedList.removeAllElements();
                                    candidateList.removeAllElements();
                                    candidateList.addElement(target);
                                    PacketSender.getInstance().sendShortP(currentWeapon.definition.index);
                                    PacketSender.getInstance().sendSelection(selectedList, candidateList, decodedTable[4]);
                                }

                                // The hit time and flash flag refresh only after flashDuration +
                                // 50 ms. The view is attached only when Console.silent is false.
                                if (System.currentTimeMillis() - currentWeapon.lastHitTime >= currentWeapon.flashDuration + 50L) {
                                    currentWeapon.lastHitTime = System.currentTimeMillis();
                                    currentWeapon.flashOn = decodedTable[2] != 0;
                                    if (!Console.silent) {
                                        currentTarget.attachTo(World.views[currentWeapon.definition.index], decodedTable[0]);
                                    }
                                }

                                lastCheckTime = System.currentTimeMillis();
                            }

                            return;
                        }
                    }
                }
            } else if (TileMap.currentNode == decodedTable[3]) {
                // Neither flag set: stepping onto node table[3] enters phase one and stamps its
                // 30-second limit.
                phaseOne = decodedTable[2] != 0;
                phaseTwo = decodedTable[0] != 0;
                this.stateStartTime = System.currentTimeMillis();
            } else {
                // The same travel-or-restart rule as the combat task, with table[7] as both search
                // sizes.
                if (TileMap.currentNode != SettingsForm4.lives || TileMap.flagByte != SettingsForm4.speed) {
                    if (TileMap.currentNode != decodedTable[1] && TileMap.currentNode != decodedTable[5] && TileMap.currentNode != decodedTable[6]) {
                        this.searchArea(SettingsForm4.lives, SettingsForm4.speed, decodedTable[7], decodedTable[7]);
                        return;
                    }
                    GameRuntime.sleepFor(1000L);
                    this.restart();
                    return;
                }

                Unit anchorUnit;
                // While the player stands on the anchor unit, at most one listed name is sent per
                // step. Before 5000 ms have passed, the loop checks every unit and sends nothing.
                if ((anchorUnit = World.findUnit(decodedTable[0])) != null && Unit.getInstance().posX == anchorUnit.posX && Unit.getInstance().posY == anchorUnit.posY) {
                    for (int index = decodedTable[0]; index < World.units.size(); index++) {
                        Unit candidate;
                        if (SettingsForm4.containsName((candidate = (Unit) World.units.elementAt(index)).displayName) && System.currentTimeMillis() - this.lastPingTime >= 5000L) {
                            PacketSender.getInstance().sendShortText((short) decodedTable[4], candidate.displayName);
                            MainCanvas.clearSpriteFlagsAll();
                            this.lastPingTime = System.currentTimeMillis();
                            return;
                        }
                    }
                    return;
                }

                // Off the anchor, the player moves onto it if it exists, then waits a second.
                if (anchorUnit != null) {
                    Unit.moveTo(anchorUnit.posX, anchorUnit.posY);
                }

                GameRuntime.sleepFor(1000L);
            }
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
            return;
        }
        // label feeds toString and encodedText feeds initIntTable, so this must run before the
        // table is built.
        label = decodeString(new byte[]{});
        encodedText = decodeString(new byte[]{});
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] encodedBytes) {
        if (opaqueGuard != opaqueGuard) {
            return null;
        }
        // The output is two bytes shorter; those last two input bytes hold the checksum, high byte
        // first.
        int stringLength = encodedBytes.length - 2;
        byte[] decodedBytes = new byte[stringLength];
        byte[] keyBytes = new byte[0];
        for (int i = 0; i < stringLength; i++) {
            byte encodedByte = encodedBytes[i];
            int keyValue1 = keyBytes[i * 7 + 3 & 15];
            int keyValue2 = keyBytes[i & 15];
            // Byte i is XORed with 13*i, then with key byte (7i+3)&15, then has key byte i&15
            // subtracted, mod 256. For i = 1, the key indices are 10 and 1.
            int decodedValue = (encodedByte & 255) ^ i * 13 & 255;
            decodedValue ^= keyValue1 & 255;
            decodedValue = decodedValue - (keyValue2 & 255) & 255;
            decodedBytes[i] = (byte) decodedValue;
        }
        int checksum = 0;
        for (int i = 0; i < stringLength; i++) {
            int byteValue = decodedBytes[i] & 255;
            // 16-bit rolling hash: bytes 1 then 2 give 1, then 33.
            checksum = (checksum * 31 + byteValue) & 65535;
        }
        int expectedChecksum = (encodedBytes[stringLength] & 255) << 8 | encodedBytes[stringLength + 1] & 255;
        if (checksum != expectedChecksum) {
            return "";
        }
        try {
            // A charset failure yields "" instead of an exception.
            return new String(decodedBytes, 0, stringLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String toString() {
        if (opaqueGuard != opaqueGuard) {
            return null;
        }
        // Returns the decoded label as is.
        return label;
    }
}
