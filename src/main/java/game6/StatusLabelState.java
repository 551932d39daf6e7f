/*
 * Keeps a saved cell and alpha level and, on each tick, sends movement toward them until `TileMap`
 * reports both, then calls `advance`. When `checkFinished` holds the task finishes, but only if
 * `Unit.autoRun` is set. `saveState` captures the current position as the target. The display
 * label is built from decoded strings, and `initStrings` must run before `initCodes`.
 */
package game6;

public class StatusLabelState extends BaseTask {
    private static int guard;
    private static String labelA;
    private static String labelB;
    private static String prefix;
    private static String encodedCodes;
    private static int[] codes;

    static {
        initStrings();
        initCodes();
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] buffer) {
        // never true; the comparison has no effect
        int length = buffer.length - 2;
        byte[] data = new byte[length];
        byte[] key = new byte[]{};
        for (int i = 0; i < length; i++) {
            int v = ((buffer[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255);
            data[i] = (byte) (v & 255);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = ((hash * 31) + (data[i] & 255)) & 65535;
        }
        int stored = ((buffer[length] & 255) << 8) | (buffer[length + 1] & 255);
        // A mismatched checksum leaves the field as "".
        if (hash != stored) {
            return "";
        }
        try {
            return new String(data, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        byte[] labelABytes = {};
        labelA = decodeString(labelABytes);
        byte[] labelBBytes = {};
        labelB = decodeString(labelBBytes);
        byte[] prefixBytes = {};
        prefix = decodeString(prefixBytes);
        byte[] encodedCodesBytes = {16, 31, -70, 59, 0, 1};
        encodedCodes = decodeString(encodedCodesBytes);
    }

    // Packs each group of four chars of the decoded string into one int.
    private static void initCodes() {
        String s = encodedCodes;
        int n = s.length() / 4;
        codes = new int[n];
        for (int i = 0; i < n; i++) {
            codes[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        // An `fSelected` of 0 picks `labelA` and any other value picks `labelB`; the result is
        // `prefix` + label + ")".
        String selectedLabel = SettingsForm8.fSelected == 0 ? labelA : labelB;
        return (new StringBuilder(prefix)).append(selectedLabel).append(")").toString();
    }

    @Override
    protected void tick() {
        Unit owner = Unit.instance();
        if (checkFinished(owner)) {
            // Without `autoRun`, a finished task simply returns on every tick without calling
            // `finish`.
            if (Unit.autoRun) {
                finish(codes[0] != 0);
            }
            return;
        }

        // Both the cell and the alpha level must match; a matching cell alone keeps sending
        // movement.
        if (TileMap.currentCell == targetState && TileMap.alphaLevel == targetLevel) {
            advance();
            return;
        }

        // `targetX` and `targetY` default to 0 unless assigned elsewhere.
        sendMessage(targetState, targetLevel, targetX, targetY);
    }

    public void saveState() {
        // `reset` runs before the capture, so the saved target is what remains. Unless
        // `checkFinished` holds, the next tick at the same position calls `advance`.
        reset();
        targetState = TileMap.currentCell;
        targetLevel = TileMap.alphaLevel;
    }

    public int targetLevel;
    public int targetState;
    public int targetX;
    public int targetY;
    // Does nothing: the label has no step to advance.
    public void advance() {
    }
}
