/*
 * Starts the game from server configuration. The static block decodes its strings, builds
 * indexTable from one of them and creates the shared instance. startGame checks ServerConfig and
 * then takes one of three paths. When baseUrl is set, it opens that link, with extraParam appended
 * if present. Otherwise it parses the comma-separated entry list into the parallel GameMidlet
 * arrays and then runs the loading chain. If the configuration is missing, it shows an error text
 * page. resetAndStart clears baseUrl and extraParam so that startGame takes the entry-parsing
 * path.
 */
package app.strings;

import java.nio.ByteBuffer;

public class StartupTask implements Runnable {
    public static String statusText;
    private static String urlSeparator;
    public static String baseUrl;
    public static String lastError;
    private static String errorPrefix;
    public static StartupTask instance;
    private static String statsSuffix;
    private static String requestUrl;
    private static String defaultMessage;
    private static String statsPrefix;
    public static String extraParam;
    /**
     * Ints unpacked from tableSource; they serve as field positions inside each entry, as the
     * default flag value and as the command code used by sendRequest.
     */
    private static int[] indexTable;
    private static int opaqueCheck;
    private static String statsCharset;
    private static String tableSource;

    static {
        // initStrings has to come first, because initIndexTable reads the tableSource it decodes.
        initStrings();
        initIndexTable();
        instance = new StartupTask();
        statusText = null;
        lastError = null;
        baseUrl = null;
        extraParam = null;
    }

    public void sendRequest() {
        if (opaqueCheck != opaqueCheck) {
        }

        try {
            // The item carries code indexTable[5] with MainCanvas.instance as its listener; any
            // exception is discarded, so a failed call changes nothing here.
            MainCanvas.openLink(requestUrl, new ScreenItem("", MainCanvas.instance, indexTable[5], (Object) null));
        } catch (Exception e) {
            ;
        }
    }

    public static void resetAndStart() {
        if (opaqueCheck != opaqueCheck) {
        }

        StartupTask.baseUrl = null;
        StartupTask.extraParam = null;
        StartupTask.startGame();
    }

    public static void startGame() {
        if (opaqueCheck != opaqueCheck) {
        }

        // All three conditions are needed: a loaded configuration with an entry list that is
        // neither null nor empty.
        if (ServerConfig.loaded && ServerConfig.entryList != null && !ServerConfig.entryList.isEmpty()) {
            if (StartupTask.baseUrl != null && StartupTask.baseUrl.length() > 0) {
                String extraParam = StartupTask.baseUrl;
                if (StartupTask.extraParam != null && StartupTask.extraParam.length() > 0) {
                    // For example, baseUrl "a" and extraParam "b" give "a", then urlSeparator,
                    // then "b"; an empty extraParam leaves just "a".
                    extraParam = extraParam + urlSeparator + StartupTask.extraParam;
                }

                MainCanvas.openLink(extraParam, new ScreenItem("", MainCanvas.instance, Commands.openLink, null));
            } else {
                String entryList = ServerConfig.entryList;
                MenuScreen2.version = "";
                MainCanvas.activeDialog = null;

                try {
                    // Each of the six arrays is sized to the entry count, so the same index refers
                    // to the same entry in every array.
                    String[] moveflag = Console.split(entryList, ",");
                    GameMidlet.entryKeys = new String[moveflag.length];
                    GameMidlet.entryValues = new String[moveflag.length];
                    GameMidlet.entryNumbers = new short[moveflag.length];
                    GameMidlet.entryTypes = new byte[moveflag.length];
                    GameMidlet.entryOrder = new int[moveflag.length];
                    GameMidlet.entryFlags = new byte[moveflag.length];
                    int que = indexTable[0];

                    while (que < moveflag.length) {
                        // Trimming lets entries written as "x:y:1:2, z:w:3:4" parse even with
                        // spaces after the commas.
                        moveflag[que] = moveflag[que].trim();
                        String[] startpos = Console.split(moveflag[que], ":");
                        GameMidlet.entryKeys[que] = startpos[indexTable[0]];
                        GameMidlet.entryValues[que] = startpos[indexTable[1]];
                        // A non-numeric or out-of-range field (for example 200 for a byte) or a
                        // missing field throws here; the catch then shows the error page, leaving
                        // the arrays partly filled and the loading chain skipped.
                        GameMidlet.entryNumbers[que] = Short.parseShort(startpos[indexTable[2]]);
                        GameMidlet.entryTypes[que] = Byte.parseByte(startpos[indexTable[3]]);
                        // The flag field is optional: it is parsed only when the entry has more
                        // fields than indexTable[4], otherwise it gets indexTable[0].
                        GameMidlet.entryFlags[que] = startpos.length > indexTable[4] ? Byte.parseByte(startpos[indexTable[4]]) : (byte) indexTable[0];
                        // The entry's original position in the list is recorded.
                        GameMidlet.entryOrder[que] = que;
                        ++que;
                    }

                    // This chain runs only after every entry has parsed, since any exception jumps
                    // straight to the catch.
                    GameMidlet.onEntriesLoaded();
                    EntryTable.loadEntries();
                    EntryTable.mergeEntries();
                    MainMenu.loadSavedLevel();
                    RMS.load();
                    MainCanvas.initScreens();
                    MainCanvas.levelScreen.refresh();
                } catch (Exception e) {
                    // The page text is errorPrefix followed by the exception message.
                    MainCanvas.showTextPage(new StringBuilder(errorPrefix).append(e.getMessage()).toString());
                }
            }
        } else {
            String s;
            // When ServerConfig gives no error message, defaultMessage is shown instead.
            if ((s = ServerConfig.errorMessage) == null || s.isEmpty()) {
                s = defaultMessage;
            }
            MainCanvas.showTextPage(s);
        }
    }

