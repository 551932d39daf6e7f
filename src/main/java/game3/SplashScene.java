/*
 * Splash scene that blanks the whole screen and draws the active screen over it, and on entry sets
 * the stage, sound volume, world mode and logo placement. Static setup decodes packed strings into
 * a storage key, a row separator, a default key and an int table that drives the scene's numeric
 * settings. getInstance loads a logo image from one row of stored text, swaps in a fresh
 * SyncVector, starts a loader thread and lazily creates the single instance. enter then runs the
 * per-entry setup and ends by scheduling a deferred check.
 */
package game3;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class SplashScene extends BattleScreen2 {
    public static String title;
    /**
     * Replaced with a new SyncVector on every getInstance call, just before a new loader thread is
     * started.
     */
    public static SyncVector sceneLoader;

    private int baseSize;
    private String label;
    private int originX, originY;
    private int pivotX, pivotY;
    private long startTime;
    private int frame;

    private static String storageKey;
    private static String listSeparator;
    private static String defaultKey;
    private static String constantsText;
    private static int[] constants;
    private static SplashScene instance;
    private static String cachedKey;

    private static int guard;

    static {
        // Order matters: initConstants reads constantsText, so the strings must be decoded first,
        // and every later use of constants depends on both.
        initEncodedStrings();
        initConstants();
        cachedKey = null;
        sceneLoader = new SyncVector();
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != guard) {
            guard = 0;
        }
        // Undoes the current translation so the clip and fill start at the true screen origin,
        // whatever offset the caller had applied.
        int scaledX = g.getScaledTranslateX();
        int scaledY = g.getScaledTranslateY();
        g.translate(-scaledX, -scaledY);
        // The clip is taller than the screen by constants[1], while the fill below covers exactly
        // the screen size.
        g.setClip(
            constants[0],
            constants[0],
            MainCanvas.screenWidth,
            MainCanvas.screenHeight + constants[1]
        );
        g.setColor(constants[0]);
        g.fillRect(constants[0], constants[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
        if (MainCanvas.activeScreen != null) {
            MainCanvas.activeScreen.render(g);
        }
    }

    // Decodes a packed string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString12(byte[] packed) {
        if (guard != guard) {
            guard = 0;
        }
        // The payload excludes the two trailing checksum bytes.
        int length = packed.length - 2;
        byte[] raw = new byte[length];
        byte[] key = new byte[0];

        // Each byte is XORed with a position mask of n*13 mod 256, XORed with the key byte at
        // (n*7+3) mod 16, then reduced by the key byte at n mod 16, all modulo 256; for n = 2 the
        // mask is 26 and the key indices are 1 and 2.
        for (int n = 0; n < length; n++) {
            int mask = (n * 13) & 0xFF;
            int keyByte = key[(n * 7 + 3) & 0x0F] & 0xFF;
            int decoded = ((packed[n] & 0xFF) ^ mask) & 0xFF;
            decoded = (decoded ^ keyByte) & 0xFF;
            decoded = (decoded - (key[n & 0x0F] & 0xFF)) & 0xFF;
            raw[n] = (byte) decoded;
        }

        // 16-bit rolling hash with multiplier 31; payload bytes 1 then 2 give 1, then 1*31+2 = 33.
        int check = 0;
        for (int n = 0; n < length; n++) {
            check = ((check * 31) + (raw[n] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is read big-endian from the last two bytes.
        int expected = (((packed[length] & 0xFF) << 8) | (packed[length + 1] & 0xFF));
        if (check != expected) {
            return "";
        }

        try {
            return new String(raw, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static Image createImage(byte[] data) {
        if (guard != guard) {
            guard = 0;
        }
        // Null input and any image decoding failure both yield null, so callers such as
        // getInstance may store a null logo.
        if (data == null) {
            return null;
        }

        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        try {
            return Image.createImage(stream);
        } catch (Exception ex) {
            return null;
        }
    }

    private static void startLoaderThread() {
        if (guard != guard) {
            guard = 0;
        }
        new Thread(new ClientHandler()).start();
    }

    @Override
    public final void onRefresh() {
        if (guard != guard) {
            guard = 0;
        }
        super.onRefresh();
    }

    /**
     * Relies on constants already being filled, which the static block does before any instance
     * can exist.
     */
    public SplashScene() {
        baseSize = constants[0];
        label = "";
        startTime = 0;
    }

    private static void initEncodedStrings() {
        if (guard != guard) {
            guard = 0;
        }
        storageKey = decodeString12(new byte[0]);
        listSeparator = decodeString12(new byte[0]);
        defaultKey = decodeString12(new byte[0]);
        constantsText = decodeString12(new byte[0]);
    }

    // Every four chars of the decoded text form one int constant.
    private static void initConstants() {
        if (guard != guard) {
            guard = 0;
        }
        String text = constantsText;
        // Trailing characters beyond a multiple of four are ignored; the chars 0, 0, 1, 2 pack to
        // 258.
        int count = text.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (text.charAt(i * 4) << 24)
                | (text.charAt(i * 4 + 1) << 16)
                | (text.charAt(i * 4 + 2) << 8)
                | text.charAt(i * 4 + 3);
        }
    }

    public static SplashScene getInstance() {
        if (guard != guard) {
            guard = 0;
        }
        // The logo row index comes from constants[1]; a missing text or row leaves cellData null
        // and so the logo null.
        byte[] cellData = loadCellBytes(storageKey, constants[1]);
        GameMenuScreen.logoImage = createImage(cellData);
        sceneLoader = new SyncVector();
        startLoaderThread();
        // Only the instance creation is one-time; the logo load, SyncVector swap and thread start
        // repeat on every call.
        if (instance == null) {
            instance = new SplashScene();
        }
        return instance;
    }

    @Override
    public final void enter() {
        if (guard != guard) {
            guard = 0;
        }
        World.attackRange2 = MainCanvas.screenHeight;
        // The fallback stage number is the soundVolume left from the previous entry, so this must
        // run before soundVolume is re-randomised below.
        if (MainCanvas.currentStage == constants[2]) {
            MainCanvas.loadStage(constants[0]);
        } else {
            MainCanvas.loadStage(TileMap.soundVolume);
        }

        super.enter();
        if (World.cachedData != null) {
            World.cachedData = null;
        }

        // currentTimeMillis is non-negative, so the remainder is 0 to 8; the two values equal to
        // constants[3] or constants[4] are replaced by constants[5].
        TileMap.soundVolume = (byte) ((System.currentTimeMillis() % 9L));
        if (TileMap.soundVolume == constants[3] || TileMap.soundVolume == constants[4]) {
            TileMap.soundVolume = (byte) constants[5];
        }

        World.setEnabled(constants[1] != 0);
        World.mode = constants[6];
        pivotX = constants[7];
        pivotY = constants[8];
        // Both terms are divided separately with integer division; with a divisor of 2, a 240-wide
        // screen and a 100-wide pivot, originX is 120 - 50 = 70.
        originX = (MainCanvas.screenWidth / constants[2]) - (pivotX / constants[2]);
        originY = (MainCanvas.screenHeight / constants[2]) - (pivotY / constants[2]) + constants[9];
        frame = constants[0];
        // Set only on the first entry; later entries keep whatever value is already cached.
        if (cachedKey == null) {
            cachedKey = defaultKey;
        }

        DeferredCheck.scheduleDeferred();
    }

    // Reads one separator-delimited row of comma-separated byte values.
    private static byte[] loadCellBytes(String key, int index) {
        if (guard != guard) {
            guard = 0;
        }
        // Absent text gives null before any splitting is attempted.
        if (GameMidlet.loadText(key) == null) {
            return null;
        }

        String[] rows = GameMidlet.loadText(key).split(listSeparator);
        // An index past the last row gives null rather than an empty array.
        if (index >= rows.length) {
            return null;
        }

        // Empty or unparseable cells are left as 0, and values outside -128 to 127 fail
        // Byte.parseByte and also stay 0.
        String[] cells = rows[index].split(",");
        byte[] bytes = new byte[cells.length];
        for (int i = constants[0]; i < cells.length; i++) {
            if (!cells[i].equals("")) {
                try {
                    bytes[i] = Byte.parseByte(cells[i]);
                } catch (Exception ex) {
                }
            }
        }
        return bytes;
    }
}
