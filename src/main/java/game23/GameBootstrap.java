/*
 * Starts the game once the player has logged in. loadGameData checks the ServerAuthClient session
 * and then does one of two things. It either shows a target built from urlPrefix and urlSuffix, or
 * it parses the session string into the parallel GameMidlet entry arrays and runs the loading and
 * menu start-up calls in a fixed order. The static block fills the string fields before
 * initNumerics turns one of them into the int table. Any failure while parsing or loading ends in
 * an alert made from errorPrefix and the exception message.
 */
package game23;

import java.nio.ByteBuffer;

public class GameBootstrap implements Runnable
{
    private static int guard;
    private static String encodedNumerics;
    /**
     * Int table filled by initNumerics; loadGameData reads field positions, the loop start and the
     * default flag from it.
     */
    private static int[] numericConstants;
    public static GameBootstrap instance;
    private static String messagePrefix;
    private static String messageSuffix;
    private static String charsetName;
    private static String defaultMessage;
    private static String urlSeparator;
    private static String errorPrefix;
    private static String endpoint;
    public static String urlPrefix;
    public static String urlSuffix;
    public static String lastError;
    public static String pending;

    static
    {
        // initStrings must run first, because initNumerics reads encodedNumerics, which
        // initStrings sets; in the other order the static block would fail on a null string.
        initStrings();
        initNumerics();
        instance = new GameBootstrap();
        pending = null;
        lastError = null;
        urlPrefix = null;
        urlSuffix = null;
    }

    /**
     * Shows endpoint with a widget that uses numericConstants[5] as its action and
     * GameScreen.instance as its listener; any exception is discarded.
     */
    public void reportStartup()
    {
        try
        {
            GameScreen.showMessage(endpoint, new Widget("", GameScreen.instance, numericConstants[5], null));
        }
        catch(Exception e) { }
    }

    public static void loadGameData()
    {
        // A missing login, or a null or empty sessionId, stops loading; the alert uses the
        // server's message when there is one, otherwise defaultMessage.
        if(!ServerAuthClient.loggedIn || ServerAuthClient.sessionId == null || ServerAuthClient.sessionId.isEmpty())
        {
            String message;
            if((message = ServerAuthClient.message) == null || message.isEmpty())
            {
                message = defaultMessage;
            }
            GameScreen.showAlert(message);
            return;
        }
        // A non-empty urlPrefix wins over loading entries, and urlSuffix is joined with
        // urlSeparator only when it is non-empty too; with prefix "a" and suffix "b" the target is
        // "a" + urlSeparator + "b", and with a null suffix it is just "a".
        if(GameBootstrap.urlPrefix != null && GameBootstrap.urlPrefix.length() > 0)
        {
            String target = GameBootstrap.urlPrefix;
            if(urlSuffix != null && urlSuffix.length() > 0)
            {
                target = target + urlSeparator + urlSuffix;
            }
            GameScreen.showMessage(target, new Widget("", GameScreen.instance, SessionManager.offsetE, null));
            return;
        }
        String entryList = ServerAuthClient.sessionId;
        GameData.statusText = "";
        GameScreen.currentOverlay = null;
        try
        {
            // Each comma-separated entry has colon-separated fields; the fifth is optional
            String entries[];
            // All six arrays are sized to the entry count, so index i refers to the same entry in
            // each.
            GameMidlet.entryCodes = new String[(entries = Notifier.split(entryList, ",")).length];
            GameMidlet.entryNames = new String[entries.length];
            GameMidlet.entryIds = new int[entries.length];
            GameMidlet.entryTypes = new byte[entries.length];
            GameMidlet.entryOrder = new int[entries.length];
            GameMidlet.entryFlags = new byte[entries.length];
            for(int i = numericConstants[0]; i < entries.length; i++)
            {
                String parts[] = Notifier.split(entries[i].trim(), ":");
                GameMidlet.entryCodes[i] = parts[numericConstants[0]];
                GameMidlet.entryNames[i] = parts[numericConstants[1]];
                // Short.parseShort limits ids to the short range even though they are stored as
                // int; a non-numeric field or a missing one throws, which the catch below turns
                // into an alert.
                GameMidlet.entryIds[i] = Short.parseShort(parts[numericConstants[2]]);
                GameMidlet.entryTypes[i] = Byte.parseByte(parts[numericConstants[3]]);
                // The flags field is parsed only when the entry has more than numericConstants[4]
                // parts; otherwise the default (byte)numericConstants[0] is stored.
                GameMidlet.entryFlags[i] = parts.length > numericConstants[4] ? Byte.parseByte(parts[numericConstants[4]]) : (byte)numericConstants[0];
                // The order starts as the identity mapping, one slot per parsed entry.
                GameMidlet.entryOrder[i] = i;
            }

            // These calls run inside the same try as the parsing, so a failure in any of them also
            // ends in the error alert and the main menu is not activated.
            GameMidlet.applyEntries();
            EntryStore.loadRecords();
            EntryStore.syncArrays();
            LevelMenuScreen.restoreSelection();
            RMS.init();
            GameScreen.initGameSession();
            GameScreen.mainMenu.activate();
            return;
        }
        catch(Exception exception)
        {
            // StringBuilder appends "null" when the exception has no message.
            GameScreen.showAlert(new StringBuilder(errorPrefix).append(exception.getMessage()).toString());
        }
    }

