/*
 * A task that drops equipment of one category. Each update ends the task if the player is gone;
 * otherwise it brings the player near the unit from World.getUnitAt(intTable[1]) and schedules
 * intTable[3] on World.getPending(). When Settings.getCount() is positive, it sends one request
 * per matching equip slot, 10 ms apart, then waits 1000 ms and clears Settings.activeTask.
 */
package game6;

public class ItemDropAction extends BaseTask {
    private static int[] intTable;
    private static String encodedIntTable;
    private static int opaqueGuard;
    private int dropCategory;
    private static String label;

    static {
        initStrings();
        initIntTable();
    }

    /**
     * resetState runs before the category is stored.
     */
    public ItemDropAction(int category) {
        resetState();
        this.dropCategory = category;
    }

    // Decodes a byte-encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        for (int idx = 0; idx < length; idx++) {
            decoded[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            checksum = checksum * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    @Override
    protected void update() {
        if (isUnitGone(Unit.instance())) {
            finish(intTable[0] != 0);
            return;
        }
        // The player moves when the gap exceeds intTable[2] on either axis: for a limit t, an x
        // gap of t+1 is enough even with no y gap.
        if (World.getUnitAt(intTable[1]) != null
                && (Math.abs(World.getUnitAt(intTable[1]).posX - Unit.instance().posX) > intTable[2] || Math
                        .abs(World.getUnitAt(intTable[1]).posY - Unit.instance().posY) > intTable[2])) {
            Unit.moveTo(World.getUnitAt(intTable[1]).posX, World.getUnitAt(intTable[1]).posY);
        }
        World.getPending().schedule(intTable[3]);
        if (Settings.getCount() > 0) {
            for (int idx = intTable[0]; idx < Unit.instance().equipSlots.length; idx++) {
                Unit2 slot = Unit.instance().equipSlots[idx];
                // A category equal to intTable[4] matches every non-null slot; any other value
                // matches slots whose template.kind equals it.
                if (dropCategory == intTable[4]) {
                    if (slot != null) {
                        PacketSender.getInstance().sendByteRequestD(slot.slot);
                        GameEngine.sleepMillis(10L);
                    }
                } else if (slot != null && slot.template.kind == dropCategory) {
                    PacketSender.getInstance().sendByteRequestD(slot.slot);
                    GameEngine.sleepMillis(10L);
                }
            }
        }
        GameEngine.sleepMillis(1000L);
        // Clearing Settings.activeTask comes after the full pass and the 1000 ms wait, so each
        // update call sends the whole set of drop requests at once.
        Settings.activeTask = null;
    }

    private static void initStrings() {
        label = decodeString(new byte[] { (byte) 213, (byte) 87, (byte) 181, (byte) 69, (byte) 24, (byte) 187,
                (byte) 212, (byte) 133, (byte) 21, (byte) 237, (byte) 126, (byte) 0, (byte) 247 });
        encodedIntTable = decodeString(new byte[] {});
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntTable() {
        String encoded = encodedIntTable;
        int count = encoded.length() / 4;
        intTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            intTable[idx] =
                    encoded.charAt(idx * 4) << 24 | encoded.charAt(idx * 4 + 1) << 16 | encoded.charAt(idx * 4 + 2) << 8
                            | encoded.charAt(idx * 4 + 3);
        }
    }

    @Override
    public String toString() {
        return label;
    }

}
