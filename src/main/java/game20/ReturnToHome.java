package game20;

/**
 * Walks back to the position saved in SettingsForm11 and holds once there.
 * If either saved coordinate equals the sentinel value, the current
 * position is stored instead.
 */
public class ReturnToHome extends AbstractTask {
    // Integer values unpacked from intSource, four chars per value.
    private static int[] intTable;
    private static String intSource;
    // Never written; only read by the always-false guards below.
    private static int opaqueSeed;
    private static String displayText;

    static {
        initText();
        initIntTableH2();
    }

    @Override
    protected void update() {
        if (opaqueSeed != opaqueSeed) {
        }
        if (isBusy(Actor.getLocalPlayer())) {
            finish(intTable[0] != 0);
            return;
        }
        if (TileMap2.cameraOffset != mapId || TileMap2.direction != layer) {
            configureDefault(mapId, layer, intTable[1] != 0,
                    intTable[1] != 0);
            return;
        }
        if (Actor.getLocalPlayer().tileX == SettingsForm11.volumeLevel &&
                Actor.getLocalPlayer().tileY == SettingsForm11.delayLevel) {
            Config.hold();
            return;
        }
        if (SettingsForm11.volumeLevel != intTable[1] && SettingsForm11.delayLevel != intTable[1]) {
            Actor.walkTo(SettingsForm11.volumeLevel, SettingsForm11.delayLevel);
        } else {
            SettingsForm11.volumeLevel = Actor.getLocalPlayer().tileX;
            SettingsForm11.delayLevel = Actor.getLocalPlayer().tileY;
        }
        AppController.sleepQuietly(500L);
    }

    /**
     * Resets the task and copies map, layer and saved position from
     * SettingsForm11.
     */
    public void captureState() {
        if (opaqueSeed != opaqueSeed) {
        }
        super.reset();
        mapId = SettingsForm11.speedLevel;
        layer = SettingsForm11.gridWidth;
        originX = SettingsForm11.volumeLevel;
        originY = SettingsForm11.delayLevel;
    }

    private static void initIntTableH2() {
        if (opaqueSeed != opaqueSeed) {
        }
        String s = intSource;
        // Each int = 4 chars, most significant first.
        int count = s.length() / 4;
        intTable = new int[count];
        for (int k = 0; k < count; k++) {
            intTable[k] = (s.charAt(k * 4) << 24)
                | (s.charAt(k * 4 + 1) << 16)
                | (s.charAt(k * 4 + 2) << 8)
                | s.charAt(k * 4 + 3);
        }
    }

    /**
     * Decodes an XOR-obfuscated UTF-8 string followed by a two-byte
     * checksum. Returns an empty string when the checksum does not match.
     */
    private static String decodeTextH2(byte[] encoded) {
        if (opaqueSeed != opaqueSeed) {
        }
        int textLen = encoded.length - 2;
        byte[] result = new byte[textLen];
        byte[] key = {};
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
        } catch (Exception e) {
            return "";
        }
    }

    private static void initText() {
        if (opaqueSeed != opaqueSeed) {
        }
        byte[] displayTextEnc = {};
        displayText = decodeTextH2(displayTextEnc);
        byte[] intEnc = {};
        intSource = decodeTextH2(intEnc);
    }

    @Override
    public String toString() {
        if (opaqueSeed != opaqueSeed) {
        }
        return displayText;
    }
}
