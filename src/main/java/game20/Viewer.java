/*
 * Returns the player to a camera offset and direction recorded by saveState. saveState must run
 * first so that savedX and defaultFrame hold the recorded position. Each update either restores
 * the state once both values match, or calls moveTo toward them; while the player is busy, it
 * finishes only when Actor.flagJ is set. toString builds a label whose middle part depends on the
 * difficulty setting.
 */
package game20;

public class Viewer extends AbstractTask {
    private static int opaqueFlag;
    private static String defaultModeLabel;
    private static String otherModeLabel;
    private static String titlePrefix;
    private static int[] numbers;
    private static String encodedNumbers;

    @Override
    protected void update() {
        if (opaqueFlag != opaqueFlag) {
        }

        // While busy, the task waits without moving, and finishes with the flag numbers[0] != 0
        // only once Actor.flagJ is set.
        if (isBusy(Actor.getLocalPlayer())) {
            if (Actor.flagJ) {
                finish(numbers[0] != 0);
            }

        } else if (TileMap2.cameraOffset == this.savedX && TileMap2.direction == this.defaultFrame) {
            this.restoreState();
        } else {
            // colorTable and slotIndex are passed through unchanged as the remaining moveTo
            // arguments.
            this.moveTo(this.savedX, this.defaultFrame, this.colorTable, this.slotIndex);
        }
    }

    public void saveState() {
        if (opaqueFlag != opaqueFlag) {
        }

        // Resets before capturing, so the captured offset and direction are not overwritten by the
        // reset.
        this.reset();
        this.savedX = TileMap2.cameraOffset;
        this.defaultFrame = TileMap2.direction;
    }

    @Override
    public String toString() {
        if (opaqueFlag != opaqueFlag) {
        }

        String label;
        // Difficulty index 0 selects the default label, and every other value selects the
        // alternative.
        if (SettingsForm8.difficultyIndex == 0) {
            label = defaultModeLabel;
        } else {
            label = otherModeLabel;
        }

        // Produces titlePrefix, then the label, then a closing parenthesis; for example, prefix "A
        // (" and label "B" give "A (B)".
        return (new StringBuilder(titlePrefix)).append(label).append(")").toString();
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }

        defaultModeLabel = decodeString(new byte[]{});
        otherModeLabel = decodeString(new byte[]{});
        titlePrefix = decodeString(new byte[]{});
        byte[] encoded;
        (encoded = new byte[6])[0] = 16;
        encoded[1] = 31;
        encoded[2] = -70;
        encoded[3] = 59;
        encoded[5] = 1;
        encodedNumbers = decodeString(encoded);
    }

    // Unpacks four chars of the encoded string into each int.
    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) {
        }

        String source;
        int count = (source = encodedNumbers).length() / 4;
        numbers = new int[count];

        for (int i = 0; i < count; ++i) {
            // Each group of four characters becomes one int, with the first character in the
            // highest bits.
            numbers[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }

    }

    static {
        // Strings must be decoded first because initNumbers reads encodedNumbers.
        initStrings();
        initNumbers();
    }

    // Decodes the payload; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }

        // The last two bytes are the big-endian checksum; the rest is payload.
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = new byte[]{};

        int i;
        for (i = 0; i < length; ++i) {
            // Same byte transform as the agent's decoder: XOR with i*13 and with the key byte at
            // (i*7+3)&15, minus the key byte at i&15, modulo 256.
            plain[i] = (byte) (((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255);
        }

        i = 0;

        for (int j = 0; j < length; ++j) {
            i = (i * 31 + (plain[j] & 255)) & '\uffff';
        }

        // A checksum mismatch yields an empty string, and so no numbers are unpacked from it.
        if (i != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(plain, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
