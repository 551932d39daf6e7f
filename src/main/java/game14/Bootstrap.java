/*
 * Sets up the game's startup state: a static initializer turns encoded byte arrays into text
 * constants and an int table, creates the shared instance and clears the pending link fields.
 * loadAndStart is the central path. When the fetched configuration succeeded with a non-empty
 * server id, it either opens a pending link or parses the server id into GameMidlet's parallel
 * arrays and runs the startup sequence; otherwise it shows a message. reset clears the link fields
 * and reruns that path. Everything it reads is shared static state that other classes set.
 */
package game14;

import java.nio.ByteBuffer;

public class Bootstrap implements Runnable {
    private static int guard = 0;
    private static String fallbackMessage;
    private static String intTableSource;
    private static String payloadPrefix;
    private static String separator;
    private static String payloadSuffix;
    private static String loadErrorPrefix;
    private static String charsetName;
    private static String targetKey;
    /**
     * Ints unpacked from intTableSource; loadAndStart reads entries 0 to 4 as field positions and
     * notifyEmpty reads entry 5 as an action id, so a shorter table makes those reads throw.
     */
    private static int[] configIndices;
    /**
     * Written by other classes; when non-empty, loadAndStart opens this link instead of loading
     * the configuration.
     */
    public static String pendingUrl;
    public static String pendingName;
    public static String pendingTitle;
    public static String pendingSuffix;

    public static Bootstrap instance;

