/*
 * Pairs a numeric value with its Source and builds a display label from the Source's path template
 * on first request. The static int table, packed from a decoded text when the class loads, holds
 * the Source codes whose values are shown as thousandths.
 */
package game17;

public final class Choice {
    public int value;
    private static String encodedText01;
    private static int[] intTable;
    private static int guard;
    private String label;
    /**
     * Supplies the code and the path template for getLabel; it must be non-null until a label has
     * been cached.
     */
    public Source owner;
    static {
        initEncodedTexts();
        initIntTable();
    }

    private static void initEncodedTexts() {
        if(guard!=guard){
        }
        encodedText01 = decodeString(new byte[]{});
    }

    private static String decodeString(byte[] bytes) {
        if(guard!=guard){
        }
        int l = bytes.length - 2;
        byte[] result = new byte[l];
        byte[] key = new byte[] {};
        for (int i = 0; i < l; i++) {
            int a = bytes[i] & 0xFF;
            a ^= (i * 13) & 0xFF;
            a ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            int b = key[i & 0x0F] & 0xFF;
            result[i] = (byte) ((a - b) & 0xFF);
        }
        int check = 0;
        for (int i = 0; i < l; i++) {
            check = (check * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((bytes[l] & 0xFF) << 8) | (bytes[l + 1] & 0xFF);
        if (check != expected) {
            return "";
        }
        try {
            return new String(result, 0, l, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initIntTable() {
        if(guard!=guard){
        }
        String s = encodedText01;
        // Packs each group of four characters into one int, big-endian, and drops any remainder of
        // fewer than four characters.
        int t = s.length() / 4;
        intTable = new int[t];
        for (int i = 0; i < t; i++) {
            intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    public final String getLabel() {
        if(guard!=guard){
        }
        // The label is built once and cached, so later changes to value or owner are not reflected
        // in it.
        if (this.label == null) {
            if (this.owner.code == intTable[0] || this.owner.code == intTable[1] || this.owner.code == intTable[2]) {
                // For the three listed codes the value is shown in thousandths; for example, 1500
                // becomes "1.5" in place of "#".
                float f = this.value / 1000.0F;
                this.label = GameUtil.replace(this.owner.path, "#", String.valueOf(f));
            } else {
                this.label = GameUtil.replace(this.owner.path, "#", String.valueOf(this.value));
            }
        }
        return this.label;
    }
}
