/*
 * Keeps the tile map's phase and rotation at a recorded value. captureState resets the task and
 * saves the current TileMap.animPhase and rotation into app and defaultFrame. Each update then
 * re-requests those values whenever the map has drifted, and resumes when the map matches.
 * toString labels the task with a prefix, a label picked by the speed option, and a closing
 * parenthesis.
 */
package game10;

public class StatusDisplay extends BaseTask {

    private static String labelA;
    private static String constantsEncoded;
    private static String labelPrefix;
    private static int[] intConstants;
    private static String labelB;
    private static int opaqueGuard;

    static {
        // initIntConstants reads constantsEncoded, so initStrings has to run before it.
        initStrings();
        initIntConstants();
    }

    // ========== 工具方法 ==========

    // Decodes an obfuscated string; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] array) {
        if (opaqueGuard != opaqueGuard) return null;
        int length = array.length - 2;
        byte[] buffer = new byte[length];
        final byte[] keyA = new byte[]{};
        for (int i = 0; i < length; i++) {
            buffer[i] = (byte) ((array[i] & 0xFF ^ (i * 13 & 0xFF) ^ (keyA[(i * 7 + 3) & 0xF] & 0xFF)) - (keyA[i & 0xF] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((array[length] & 0xFF) << 8)
                | (array[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) return;
        labelA = decodeString(new byte[]{});
        labelB = decodeString(new byte[]{});
        labelPrefix = decodeString(new byte[]{});
        constantsEncoded = decodeString(new byte[]{16, 31, -70, 59, 0, 1});
    }

    // Every four chars of the decoded string form one big-endian int.
    private static void initIntConstants() {
        if (opaqueGuard != opaqueGuard) return;
        final String encoded = constantsEncoded;
        int count = encoded.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            intConstants[i] =
                    (encoded.charAt(i * 4) << 24) |
                            (encoded.charAt(i * 4 + 1) << 16) |
                            (encoded.charAt(i * 4 + 2) << 8) |
                            encoded.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) return null;
        // Speed index 0 selects labelA; any other value selects labelB.
        String label = (OptionsScreen.speedIndex == 0) ? labelA : labelB;
        return new StringBuilder(labelPrefix)
                .append(label)
                .append(")")
                .toString();
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) return;
        Unit unit = Unit.getInstance();

        if (isWaiting(unit)) {
            // While the unit is waiting with caching off, nothing completes and update simply
            // returns on each call.
            if (Unit.cacheEnabled) {
                complete(intConstants[0] != 0);
            }
            return;
        }
        // A mismatch in either phase or rotation triggers a request for both saved values; only a
        // full match lets the task resume.
        if (TileMap.animPhase != app || TileMap.rotation != defaultFrame) {
            request(app, defaultFrame, colorTable, phaseT);
        } else {
            resume();
        }
    }

    /**
     * Call this before relying on update, since app and defaultFrame are otherwise only what reset
     * left.
     */
    public void captureState() {
        if (opaqueGuard != opaqueGuard) return;
        reset();
        app = TileMap.animPhase;
        defaultFrame = TileMap.rotation;
    }

}