    static {
        // initStrings must run first, because initIntTable unpacks intTableSource, which only
        // initStrings fills.
        initStrings();
        initIntTable();
        Bootstrap.instance = new Bootstrap();
        Bootstrap.pendingName = null;
        Bootstrap.pendingTitle = null;
        Bootstrap.pendingUrl = null;
        Bootstrap.pendingSuffix = null;
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] bs) {
        // The last two bytes of the input hold a 16-bit big-endian checksum and the rest is
        // payload; an array shorter than two bytes makes n negative and the allocation below
        // throws.
        int n = bs.length - 2;
        int i = 0;
        byte[] b = new byte[n];
        byte[] key = {  };

        for (i = 0; i < n; ++i) {
            // Each byte is XORed with a position term (i * 13, e.g. 26 at i = 2) and a key byte,
            // then a second key byte is subtracted, all modulo 256.
            b[i] = (byte) ((((bs[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 15] & 0xff)) - (key[i & 15] & 0xff)) & 0xff);
        }

        int hash = 0;
        for (i = 0; i < n; ++i) {
            // Rolling hash kept to 16 bits: decoded bytes 65 then 66 give 65 * 31 + 66 = 2081.
            hash = (hash * 31 + (b[i] & 0xff)) & 0xffff;
        }

        // bs[n] is the high byte and bs[n + 1] the low byte; on mismatch callers get "" rather
        // than undecoded bytes.
        if (hash != (((bs[n] & 0xff) << 8) | (bs[n + 1] & 0xff))) {
            return "";
        }

        try {
            return new String(b, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        payloadPrefix = Bootstrap.decodeString(new byte[] {});
        payloadSuffix = Bootstrap.decodeString(new byte[] {});
        charsetName = Bootstrap.decodeString(new byte[] {});
        fallbackMessage = Bootstrap.decodeString(new byte[] {});
        separator = Bootstrap.decodeString(new byte[] {});
        loadErrorPrefix = Bootstrap.decodeString(new byte[] {
            (byte) 0xca, (byte) 0xf, (byte) 0x85, (byte) 0xb8, (byte) 0x3f, (byte) 0xcd, (byte) 0xb3, (byte) 0xcc, (byte) 0x6e, (byte) 0x4f, (byte) 0x17, (byte) 0xf6,
            (byte) 0x4, (byte) 0x45, (byte) 0xb1, (byte) 0x4c, (byte) 0x43, (byte) 0xf9, (byte) 0x1b, (byte) 0x34, (byte) 0xc, (byte) 0x9d, (byte) 0xec, (byte) 0xb6,
            (byte) 0xf, (byte) 0xd, (byte) 0x0, (byte) 0x50, (byte) 0x35, (byte) 0x35, (byte) 0x9c,
        });
        targetKey = Bootstrap.decodeString(new byte[] {});
        intTableSource = Bootstrap.decodeString(new byte[] {});
    }

    // Unpacks the decoded string into ints, four chars per value.
    private static void initIntTable() {
        String encoded = intTableSource;
        // Four chars make one value, each shifted into its own byte position, so chars 0, 0, 1, 2
        // give 258; leftover chars past a multiple of four are dropped, and an empty source gives
        // an empty table.
        int count = encoded.length() / 4;
        configIndices = new int[count];
        for (int i = 0; i < count; i++) {
            configIndices[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) |
                               (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * With the link fields cleared, loadAndStart takes the configuration-parsing branch rather
     * than reopening the old link.
     */
    public static void reset() {
        Bootstrap.pendingUrl = null;
        Bootstrap.pendingSuffix = null;
        Bootstrap.loadAndStart();
    }

    @Override
    public void run() {
    }

    /**
     * Joins the prefix, MenuScreen.title, "-", the text "null" for the appended null String and
     * the suffix, then encodes it with charsetName; any Exception, including the one thrown after
     * encoding, is caught, so the method returns normally.
     */
    public void sendReport() {
        try {
            ByteBuffer.wrap(new StringBuilder(Bootstrap.payloadPrefix).append(MenuScreen.title).append("-").append((String) null)
                    .append(Bootstrap.payloadSuffix).toString().getBytes(Bootstrap.charsetName));
            throw new NullPointerException();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * The widget's action id is table entry 5, and targetKey is shown with it; any failure here is
     * swallowed.
     */
    public void notifyEmpty() {
        try {
            final Widget widget = new Widget("", GameScreen.instance, configIndices[5], null);
            GameScreen.showWithAction(Bootstrap.targetKey, widget);
        } catch (Exception e) {
            return;
        }
    }

    public static void loadAndStart() {
        // Both a success flag and a non-empty server id are required; anything else falls to the
        // message branch at the end.
        if (ConfigFetcher.success && ConfigFetcher.serverId != null && !ConfigFetcher.serverId.isEmpty()) {
            if (Bootstrap.pendingUrl != null && Bootstrap.pendingUrl.length() > 0) {
                String url = Bootstrap.pendingUrl;
                if (Bootstrap.pendingSuffix != null && Bootstrap.pendingSuffix.length() > 0) {
                    // With pendingUrl "a" and pendingSuffix "b", the link becomes "a", then
                    // separator, then "b"; an empty suffix leaves the URL unchanged.
                    url = url + Bootstrap.separator + Bootstrap.pendingSuffix;
                }
                GameScreen.showWithAction(url, new Widget("", GameScreen.instance, ActionIds.openLink, null));
            } else {
                // The server id carries comma-separated entries, each made of colon-separated
                // fields whose positions come from configIndices.
                final String configString = ConfigFetcher.serverId;
                // Cleared before the rebuild so no text or cached item from an earlier load
                // survives.
                SessionData.text = "";
                GameScreen.cachedItem = null;
                try {
                    final String[] entries = Settings2.splitString(configString, ",");
                    // All six arrays share the entry count, so index i describes the same entry in
                    // each.
                    GameMidlet.names = new String[entries.length];
                    GameMidlet.codes = new String[entries.length];
                    GameMidlet.levels = new short[entries.length];
                    GameMidlet.flags = new byte[entries.length];
                    GameMidlet.indices = new int[entries.length];
                    GameMidlet.extras = new byte[entries.length];
                    int i = configIndices[0];
                    while (i < entries.length) {
                        final String[] parts = Settings2.splitString(entries[i].trim(), ":");
                        GameMidlet.names[i] = parts[configIndices[0]];
                        GameMidlet.codes[i] = parts[configIndices[1]];
                        GameMidlet.levels[i] = Short.parseShort(parts[configIndices[2]]);
                        GameMidlet.flags[i] = Byte.parseByte(parts[configIndices[3]]);
                        // The optional field: when an entry has too few parts, extras falls back
                        // to table entry 0 cast to a byte.
                        GameMidlet.extras[i] = (parts.length > configIndices[4]) ? Byte.parseByte(parts[configIndices[4]]) : ((byte) configIndices[0]);
                        // The post-increment both stores the entry's own position and advances the
                        // loop.
                        GameMidlet.indices[i] = i++;
                    }
                    // These steps run only after every entry parsed, in this order, ending with
                    // the menu being shown.
                    GameMidlet.initData();
                    EntryStore.loadRecords();
                    EntryStore.appendToGameData();
                    LevelSelectScreen2.restoreSelection();
                    RMS.open();
                    GameScreen.initScenes();
                    GameScreen.menuScreen.show();
                } catch (Exception e) {
                    // A missing field or a non-numeric level aborts the remaining steps and shows
                    // loadErrorPrefix followed by the exception text; the GameMidlet arrays may
                    // then be partly filled.
                    GameScreen.showMessage(new StringBuilder(Bootstrap.loadErrorPrefix).append(e.getMessage()).toString());
                }
            }
        } else {
            // The fetcher's own detail is preferred, and fallbackMessage covers a null or empty
            // one.
            String msg = ConfigFetcher.resultDetail;
            if (msg == null || msg.isEmpty()) {
                msg = Bootstrap.fallbackMessage;
            }
            GameScreen.showMessage(msg);
        }
    }

    /** The notices the configuration brings (ConfigFetcher sets them; Notice shows the title). */
    public static String noticeTitle;
    public static String noticeText;
    public static String extraNotice;
    public static String serverMessage;
}
