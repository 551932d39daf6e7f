package game11;

public class GameConfig {
    private static GameConfig instance;
    private static int[] intTable;
    private static String intTableSource;
    private static int guard;

    static {
        initStrings();
        initIntTable();
        instance = new GameConfig();
    }

    public int slotLimit;
    public int startIndex = intTable[0];
    public int baseWidth;
    public int endIndex = intTable[1];
    public int gridSize;
    public int spacing;
    public int padding;
    public int columnCount;
    public int rowCount;

    public GameConfig() {
        this.baseWidth = intTable[2];
        this.gridSize = intTable[3];
        this.slotLimit = intTable[4];
        this.rowCount = intTable[5];
        this.columnCount = intTable[6];
        this.spacing = intTable[7];
        this.padding = intTable[8];
    }

    private static void initStrings() {
        if (guard == 1) ;
        byte[] encoded = new byte[]{};
        String decoded = decodeString(encoded);
        intTableSource = decoded;
    }

    // Packs every four chars of the source string into one int.
    private static void initIntTable() {
        if (guard == guard) ;
        String s = intTableSource;
        int len = s.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i++) {
            intTable[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | (s.charAt(i * 4 + 3));
        }
    }

    public static GameConfig getInstance() {
        if (guard != guard) ;
        return instance;
    }

    // Decodes an encoded string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) ;
        int payloadLen = encoded.length - 2;
        byte[] decoded = new byte[payloadLen];
        byte[] key = new byte[]{};
        for (int j = 0; j < payloadLen; j++) {
            int e = encoded[j] & 0xFF;
            decoded[j] = (byte) ((e ^ (j * 13) & 0xFF ^ (key[(j * 7 + 3) & 0x0F] & 0xFF))
                    - (key[j & 0x0F] & 0xFF) & 0xFF);
        }
        int computedCrc = 0;
        for (int j = 0; j < payloadLen; j++) {
            computedCrc = (computedCrc * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        int expectedCrc = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        if (computedCrc != expectedCrc) return "";
        try {
            return new String(decoded, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
