/*
 * A BaseTask that, after enter records the unit's cell, flag byte and position, sets and applies
 * the action intTable[1] on each update. update finishes under shouldStop, walks back to the
 * recorded cell and coordinates only when Unit.debugDraw2 is set and the unit has moved away, and
 * otherwise repeats the action. pickNextAction always returns the actor at the unit's position;
 * when queueing is on and the current cell's queue is not empty, it first handles the queued work.
 */
package game16;

public class MapState extends BaseTask {
    private static String title;
    private static String tableData;
    private static int[] intTable;
    private static int opaqueGuard;
    static {
        initStrings();
        initIntTable();
    }

    private static void initStrings() {
        int i = opaqueGuard;
        if (i != i) i = i;
        byte[] data;
        data = new byte[]{};
        title = decodeString(data);
        data = new byte[]{};
        tableData = decodeString(data);
    }

    // Packs every four chars of the table string into one int.
    private static void initIntTable() {
        int i = opaqueGuard;
        if (i != i) i = i;
        String table = tableData;
        int count = table.length() / 4;
        intTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            intTable[idx] = (table.charAt(idx * 4) << 24) | (table.charAt(idx * 4 + 1) << 16) | (table.charAt(idx * 4 + 2) << 8) | (table.charAt(idx * 4 + 3));
        }
    }


    @Override
    public final String toString() {
        if (opaqueGuard != opaqueGuard) return null;
        return title;
    }

    @Override
    protected final Actor pickNextAction(Unit unit, int first, int second, Unit other, boolean flag) {
        if (opaqueGuard != opaqueGuard) return null;
        // Both branches return the same actor; only the call to handleQueued differs.
        if (Analytics.queueEnabled && Analytics.cellQueues[GameData2.currentCell].size() > 0) {
            handleQueued(second, flag);
        return BaseTask.actorAt(unit.posX, unit.posY);
        } else {
            return BaseTask.actorAt(unit.posX, unit.posY);
        }
    }

    /**
     * Must precede update. It stores the cell and flag byte, and uses colorTable and phaseT to
     * hold the unit's x and y as the target for moving back.
     */
    public final void enter() {
        if (opaqueGuard != opaqueGuard) return;
        super.reset();
        this.savedCell = GameData2.currentCell;
        this.defaultFrame = GameData2.flagByte;
        this.colorTable = Unit.getInstance().posX;
        this.phaseT = Unit.getInstance().posY;
    }

    @Override
    public final void update() {
        if (opaqueGuard != opaqueGuard) return;
        if (shouldStop(Unit.getInstance())) {
            if (Unit.debugDraw2) {
                this.finish(intTable[0] != 0);
            }
            return;
        } else {
            // The walk back happens only when Unit.debugDraw2 is set; without it, the action is
            // reapplied wherever the unit stands.
            if (Unit.debugDraw2 && (this.savedCell != GameData2.currentCell || this.defaultFrame != GameData2.flagByte)) {
                this.moveTo(this.savedCell, this.defaultFrame, this.colorTable, this.phaseT);
                return;
            }
            // No wait or guard here, so the action and its mode are set again on every update.
            this.setAction(intTable[1], this.chooseMode(Unit.debugDraw, Unit.isDrawn, Unit.soundOnStart));
            this.applyMode(intTable[1]);
    }}

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) return null;
        // The final two input bytes are a big-endian checksum, so at least two bytes must be
        // passed.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] keys = new byte[16]; // placeholder key bytes
        for (int i = 0; i < length; i++) {
            int b = encoded[i] & 0xFF;
            b = b ^ (i * 13 & 0xFF);
            b = b ^ (keys[(i * 7 + 3) & 0xF] & 0xFF);
            b -= (keys[i & 0xF] & 0xFF);
            decoded[i] = (byte) (b & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            // For example, decoded bytes 1 and 2 give (0*31+1)*31+2 = 33, masked to 16 bits.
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
}
