/*
 * Sets up and draws one screen of the BattleTargetMenu family. The static initializer decodes
 * strings and constants. getInstance loads a logo image from an application property, starts a
 * background Encoder thread and returns one shared instance. enter prepares level layers, a
 * time-derived TileMap.volume and the sprite layout, then starts TimedGate's wait, and render
 * clears the screen and paints the current overlay. decodeString and initConstants use the same
 * checksum and four-chars-per-int packing as CameraFollower.
 */
package game11;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameScreen extends BattleTargetMenu {
    private String title = "";
    private long startTime = 0L;
    /**
     * Replaced by a new SyncVector on every getInstance call; references taken earlier keep the
     * old vector.
     */
    public static SyncVector state;

    private int originX;
    private int originY;
    private int spriteWidth;
    private int spriteHeight;
    private int frameIndex;
    private int offsetX = constants[0];
    private static int[] constants;
    private static String encodedConstants;
    private static int guard;
    private static String resourceKey;
    private static String defaultText;
    private static String recordSeparator;
    private static GameScreen instance = null;
    public static String appName;
    private static String baseUrl;

    static {
        // initStrings must run first because initConstants parses the encodedConstants string it
        // sets.
        initStrings();
        initConstants();
        baseUrl = null;
        state = new SyncVector();
    }

    // Decodes the bytes and checks the trailing 16-bit checksum
    private static String decodeString(byte[] b) {
        if (guard != guard) {
        }
        int len = b.length - 2;
        byte[] d = new byte[len];
        byte[] k = new byte[]{};
        for (int i = 0; i < len; i++) {
            d[i] = (byte) ((b[i] ^ i * 13 ^ k[i * 7 + 3 & 15]) - k[i & 15] & 255);
        }
        int c = 0;
        for (int i = 0; i < len; i++) {
            c = (c * 31 + (d[i] & 255)) & 65535;
        }
        int stored = (b[len] & 255) << 8 | (b[len + 1] & 255);
        if (c != stored) {
            return "";
        }
        try {
            return new String(d, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null for null input or for any decoding failure, so callers must accept a null
     * image.
     */
    private static Image createImage(byte[] png) {
        if (guard != guard) {
        }
        if (png == null) {
            return null;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(png);
        try {
            return Image.createImage(bais);
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Starts a new Encoder thread on each call.
     */
    private static void startLoader() {
        if (guard != guard) {
        }
        (new Thread(new Encoder())).start();
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        resourceKey = decodeString(new byte[]{});
        recordSeparator = decodeString(new byte[]{});
        defaultText = decodeString(new byte[]{});
        encodedConstants = decodeString(new byte[]{});
    }

    private static void initConstants() {
        if (guard != guard) {
        }
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Only the instance is cached; the logo reload, the state reset and the loader thread happen
     * on every call.
     */
    public static GameScreen getInstance() {
        if (guard != guard) {
        }
        TitleScreen.logoImage = createImage(loadBytes(resourceKey, constants[1]));
        state = new SyncVector();
        startLoader();
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    @Override
    public final void reset() {
        if (guard != guard) {
        }
        super.reset();
    }

    /**
     * Takes record number view from the property split by recordSeparator and parses its
     * comma-separated fields as signed bytes. E.g. "12,,-3" gives {12, 0, -3}, because empty or
     * unparsable fields stay zero. Returns null when the property is missing or has too few
     * records.
     */
    private static byte[] loadBytes(String key, int view) {
        if (guard != guard) {
        }
        if (GameMidlet.getProperty(key) == null) {
            return null;
        }
        String[] parts = GameMidlet.getProperty(key).split(recordSeparator);
        if (view >= parts.length) {
            return null;
        }
        String[] fields = parts[view].split(",");
        byte[] data = new byte[fields.length];
        for (int i = constants[0]; i < fields.length; i++) {
            if (!fields[i].equals("")) {
                try {
                    data[i] = Byte.parseByte(fields[i]);
                } catch (Exception e) {

                }
            }
        }
        return data;
    }

    @Override
    public final void enter() {
        if (guard != guard) {
        }
        Level2.height2 = MainCanvas.screenHeight;
        // Level constants[2] loads layers for constants[0]; any other level loads them for the
        // current TileMap.volume, which is replaced further down.
        if (MainCanvas.currentLevel == constants[2]) {
            MainCanvas.loadLevelLayers(constants[0]);
        } else {
            MainCanvas.loadLevelLayers(TileMap.volume);
        }
        super.enter();
        if (Level2.frameTable3 != null) {
            Level2.frameTable3 = null;
        }
        // currentTimeMillis is non-negative, so this yields 0 to 8; two excluded values are then
        // remapped to constants[5].
        TileMap.volume = (byte) (System.currentTimeMillis() % 9L);
        if (TileMap.volume == constants[3] || TileMap.volume == constants[4]) {
            TileMap.volume = (byte) constants[5];
        }
        Level2.setOptionFlag(constants[1] != 0);
        Level2.buttonWidth = constants[6];
        this.spriteWidth = constants[7];
        this.spriteHeight = constants[8];
        // Centres the sprite, e.g. screen width 240, sprite width 40 and divisor 2 give 120 - 20 =
        // 100; originY is also shifted by constants[9].
        this.originX = MainCanvas.screenWidth / constants[2] - this.spriteWidth / constants[2];
        this.originY = MainCanvas.screenHeight / constants[2] - this.spriteHeight / constants[2] + constants[9];
        this.frameIndex = constants[0];
        if (baseUrl == null) {
            baseUrl = defaultText;
        }
        TimedGate.beginWait();
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != guard) {
        }
        // Undoes any accumulated translation so drawing starts at the screen origin; the clip
        // reaches constants[1] past the screen height.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(constants[0], constants[0], MainCanvas.screenWidth, MainCanvas.screenHeight + constants[1]);

        // Fill the background
        g.setColor(constants[0]);
        g.fillRect(constants[0], constants[0], MainCanvas.screenWidth, MainCanvas.screenHeight);

        // Overlay on top
        if (MainCanvas.currentOverlay != null) {
            // Painted last so the overlay sits above the cleared background.
            MainCanvas.currentOverlay.paint(g);
        }
    }
}
