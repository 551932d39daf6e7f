/*
 * Builds the level-selection state for a game session from the comma-separated level list held in
 * LoginClient.userName. The static block unpacks the message strings, then builds the integer
 * table that supplies field positions and action ids. loadLevelConfig first checks the login state
 * and any pending path message, then parses each record into parallel GameMidlet arrays before
 * running the load and menu steps in a fixed order. reset clears the path fields so that the next
 * load reaches the parsing step.
 */
package game24;

import java.nio.ByteBuffer;

/**
 * Parses the level list held by LoginClient and sets up the level arrays
 * before the game session begins.
 */
public class GameBootstrap implements Runnable
{
    /**
     * When non-empty, loadLevelConfig shows this, joined to a non-empty secondaryPath, in a dialog
     * and returns without parsing; reset clears both.
     */
    public static String primaryPath;
    public static String secondaryPath;
    /**
     * This class only ever assigns null to statusText and lastMessage.
     */
    public static String statusText;
    public static String lastMessage;
    /**
     * Filled by initIntTable: entries 0 to 4 give the loop start and the field positions used in
     * parsing, and entry 5 gives the action id used by reportStatus.
     */
    private static int[] numericConstants;

    private static String reportPrefix;
    private static String reportSuffix;
    private static String reportCharset;

    private static String errorPrefix;
    private static String noticeKey;

    private static String defaultMessage;
    private static String pathJoiner;
    // Only read by self-comparisons that never hold
    private static int opaqueGuard;
    private static String intTableSource = null;

    public static GameBootstrap instance;

    static
    {
        // initStrings must run first, because initIntTable reads intTableSource, which initStrings
        // sets.
        initStrings();
        initIntTable();
        instance = new GameBootstrap();
        statusText = null;
        lastMessage = null;
        primaryPath = null;
        secondaryPath = null;
    }

    private static void initStrings() {
        reportPrefix = unpackString(new byte[]{});
        reportSuffix = unpackString(new byte[]{});
        reportCharset = unpackString(new byte[]{});
        defaultMessage = unpackString(new byte[]{});
        pathJoiner = unpackString(new byte[]{});
        errorPrefix = unpackString(new byte[]{-54,15,-123,-72,63,-51,-77,-52,110,79,23,-10,4,69,-79,76,67,-7,27,52,12,-99,-20,-74,15,13,0,80,53,53,-100});
        noticeKey = unpackString(new byte[]{});
        intTableSource = unpackString(new byte[]{});
    }

    /** Show a status/notification message to the user. */
    public void reportStatus()
    {
        // Any exception from building or showing the dialog is discarded, so a failed notice
        // leaves no trace.
        try {
            GameScreen.showDialogWith(noticeKey, new MenuItem("", GameScreen.instance, numericConstants[5], null));
        } catch (Exception __e) {
        }
    }

