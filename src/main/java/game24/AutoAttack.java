/*
 * Runs a repeating task that, on each tick, does one of these: finishes, skips, walks back to a
 * recorded map spot, sends requests for matching slots when health is low, or sends a per-unit
 * request chosen by the current phase. setTarget must run first, because it records the unit
 * index, the current map index and layer as the return point, and the phase. The static
 * initializer decodes the display strings and number table once, then unpacks the table into ints.
 * findActiveUnit scans the shared monster list, and both hasNearbyEnemy and attackNearby walk the
 * unit's slots against the Notifier.enemies id list.
 */
package game24;

public class AutoAttack extends BaseTask {
    private static String clearText;
    private static String numberTable;
    private static int[] numbers;
    private static String displayName;
    private int phase;
    private int unitIndex;
    public static int activeOwner;
    private static int opaqueGuard;

    static {
        // initNumbers reads numberTable, so the strings must be decoded before the table is
        // unpacked.
        initStrings();
        initNumbers();
        new SyncVector();
    }

    // Packs every four characters of the table into one int.
    private static void initNumbers() {
        String encoded = numberTable;
        // Integer division drops any trailing characters that do not fill a group of four.
        int count = encoded.length() / 4;
        numbers = new int[count];
        for (int index = 0; index < count; index++) {
            // Each char is shifted into one byte position; for example, chars 0,0,1,2 give
            // (1<<8)|2 = 258.
            numbers[index] = (encoded.charAt(index * 4) << 24)
                    | (encoded.charAt(index * 4 + 1) << 16)
                    | (encoded.charAt(index * 4 + 2) << 8)
                    | encoded.charAt(index * 4 + 3);
        }
    }

    private static void initStrings() {
        byte[] data = new byte[]{};
        clearText = decodeString(data);
        byte[] displayData = new byte[]{};
        displayName = decodeString(displayData);
        byte[] numbersData = new byte[]{};
        numberTable = decodeString(numbersData);
    }

