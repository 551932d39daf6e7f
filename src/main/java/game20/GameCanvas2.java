/*
 * Screen that clears the display to one colour and hands rendering to MainCanvas.currentScreen,
 * reached through a lazily created shared instance. The static initializer decodes its strings and
 * int table before anything else reads intTable, including the startOffset field initializer.
 * getInstance reloads the background image from a resource record, replaces the shared session
 * vector and starts an ImageLoader thread on every call. onShow then sets the layout, the world
 * state, a stage picked from the clock and the centred view offsets.
 */
package game20;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameCanvas2 extends BattleScreen {
    private int offsetX19;
    public static SynchronizedVector session;
    private static String packedIntsSource;
    private int viewWidth;
    private int pageIndex;
    private int offsetY18;
    private long lastTime = 0;
    private int startOffset = intTable[0];
    private String message = "";
    private static String savedText;
    private static GameCanvas2 instance;
    private static int opaqueGuard;
    private static int[] intTable;
    private static String defaultTitle;
    private static String imageKey;
    public static String baseUrl;
    private int viewHeight;
    private static String recordSeparator;

    static {
        // initStrings must come first, because unpackIntTable reads packedIntsSource.
        initStrings();
        unpackIntTable();
        savedText = null;
        session = new SynchronizedVector();
    }

    @Override
    public final void draw(ScaledGraphics graphics) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Undoes any translation left by earlier drawing so the clear starts at the screen corner;
        // the clip reaches intTable[1] rows past the screen height.
        graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
        graphics.setClip(intTable[0], intTable[0], MainCanvas.screenWidth, MainCanvas.screenHeight + intTable[1]);
        graphics.setColor(intTable[0]);
        graphics.fillRect(intTable[0], intTable[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
        if (MainCanvas.currentScreen != null) {
            MainCanvas.currentScreen.render(graphics);
        }
    }

    /**
     * Same byte transform and 16-bit checksum as ChaseSprite's decoder; a checksum mismatch or
     * failed UTF-8 conversion gives an empty string.
     */
    private static String decodeString187(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int idx = 0; idx < length; idx++) {
            decoded[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int idx2 = 0; idx2 < length; idx2++) {
            checksum = checksum * 31 + (decoded[idx2] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns null both for null input and when Image.createImage rejects the bytes, so callers
     * get no image rather than an exception.
     */
    private static Image loadImage(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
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

    private static void startLoader() {
        if (opaqueGuard != opaqueGuard) {
        }
        new Thread(new ImageLoader()).start();
    }

    @Override
    public final void onHide() {
        if (opaqueGuard != opaqueGuard) {
        }
        super.onHide();
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        byte[] imageKeyBytes = {};
        imageKey = decodeString187(imageKeyBytes);
        byte[] recordSepBytes = {};
        recordSeparator = decodeString187(recordSepBytes);
        byte[] defaultTitleBytes = {};
        defaultTitle = decodeString187(defaultTitleBytes);
        byte[] packedIntsBytes = {};
        packedIntsSource = decodeString187(packedIntsBytes);
    }

    private static void unpackIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String packed = packedIntsSource;
        int count = packed.length() / 4;
        intTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            intTable[idx] = packed.charAt(idx * 4) << 24
                          | packed.charAt(idx * 4 + 1) << 16
                          | packed.charAt(idx * 4 + 2) << 8
                          | packed.charAt(idx * 4 + 3);
        }
    }

    /**
     * Every call, not only the first, reloads the background image from record intTable[1], swaps
     * in a fresh session vector and starts another loader thread; only the canvas object itself is
     * created once.
     */
    public static GameCanvas2 getInstance() {
        if (opaqueGuard != opaqueGuard) {
        }
        GameScreen.backgroundImage = loadImage(loadByteRecord(imageKey, intTable[1]));
        session = new SynchronizedVector();
        startLoader();
        if (instance == null) {
            instance = new GameCanvas2();
        }
        return instance;
    }

    @Override
    public final void onShow() {
        if (opaqueGuard != opaqueGuard) {
        }
        World.worldHeight = MainCanvas.screenHeight;
        if (MainCanvas.layoutId == intTable[2]) {
            MainCanvas.setLayout(intTable[0]);
        } else {
            MainCanvas.setLayout(TileMap2.stage);
        }
        super.onShow();
        if (World.frameTable != null) {
            World.frameTable = null;
        }
        // currentTimeMillis % 9 gives 0 to 8, and the values intTable[3] and intTable[4] are
        // mapped to intTable[5], so those two stages never come out of this step. setLayout above
        // used the stage left over from the previous show, since the new one is picked after it.
        if ((TileMap2.stage = (byte) (int) (System.currentTimeMillis() % 9L)) == intTable[3] || TileMap2.stage == intTable[4]) {
            TileMap2.stage = (byte) intTable[5];
        }
        World.setActive(intTable[1] != 0);
        World.scrollOffset = intTable[6];
        this.viewWidth = intTable[7];
        this.viewHeight = intTable[8];
        // Centres the view by integer division; each half is truncated on its own, and y is moved
        // further by intTable[9].
        this.offsetX19 = MainCanvas.screenWidth / intTable[2] - this.viewWidth / intTable[2];
        this.offsetY18 = MainCanvas.screenHeight / intTable[2] - this.viewHeight / intTable[2] + intTable[9];
        this.pageIndex = intTable[0];
        // A text already stored survives later shows; only a null value falls back to
        // defaultTitle.
        if (savedText == null) {
            savedText = defaultTitle;
        }
        SessionGuard.start37();
    }

    /**
     * Splits the resource text by recordSeparator, takes the part at index and parses it as
     * comma-separated bytes. Returns null when the resource is missing or index is past the last
     * part. Empty or unparseable fields, including values outside -128..127, stay 0, so "1,,x,-3"
     * gives {1, 0, 0, -3}; trailing empty fields are dropped by split, so "1,2,," gives two bytes.
     */
    private static byte[] loadByteRecord(String key, int index) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (GameMidlet.readResourceText(key) == null) {
            return null;
        }
        String[] parts = GameMidlet.readResourceText(key).split(recordSeparator);
        if (index >= parts.length) {
            return null;
        }
        String[] fields;
        byte[] bytes = new byte[(fields = parts[index].split(",")).length];
        for (int idx = intTable[0]; idx < fields.length; idx++) {
            if (!fields[idx].equals("")) {
                try {
                    bytes[idx] = Byte.parseByte(fields[idx]);
                } catch (Exception e) {
                }
            }
        }
        return bytes;
    }
}
