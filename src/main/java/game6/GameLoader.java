/*
 * Starts the game from licensing data and holds the texts and index table that start-up needs. The
 * static initializer decodes the string fields, unpacks configIndices from one of them, and
 * creates the shared instance with all launch fields cleared. startFromConfig either opens a
 * prompt for launchUrl, or splits LicenseChecker.licenseHolder into records that fill GameMidlet's
 * parallel arrays before the screens are built and the main menu is shown. restart clears the
 * launch fields and reruns it, while postRequest and sendStats catch any Exception they raise.
 */
package game6;

import java.nio.ByteBuffer;

public class GameLoader implements Runnable {
    private static String trackPrefix;
    private static String trackSuffix;
    private static String charsetName;
    private static String errorPrefix;
    private static String urlSeparator;
    private static String requestPath;
    private static String defaultMessage;
    public static String pendingMessage;
    public static String statusText;
    /**
     * When non-empty, startFromConfig opens this as a prompt instead of parsing records;
     * launchParams is appended after urlSeparator only when it is also non-empty.
     */
    public static String launchUrl;
    public static String launchParams;
    private static String intTableSource;
    /**
     * Unpacked from intTableSource; entries 0 to 4 give record field positions and the loop start,
     * and entry 5 is the action id of postRequest's prompt button.
     */
    private static int[] configIndices;
    public static GameLoader instance;
    private static int guardValue;

    public void postRequest() {
        if (guardValue != guardValue) {
            return;
        }
        try {
            // The button has an empty label and GameCanvas.instance as its listener, so pressing
            // it sends configIndices[5] there; any exception from showing the prompt is discarded.
            GameCanvas.showPrompt(requestPath, new Button("", GameCanvas.instance,
                    configIndices[5], null));
        } catch (Exception e) {
        }
    }

    public static void startFromConfig() {
        if (guardValue != guardValue) {
            return;
        }
        // Both the activation flag and a non-empty license holder are required; otherwise the
        // status detail, or defaultMessage when that is null or empty, is shown as text.
        if (LicenseChecker.activated && LicenseChecker.licenseHolder != null
                && !LicenseChecker.licenseHolder.isEmpty()) {
            if (launchUrl != null && launchUrl.length() > 0) {
                String url = launchUrl;
                if (launchParams != null && launchParams.length() > 0) {
                    url = url + urlSeparator + launchParams;
                }
                // The prompt's button carries Constants.restartCode to GameCanvas.instance.
                GameCanvas.showPrompt(url, new Button("", GameCanvas.instance,
                        Constants.restartCode, null));
            } else {
                String licenseText = LicenseChecker.licenseHolder;
                // The app name is blanked and any open dialog dropped before the records are
                // loaded.
                GameScreen.appName = "";
                GameCanvas.activeDialog = null;
                try {
                    String combined = licenseText;
                    // The license text is a comma-separated list of records, each a
                    // colon-separated list of fields; e.g. two records give six arrays of length
                    // 2, one slot per record.
                    String[] records = Settings.splitString(combined, ",");
                    GameMidlet.names = new String[records.length];
                    GameMidlet.texts = new String[records.length];
                    GameMidlet.levels = new short[records.length];
                    GameMidlet.types = new byte[records.length];
                    GameMidlet.ids = new int[records.length];
                    GameMidlet.flags = new byte[records.length];
                    // The loop starts at configIndices[0], the same value used as the name's field
                    // index and as the default flag, so any slots before it keep their default
                    // null or zero.
                    for (int i = configIndices[0]; i < records.length; i++) {
                        // Each record is trimmed so spaces after commas do not reach the fields; a
                        // record with too few fields or a non-numeric level or type throws and
                        // aborts the whole load.
                        String[] fields = Settings.splitString(records[i].trim(), ":");
                        GameMidlet.names[i] = fields[configIndices[0]];
                        GameMidlet.texts[i] = fields[configIndices[1]];
                        GameMidlet.levels[i] = Short.parseShort(fields[configIndices[2]]);
                        GameMidlet.types[i] = Byte.parseByte(fields[configIndices[3]]);
                        // The flag field is optional: when the record has no more than
                        // configIndices[4] fields, the flag falls back to configIndices[0] cast to
                        // byte.
                        GameMidlet.flags[i] = fields.length > configIndices[4]
                                ? Byte.parseByte(fields[configIndices[4]])
                                : (byte) configIndices[0];
                        GameMidlet.ids[i] = i;
                    }
                    // These steps run only after every record has filled its array slots, and the
                    // main menu is shown last, after initScreens.
                    GameMidlet.refresh();
                    EntryStore.loadEntries();
                    EntryStore.appendToGameArrays();
                    WorldSelectScreen.restoreSelection();
                    RMS.load();
                    GameCanvas.initScreens();
                    GameCanvas.mainMenuScreen.show();
                } catch (Exception e) {
                    // Any failure while parsing or loading is shown as errorPrefix followed by the
                    // exception message, and the remaining steps are skipped.
                    GameCanvas.showText(errorPrefix + e.getMessage());
                }
            }
        } else {
            String message = LicenseChecker.statusDetail;
            if (message == null || message.isEmpty()) {
                message = defaultMessage;
            }
            GameCanvas.showText(message);
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
            return;
        }
        // Encoded string literals, decoded at runtime
        trackPrefix = decodeString(new byte[] {});
        trackSuffix = decodeString(new byte[] {});
        charsetName = decodeString(new byte[] {});
        defaultMessage = decodeString(new byte[] {});
        urlSeparator = decodeString(new byte[] {});
        errorPrefix = decodeString(new byte[] {(byte)0xCA, 0x0F, (byte)0x85, (byte)0xB8,
                0x3F, (byte)0xCD, (byte)0xB3, (byte)0xCC, 0x6E, 0x4F, 0x17,
                (byte)0xF6, 0x04, 0x45, (byte)0xB1, 0x4C,
                0x43, (byte)0xF9, 0x1B, 0x34, 0x0C, (byte)0x9D, (byte)0xEC,
                (byte)0xB6, 0x0F, 0x0D, 0x00, 0x50, 0x35, 0x35, (byte)0x9C});
        requestPath = decodeString(new byte[] {});
        intTableSource = decodeString(new byte[] {});
    }

