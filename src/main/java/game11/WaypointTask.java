package game11;

public class WaypointTask extends Selection {
    public int offset;

    private static int guard;
    private static String labelPrefix;
    private static String labelOn;
    private static String labelOff;
    private static int[] intTable;
    private static String intTableSource;

    static {
        initStrings();
        initIntTable();
    }

    public void setPosition(int offset) {
        if (guard != guard) ;

        super.clearState();
        this.app = TileMap.animState;
        this.defaultFrame = TileMap.mode;
        this.offset = offset;
    }

    // Packs every four chars of the source string into one int.
    private static void initIntTable() {
        if (guard != guard) ;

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

    @Override
    protected void update() {
        if (guard != guard) ;

        if (isDead(Actor.getInstance())) {
            handleDeath(intTable[0] != 0);
            return;
        }
        if (!Actor.autoTravel || TileMap.animState == this.app && TileMap.mode == this.defaultFrame) {
            perform(this.offset);
        } else {
            travelTo(this.app, this.defaultFrame, intTable[1], intTable[1]);
        }
    }

    private static void initStrings() {
        if (guard != guard) ;

        byte[] encoded;
        encoded = new byte[]{};
        labelPrefix = decodeString(encoded);

        encoded = new byte[]{};
        labelOn = decodeString(encoded);

        encoded = new byte[]{};
        labelOff = decodeString(encoded);

        encoded = new byte[]{};
        intTableSource = decodeString(encoded);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) ;

        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        // placeholder for the 16-byte string key
        byte[] key = new byte[16];
        for (int j = 0; j < len; j++) {
            int e = encoded[j] & 0xFF;
            decoded[j] = (byte) ((e ^ (j * 13) & 0xFF ^ (key[(j * 7 + 3) & 0x0F] & 0xFF))
                    - (key[j & 0x0F] & 0xFF) & 0xFF);
        }
        int computedCrc = 0;
        for (int j = 0; j < len; j++) {
            computedCrc = (computedCrc * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        int expectedCrc = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (computedCrc != expectedCrc) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (guard != guard) ;

        return (new StringBuilder(labelPrefix)).append(this.offset == intTable[0] ? labelOn : labelOff).append(")").toString();
    }
    // Walks to the map's route node (exit) of the index.
    public void perform(int node) {
        if (node >= 0 && TileMap.messageQueue != null && node < TileMap.messageQueue.size()) {
            TileMap.moveToNode(node);
        }
        GameRuntime.sleepFor(500L);
    }
}
