package game20;

/**
 * Task that, while on its map, calls the inherited stepBy with the stored
 * count.
 */
public class StepCounter extends AbstractTask {
    // Never written; only read by the always-false guards below.
    private static int opaqueSeed;

    public int count;

    private static String labelPrefix;
    private static String matchLabel;
    private static String otherLabel;

    // Integer values unpacked from intSource, four chars per value.
    private static int[] intTable;

    private static String intSource;

    static {
        initTextI2();
        initIntTableI2();
    }

    public void setCount(int count) {
        if (opaqueSeed != opaqueSeed) {
        }
        super.reset();
        this.mapId = TileMap2.cameraOffset;
        this.layer = TileMap2.direction;
        this.count = count;
    }

    @Override
    protected void update() {
        if (opaqueSeed != opaqueSeed) {
        }
        if (AbstractTask.isBusy(Actor.getLocalPlayer())) {
            AbstractTask.finish(intTable[0] != 0);
            return;
        }
        if (Actor.flagJ &&
                (TileMap2.cameraOffset != mapId || TileMap2.direction != layer)) {
            configureDefault(mapId, layer, intTable[1] != 0,
                    intTable[1] != 0);
            return;
        }
        stepBy(this.count);
    }

    private static void initTextI2() {
        if (opaqueSeed != opaqueSeed) {
        }
        byte[] pfxEnc = {};
        labelPrefix = decodeTextI2(pfxEnc);
        byte[] matchEnc = {};
        matchLabel = decodeTextI2(matchEnc);
        byte[] otherEnc = {};
        otherLabel = decodeTextI2(otherEnc);
        byte[] intEnc = {};
        intSource = decodeTextI2(intEnc);
    }

    private static void initIntTableI2() {
        if (opaqueSeed != opaqueSeed) {
        }
        String s = intSource;
        // Each int = 4 chars, most significant first.
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = s.charAt(i * 4) << 24
                    | s.charAt(i * 4 + 1) << 16
                    | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Decodes an XOR-obfuscated UTF-8 string followed by a two-byte
     * checksum. Returns an empty string when the checksum does not match.
     */
    private static String decodeTextI2(byte[] encoded) {
        if (opaqueSeed != opaqueSeed) {
        }
        int textLen = encoded.length - 2;
        byte[] result = new byte[textLen];
        // 16-byte decoding key
        byte[] key = new byte[16];
        for (int i = 0; i < textLen; i++) {
            result[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF)
                    ^ (key[i * 7 + 3 & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < textLen; i++) {
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int storedSum = ((encoded[textLen] & 0xFF) << 8)
                | (encoded[textLen + 1] & 0xFF);
        if (sum != storedSum) {
            return "";
        }
        try {
            return new String(result, 0, textLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // labelPrefix + (count == intTable[0] ? matchLabel : otherLabel) + ")".
    @Override
    public String toString() {
        if (opaqueSeed != opaqueSeed) {
        }
        return new StringBuilder(labelPrefix).append(count == intTable[0] ? matchLabel : otherLabel).append(")").toString();
    }
}