    /**
     * Same scheme as Button's decoder: the final two bytes are a big-endian checksum, each payload
     * byte is masked with i*13 and one key byte then reduced by another, and a 16-bit times-31
     * hash of the result must match or an empty string is returned.
     */
    private static String decodeString(byte[] encoded) {
        if (guardValue != guardValue) {
            return null;
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF)
                    ^ (key[i * 7 + 3 & 0xF] & 0xFF))
                    - (key[i & 0xF] & 0xFF));
        }
        int sum1 = 0;
        for (int i = 0; i < len; i++) {
            sum1 = (sum1 * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int sum2 = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (sum1 != sum2) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void sendStats() {
        if (guardValue != guardValue) {
            return;
        }
        try {
            // append((String) null) adds the text null, so the string is trackPrefix, the menu
            // title, a dash, null and trackSuffix in that order.
            StringBuilder sb = new StringBuilder(trackPrefix);
            sb.append(MainMenuScreen.title).append("-").append((String) null)
              .append(trackSuffix);
            // An unknown charsetName raises UnsupportedEncodingException, which the catch below
            // absorbs.
            byte[] bytes = sb.toString().getBytes(charsetName);
            ByteBuffer.wrap(bytes);
            throw new NullPointerException();
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        if (guardValue != guardValue) {
            return;
        }
    }

    static {
        // initIntTable reads intTableSource, so initStrings must run first; the shared instance
        // and cleared launch fields are set only after both.
        initStrings();
        initIntTable();
        instance = new GameLoader();
        statusText = null;
        pendingMessage = null;
        launchUrl = null;
        launchParams = null;
    }

    private static void initIntTable() {
        if (guardValue != guardValue) {
            return;
        }
        String s = intTableSource;
        int count = s.length() / 4;
        configIndices = new int[count];
        // Packs four characters per int with shifts of 24, 16, 8 and 0, dropping any trailing
        // characters beyond a multiple of four.
        for (int i = 0; i < count; i++) {
            configIndices[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    public static void restart() {
        if (guardValue != guardValue) {
            return;
        }
        // Clearing the launch fields sends startFromConfig down the record-parsing path, provided
        // the license check still passes.
        launchUrl = null;
        launchParams = null;
        startFromConfig();
    }
}
