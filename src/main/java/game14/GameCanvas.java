/*
 * Adapts the platform Canvas to a single Screen listener. Paint, key and pointer callbacks are
 * forwarded to that listener, and pointer pixel positions become a tile column and row by dividing
 * by tileSize. A static initializer fills the constants table before any instance field
 * initializer reads it. Each input callback calls ResourceMonitor.takeRefreshFlag before
 * forwarding, and getRows and getColumns use the same division as the pointer mapping, so both
 * agree on tile bounds.
 */
package game14;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas {
    private static int opaqueFlag;
    private static String constantData;
    /**
     * Filled once by init from constantData; a field initializer and the constructor read
     * constants[0], so it must be ready before the first instance, which class initialization
     * ensures.
     */
    private static int[] constants;

    public static GameCanvas instance;

    private int baseScale = constants[0];
    /**
     * Pixel size of one tile; a zero value would make getRows, getColumns and the pointer handlers
     * throw ArithmeticException.
     */
    private int tileSize;
    /**
     * Null until setListener is called; every forwarding method checks it and drops the event
     * while it is null.
     */
    public Screen listener;

    static {
        // initStrings must run first because init parses the constantData string it produces.
        initStrings();
        init();
    }


    public GameCanvas() {
        this.tileSize = constants[0];
        // Writes a static field, so creating another canvas resets the scale for every
        // ScaledGraphics user.
        ScaledGraphics.scale = constants[0];
    }

    // Decodes an obfuscated string; returns an empty string when the checksum does not match.
    private static String decode(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        // The last two bytes hold the expected checksum, high byte first; the checksum is a
        // rolling hash of the output bytes kept to 16 bits, e.g. bytes 65, 66 give 65, then
        // 65*31+66 = 2081.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        byte[] data = new byte[6];
        data[0] = -33;
        data[1] = -107;
        data[2] = 36;
        data[3] = -30;
        data[5] = 1;
        constantData = decode(data);
    }

    // Unpacks four characters per constant.
    private static void init() {
        if (opaqueFlag != opaqueFlag) {
        }
        String data = constantData;
        int count = data.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            // Each group of four characters is packed big-endian, one byte per character, e.g.
            // characters 0, 0, 1, 44 give 300; characters left over after the last full group are
            // ignored.
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    public final void setListener(Screen listener) {
        if (opaqueFlag != opaqueFlag) {
        }
        this.listener = listener;
    }

    public final int getRows() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Integer division drops a partial row, e.g. a 250-pixel height with 16-pixel tiles gives
        // 15 rows.
        return super.getHeight() / this.tileSize;
    }

    public final int getColumns() {
        if (opaqueFlag != opaqueFlag) {
        }

        return super.getWidth() / this.tileSize;
    }

    @Override
    public void paint(Graphics graphics) {
        if (opaqueFlag != opaqueFlag) {
        }
        if (this.listener != null) {
            this.listener.onPaint(graphics);
        }
    }

    @Override
    public void keyPressed(int keyCode) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Called before the null check, so it runs even when no listener receives the key.
        ResourceMonitor.takeRefreshFlag();
        if (this.listener != null) {
            this.listener.onKeyPressed(keyCode);
        }
    }

    @Override
    public void keyReleased(int keyCode) {
        if (opaqueFlag != opaqueFlag) {
        }
        ResourceMonitor.takeRefreshFlag();
        if (this.listener != null) {
            this.listener.onKeyReleased(keyCode);
        }
    }

    public void pointerPressed(int x, int y) {
        if (opaqueFlag != opaqueFlag) {
        }
        ResourceMonitor.takeRefreshFlag();
        // Listeners receive tile coordinates, not pixels: x 37 with 16-pixel tiles becomes column
        // 2.
        int column = x / this.tileSize;
        int row = y / this.tileSize;
        if (this.listener != null) {
            this.listener.onPointerPressed(column, row);
        }
    }

    public void pointerReleased(int x, int y) {
        if (opaqueFlag != opaqueFlag) {
        }
        ResourceMonitor.takeRefreshFlag();
        int column = x / this.tileSize;
        int row = y / this.tileSize;
        if (this.listener != null) {
            this.listener.onPointerReleased(column, row);
        }
    }

    public void pointerDragged(int x, int y) {
        if (opaqueFlag != opaqueFlag) {
        }
        ResourceMonitor.takeRefreshFlag();
        int column = x / this.tileSize;
        int row = y / this.tileSize;
        if (this.listener != null) {
            this.listener.onPointerDragged(column, row);
        }
    }

    public boolean hasPointerEvents() {
        if (opaqueFlag != opaqueFlag) {
        }

        // Answers from constants[0], not from the device, so any nonzero value reports pointer
        // support.
        return constants[0] != 0;
    }

    /** Whether the effects layer is shown (FrameEffect sets it). */
    public static boolean visible;
}
