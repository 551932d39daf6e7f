/*
 * A BaseTask that, once set up with an inventory slot and a wait value, runs one step of an attack
 * cycle each time update is called. The static block decodes the message strings and then packs
 * the int table, and every method reads its start indices, flags and thresholds from that table.
 * update first checks the stop condition, then moves the unit back to its saved cell and frame.
 * Then, while free space is above a threshold, it either sends an open for the slot or sets an
 * action on a matching actor; otherwise it uses held items that match Analytics.itemIds.
 */
package game16;

public class AttackState extends BaseTask {
    /**
     * Actor kind that findTarget looks for and the action id handed to setAction; it is static, so
     * all instances share it.
     */
    public static int selectedIndex;
    private static int opaqueGuard;
    private static String missingMessage;
    /**
     * Set by setup; update acts on the slot only when this is zero or equals intTable[1].
     */
    private int waitTicks;
    private static String tableData;
    private static int[] intTable;
    /**
     * Analytics slot index from setup, checked with hasSlot before each use.
     */
    private int targetSlot;
    private static String stateName;

    static {
        // Strings must come first, because initIntTable packs tableData, which only initStrings
        // fills.
        initStrings();
        initIntTable();
        SyncVector syncVector = new SyncVector();
    }

    // Packs every four chars of the table string into one int.
    private static void initIntTable() {
        int i = opaqueGuard;
        if (i != i) i = i;
        String table = tableData;
        // Chars past the last full group of four are dropped; for example, a 10-char table gives
        // two ints.
        int count = table.length() / 4;
        intTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            intTable[idx] = (table.charAt(idx * 4) << 24)
                    | (table.charAt(idx * 4 + 1) << 16)
                    | (table.charAt(idx * 4 + 2) << 8)
                    | (table.charAt(idx * 4 + 3));
        }
    }

    private static void initStrings() {
        int i = opaqueGuard;
        if (i != i) i = i;
        byte[] data;
        data = new byte[]{};
        missingMessage = decodeString(data);
        data = new byte[]{};
        stateName = decodeString(data);
        data = new byte[]{};
        tableData = decodeString(data);
    }

    /**
     * Scans World.entities from index intTable[0] and keeps the last actor whose kind equals
     * selectedIndex and whose state is neither zero nor intTable[1]. If several qualify, the last
     * one wins; if none do, the result is null.
     */
    private static Actor findTarget() {
        if (opaqueGuard != opaqueGuard) return null;
        Actor targetItem;
        Actor selected = null;
        int index = intTable[0];

        while (index < World.entities.size()) {
            if (!((targetItem = (Actor) World.entities.elementAt(index)).state == 0 || targetItem.state == intTable[1])) {
                if (targetItem.kind == selectedIndex) {
                    selected = targetItem;
                }
            }
            ++index;
        }

        return selected;
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) return;
        // When the task should stop, it finishes only if Unit.debugDraw2 is set; otherwise it
        // returns and checks again on the next update.
        if (shouldStop(Unit.getInstance())) {
            if (Unit.debugDraw2) {
                finish(intTable[0] != 0);
            }
            return;
        }
        // Pausing takes precedence over both moving and attacking.
        if (Unit.getInstance().active2 && Unit.debugMode) {
            pause();
            return;
        }
        // Until the current cell and flag byte match the ones saved in setup, each update only
        // issues a move back and returns.
        if (savedCell != GameData2.currentCell || defaultFrame != GameData2.flagByte) {
            moveTo(savedCell, defaultFrame, intTable[3], intTable[3]);
            return;
        }
        // Above the free-space threshold the slot path runs; at or below it, matching held items
        // are used instead.
        if (Analytics.getFreeSpace() > intTable[2]) {
            if (waitTicks == 0) {
                if (Analytics.hasSlot(targetSlot)) {
                    // With no matching actor, the code sends an open carrying the slot's weight
                    // and waits 300 ms; otherwise it sets the action for selectedIndex, with a
                    // mode chosen from the unit's flags.
                    if (findTarget() == null) {
                        PacketSender.getInstance().sendOpen(Analytics.getSlot(targetSlot).weight);
                        SessionManager.sleepFor(300L);
                    } else {
                        setAction(selectedIndex, chooseMode(Unit.debugDraw, Unit.isDrawn, Unit.soundOnStart));
                    }
                } else {
                    // A missing slot logs the message and clears Analytics.activeTask.
                    Analytics.log(missingMessage);
                    Analytics.activeTask = null;
                }
            }
            // This check runs after the zero case, not instead of it. While waitTicks equals
            // intTable[1], every update reopens the slot and pauses 25 ms.
            if (waitTicks == intTable[1]) {
                if (Analytics.hasSlot(targetSlot)) {
                    PacketSender.getInstance().sendOpen(Analytics.getSlot(targetSlot).weight);
                    SessionManager.sleepFor(25L);
                    return;
                } else {
                    Analytics.log(missingMessage);
                    Analytics.activeTask = null;
                    return;
                }
            }
            return;
        } else if (hasUnitsInRange()) {
            attackNearby();
            SessionManager.sleepFor(200L);
            return;
        } else {
            return;
        }
    }

    /**
     * Returns intTable[1] != 0 as soon as any non-null, unchanged held item has a type id equal to
     * a positive entry of Analytics.itemIds; after a full scan with no match it returns
     * intTable[0] != 0.
     */
    boolean hasUnitsInRange() {
        if (opaqueGuard != opaqueGuard) return false;
        Post item;
        Unit unit = Unit.getInstance();
        int i = intTable[0];

        while (i < unit.itemSlots.length) {
            item = unit.itemSlots[i];

            for (int j = intTable[0]; j < Analytics.itemIds.length; ++j) {
                if (item != null && Analytics.itemIds[j] > 0 && item.info.typeId ==
                        Analytics.itemIds[j] && !item.changed) {
                    return intTable[1] != 0;
                }
            }
            ++i;
        }
        return intTable[0] != 0;
    }

    /**
     * Must run before update. It resets the base task and records the slot, the wait value, and
     * the current cell and flag byte that update later moves back to.
     */
    public void setup(int slot, int wait) {
        if (opaqueGuard != opaqueGuard) return;
        super.reset();
        this.targetSlot = slot;
        this.savedCell = GameData2.currentCell;
        this.defaultFrame = GameData2.flagByte;
        this.waitTicks = wait;
    }

    /**
     * Uses the same match test as hasUnitsInRange, but sends the weight of every matching item,
     * pausing 50 ms after each. An id listed twice in itemIds sends that item twice.
     */
    void attackNearby() {
        if (opaqueGuard != opaqueGuard) return;
        Post item;
        Unit unit = Unit.getInstance();
        for (int i = intTable[0]; i < unit.itemSlots.length; ++i) {
            item = unit.itemSlots[i];
            int j = intTable[0];
            while (j < Analytics.itemIds.length) {
                if (item != null && Analytics.itemIds[j] > 0 && item.info.typeId == Analytics.itemIds[j] && !item.changed) {
                    PacketSender.getInstance().sendByteValue(item.weight);
                    SessionManager.sleepFor(50L);
                }
                ++j;
            }
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) return null;
        // The last two input bytes hold a big-endian checksum, so only the bytes before them are
        // decoded, each with an XOR by (i*13)&0xFF, a key XOR and a key subtraction, keeping 8
        // bits.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] keys = {};
        for (int i = 0; i < length; i++) {
            int b = encoded[i] & 0xFF;
            b = b ^ (i * 13 & 0xFF);
            b = b ^ (keys[(i * 7 + 3) & 0xF] & 0xFF);
            b -= (keys[i & 0xF] & 0xFF);
            decoded[i] = (byte) (b & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            // Base-31 rolling hash kept to 16 bits; for example, decoded bytes 1 and 2 give
            // (0*31+1)*31+2 = 33.
            checksum = ((checksum * 31) + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        int encChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum != encChecksum) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) return null;
        return stateName;
    }
}
