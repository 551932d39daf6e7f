package game9;

public class ReturnTask extends BaseTask {
    private static String label;
    private static String intSource;
    private static int[] intTable;
    private static int opaqueGuard;

    static {
        initStrings();
        initIntTable();
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        if (isDone(Unit.getInstance())) {
            setDone(intTable[0] != 0);
            return;
        }
        if (TileMap.currentNode != this.app || TileMap.flagByte != this.defaultFrame) {
            navigate(this.app, this.defaultFrame, intTable[1], intTable[1]);
            return;
        }
        if (Unit.getInstance().posX == SettingsForm10.limit
            && Unit.getInstance().posY == SettingsForm10.retries) {
            Console.flush();
            return;
        }
        if (SettingsForm10.limit == intTable[1] || SettingsForm10.retries == intTable[1]) {
            SettingsForm10.limit = Unit.getInstance().posX;
            SettingsForm10.retries = Unit.getInstance().posY;
        } else {
            Unit.moveTo(SettingsForm10.limit, SettingsForm10.retries);
        }
        GameRuntime.sleepFor(500);
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        return label;
    }

    public void snapshot() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        super.reset();
        this.app = SettingsForm10.depth;
        this.defaultFrame = SettingsForm10.sizeX;
        this.colorTable = SettingsForm10.limit;
        this.phaseT = SettingsForm10.retries;
    }

    // Unpacks four chars of the decoded table into each int.
    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        String source = intSource;
        int count = source.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (source.charAt(i * 4) << 24)
                | (source.charAt(i * 4 + 1) << 16)
                | (source.charAt(i * 4 + 2) << 8)
                | source.charAt(i * 4 + 3);
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeBytes(byte[] data) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            byte k = key[i & 0xF];
            byte m = key[(i * 7 + 3) & 0xF];
            int v = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (m & 0xFF);
            out[i] = (byte) ((v - (k & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        label = decodeBytes(new byte[]{});
        intSource = decodeBytes(new byte[]{});
    }
}
