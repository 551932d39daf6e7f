/*
 * Holds the player at a remembered node and fade level. run records both values from TileMap. Each
 * update then finishes once the player is busy and Unit.flagB is set, queues travel back if either
 * value has changed, or else calls advance. toString builds the label from a prefix, a short or
 * long mode text chosen by SettingsForm7.speedIndex, and a closing parenthesis. The static
 * initializer decodes the texts before initOpcodes reads keySource.
 */
package game21;

public class TurnLabel extends BotTask {
    private static String prefixText;
    private static String prefixShort;
    private static String prefixLong;
    /**
     * Packed source of opcodes; it must be assigned before initOpcodes runs.
     */
    private static String keySource;
    private static int[] opcodes;
    static { initStrings(); initOpcodes(); }

    /**
     * Decodes an encoded text; the last two bytes hold a checksum, a mismatch gives an empty string.
     */
    private static String decodeText(byte[] encoded) {
        // The payload is every byte except the two trailing checksum bytes.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int k = 0; k < length; k++) {
            // Uses the same XOR-then-subtract scheme and 16-bit rolling checksum as
            // ActionController's copy, so a change to the scheme has to go into both.
            decoded[k] = (byte) ((encoded[k] & 0xff ^ k * 13 & 0xff ^ key[k * 7 + 3 & 0xf] & 0xff) - (key[k & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            checksum = checksum * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        if (checksum != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        prefixShort = decodeText(new byte[]{});
        prefixLong = decodeText(new byte[]{});
        prefixText = decodeText(new byte[]{});
        keySource = decodeText(new byte[]{16, 31, -70, 59, 0, 1});
    }

    /**
     * Unpacks the opcode table, four chars per value.
     */
    private static void initOpcodes() {
        String source = keySource;
        int count = source.length() / 4;
        opcodes = new int[count];
        for (int k = 0; k < count; k++) {
            // Four chars form each value, high char first; update reads only opcodes[0].
            opcodes[k] = source.charAt(k * 4) << 24 | source.charAt(k * 4 + 1) << 16 | source.charAt(k * 4 + 2) << 8
                    | source.charAt(k * 4 + 3);
        }
    }

    public void run() {
        // resetTask runs first, so the node and fade level captured next are the last values
        // written.
        resetTask();
        app = TileMap.currentNode;
        defaultFrame = TileMap.fadeLevel;
    }

    @Override
    protected void update() {
        Unit pc = Unit.getLocalPlayer();
        if (isBusy(pc)) {
            // While busy, the task finishes only once Unit.flagB is set; otherwise it leaves the
            // work to a later update.
            if (Unit.flagB) {
                finish(opcodes[0] != 0);
            }
        } else {
            // If either the node or the fade level differs from the recorded one, travel back is
            // queued with the recorded values plus the base's colorTable and phaseT; only when
            // both match does the task advance.
            if (TileMap.currentNode != app ||
                TileMap.fadeLevel != defaultFrame) {
                queueAction(app, defaultFrame, colorTable, phaseT);
            } else {
                advance();
            }
        }
    }

    @Override
    public String toString() {
        // speedIndex 0 picks the short text; any other value picks the long one.
        String mode = (SettingsForm7.speedIndex == 0) ? prefixShort : prefixLong;
        return new StringBuilder(prefixText)
            .append(mode)
            .append(")")
            .toString();
    }
}
