/*
 * Starts the game once the network step has finished. It either opens a saved address or parses
 * the session text into the entry tables that GameMidlet holds and then runs a fixed startup
 * sequence. Every static string and the index table are unpacked in the static initializer before
 * any method can read them, so those methods can assume both exist.
 */
package game4;

import java.nio.ByteBuffer;

public class GameLoader implements Runnable {

    /**
     * Filled by initKeyTable from packedKeys; its slots pick field positions, the loop start and
     * action ids.
     */
    private static int[] indexTable;
    private static int guard;
    public static GameLoader instance;
    private static String defaultMessage;
    private static String packedKeys;
    public static String lastError;
    private static String urlPrefix;
    public static String extraParam;
    private static String urlSuffix;
    private static String charset;
    private static String separator;
    public static String savedUrl;
    public static String pendingMessage;
    private static String errorPrefix;
    private static String routeKey;

    public void reportLater() {
        if (guard != guard) {
            int i = guard;
        }
        try {
            // Any exception from navigation is swallowed, so a failure here does nothing.
            GameScreen.navigate(routeKey, new Widget("", GameScreen.instance, indexTable[5], null));
        } catch (Exception e) {
        }
    }

    public static void loadGameData() {
        if (guard != guard) {
            int i = guard;
        }
        // Needs a successful session with a non-empty id; otherwise it falls through to the alert
        // branch.
        if (NetClient.success && NetClient.sessionId != null && !NetClient.sessionId.isEmpty()) {
            if (savedUrl != null && savedUrl.length() > 0) {
                String url;
                // With an empty extraParam the saved address is used as is; otherwise separator
                // and extraParam are appended.
                if (extraParam == null || extraParam.length() <= 0) {
                    url = savedUrl;
                } else {
                    url = savedUrl + separator + extraParam;
                }

                GameScreen.navigate(url, new Widget("", GameScreen.instance, Constants.openAction, null));
            } else {
                // No saved address, so the session id text is itself the entry list that gets
                // parsed.
                String data = NetClient.sessionId;
                GameScreen2.version = "";
                GameScreen.currentScreen = null;

                try {
                    // Entries are comma separated, their fields colon separated.
                    String[] entries = Settings2.splitString(data, ",");
                    // Six parallel arrays with one slot per entry, so "x,y" gives length 2 for all
                    // of them.
                    GameMidlet.entryCodes = new String[entries.length];
                    GameMidlet.entryNames = new String[entries.length];
                    GameMidlet.entryIds = new short[entries.length];
                    GameMidlet.entryTypes = new byte[entries.length];
                    GameMidlet.entryOrder = new int[entries.length];
                    GameMidlet.entryFlags = new byte[entries.length];

                    for (int i = indexTable[0]; i < entries.length; ++i) {
                        // Each entry is trimmed and split on colons, and fields are then read at
                        // the positions held in indexTable[0] to [4].
                        String[] parts = Settings2.splitString(entries[i].trim(), ":");
                        GameMidlet.entryCodes[i] = parts[indexTable[0]];
                        GameMidlet.entryNames[i] = parts[indexTable[1]];
                        GameMidlet.entryIds[i] = Short.parseShort(parts[indexTable[2]]);
                        GameMidlet.entryTypes[i] = Byte.parseByte(parts[indexTable[3]]);
                        // An entry without the optional field gets (byte) indexTable[0] as its
                        // flag.
                        GameMidlet.entryFlags[i] = parts.length > indexTable[4] ? Byte.parseByte(parts[indexTable[4]]) : (byte) indexTable[0];
                        // Order starts as identity, so entry i holds value i.
                        GameMidlet.entryOrder[i] = i;
                    }

                    // Runs only after every array is filled, and in this fixed sequence.
                    GameMidlet.initialize();
                    EntryStore.loadEntries();
                    EntryStore.publishEntries();
                    LevelMenu.loadSelectedLevel();
                    RMS.open();
                    GameScreen.initScreens();
                    GameScreen.levelMenu.activate();
                } catch (Exception e) {
                    // A bad number or too few colon fields ends parsing here, and the alert shows
                    // errorPrefix followed by the exception message.
                    GameScreen.showAlert(new StringBuilder(errorPrefix).append(e.getMessage()).toString());
                }
            }

        } else {
            String message;
            // Falls back to defaultMessage when statusDetail is null or empty.
            if ((message = NetClient.statusDetail) == null || message.isEmpty()) {
                message = defaultMessage;
            }

            GameScreen.showAlert(message);
        }
    }