    @Override
    public void run() {
        if (opaqueCheck != opaqueCheck) {
        }
    }

    public void sendStats() {
        if (opaqueCheck != opaqueCheck) {
        }

        try {
            // Concatenating the null String cast inserts the text "null"; an unsupported
            // statsCharset throws, and the catch below discards the exception.
            String statsMessage = statsPrefix + MainMenuScreen.titleText + "-" + ((String) null) + statsSuffix;
            ByteBuffer statsBuffer = ByteBuffer.wrap(statsMessage.getBytes(statsCharset));
            throw new NullPointerException();
        } catch (Exception e) {
            ;
        }
    }

    // Decodes an obfuscated byte string whose last two bytes hold a checksum;
    // returns an empty string on checksum mismatch or a decoding error.
    private static String decryptString(byte[] data) {
        if (opaqueCheck != opaqueCheck) {
        }

        int i = data.length - 2;
        byte[] j = new byte[i];
        int k = 0;
        byte[] l = new byte[]{};

        // The decoding step is identical to the one in ScreenItem, so both classes decode the same
        // input to the same text.
        while (k < i) {
            j[k] = (byte) (((data[k] & 255) ^ (k * 13 & 255) ^ (l[(k * 7 + 3 & 15)] & 255)) - (l[k & 15] & 255) & 255);
            ++k;
        }

        k = 0;
        i = 0;

        while (i < j.length) {
            k = ((k * 31) + (j[i] & 255)) & 65535;
            ++i;
        }

        // A mismatch returns "" rather than throwing, so a field decoded this way holds "" instead
        // of null.
        if (k != (((data[j.length] & 255) << 8) | (data[j.length + 1] & 255))) {
            return "";
        } else {
            try {
                return new String(j, 0, j.length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    // Unpacks every four characters of the table source into one int.
    private static void initIndexTable() {
        if (opaqueCheck != opaqueCheck) {
        }

        String source = tableSource;
        // One int is made per full group of four characters; a remainder is ignored.
        int count = source.length() / 4;
        indexTable = new int[count];
        int i = 0;

        while (i < count) {
            int size = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16) | (source.charAt(i * 4 + 2) << 8) | (source.charAt(i * 4 + 3) << 0);
            indexTable[i] = size;
            ++i;
        }
    }

    private static void initStrings() {
        if (opaqueCheck != opaqueCheck) {
        }

        // Each field is decoded independently, so a checksum failure in one leaves only that field
        // as "".
        statsPrefix = decryptString(new byte[]{});
        statsSuffix = decryptString(new byte[]{});
        statsCharset = decryptString(new byte[]{});
        defaultMessage = decryptString(new byte[]{});
        urlSeparator = decryptString(new byte[]{});
        errorPrefix = decryptString(new byte[]{-54, 15, -123, -72, 63, -51, -77, -52, 110, 79, 23, -10, 4, 69, -79, 76, 67, -7, 27, 52, 12, -99, -20, -74, 15, 13, 0, 80, 53, 53, -100});
        requestUrl = decryptString(new byte[]{});
        tableSource = decryptString(new byte[]{});
    }
}
