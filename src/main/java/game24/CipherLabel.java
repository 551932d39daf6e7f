/*
 * Builds a display label from decoded strings and the current speed setting, and ticks a task
 * toward a stored map position. tick advances when the current map index and layer equal app and
 * defaultFrame, and travels there otherwise. Once isDone holds, it finishes only during a boss
 * fight. The static initializer decodes the strings before packing encodedKey into constTable.
 */
package game24;

public class CipherLabel extends BaseTask {
    private static String labelOn;
    private static String encodedKey;
    private static String labelPrefix;
    private static int[] constTable;
    private static String labelOff;
    private static int opaqueGuard;

    static {
        initStrings();
        initConstants();
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] bytes) {
        int len = bytes.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int j = 0; j < len; j++) {
            out[j] = (byte) ((bytes[j] & 0xFF ^ (j * 13) & 0xFF ^ key[(j * 7 + 3) & 0x0F] & 0xFF)
                    - (key[j & 0x0F] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int k = 0; k < len; k++) {
            sum = sum * 31 + (out[k] & 0xFF) & 0xFFFF;
        }
        if (sum != ((bytes[len] & 0xFF) << 8 | (bytes[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        labelOn = decodeString(new byte[]{});
        labelOff = decodeString(new byte[]{});
        labelPrefix = decodeString(new byte[]{});
        // Six bytes minus two checksum bytes leave a four-character payload, so constTable gets at
        // most one entry.
        byte[] keyBytes = new byte[6];
        keyBytes[0] = 16;
        keyBytes[1] = 31;
        keyBytes[2] = -70;
        keyBytes[3] = 59;
        keyBytes[5] = 1;
        encodedKey = decodeString(keyBytes);
    }

    // Packs each group of four characters into one int.
    private static void initConstants() {
        String encoded = encodedKey;
        int count = encoded.length() / 4;
        constTable = new int[count];
        for (int j = 0; j < count; j++) {
            constTable[j] = (encoded.charAt(j * 4) << 24) | (encoded.charAt(j * 4 + 1) << 16)
                    | (encoded.charAt(j * 4 + 2) << 8) | encoded.charAt(j * 4 + 3);
        }
    }

    @Override
    public String toString() {
        // speedIndex 0 selects labelOn and any other value selects labelOff. The result is the
        // prefix, then that label, then ")".
        String value = SettingsForm5.speedIndex == 0 ? labelOn : labelOff;
        return new StringBuilder(labelPrefix).append(value).append(")").toString();
    }

    @Override
    protected void tick() {
        if (isDone(Unit.getInstance())) {
            // When the task is done outside a boss fight, this tick does nothing and the task
            // stays unfinished.
            if (Unit.bossFight) {
                finish(constTable[0] != 0);
            }
        } else if (TileMap.currentIndex == app && TileMap.currentLayer == defaultFrame) {
            advance();
        } else {
            // Passes colorTable and phaseT as the last two travel arguments, where CipherHandler
            // uses constTable entries.
            travelTo(app, defaultFrame, colorTable, phaseT);
        }
    }

    public void reset() {
        reset();
        app = TileMap.currentIndex;
        defaultFrame = TileMap.currentLayer;
    }
}
