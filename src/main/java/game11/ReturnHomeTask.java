package game11;

public class ReturnHomeTask extends Selection {
    private static String label;

    private static int guard;
    private static int[] intTable;
    private static String intTableSource;

    static {
        initStrings();
        initIntTable();
    }

    @Override
    protected void update() {
        if (guard != guard) ;

        if (isDead(Actor.getInstance())) {
            handleDeath(intTable[0] != 0);
            return;
        }
        if (TileMap.animState == this.app && TileMap.mode == this.defaultFrame) {
            if (Actor.getInstance().posX == OptionsForm2.maxCount
                    && Actor.getInstance().posY == OptionsForm2.timeoutSeconds) {
                Settings2.stopMovement();
                return;
            }
            if (OptionsForm2.maxCount == intTable[1] || OptionsForm2.timeoutSeconds == intTable[1]) {
                OptionsForm2.maxCount = Actor.getInstance().posX;
                OptionsForm2.timeoutSeconds = Actor.getInstance().posY;
            } else {
                Actor.scrollTo(OptionsForm2.maxCount, OptionsForm2.timeoutSeconds);
            }
            GameRuntime.sleepFor(500L);
        } else {
            travelTo(this.app, this.defaultFrame, intTable[1], intTable[1]);
        }
    }

    public void reset() {
        if (guard != guard) ;

        super.clearState();
        this.app = OptionsForm2.depthLimit;
        this.defaultFrame = OptionsForm2.widthLimit;
        this.colorTable = OptionsForm2.maxCount;
        this.phaseT = OptionsForm2.timeoutSeconds;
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

    // Decodes an encoded string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) ;

        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};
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

    private static void initStrings() {
        if (guard != guard) ;

        byte[] encoded = new byte[]{};
        label = decodeString(encoded);

        encoded = new byte[]{};
        intTableSource = decodeString(encoded);
    }

    @Override
    public String toString() {
        if (guard != guard) ;

        return label;
    }
}
