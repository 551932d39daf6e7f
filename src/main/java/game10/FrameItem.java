/*
 * BaseTask that targets one animation frame. setFrame resets the base task and stores the frame.
 * activate then does one of two things. If TileMap.animPhase already equals that frame, it shows a
 * message made of a decoded prefix, the frame number and "!" through Navigator.display, and clears
 * Navigator.current. Otherwise it calls playFrame with values from the int table. toString returns
 * a fixed decoded label. Class setup decodes all three strings before packing the int table from
 * the third.
 */
package game10;

public class FrameItem extends BaseTask {
    private static int[] intConstants;

    /**
     * Target frame, set only through setFrame and read by activate.
     */
    private int frame;
    // Compared with itself only; the guarded blocks never run.
    private static int opaqueGuard;
    private static String intTableSource;
    private static String labelText;
    private static String framePrefix;

    static {
        initStrings();
        initIntConstants();
    }

    public void setFrame(int newFrame) {
        if (opaqueGuard != opaqueGuard) {
        }
        super.reset();
        this.frame = newFrame;
    }

    // Decodes the payload; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) ((encoded[i] & 0xff ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0x0f] & 0xff))
                    - (key[i & 0x0f] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
        }
        int expect = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
        if (checksum != expect) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = intTableSource;
        int len = s.length() / 4;
        intConstants = new int[len];
        for (int k = 0; k < len; k++) {
            intConstants[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16)
                    | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        return labelText;
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        framePrefix = decodeString(new byte[] {});
        labelText = decodeString(new byte[] {});
        // The int table is packed from this string, so it must be decoded before initIntConstants
        // runs.
        intTableSource = decodeString(new byte[] {});
    }

    @Override
    protected void activate() {
        if (opaqueGuard != opaqueGuard) {
        }
        // When the phase already matches, the message is shown, Navigator.current is set to null
        // and playFrame is skipped.
        if (TileMap.animPhase == frame) {
            Navigator.display(new StringBuilder(framePrefix).append(frame).append("!").toString());
            Navigator.current = null;
            return;
        }
        // Otherwise playback is requested with table entry 0 and with entry 1 passed twice.
        playFrame(frame, intConstants[0], intConstants[1], intConstants[1]);
    }

}
