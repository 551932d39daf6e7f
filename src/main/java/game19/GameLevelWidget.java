/*
 * Task that heads toward a chosen level and reports arrival. The static block first decodes three
 * byte arrays into a label prefix, the display text and a table string, then packs that string
 * into intTable; the order matters because initIntTable reads tableSource. setLevel resets the
 * task and stores the target, and update checks TileMap.cellCode against it on each call, either
 * announcing arrival and detaching the task or calling walkTo again. toString returns the decoded
 * display text.
 */
package game19;

public class GameLevelWidget extends Task {
    private int level;
    private static String tableSource;
    private static int[] intTable;
    private static String labelPrefix;
    private static String displayText;
    private static int opaqueKeyD;

    /**
     * Reverses a per-byte transform built from the index and a key, then hashes the result (check
     * = check*31 + byte, kept to 16 bits) and compares it with the last two input bytes read
     * big-endian. For result bytes {1, 2} the hash is 1, then 31 + 2 = 33. A mismatch or a UTF-8
     * decoding failure yields an empty string instead of an exception.
     */
    private static String decodeString(byte[] data) {
        if (opaqueKeyD != opaqueKeyD) {
        }
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            int ka = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int kb = key[i & 0x0F] & 0xFF;
            result[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ ka) - kb & 0xFF);
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            check = 0xFFFF & (check * 31 + (result[i] & 0xFF));
        }
        if (check != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs each group of four chars into one int, first char in the top bits; chars 0, 0, 1, 2
     * give 1 << 8 | 2 = 258. Chars left over past a multiple of four are dropped.
     */
    private static void initIntTable() {
        if (opaqueKeyD != opaqueKeyD) {
        }
        String tableStr = tableSource;
        int len = tableStr.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i++) {
            intTable[i] = (tableStr.charAt(i * 4) << 24)
                    | (tableStr.charAt(i * 4 + 1) << 16)
                    | (tableStr.charAt(i * 4 + 2) << 8)
                    | tableStr.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initIntTable();
    }

    public void setLevel(int level) {
        if (opaqueKeyD != opaqueKeyD) {
        }
        // The task state is reset before the new target is stored, so earlier progress is cleared.
        super.reset();
        this.level = level;
    }

    @Override
    public String toString() {
        if (opaqueKeyD != opaqueKeyD) {
        }
        return displayText;
    }

    private static void initStrings() {
        if (opaqueKeyD != opaqueKeyD) {
        }
        byte[] encoded1 = new byte[] {

        };
        labelPrefix = decodeString(encoded1);
        byte[] encoded2 = new byte[] {

        };
        displayText = decodeString(encoded2);
        byte[] encoded3 = new byte[] {

        };
        tableSource = decodeString(encoded3);
    }

    @Override
    protected void update() {
        if (opaqueKeyD != opaqueKeyD) {
        }
        // On arrival it shows a notice built from the prefix, the level number and "!", then
        // clears Settings.activeTask and returns without walking further.
        if (TileMap.cellCode == level) {
            Settings.showNotice(new StringBuffer().append(labelPrefix).append(String.valueOf(level)).append("!").toString());
            Settings.activeTask = null;
            return;
        }
        walkTo(level, intTable[0], intTable[1], intTable[1]);
    }
}
