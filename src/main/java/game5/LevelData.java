/*
 * Holds one level's data in public fields that other code reads and writes. Static setup decodes a
 * byte table and packs it into constants, which must hold at least two entries. constants[0] is
 * the default for speed, and constants[1] sizes the frames and tileIndex arrays allocated in every
 * constructor call. All other arrays and references start null or zero until they are filled
 * elsewhere.
 */
package game5;

import javax.microedition.lcdui.Image;

public final class LevelData {
    private static int opaqueGuard;
    private static int[] constants;
    private static String decodedStrings;

    private static void initDecodedStrings() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        byte[] bytes = new byte[] {
              (byte)0xFE,
              50,
              70,
              (byte)0xCB,
              (byte)0xDD,
              (byte)0xE7,
              (byte)0x84,
              19,
              0,
              4
        };

        decodedStrings = decodeString(bytes);
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        String data = decodedStrings;

        int len = data.length() / 4;
        constants = new int[len];

        for (int i = 0; i < len; i++) {
            constants[i] = (data.charAt(i * 4) << 24) |
                    (data.charAt(i * 4 + 1) << 16) |
                    (data.charAt(i * 4 + 2) << 8) |
                    data.charAt(i * 4 + 3);
        }
    }

    static {
        initDecodedStrings();
        initConstants();
    }

    public byte kind;
    public byte speed = (byte) constants[0];
    public byte variant;
    public String label;
    public int count;
    public byte[] tileData;
    public byte tag;
    public byte[] tileIndex;
    public Image[] images;
    public short width;
    public byte[] flags;
    public FrameSet[] layers;
    public ParticleState[] sprites;
    public byte[][] frames;
    public byte[][] frameOffsets;

    public LevelData() {
        // Only the outer array of frames is created here, so each inner byte array stays null
        // until assigned; tileIndex gets one slot per frame slot.
        frames = new byte[constants[1]][];
        tileIndex = new byte[constants[1]];
    }

    /**
     * Undoes the per-byte XOR and subtraction and checks a 16-bit checksum against the trailing
     * two bytes. On a mismatch or an encoding failure it returns an empty string, and
     * initConstants then builds a zero-length constants array.
     */
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard)
            opaqueGuard = opaqueGuard;

        final int len = data.length - 2;
        final byte[] result = new byte[len];
        byte[] k = {};

        for (int i = 0; i < len; i++) {
            result[i] = (byte) ((
                    (data[i] & 0xFF) ^
                            ((i * 13) & 0xFF) ^
                            (k[(i * 7 + 3) & 0xF] & 0xFF)
            ) - (k[i & 0xF] & 0xFF) & 0xFF);
        }

        int check = 0;

        for (int i = 0; i < len; i++) {
            check = (check * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        final int expected = ((data[len] & 0xFF) << 8) |
                (data[len + 1] & 0xFF);

        if (check != expected) {
            return "";
        }

        try {
            return new String(result, 0, len, "UTF-8");

        } catch (Exception e) {
            return "";
        }
    }

    public String displayName;
}
