package game14;

public class StatusIndicator extends Task {
    private static String normalLabel;
    private static String alternateLabel;
    private static String prefix;
    private static int[] flags;
    private static String flagSource;

    @Override protected void onUpdate() {
        Unit u = Unit.getInstance();
        if (!isBlocked(u)) {
            if (TileMap.animState == savedAnimState && TileMap.colorMode == defaultFrame) restoreState();
            else queueAction(savedAnimState, defaultFrame, colorTable, phaseT);
        } else if (Unit.enabledJ) setPaused(flags[0] != 0);
    }
    @Override public String toString() {
        String l = Level.levelIndex == 0 ? normalLabel : alternateLabel;
        return new StringBuilder(prefix).append(l).append(")").toString();
    }
    static {
        initStrings();
        initConstants();
    }
    // Packs every four characters of the source string into one int.
    private static void initConstants() {
        String s = flagSource;
        flags = new int[s.length() / 4];
        for (int i = 0; i < flags.length; ++i) {
            flags[i] = (s.charAt(i * 4) << 24)     |
                       (s.charAt(i * 4 + 1) << 16) |
                       (s.charAt(i * 4 + 2) << 8)  |
                       (s.charAt(i * 4 + 3));
        }
    }
    private static void initStrings() {
        normalLabel = decodeString(new byte[]{});
        alternateLabel = decodeString(new byte[] {});
        prefix = decodeString(new byte[]{});
        flagSource = decodeString(new byte[]{ 16, 31, -70, 59, 0, 1 });
    }
    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] in) {
        int len = in.length - 2, checksum = 0;
        byte[] decoded = new byte[len];
        byte[] k = new byte[] { };
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (
                    (in[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 0x0F] & 0xFF) - (k[i & 0x0F] & 0xFF) & 0xFF
            );
        }
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != ((in[len] & 0xFF) << 8 | in[len + 1] & 0xFF)) return "";
        try { return new String(decoded, 0, len, "UTF-8"); }
        catch (Exception e) { return ""; }
    }
    public void remember() {
        reset();
        savedAnimState = TileMap.animState;
        defaultFrame = TileMap.colorMode;
    }
}
