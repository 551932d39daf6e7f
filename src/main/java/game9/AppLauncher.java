/*
 * Turns a verified session token into local save records and starts the game, or else opens a link
 * or shows a notice. launchGame is the hub: it reads RemoteVerifier's active flag and token,
 * parses the token into parallel save arrays on GameMidlet, then persists them and runs cache,
 * selection, storage and canvas setup in a fixed order. Text values and the small integer table
 * used as field indices are built once at class load, strings first, because the table is built
 * from one of them.
 */
package game9;

import java.nio.ByteBuffer;

public class AppLauncher implements Runnable {
    public static String lastError;
    public static AppLauncher instance;
    public static String pendingSource;
    public static String pendingMessage;
    public static String pendingExtra;
    private static String keyPrefix;
    private static String keySuffix;
    private static String charsetName;
    private static String defaultMessage;
    private static String separator;
    private static String errorPrefix;
    private static String requestTarget;
    private static String codeTableSource;
    private static int guard;
    /**
     * Integer table built by codeTable; its entries serve as field indices, loop start, fallback
     * byte and an action id in this class.
     */
    private static int[] codes;
    static{ initStrings(); codeTable(); instance=new AppLauncher(); lastError=null; pendingSource=null; pendingMessage=null; pendingExtra=null; }

