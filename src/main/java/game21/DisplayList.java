/*
 * Holds a list of sprites that is stepped once per call and then drawn. update or tick advances
 * each sprite, drops any that report finished, and can empty the whole list depending on the mode
 * and value passed. paintAll or renderAll then draws what remains at a shared origin, pushing
 * shadowed sprites down. The static block decodes a string table, and a table of ints is unpacked
 * from it before any instance method reads intValues.
 */
package game21;

public class DisplayList {
    static {
        // initStringTable must run first, because initIntTable reads stringTable.
        initStringTable();
        initIntTable();
    }

    /**
     * Entries are read back as Sprite, so adding any other type makes the loops below throw
     * ClassCastException; null entries are skipped.
     */
    public SyncVector elements = new SyncVector();

    private static String stringTable;
    private static int flagValue;
    /**
     * Built by initIntTable from stringTable, four characters per entry; indices 0 to 3 set loop
     * starts, the shadow shift and the clear conditions.
     */
    private static int[] intValues;

    // Decodes an encoded byte block; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        int k = flagValue;
        if (k != flagValue) k = flagValue;
        // The last two bytes of data are the big-endian checksum, not payload.
        int dataLen = data.length - 2;
        byte[] result = new byte[dataLen];
        byte[] key = {};
        for (int i = 0; i < dataLen; i++) {
            // Worked example: at i = 2 the XOR key index is (14 + 3) & 15 = 1, the position mask
            // is 26, and the subtracted key byte is key[2].
            int keyIndex = i * 7 + 3;
            keyIndex &= 0x0F;
            int val = (data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[keyIndex] & 0xFF);
            int keyVal = key[i & 0x0F] & 0xFF;
            result[i] = (byte) ((val - keyVal) & 0xFF);
        }
        // Rolling checksum chk = chk * 31 + byte, kept to 16 bits; for bytes {1, 2} it gives 1 and
        // then 33.
        int chk = 0;
        for (int j = 0; j < dataLen; j++) {
            chk = chk * 31 + (result[j] & 0xFF);
            chk &= 0xFFFF;
        }
        int expectedChk = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);
        if (chk != expectedChk) return "";
        try {
            return new String(result, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void update(byte mode, int value) {
        int i = flagValue;
        if (i != flagValue) i = flagValue;
        // The loop bound is re-read each pass, so removals shrink it.
        for (int j = intValues[0]; j < this.elements.size(); j++) {
            Sprite sprite;
            if ((sprite = (Sprite) this.elements.elementAt(j)) != null) {
                sprite.update();
                if (sprite.finished) {
                    this.elements.removeElement(sprite);
                    // After removal the next sprite shifts into slot j, so stepping back re-checks
                    // that slot instead of skipping it.
                    j--;
                }
            }
        }
        // The list is cleared after stepping, so finished sprites are already gone and the rest
        // are discarded whole.
        if ((mode == 0) && (value == intValues[2])) this.elements.removeAllElements();
        if ((mode == intValues[3]) && (value == 0)) this.elements.removeAllElements();
    }

    public final void paintAll(ScaledGraphics graphics, int x, int y, int offset) {
        int i = flagValue;
        if (i != flagValue) i = flagValue;
        for (int j = intValues[0]; j < this.elements.size(); j++) {
            Sprite sprite;
            if ((sprite = (Sprite) this.elements.elementAt(j)) != null) {
                int k = y;
                // Only y moves: for y = 10 and offset = 5, a shadowed sprite is drawn at 15 plus
                // intValues[1].
                if (sprite.shadowed) k += offset + intValues[1];
                sprite.paint(graphics, x, k);
            }
        }
    }

    /**
     * Runs exactly the same steps as update.
     */
    public final void tick(byte mode, int value) {
        int i = flagValue;
        if (i != flagValue) i = flagValue;
        for (int j = intValues[0]; j < this.elements.size(); j++) {
            Sprite sprite;
            if ((sprite = (Sprite) this.elements.elementAt(j)) != null) {
                sprite.update();
                if (sprite.finished) {
                    this.elements.removeElement(sprite);
                    j--;
                }
            }
        }
        if ((mode == 0) && (value == intValues[2])) this.elements.removeAllElements();
        if ((mode == intValues[3]) && (value == 0)) this.elements.removeAllElements();
    }

    private static void initIntTable() {
        int k = flagValue;
        if (k != flagValue) k = flagValue;
        String s = stringTable;
        // Integer division drops a tail: a 10-character string gives 2 entries, and the last 2
        // characters are ignored.
        int n = s.length() / 4;
        intValues = new int[n];
        for (int i = 0; i < n; i++) {
            // Characters are ORed at shifts 24, 16, 8 and 0, so a character above 0xFF overlaps
            // its neighbour's bits.
            intValues[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initStringTable() {
        int k = flagValue;
        if (k != flagValue) k = flagValue;
        stringTable = decodeString(new byte[]{});
    }

    /**
     * Same placement rules as paintAll, but each sprite's render method is called instead of
     * paint.
     */
    public final void renderAll(ScaledGraphics graphics, int x, int y, int offset) {
        int i = flagValue;
        if (i != flagValue) i = flagValue;
        for (int j = intValues[0]; j < this.elements.size(); j++) {
            Sprite sprite;
            if ((sprite = (Sprite) this.elements.elementAt(j)) != null) {
                int k = y;
                if (sprite.shadowed) k += offset + intValues[1];
                sprite.render(graphics, x, k);
            }
        }
    }
}