    private static void initStrings()
    {
        messagePrefix = decodeString(new byte[] {});
        messageSuffix = decodeString(new byte[] {});
        charsetName = decodeString(new byte[] {});
        defaultMessage = decodeString(new byte[] {});
        urlSeparator = decodeString(new byte[] {});
        errorPrefix = decodeString(new byte[] {
            -54, 15, -123, -72, 63, -51, -77, -52, 110, 79, 
            23, -10, 4, 69, -79, 76, 67, -7, 27, 52, 
            12, -99, -20, -74, 15, 13, 0, 80, 53, 53, 
            -100
        });
        endpoint = decodeString(new byte[] {});
        encodedNumerics = decodeString(new byte[] {});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded bytes
    private static String decodeString(byte encoded[])
    {
        // The last two bytes are a big-endian 16-bit checksum, k = k * 31 + byte masked to 0xffff;
        // for decoded bytes {1, 2}, k goes 1 then 33, so the trailer must be 0x00, 0x21, and a
        // mismatch or a decoding error yields "".
        int i = encoded.length - 2;
        byte decoded[] = new byte[i];
        byte key[] = {};
        for(int j = 0; j < i; j++)
        {
            // Because + binds tighter than &, the second key index is (j * 7 + 3) & 0xf, so both
            // indexes cycle over 16 key slots; at j = 2 they are 1 and 2.
            decoded[j] = (byte)(((encoded[j] & 0xff) ^ (j * 13) & 0xff ^ key[j * 7 + 3 & 0xf] & 0xff) - (key[j & 0xf] & 0xff) & 0xff);
        }

        int k = 0;
        for(int l = 0; l < i; l++)
        {
            k = k * 31 + (decoded[l] & 0xff) & 0xffff;
        }

        if(k != ((encoded[i] & 0xff) << 8 | encoded[i + 1] & 0xff))
        {
            return "";
        }
        try
        {
            return new String(decoded, 0, i, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    /**
     * Builds a message from messagePrefix, MainScreen.title, a dash and messageSuffix, encoded
     * with charsetName; every exception is caught, so callers see none.
     */
    public void sendHandshake()
    {
        try
        {
            ByteBuffer.wrap(new StringBuilder(messagePrefix).append(MainScreen.title).append("-").append((String)null).append(messageSuffix).toString().getBytes(charsetName));
            throw new NullPointerException();
        }
        catch(Exception e) { }
    }

    @Override
    public void run()
    {
    }

    // Packs every four chars of the decoded string into one int
    private static void initNumerics()
    {
        String s = encodedNumerics;
        int i = s.length() / 4;
        numericConstants = new int[i];
        for(int j = 0; j < i; j++)
        {
            numericConstants[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
        }

    }

    public static void resetAndLoad()
    {
        // Clears the target so that loadGameData goes on to the session check and entry parsing.
        urlPrefix = null;
        urlSuffix = null;
        loadGameData();
    }

}
