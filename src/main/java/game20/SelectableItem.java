/*
 * A task item that moves toward a target stage when updated. If the camera offset already equals
 * that stage, it shows a message and clears the current selection instead. setStage resets the
 * inherited task state through AbstractTask before recording the new stage, and toString supplies
 * the decoded display name.
 */
package game20;

public class SelectableItem extends AbstractTask {

    /**
     * The target, compared with TileMap2.cameraOffset in update and passed as the first argument
     * to moveTo.
     */
    private int stage;

    private static int opaqueGuard;
    private static String intConstantText;
    public void setStage(final int stage) {
        if (opaqueGuard != opaqueGuard) { }
        // Resets the inherited task state before the new stage takes effect.
        super.reset();
        this.stage = stage;
    }

    private static int[] intConstants;
    private static String errorPrefix;
    private static String displayName;
    static {
        // Order matters: initIntConstants reads intConstantText, which initTextConstants sets.
        initTextConstants();
        initIntConstants();
    }

    


    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeText(final byte[] enc) {
        if (opaqueGuard != opaqueGuard) { }
        final int n = enc.length - 2;
        final byte[] data = new byte[n];
        final byte[] key  = new byte[] {};
        int i = 0;
        while (i < n) {
            data[i] = (byte)((enc[i] & 0xFF
                              ^ (i * 13 & 0xFF)
                              ^ key[i * 7 + 3 & 0x0F] & 0xFF)
                             - (key[i & 0x0F] & 0xFF) & 0xFF);
            ++i;
        }
        int h = 0;
        int j = 0;
        while (j < n) {
            h = h * 31 + (data[j] & 0xFF) & 0xFFFF;
            ++j;
        }
        // The two trailing bytes form a big-endian 16-bit checksum that must match the
        // 31-multiplier hash of the decoded payload.
        final int stored = (enc[n] & 0xFF) << 8 | (enc[n + 1] & 0xFF);
        if (h != stored) return "";
        try {
            return new String(data, 0, n, "UTF-8");
        } catch (final Exception ex) {
            return "";
        }
    }



    // Packs every four characters of the decoded text into one int.
    private static void initIntConstants() {
        if (opaqueGuard != opaqueGuard) { }
        final String blob = intConstantText;
        // Only whole groups of four characters become ints.
        final int count   = blob.length() / 4;
        intConstants = new int[count];
        int i = 0;
        while (i < count) {
            intConstants[i] = (
                blob.charAt(i * 4)     << 24
                | blob.charAt(i * 4 + 1) << 16
                | blob.charAt(i * 4 + 2) << 8
                | blob.charAt(i * 4 + 3));
            ++i;
        }
    }

    private static void initTextConstants() {
        if (opaqueGuard != opaqueGuard) { }
        errorPrefix = decodeText(new byte[] {});
        displayName = decodeText(new byte[] {});
        intConstantText = decodeText(new byte[] {});
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) { }
        return displayName;
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) { }
        // With stage 3 and cameraOffset 3, the message is errorPrefix followed by "3!" and the
        // selection is cleared; any other offset starts the move.
        if (TileMap2.cameraOffset == stage) {
            Config.showMessage(
                new StringBuilder(errorPrefix)
                    .append(stage)
                    .append("!").toString());
            Config.selected = null;
        } else {
            // intConstants needs at least two entries, or this throws
            // ArrayIndexOutOfBoundsException.
            moveTo(stage, intConstants[0], intConstants[1], intConstants[1]);
        }
    }
}
