package app.strings;

public class BattleStatus extends Task {
    private static String leftLabel;
    private static String rightLabel;
    private static String prefixKey;
    private static String prefix;
    private static int[] codes;
    private static int opaqueFlag;

    // Undoes the byte mixing and verifies the trailing 16-bit checksum.
    private static String decodeString(byte[] bs) {
        int n = bs.length - 2;
        byte[] out = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            int v = bs[i] & 0xff;
            v ^= (i * 13) & 0xff;
            v ^= key[(i * 7 + 3) & 0xf] & 0xff;
            v -= key[i & 0xf] & 0xff;
            out[i] = (byte) (v & 0xff);
        }
        int chk = 0;
        for (int i = 0; i < n; i++) {
            chk = (chk * 31 + (out[i] & 0xff)) & 0xffff;
        }
        int expect = ((bs[n] & 0xff) << 8) | (bs[n + 1] & 0xff);
        if (chk != expect) {
            return "";
        }
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        leftLabel = decodeString(new byte[]{});
        rightLabel = decodeString(new byte[]{});
        prefix = decodeString(new byte[]{});
        prefixKey = decodeString(new byte[]{0x10, 0x1f, (byte) 0xba, 0x3b, 0, 0x01});
    }

    // Every four chars of the packed string form one int.
    private static void initCodes() {
        String src = prefixKey;
        int n = src.length() / 4;
        codes = new int[n];
        for (int i = 0; i < n; i++) {
            codes[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        return SettingsForm7.levelIndex == 0 ? prefix + leftLabel + ")" : prefix + rightLabel + ")";
    }

    @Override
    protected void update() {
        if (isInterrupted(Unit.getLocalPlayer())) {
            if (Unit.activeFlag) {
                finish(codes[0] != 0);
            }
        } else {
            if (TileMap.bottomState == defaultFrame && TileMap.modeByte == phaseT) {
                onArrived();
            } else {
                moveTo(defaultFrame, phaseT, moveOption, moveFlag);
            }
        }
    }

    public void saveState() {
        reset();
        defaultFrame = TileMap.bottomState;
        phaseT = TileMap.modeByte;
    }

    static {
        initStrings();
        initCodes();
    }
}
