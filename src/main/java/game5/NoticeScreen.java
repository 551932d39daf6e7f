/*
 * A BaseTask aimed at one map node: each update either announces arrival when TileMap.currentNode
 * equals slot, or calls request again with the slot and values from intTable. toString returns the
 * decoded textValue, and the static block decodes the strings before building intTable from them.
 */
package game5;

public class NoticeScreen extends BaseTask {
    private static int[] intTable;
    private static int opaqueSeedNotice;
    private static String intTableSource;
    private static String textValue;
    private static String slotPrefix;
    private int slot;

    static {
        initStrings();
        initIntTable();
    }

    /**
     * Resets the inherited task state before the new target is stored, so a reused screen starts
     * fresh.
     */
    public void setSlot(int slot) {
        super.reset();
        this.slot = slot;
    }

    // The last two bytes hold a checksum of the decoded text; on mismatch the result is empty.
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF));
        }
        int cs = 0;
        for (int i2 = 0; i2 < len; i2++) {
            cs = (((cs * 31) + (out[i2] & 255)) & 65535);
        }
        if (cs != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    // Each int is packed from four consecutive chars of the decoded string.
    private static void initIntTable() {
        String s = intTableSource;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int j = 0; j < count; j++) {
            intTable[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
        }
    }

    @Override
    public String toString() {
        return textValue;
    }

    private static void initStrings() {
        slotPrefix = decodeString(new byte[0]);
        textValue = decodeString(new byte[0]);
        intTableSource = decodeString(new byte[0]);
    }

    @Override
    protected void update() {
        // On arrival the message is slotPrefix, the slot number and an exclamation mark, and the
        // method returns without requesting.
        if (TileMap.currentNode == this.slot) {
            Game.showMessage(slotPrefix + this.slot + "!");
            Game.pending = null;
            return;
        }
        // intTable[1] fills both the third and fourth arguments; intTable needs at least two
        // entries or this throws.
        request(this.slot, intTable[0], intTable[1], intTable[1]);
    }
}
