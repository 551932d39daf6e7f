/*
 * Shows a label that depends on a settings index, and steers the player to a remembered tile and
 * mode one tick at a time. The static block decodes the label strings and an encoded table, then
 * unpacks that table into ints. saveState records the current tileId and modeByte as the
 * destination. Each update then finishes, completes or travels toward that destination.
 */
package game23;

public class ModeIndicator extends Task2 {
    private static String labelA;
    private static String labelB;
    private static String labelPrefix;
    private static int[] constants;
    private static int opaqueFlag;
    private static String encodedTable;

    static {
        // initStrings must run first because initTable unpacks the encodedTable text that
        // initStrings assigns.
        initStrings();
        initTable();
    }

    // Decodes an encoded string; yields empty text when the trailing checksum does not match.
    private static String decodeString(byte[] bytes) {
        int len = bytes.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int idx = 0; idx < len; idx++) {
            out[idx] = (byte) ((bytes[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int j = 0; j < len; j++) {
            // A 16-bit rolling hash with multiplier 31; for the payload {1,2} it gives 1, then
            // 1*31+2 = 33, which matches trailer bytes 0x00,0x21.
            hash = hash * 31 + (out[j] & 0xff) & 0xffff;
        }
        if (hash != ((bytes[len] & 0xff) << 8 | bytes[len + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        labelA = decodeString(new byte[]{});
        labelB = decodeString(new byte[]{});
        labelPrefix = decodeString(new byte[]{});
        byte[] bytes = new byte[6];
        bytes[0] = 16;
        bytes[1] = 31;
        bytes[2] = -70;
        bytes[3] = 59;
        bytes[5] = 1;
        encodedTable = decodeString(bytes);
    }

    // Unpacks four chars per entry into the constant table.
    private static void initTable() {
        String encoded = encodedTable;
        // A length that is not a multiple of four drops the extra chars; for example, 9 chars give
        // 2 entries.
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int idx = 0; idx < count; idx++) {
            constants[idx] = encoded.charAt(idx * 4) << 24 | encoded.charAt(idx * 4 + 1) << 16 | encoded.charAt(idx * 4 + 2) << 8 | encoded.charAt(idx * 4 + 3);
        }
    }

    @Override
    public String toString() {
        // An index of 0 picks labelA and any other value picks labelB; the result is the prefix,
        // that label and ")".
        String s = SettingsForm6.sizeIndex == 0 ? labelA : labelB;
        return new StringBuilder(labelPrefix).append(s).append(")").toString();
    }

    @Override
    protected void update() {
        if (shouldStop(Unit.getInstance())) {
            // When the stop test holds but autoSave is off, this tick does nothing.
            if (Unit.autoSave) {
                finish(constants[0] != 0);
            }
        } else if (TileMap.tileId == app && TileMap.modeByte == defaultFrame) {
            complete();
        } else {
            travelTo(app, defaultFrame, colorTable, phaseT);
        }
    }

    public void saveState() {
        reset();
        // These assignments come after reset, so the recorded destination is what stays in app and
        // defaultFrame.
        app = TileMap.tileId;
        defaultFrame = TileMap.modeByte;
    }
}