    public void reportError() {
        if (guard!=guard) { return; }
        try {
            String u = requestTarget;
            // The link request carries a menu item whose action id is the sixth table entry; any
            // failure while opening it is swallowed.
            MainCanvas.openLink(u, new MenuItem("", MainCanvas.instance, codes[5], null));
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void run() {
        if (guard!=guard) { return; }
    }

    /**
     * Clears the pending link text first, so launchGame takes the parse-and-start branch instead
     * of opening a link, provided verification succeeded.
     */
    public static void reset() {
        if (guard!=guard) { return; }
        pendingMessage=null;
        pendingExtra=null;
        launchGame();
    }

    public static void launchGame() {
        if (guard!=guard) { return; }
        boolean ok = RemoteVerifier.active;
        String token = RemoteVerifier.sessionToken;
        // An active verifier and a non-empty token are both required; otherwise control drops to
        // the notice at the end.
        if (ok && token!=null && !token.isEmpty()) {
            // With no pending message the token itself is the save list; a pending message means a
            // link is opened instead.
            if (pendingMessage==null || pendingMessage.length()<=0) {
                String msg = RemoteVerifier.sessionToken;
                LoadingScreen.title="";
                MainCanvas.activeDialog=null;
                try {
                    // Entries are comma separated, fields inside an entry are colon separated
                    String[] items = Console.split(msg, ",");
                    // Six parallel arrays all sized to the entry count, so index i in each
                    // describes the same record.
                    GameMidlet.saveNames = new String[items.length];
                    GameMidlet.saveTypes = new String[items.length];
                    GameMidlet.saveShorts = new short[items.length];
                    GameMidlet.saveBytes = new byte[items.length];
                    GameMidlet.saveInts = new int[items.length];
                    GameMidlet.extraBytes = new byte[items.length];
                    for (int i = codes[0]; i < items.length; i++) {
                        // Trimming removes spaces around an entry before splitting. An entry with
                        // too few fields throws out of bounds, and a non-numeric short or byte
                        // field throws NumberFormatException; both are reported through the catch
                        // below.
                        String[] parts = Console.split(items[i].trim(), ":");
                        GameMidlet.saveNames[i] = parts[codes[0]];
                        GameMidlet.saveTypes[i] = parts[codes[1]];
                        GameMidlet.saveShorts[i] = Short.parseShort(parts[codes[2]]);
                        GameMidlet.saveBytes[i] = Byte.parseByte(parts[codes[3]]);
                        // The fifth field is optional; when it is absent the byte falls back to
                        // the table's first entry.
                        GameMidlet.extraBytes[i] = parts.length>codes[4] ? Byte.parseByte(parts[codes[4]]) : (byte) codes[0];
                        // The int slot records each entry's position in the token list.
                        GameMidlet.saveInts[i] = i;
                    }
                    // Order matters: the arrays are written out before the cache reloads and
                    // appends them, and storage is flushed before the game and menu screen start.
                    GameMidlet.saveRecords();
                    RecordCache.loadRecords();
                    RecordCache.appendRecords();
                    GameSelectScreen.restoreSelection();
                    RMS.flush();
                    MainCanvas.initGame();
                    MainCanvas.menuScreen.activate();
                    return;
                } catch (Exception e) {
                    // Any failure in parsing or setup ends in a notice made of the error prefix
                    // and the exception message; arrays already filled are not rolled back.
                    MainCanvas.showNotice(errorPrefix + e.getMessage());
                    return;
                }
            } else {
                String msg = pendingMessage;
                // The extra text is appended with the separator only when it is non-empty; message
                // "a" with extra "b" gives "a", the separator, then "b".
                String combined = (pendingExtra!=null && pendingExtra.length()>0) ? (msg + separator + pendingExtra) : msg;
                String u = combined;
                MainCanvas.openLink(u, new MenuItem("", MainCanvas.instance, Authenticator.codeOffset, null));
                return;
            }
        }
        // Reached when verification is inactive or the token is empty: the verifier's detail text
        // is shown, or the default message when that is empty.
        String msg = RemoteVerifier.detailText;
        if (msg==null || msg.isEmpty()) {
            msg = defaultMessage;
        }
        MainCanvas.showNotice(msg);
    }

    /**
     * Runs before codeTable in the static block, because codeTable reads codeTableSource.
     */
    private static void initStrings() {
        if (guard!=guard) { return; }
        keyPrefix = decodeString(new byte[]{});
        keySuffix = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        defaultMessage = decodeString(new byte[]{});
        separator = decodeString(new byte[]{});
        errorPrefix = decodeString(new byte[]{(byte) 0xCA, (byte) 0x0F, (byte) 0x85, (byte) 0xB8, (byte) 0x3F, (byte) 0xCD, (byte) 0xB3, (byte) 0xCC, (byte) 0x6E, (byte) 0x4F, (byte) 0x17, (byte) 0xF6, (byte) 0x04, (byte) 0x45, (byte) 0xB1, (byte) 0x4C, (byte) 0x43, (byte) 0xF9, (byte) 0x1B, (byte) 0x34, (byte) 0x0C, (byte) 0x9D, (byte) 0xEC, (byte) 0xB6, (byte) 0x0F, (byte) 0x0D, (byte) 0x00, (byte) 0x50, (byte) 0x35, (byte) 0x35, (byte) 0x9C});
        requestTarget = decodeString(new byte[]{});
        codeTableSource = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] b) {
        if (guard!=guard) { return null; }
        // The last two input bytes are the checksum, so n is the text length.
        final int n = b.length - 2;
        byte[] r = new byte[n];
        final byte[] k = new byte[]{};
        for (int i = 0; i < n; i++) {
            r[i] = (byte) ((((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
        }
        int h = 0;
        // Rolling hash times 31, kept to 16 bits, is compared with the big-endian checksum; a
        // mismatch yields an empty string rather than garbled text.
        for (int i = 0; i < n; i++) h = (h * 31 + (r[i] & 0xFF)) & 0xFFFF;
        int crc = ((b[n] & 0xFF) << 8) | (b[n + 1] & 0xFF);
        if (h != crc) return "";
        try {
            return new String(r, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void encodeId() {
        if (guard!=guard) { return; }
        try {
        byte[] data;
        String k = keyPrefix;
        String id = AccountData.sessionId;
        String u = k+id+"-"+(String) null+keySuffix;
        String p = charsetName;
        // An unknown charset name throws here, and the catch below returns quietly.
        data = u.getBytes(p);
        ByteBuffer.wrap(data);
        throw new NullPointerException();
        } catch (Exception e) {
            return;
        }
    }

    // Packs every four characters of the source string into one int
    private static void codeTable() {
        if (guard!=guard) { return; }
        String s = codeTableSource;
        // Characters beyond a multiple of four are dropped; a 10-character source gives two
        // entries.
        int n = s.length()/4;
        codes = new int[n];
        for (int i = 0; i < n; i++) {
            // Each char is shifted by one byte position, so the four chars combine without overlap
            // only when each fits in eight bits; chars 0, 0, 0, 5 give the entry 5.
            codes[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }
}
