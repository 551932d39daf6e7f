/*
 * Prepares and draws the main screen. A static initializer decodes embedded byte strings into text
 * constants and an int table, and later code takes its coordinates, colors and indices from that
 * table. getInstance loads a logo image from one line of a text resource, starts a loader thread
 * and creates the single instance the first time it is needed. activate chooses a layout, rerolls
 * the tile alignment and centers the panel, and paint clears the screen and hands drawing to the
 * active screen.
 */
package game15;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class MainScene extends MenuScreen4 {
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int stateIndex;
    private long timeStamp = 0;
    /**
     * This works because Java runs the static initializer, which fills numbers, before any
     * instance is constructed.
     */
    private int scrollSpeed
            = numbers[0];
    private String message = "";
    private static MainScene instance;
    public static SyncVector audioManager;
    private static String encodedNumbers;
    private static int[] numbers;
    public static String title;
    private static String encodedSeparator;
    private static String encodedTitle;
    private static String pendingLabel
            = null;
    private static String encodedImagePath;
    /**
     * Packs each group of four chars into one int, with the first char in the top byte: chars
     * 0,0,1,2 give 258. Chars left over after the last full group of four are ignored.
     */
    private static void decodeNumbers() {
        String __text = encodedNumbers;
        int __count = __text.length() / 4;
        numbers = new int[__count];
        for (int i = 0; i < __count; i++) {
            numbers[i] = (__text.charAt(i * 4) << 24) | (__text.charAt(i * 4 + 1) << 16) | (__text.charAt(i * 4 + 2) << 8) | __text.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated byte string; returns "" when the trailing checksum does not match.
    private static String decodeText(byte[] __bytes) {
        // The last two bytes hold a big-endian 16-bit checksum. Each payload byte is unmasked with
        // an index-based XOR and key bytes, then hashed as h = (h*31 + b) mod 65536, so bytes 1,2
        // give 33.
        int __dataLen = __bytes.length - 2;
        byte[] __data = new byte[__dataLen];
        byte[] __key = {};
        for (int __i = 0; __i < __dataLen; __i++) {
            __data[__i] = (byte) (((__bytes[__i] & 0xFF) ^ ((__i * 13) & 0xFF) ^ (__key[(__i * 7 + 3) & 0x0F] & 0xFF)) - (__key[__i & 0x0F] & 0xFF));
        }
        int __hash = 0;
        for (int __i = 0; __i < __dataLen; __i++) {
            __hash = (__hash * 31 + (__data[__i] & 0xFF)) & 0xFFFF;
        }
        int __stored = ((__bytes[__dataLen] & 0xFF) << 8) | (__bytes[__dataLen + 1] & 0xFF);
        if (__hash != __stored) {
            return "";
        }
        try {
            return new String(__data, 0, __dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each decoded value feeds a later step: the separator goes to loadBytes, the image path to
     * getInstance, the title to activate and the number text to decodeNumbers. That is why this
     * runs before decodeNumbers in the static block.
     */
    private static void initEncoded() {
        byte[] __bytes;
        __bytes = new byte[]{};
        encodedImagePath = decodeText(__bytes);
        __bytes = new byte[]{};
        encodedSeparator = decodeText(__bytes);
        __bytes = new byte[]{};
        encodedTitle = decodeText(__bytes);
        __bytes = new byte[]{};
        encodedNumbers = decodeText(__bytes);
    }

    static {
        initEncoded();
        decodeNumbers();
        pendingLabel = null;
        audioManager = new SyncVector();
    }

    @Override
    public final void activate() {
        World.viewHeight = GameScreen.screenHeight;
        // TileMap.alignByte is read here before it is rerolled below, so the layout follows the
        // value left by the previous activation.
        if (GameScreen.layoutId == numbers[2]) {
            GameScreen.setLayout(numbers[0]);
        } else {
            GameScreen.setLayout(TileMap.alignByte);
        }
        super.activate();
        if (World.pathOffsets != null) {
            World.pathOffsets = null;
        }
        // currentTimeMillis is non-negative, so this gives 0 to 8; two of those values are then
        // replaced by numbers[5].
        TileMap.alignByte = (byte) (System.currentTimeMillis() % 9);
        if (TileMap.alignByte == numbers[3] || TileMap.alignByte == numbers[4]) {
            TileMap.alignByte = (byte) numbers[5];
        }
        World.setActive(numbers[1] != 0);
        World.displayMode = numbers[6];
        this.panelWidth = numbers[7];
        this.panelHeight = numbers[8];
        // Centers the panel; each term is divided by numbers[2] on its own, so rounding happens
        // per term.
        this.panelX
                = GameScreen.screenWidth
                / numbers[2]
                - this.panelWidth
                / numbers[2];
        // Same vertical centering, then shifted by numbers[9].
        this.panelY
                = GameScreen.screenHeight
                / numbers[2]
                - this.panelHeight
                / numbers[2]
                + numbers[9];
        this.stateIndex = numbers[0];
        if (pendingLabel == null) {
            pendingLabel = encodedTitle;
        }
        LicenseManager.startDelayedCheck();
    }

    /**
     * Only construction is lazy. Every call reloads the logo, replaces audioManager with a fresh
     * vector and starts another loader thread.
     */
    public static MainScene getInstance() {
        PlayScreen.logoImage
                = decodeImage(
                loadBytes(
                        encodedImagePath,
                        numbers[1]));
        audioManager = new SyncVector();
        startLoader();
        if (instance == null) {
            instance = new MainScene();
        }
        return instance;
    }

    @Override
    public final void paint(ScaledGraphics g) {
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(
                numbers[0],
                numbers[0],
                GameScreen.screenWidth,
                GameScreen.screenHeight + numbers[1]);
        g.setColor(numbers[0]);
        g.fillRect(
                numbers[0],
                numbers[0],
                GameScreen.screenWidth,
                GameScreen.screenHeight);
        if (GameScreen.activeScreen != null) {
            GameScreen.activeScreen.paint(g);
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
    }

    /**
     * Returns null when the resource is missing or has fewer than index+1 lines after splitting;
     * String.split treats the separator as a regex. Fields parse as signed bytes, and empty or
     * unparsable ones stay 0, so "1,-2,,300" gives {1,-2,0,0}.
     */
    private static byte[] loadBytes(String path, int index) {
        if (GameMidlet.loadText(path) == null) {
            return null;
        }
        String[] lines = GameMidlet.loadText(path).split(encodedSeparator);
        if (index >= lines.length) {
            return null;
        }
        String[] values = lines[index].split(",");
        byte[] result = new byte[values.length];
        for (int i = numbers[0]; i < values.length; i++) {
            if (!values[i].equals("")) {
                try {
                    result[i] = Byte.parseByte(values[i]);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    private static void startLoader() {
        new Thread(new ImageDecoder()).start();
    }

    private static Image decodeImage(byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        ByteArrayInputStream input = new ByteArrayInputStream(buffer);
        try {
            return Image.createImage(input);
        } catch (Exception e) {
            return null;
        }
    }
}