    @Override
    protected void tick() {
        // The first matching branch wins, and a finished task reports completion only during a
        // boss fight; otherwise the tick does nothing.
        if (isDone(Unit.getInstance())) {
            if (Unit.bossFight) {
                finish(numbers[0] != 0);
            }
        } else if (Unit.getInstance().isDead && Unit.debugMode2) {
            skip();
        } else if (app != TileMap.currentIndex || defaultFrame != TileMap.currentLayer) {
            travelTo(app, defaultFrame, numbers[3], numbers[3]);
        } else if (Notifier.getHealth() <= numbers[2]) {
            if (hasNearbyEnemy()) {
                attackNearby();
                Bootstrap.pause(200L);
            }
        } else {
            // For phase 0, if the target unit still resolves but no monster of kind activeOwner is
            // live, the task requests the unit by its depth and waits 300 ms; once one is found,
            // it acts on activeOwner with the packed flags.
            if (phase == 0) {
                if (Notifier.hasUnit(unitIndex)) {
                    Monster activeUnit = findActiveUnit();
                    if (activeUnit == null) {
                        MessageSender.getInstance().sendByteO(Notifier.getUnit(unitIndex).depth);
                        Bootstrap.pause(300L);
                    } else {
                        performAction(activeOwner, packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
                    }
                } else {
                    GameScreen.showMessage(clearText);
                    Notifier.spriteSheet = null;
                }
            }
            // This is a separate if, not else-if, so a phase equal to both 0 and this entry would
            // run both blocks in one tick; this phase only re-sends the request, with a 25 ms
            // pause.
            if (phase == numbers[1]) {
                if (Notifier.hasUnit(unitIndex)) {
                    MessageSender.getInstance().sendByteO(Notifier.getUnit(unitIndex).depth);
                    Bootstrap.pause(25L);
                } else {
                    GameScreen.showMessage(clearText);
                    Notifier.spriteSheet = null;
                }
            }
        }
    }

    /**
     * Scans from index numbers[0] to the end and keeps the last monster whose state is nonzero,
     * differs from numbers[1], and whose kind equals activeOwner, so a later match replaces an
     * earlier one; it returns null when none match.
     */
    private static Monster findActiveUnit() {
        Monster selected = null;
        int index = numbers[0];
        while (index < World.monsters.size()) {
            Monster current = (Monster) World.monsters.elementAt(index);
            if (current.state != 0) {
                if ((current.state != numbers[1]) && current.kind == activeOwner) {
                    selected = current;
                }
            }
            index++;
        }
        return selected;
    }

    /**
     * Returns numbers[1] != 0 at the first non-null, non-dirty slot whose meta id equals a
     * positive entry of Notifier.enemies, and numbers[0] != 0 when no pair matches; zero and
     * negative entries never match.
     */
    boolean hasNearbyEnemy() {
        Unit unit = Unit.getInstance();
        int slotIndex = numbers[0];
        while (slotIndex < unit.slots.length) {
            Record slot = unit.slots[slotIndex];
            int enemyIndex = numbers[0];
            while (enemyIndex < Notifier.enemies.length) {
                // The null check sits inside the enemy loop, so a null slot is skipped for every
                // id and never dereferenced.
                if (slot != null) {
                    if (Notifier.enemies[enemyIndex] > 0) {
                        if (slot.meta.id == Notifier.enemies[enemyIndex]) {
                            if (!slot.dirty) {
                                return numbers[1] != 0;
                            }
                        }
                    }
                }
                enemyIndex++;
            }
            slotIndex++;
        }
        return numbers[0] != 0;
    }

    /**
     * Captures the current map index and layer as the spot tick walks back to; the unitIndex
     * parameter shadows the field, hence this.unitIndex.
     */
    public void setTarget(int unitIndex, int arg) {
        super.reset();
        this.unitIndex = unitIndex;
        app = TileMap.currentIndex;
        defaultFrame = TileMap.currentLayer;
        phase = arg;
    }

    /**
     * Uses the same matching as hasNearbyEnemy but never stops early, sending one request per
     * matching pair, so a slot whose id appears twice in Notifier.enemies is sent twice, 50 ms
     * apart.
     */
    void attackNearby() {
        Unit unit = Unit.getInstance();
        int slotIndex = numbers[0];
        while (slotIndex < unit.slots.length) {
            Record slot = unit.slots[slotIndex];
            int enemyIndex = numbers[0];
            while (enemyIndex < Notifier.enemies.length) {
                if (slot != null) {
                    if (Notifier.enemies[enemyIndex] > 0) {
                        if (slot.meta.id == Notifier.enemies[enemyIndex]) {
                            if (!slot.dirty) {
                                MessageSender.getInstance().sendByteAa(slot.depth);
                                Bootstrap.pause(50L);
                            }
                        }
                    }
                }
                enemyIndex++;
            }
            slotIndex++;
        }
    }

    // Decodes a stored string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        int payloadLength = data.length - 2;
        byte[] out = new byte[payloadLength];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < payloadLength) {
            // Each byte is XORed with a position mask (i*13 mod 256) and the key byte at (i*7+3)
            // mod 16, then the key byte at i mod 16 is subtracted mod 256; for example, i=2 uses
            // mask 26 and key positions 1 and 2.
            int b = data[i] & 255;
            int m = (i * 13) & 255;
            int k = key[(i * 7 + 3) & 15] & 255;
            int a = key[i & 15] & 255;
            out[i] = (byte) (((b ^ m ^ k) - a) & 255);
            i++;
        }
        int sum = 0;
        int j = 0;
        while (j < payloadLength) {
            // Computes a rolling 16-bit hash, sum = (sum*31 + byte) mod 65536, and compares it
            // with the big-endian value in the two trailing bytes.
            sum = ((sum * 31) + (out[j] & 255)) & 65535;
            j++;
        }
        int high = (data[payloadLength] & 255) << 8;
        int low = data[payloadLength + 1] & 255;
        int expected = high | low;
        if (sum != expected) {
            return "";
        }
        try {
            // A charset failure also returns the empty string, so callers cannot tell it apart
            // from a checksum mismatch.
            return new String(out, 0, payloadLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return displayName;
    }
}