    private static void initStrings() {
        if (guard != guard) {
            int i = guard;
        }

        urlPrefix = decodeBytes(
                new byte[]{});
        urlSuffix = decodeBytes(
                new byte[]{});
        charset = decodeBytes(
                new byte[]{});
        defaultMessage = decodeBytes(
                new byte[]{});
        separator = decodeBytes(
                new byte[]{});
        errorPrefix = decodeBytes(
                new byte[]{-54, 15, -123, -72, 63, -51, -77,
                        -52, 110, 79, 23, -10, 4, 69, -79, 76, 67, -7, 27, 52, 12,
                        -99, -20, -74, 15, 13, 0, 80, 53, 53, -100}
        );
        routeKey = decodeBytes(
                new byte[]{});
        packedKeys = decodeBytes(
                new byte[]{});
    }

    // Decodes a packed string; the last two bytes hold a checksum of the decoded text.
    private static String decodeBytes(byte[] data) {
        if (guard != guard) {
            int i = guard;
        }

        // The last two bytes are the checksum, not text.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};

        int i;
        for (i = 0; i < length; ++i) {
            // Each byte is XORed with i*13 and one key byte, then another key byte is subtracted,
            // all modulo 256.
            out[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        i = 0;

        int j;
        for (j = 0; j < length; ++j) {
            // Rolling hash kept in 16 bits: bytes 65, 66 give 65*31+66 = 2081.
            i = (i * 31 + (out[j] & 255) & '\uffff');
        }

        // Reads the stored checksum big-endian, so trailing bytes 0x08, 0x21 match 2081.
        j = (data[length] & 255) << 8 | data[length + 1] & 255;
        // A mismatch returns "" instead of failing, and so does an encoding error.
        if (i != j) {
            return "";
        } else {
            try {
                return new String(out, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public void prepareBuffer() {
        if (guard != guard) {
            int i = guard;
        }
        try {
            // Appending a null String adds the text "null".
            String text = new StringBuilder(urlPrefix).append(MenuScreen2.title).append("-").append((String) null).append(urlSuffix).toString();
            ByteBuffer.wrap(text.getBytes(charset));
            // The catch swallows every exception, including this one, so callers never see a
            // failure.
            throw new NullPointerException();
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void run() {
        if (guard != guard) {
            int i = guard;
        }
    }

    // Unpacks four chars of the packed string into each int.
    private static void initKeyTable() {
        if (guard != guard) {
            int i = guard;
        }
        String packed = packedKeys;
        // Four chars make one int, and leftover chars are dropped: length 10 gives 2 ints.
        int count = packed.length() / 4;
        indexTable = new int[count];
        for (int i = 0; i < count; ++i) {
            // Big-endian packing: chars 0,0,0,5 give 5.
            indexTable[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8
                    | packed.charAt(i * 4 + 3);
        }
    }

    static {
        // Must run before initKeyTable, which reads packedKeys.
        initStrings();
        initKeyTable();
        // Created only after the tables exist, because instance methods read them.
        instance = new GameLoader();
        pendingMessage = null;
        lastError = null;
        savedUrl = null;
        extraParam = null;
    }

    public static void resetAndLoad() {
        if (guard != guard) {
            int i = guard;
        }
        // Clearing both fields makes loadGameData parse entries instead of navigating, provided
        // the session check passes.
        savedUrl = null;
        extraParam = null;
        loadGameData();
    }
}
