/*
 * Authenticates and loads the game's item data at startup. The static block fills the text fields
 * first, then `keyTable`, then the shared `instance`, and clears the pending fields. `loadGame`
 * either opens a prompt for a pending target, or parses `RemoteClient.sessionToken` into the
 * parallel item arrays in `GameMidlet`. It then runs the fixed chain of loaders that ends on the
 * city screen. `reset` clears the pending target and runs `loadGame` again.
 */
package game7;

import java.nio.ByteBuffer;

public class GameLoader implements Runnable {
    public static GameLoader instance;
    private static int[] keyTable;
    private static String logPrefix;
    private static String logSuffix;
    private static String charsetName;
    private static String defaultMessage;
    private static String separator;
    private static String errorPrefix;
    private static String emptyTarget;
    private static String keyData;
    public static String pendingUrl;
    public static String pendingTag;
    public static String pendingExtra;
    public static String pendingSuffix;
    static {
        // Must run before `initKeyTable`, which reads `keyData` as set here.
        initStrings();
        initKeyTable();
        instance = new GameLoader();
        pendingUrl = null;
        pendingTag = null;
        pendingExtra = null;
        pendingSuffix = null;
    }
    @Override
    public void run() {

    }
    public static void loadGame() {

        // Both the flag and a non-empty token are required; otherwise the else branch shows
        // `statusText`, or `defaultMessage` when that is null or empty.
        if(RemoteClient.authenticated && RemoteClient.sessionToken != null && !RemoteClient.sessionToken.isEmpty()) {
            // A pending target takes precedence over loading and returns before any screen or item
            // state is touched.
            if(pendingExtra != null && pendingExtra.length() > 0) {
                String url = pendingExtra;
                // The suffix is joined with `separator` only when it is non-empty, so a lone
                // target is shown unchanged.
                if(pendingSuffix != null && pendingSuffix.length() > 0)
                    url = new StringBuilder().append(url).append(separator).append(pendingSuffix).toString();
                MainGameCanvas.showPrompt(url, new Sprite("", MainGameCanvas.instance, Constants.spriteSheet, null));
                return;
            }
            String token = RemoteClient.sessionToken;
            // Clears the old data URL and active screen before new state is built, so nothing
            // stale stays visible if parsing fails.
            GameScreen4.dataUrl = "";
            MainGameCanvas.activeScreen = null;
            try {
                // The token holds comma-separated records of colon-separated fields; all six
                // arrays are sized to the record count so one index addresses one item.
                String[] parts = GameUtils.split(token, ",");
                GameMidlet.itemNames = new String[parts.length];
                GameMidlet.itemLabels = new String[parts.length];
                GameMidlet.itemCodes = new short[parts.length];
                GameMidlet.itemKinds = new byte[parts.length];
                GameMidlet.itemIndices = new int[parts.length];
                GameMidlet.itemFlags = new byte[parts.length];
                // Records below index `keyTable[0]` are skipped and keep array defaults (null or
                // zero).
                for(int idx = keyTable[0]; idx < parts.length; idx++) {
                    String[] fields = GameUtils.split(parts[idx].trim(), ":");
                    GameMidlet.itemNames[idx] = fields[keyTable[0]];
                    GameMidlet.itemLabels[idx] = fields[keyTable[1]];
                    GameMidlet.itemCodes[idx] = Short.parseShort(fields[keyTable[2]]);
                    GameMidlet.itemKinds[idx] = Byte.parseByte(fields[keyTable[3]]);
                    // The flag field is optional: a record with no field at `keyTable[4]` gets
                    // `(byte) keyTable[0]` instead.
                    GameMidlet.itemFlags[idx] = fields.length > keyTable[4]
                        ? Byte.parseByte(fields[keyTable[4]])
                        : (byte) keyTable[0];
                    GameMidlet.itemIndices[idx] = idx;
                }
                // The order here is fixed: items applied, entries loaded and merged, level
                // selected and saved data read before the screens are built and shown.
                GameMidlet.applyItems();
                EntryTable.loadEntries();
                EntryTable.mergeEntries();
                LevelSelectScreen.loadSelectedLevel();
                RMS.load();
                MainGameCanvas.initScreens();
                MainGameCanvas.cityScreen.show();
            } catch(Exception e) {
                // Any parse or loader exception lands here; a null message is appended as the text
                // "null".
                MainGameCanvas.showInfoDialog(new StringBuilder().append(errorPrefix).append(e.getMessage()).toString());
            }
        } else {
            String status = RemoteClient.statusText;
            if(status == null || status.isEmpty())
                status = defaultMessage;
            MainGameCanvas.showInfoDialog(status);
        }
    }
    /**
     * With the pending fields cleared, `loadGame` takes the load path when authenticated.
     */
    public static void reset() {
        pendingExtra = null;
        pendingSuffix = null;
        loadGame();
    }
    public void sendTelemetry() {

        // Any exception raised in this block is caught and dropped, so callers never see a
        // failure.
        try {
            ByteBuffer.wrap(new StringBuilder().append(logPrefix).append(GameMenuScreen.title).append("-").append((String) null)
                .append(logSuffix).toString().getBytes(charsetName));
            throw new NullPointerException();
        } catch(Exception e) {

        }
    }
    public void sendPending() {

        EventListener l = MainGameCanvas.instance;
        try {
            // Action id `keyTable[5]` is sent to the canvas listener; exceptions are discarded.
            MainGameCanvas.showPrompt(emptyTarget, new Sprite("", l, keyTable[5], null));
        } catch(Exception e) {

        }
    }
    // Decodes an obfuscated string; returns an empty string when the checksum does not match.
    private static String decodeString(byte[] encoded) {

        // The last two bytes are a big-endian checksum; the rest is the payload.
        int length = encoded.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for(int i = 0; i < length; i++) {
            plain[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // Example: payload bytes 65, 66 give 65, then 65*31+66 = 2081, so the trailing bytes must
        // be 0x08, 0x21.
        int chk = 0;
        for(int i = 0; i < length; i++) {
            chk = (chk * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        if(chk != ((encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF)) return "";
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }
    private static void initStrings() {

        logPrefix = decodeString(new byte[] {});
        logSuffix = decodeString(new byte[] {});
        charsetName = decodeString(new byte[] {});
        defaultMessage = decodeString(new byte[] {});
        separator = decodeString(new byte[] {});
        errorPrefix = decodeString(new byte[] {-54, 15, -123, -72, 63, -51, -77, -52, 110, 79, 23, -10, 4, 69, -79, 76, 67, -7, 27, 52, 12, -99, -20, -74, 15, 13, 0, 80, 53, 53, -100});
        emptyTarget = decodeString(new byte[] {});
        keyData = decodeString(new byte[] {});
    }
    // Packs every four characters of keyData into one int.
    private static void initKeyTable() {

        // Example: "ABCDEFGHIJ" yields two ints, 0x41424344 and 0x45464748; the two leftover
        // characters are ignored.
        String source = keyData;
        int count = source.length() / 4;
        keyTable = new int[count];
        for(int idx = 0; idx < count; idx++)
            keyTable[idx] = source.charAt(idx * 4) << 24 | source.charAt(idx * 4 + 1) << 16 | source.charAt(idx * 4 + 2) << 8
                | source.charAt(idx * 4 + 3);
    }
}
