/*
 * A task that waits for TileMap.animMode to equal a chosen stage. When it does, the task shows a
 * notice built from a decoded prefix and the stage number, then clears the current task. Until
 * then, each update calls the inherited start with the stage and unpacked numbers. The static
 * block must decode numberData before initNumbers reads it.
 */
package unnamed;

public class StageScreen extends BaseTask2 {

    private static int[] numbers;

    private int stage;

    // Only ever compared with itself, so the checks on it never fire.
    private static int opaque;

    private static String numberData;

    private static String title;

    private static String messagePrefix;

    static {
        init();
        initNumbers();
    }

    public void setStage(int stage) {
        if (opaque != opaque) {
        }
        // The inherited reset runs before the new stage is stored.
        super.reset();
        this.stage = stage;
    }

    private static String decode(byte[] bytes) {
        if (opaque != opaque) {
        }
        int length = bytes.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((bytes[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        // The last two bytes hold a checksum of the decoded text.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Keeps the low 16 bits so the hash matches the two checksum bytes.
            checksum = checksum * 31 + (decoded[i] & 255) & 65535;
        }
        if (checksum != ((bytes[length] & 255) << 8 | bytes[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String string = numberData;
        // Four chars make one int; leftover chars are ignored.
        int count = string.length() / 4;
        numbers = new int[count];
        // Every four chars pack one int, high byte first.
        for (int i = 0; i < count; i++) {
            numbers[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16 | string.charAt(i * 4 + 2) << 8
                    | string.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (opaque != opaque) {
        }
        // Returns the decoded title instead of the default identity string.
        return title;
    }

    private static void init() {
        if (opaque != opaque) {
        }
        messagePrefix = decode(new byte[]{});
        title = decode(new byte[]{});
        numberData = decode(new byte[]{});
    }

    @Override
    protected void update() {
        if (opaque != opaque) {
        }
        // Stage 3 gives the prefix followed by "3!". Afterwards BaseTask2.currentTask is set to
        // null.
        if (TileMap.animMode == this.stage) {
            Settings2.showNotice(new StringBuilder(messagePrefix).append(this.stage).append("!").toString());
            BaseTask2.currentTask = null;
            return;
        }
        // Otherwise passes the stage and the first two unpacked numbers, the second one twice, to
        // the inherited start.
        this.start(this.stage, numbers[0], numbers[1], numbers[1]);
    }
}
