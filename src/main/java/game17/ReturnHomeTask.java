/*
 * Walks the player back to a saved spot. snapshotPosition copies page, level and two coordinates
 * from SettingsForm9 into the task. execute first travels to that page and level, then compares
 * the player's position with SettingsForm9.timeoutSec and retryLimit, calling GameState.advance on
 * a match. On a mismatch it either walks toward them or records the current position into them,
 * and then waits 500 ms.
 */
package game17;

public class ReturnHomeTask extends Task {
    private static String label;

    private static int[] constants;
    private static int opaqueGuard;

    static {
        initStrings(); initConstants();
    }

    @Override
    protected void execute() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (isUnavailable(Actor.getInstance())) {
            setDone(constants[0] != 0); return;
        }
        // Both page and level must match before any position check.
        if (TileMap.cellCode != page
                || TileMap.volume != level) {
            goToMap(page, level, constants[1], constants[1]);
            return;
        }
        if (Actor.getInstance().posX == SettingsForm9.timeoutSec
                && Actor.getInstance().posY == SettingsForm9.retryLimit) {
            GameState.advance();
        } else {
            // Walks only when neither saved coordinate equals constants[1]; otherwise it records
            // the current position, so the next call matches if the player has not moved.
            if (SettingsForm9.timeoutSec != constants[1]
                    && SettingsForm9.retryLimit != constants[1]) {
                Actor.isMoving(
                        SettingsForm9.timeoutSec,
                        SettingsForm9.retryLimit);
            } else {
                SettingsForm9.timeoutSec = Actor
                        .getInstance().posX;
                SettingsForm9.retryLimit = Actor
                        .getInstance().posY;
            }
            // This 500 ms pause runs on both non-matching paths.
            AppController.sleepFor(500L);
        }
        return;
    }

    public void snapshotPosition() {
        if (opaqueGuard != opaqueGuard) {
        }
        // execute compares against the live SettingsForm9 values, not the copies stored here.
        super.reset();
        this.page = SettingsForm9.maxPages;
        this.level = SettingsForm9.pageSize;
        this.colorTable = SettingsForm9.timeoutSec;
        this.phaseT = SettingsForm9.retryLimit;
    }

    // Unpacks four characters per int value.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String encoded = encodedConstants;
        constants = new int[encoded.length() / 4];
        for (int index = 0; index < constants.length; index++) {
            // Four chars per int, first char in the top byte; any leftover chars are dropped.
            constants[index] = (encoded.charAt(index * 4) << 24) | (encoded.charAt(index * 4 + 1) << 16) | (encoded.charAt(index * 4 + 2) << 8) | encoded.charAt(index * 4 + 3);
        }
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Undoes an XOR with (index*13)&255 and a key byte and a key subtraction, then checks a
        // 16-bit hash against the last two bytes.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        for (int index = 0; index < length; index++) {
            int value = ((encoded[index] & 255)
                    ^ ((index * 13) & 255)
                    ^ (key[((index * 7) + 3) & 15] & 255));
            value = ((value - (key[index & 15] & 255))
                    & 255);
            decoded[index] = (byte) value;
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = ((checksum * 31 + (decoded[index] & 255)) & 65535);
        }
        int expected = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
        if (checksum != expected) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        label = decodeString(new byte[] {});
        encodedConstants = decodeString(new byte[] {});
    }

    private static String encodedConstants;

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        return label;
    }

    /**
     * Coordinates from snapshotPosition, stored as boxed values.
     */
    public Object colorTable;
    public Object phaseT;
}
