/*
 * Computes a unit's footprint size and a range value from World's per-level tables, choosing the
 * table by the unit's tile kind. The static initializer builds a small int table that supplies the
 * fallback size.
 */
package game17;

public final class UnitStats {

    int sizeX;
    int sizeY;
    int rangeValue;

    private static int[] constants;

    private static String encodedTable;

    static {
        initStrings();
        initTable();
    }

    /**
     * The kind checks run in order and the first true one wins. unit.level must be a valid index
     * into whichever size arrays are chosen and into rangeByLevel. Any other kind gets a square of
     * side constants[0].
     */
    public UnitStats(Unit2 unit) {
        if (unit.isTileKindSet()) {
            sizeX = World.setSizeX[unit.level];
            sizeY = World.setSizeY[unit.level];
        }
        else if (unit.isTileKindGrouped()) {
            sizeX = World.kindASizeX[unit.level];
            sizeY = World.kindASizeY[unit.level];
        }
        else if (unit.isTileKindOne()) {
            sizeX = World.kindOneSizeX[unit.level];
            sizeY = World.kindOneSizeY[unit.level];
        }
        else {
            sizeX = constants[0];
            sizeY = constants[0];
        }
        rangeValue = World.rangeByLevel[unit.level];
    }

    private static void initStrings() {
        encodedTable = decodeString(new byte[]{(byte)142,(byte)186,(byte)69,(byte)8,(byte)0,(byte)0});
    }

    // Packs every four chars of the decoded table into one int.
    private static void initTable() {
        String s;
        int n;
        s = encodedTable;
        // The input array has four payload bytes, so constants holds exactly one int only if those
        // bytes decode to four chars.
        n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (int) s.charAt(i * 4) << 24
                        | (int) s.charAt(i * 4 + 1) << 16
                        | (int) s.charAt(i * 4 + 2) << 8
                        | (int) s.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        int byteCount;
        byteCount = data.length - 2;
        byte[] key;
        byte[] raw;
        int checksum;
        int idx;
        key = new byte[]{};
        raw = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            raw[i] = (byte) ((data[i] & 0xFF ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        checksum = 0;
        for (int i = 0; i < byteCount; i++) {
            checksum = checksum * 31 + (raw[i] & 0xFF) & 0xFFFF;
        }
        idx = (data[byteCount] & 0xFF) << 8 | (data[byteCount + 1] & 0xFF);
        if (checksum != idx) {
            return "";
        }
        try {
            return new String(raw, 0, byteCount, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
