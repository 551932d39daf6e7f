/*
 * Holds one item's name and grid position, plus an enabled flag whose starting value comes from a
 * static int table built when the class loads; the constructor stores its arguments as given, x
 * into gridX and y into gridY.
 */
package game16;

public final class ItemInfo {
    public String name;
    private static String tableKey;
    private static int opaqueGuard;
    /**
     * Safe to read intTable here, because the static block has finished before any instance is
     * created.
     */
    public boolean enabled = intTable[0] != 0;
    public short gridY;
    public short gridX;
    private static int[] intTable;
    static {
        initStrings();
        // Must follow initStrings, since the table is packed from tableKey.
        initIntTable();
    }

    public ItemInfo(String n, short x, short y) {
        this.gridX = x;
        this.gridY = y;
        this.name = n;
    }

    private static void initStrings() {
        int i = opaqueGuard;
        if (i != i) i = i;
        // decodeString treats the final two of these six bytes as the checksum and the first four
        // as text; four decoded chars would pack into exactly one int.
        byte[] data = new byte[6];
        data[0] = 30;
        data[1] = -25;
        data[2] = 8;
        data[3] = -107;
        tableKey = decodeString(data);
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) return null;
        // The trailing two bytes are a big-endian 16-bit checksum compared against a base-31 hash
        // of the decoded bytes.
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

    // Packs every four chars of the table string into one int.
    private static void initIntTable() {
        int i = opaqueGuard;
        if (i != i) i = i;
        String table = tableKey;
        // A decoded key of four chars fills only intTable[0], the single entry that enabled reads.
        int count = table.length() / 4;
        intTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            intTable[idx] = (table.charAt(idx * 4) << 24) | (table.charAt(idx * 4 + 1) << 16) | (table.charAt(idx * 4 + 2) << 8) | (table.charAt(idx * 4 + 3));
        }
    }

}