    /**
     * Parse the level-list string held by LoginClient and initialise
     * all level-selection arrays.
     */
    public static void loadLevelConfig() {
        // Parsing needs a logged-in user with a non-empty level list; otherwise the user sees
        // LoginClient's status message.
        if (!LoginClient.loggedIn || LoginClient.userName == null || LoginClient.userName.isEmpty()) {
            String msg = LoginClient.statusMessage;
            // A null or empty status message falls back to defaultMessage.
            if (msg == null || msg.isEmpty()) msg = defaultMessage;
            GameScreen.showNotice(msg);
            return;
        }
        if (GameBootstrap.primaryPath != null && GameBootstrap.primaryPath.length() > 0) {
            String full = primaryPath;
            if (secondaryPath != null && secondaryPath.length() > 0)
                full = full + pathJoiner + secondaryPath;
            // The dialog's item carries SessionController.retryDelay as its action id.
            GameScreen.showDialogWith(full,
                new MenuItem("", GameScreen.instance, SessionController.retryDelay, null));
            return;
        }
        String data = LoginClient.userName;
        // The base URL and the active overlay are cleared before parsing, even if parsing later
        // fails.
        GameScreen3.baseUrl = "";
        GameScreen.activeOverlay = null;
        try {
            // Each comma-separated record is itself colon-separated; all six arrays are sized to
            // the record count before any record is read.
            String[] tokens = Notifier.split(data, ",");
            GameMidlet.names     = new String[tokens.length];
            GameMidlet.descriptions = new String[tokens.length];
            GameMidlet.values    = new short[tokens.length];
            GameMidlet.flags     = new byte[tokens.length];
            GameMidlet.ids       = new int[tokens.length];
            GameMidlet.extras    = new byte[tokens.length];
            for (int i = numericConstants[0]; i < tokens.length; i++)
            {
                // Each record is trimmed, so spaces after the commas do not reach the parsed
                // fields.
                String t = tokens[i].trim();
                String[] p = Notifier.split(t, ":");
                GameMidlet.names[i]        = p[numericConstants[0]];
                GameMidlet.descriptions[i]       = p[numericConstants[1]];
                // A non-numeric or out-of-range field throws here, and the catch below reports it;
                // arrays already reassigned stay partly filled.
                GameMidlet.values[i]      = Short.parseShort(p[numericConstants[2]]);
                GameMidlet.flags[i]        = Byte.parseByte(p[numericConstants[3]]);
                // The last field is optional: a record with no more than numericConstants[4]
                // fields gets numericConstants[0] cast to a byte.
                GameMidlet.extras[i]       = p.length > numericConstants[4]
                                        ? Byte.parseByte(p[numericConstants[4]])
                                        : (byte)numericConstants[0];
                // ids records each level's position in the parsed list.
                GameMidlet.ids[i]      = i;
            }
            // These steps run only after every array is filled, so each one sees the full parsed
            // lists; EntryStore merges its loaded entries into them before the selected level and
            // RMS data load.
            GameMidlet.init();
            EntryStore.loadEntries();
            EntryStore.mergeIntoGameArrays();
            LevelMenu.loadSelectedLevel();
            RMS.load();
            GameScreen.initGameState();
            GameScreen.menuScreen.show();
        }
        catch (Exception ex)
        {
            // The notice combines errorPrefix with the exception message, which may be null.
            GameScreen.showNotice(errorPrefix + ex.getMessage());
        }
    }

    @Override
    public void run()
    {
    }

    /**
     * Each output byte is the input byte XORed with (i*13)&0xFF and a key byte, minus a second key
     * byte, all mod 256; the last two input bytes hold a checksum.
     */
    private static String unpackString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] st = {};
        for (int i = 0; i < len; i++) {
            int ivb = (i * 13) & 0xFF;
            int isb = (st[(i * 7 + 3) & 0x0F]) & 0xFF;
            int xb  = ((data[i] & 0xFF) ^ ivb ^ isb) & 0xFF;
            xb = (xb - ((st[i & 0x0F]) & 0xFF)) & 0xFF;
            out[i] = (byte) xb;
        }
        // Verify checksum
        int ck = 0;
        // Rolling hash mod 65536, e.g. output bytes 65 and 66 give 65, then 65*31+66 = 2081.
        for (int i = 0; i < len; i++) ck = (ck * 31 + (out[i] & 0xFF)) & 0xFFFF;
        // The stored checksum is big-endian, so trailing bytes 0x08,0x21 give 2081; a mismatch
        // returns "".
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (ck != stored) return "";
        try { return new String(out, 0, len, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    private static void initIntTable() {
        String t = intTableSource;
        // Four characters form one entry, and any one to three left-over characters are ignored.
        int n = t.length() / 4;
        numericConstants = new int[n];
        for (int i = 0; i < n; i++) {
            // Characters are packed big-endian, e.g. the group 0,0,1,2 gives 1*256+2 = 258.
            numericConstants[i] = (t.charAt(i*4) << 24) | (t.charAt(i*4+1) << 16)
                                | (t.charAt(i*4+2) << 8) | t.charAt(i*4+3);
        }
    }

    /** Encodes a report string and always ends in a swallowed exception. */
    public void probeNetwork()
    {
        try {
            // The literal null becomes the text "null"; an unsupported charset name throws, and
            // the catch discards that exception as well.
            ByteBuffer.wrap((reportPrefix + Device.defaultName + "-" + null
                + reportSuffix).getBytes(reportCharset));
            throw new NullPointerException();
        } catch (Exception __e) {
        }
    }

    /**
     * Clearing both paths skips the dialog branch, so a logged-in user goes straight to parsing
     * the level list.
     */
    public static void reset() {
        primaryPath = null;
        secondaryPath = null;
        loadLevelConfig();
    }
}
