/*
 * Canvas that forwards pointer and key input and painting to one replaceable Renderable screen.
 * Pointer coordinates are divided by a scale factor before they reach the screen, so screens work
 * in game pixels; getColumnCount and getRowCount use the same divisor on the canvas size. Each
 * input handler first calls MemoryMonitor.consumeIdleFlag and then notifies the screen. A static
 * initializer decodes an int table before any instance exists, and the constructor and
 * hasPointerEvents read its first entry.
 */
package game6;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas2 extends Canvas {
    public static GameCanvas2 instance;
    /**
     * Null until setScreen is called; every input handler and paint check for null and then do
     * nothing.
     */
    public Renderable screen;   // currently active screen
    private int padding;
    /**
     * Used as a divisor for pointer coordinates and canvas size, so it must be non-zero or those
     * divisions throw ArithmeticException.
     */
    private int scale;          // factor between screen pixels and game pixels

    // constants
    private static int[] constants;
    private static int opaque;

    // encoded constants
    private static String encodedConstants;

    static {
        // Order matters: initConstants reads encodedConstants, which initStrings sets.
        initStrings();
        initConstants();
    }

    public GameCanvas2() {
        // padding, scale and the shared ScaledGraphics.scale all take the same table entry, so
        // drawing and input mapping use one factor.
        this.padding = constants[0];
        this.scale = constants[0];
        ScaledGraphics.scale = constants[0];
    }

    public final int getColumnCount() {
        // Integer division truncates: a width of 240 or 241 at scale 2 both give 120 columns.
        return (super.getWidth() / this.scale);
    }

    public final int getRowCount() {
        return (super.getHeight() / this.scale);
    }

    public final void setScreen(Renderable screen) {
        this.screen = screen;
    }

    public void pointerPressed(int x, int y) {
        MemoryMonitor.consumeIdleFlag();

        // get coordinates of point in game bounds
        int scaledX = x / this.scale;
        // Truncating division maps a touch at x 101 with scale 2 to game x 50, the same as a touch
        // at x 100.
        int scaledY = y / this.scale;

        // notify current screen
        if (this.screen != null) {
            this.screen.onPointerPressed(scaledX, scaledY);
        }
    }

    public void pointerReleased(int x, int y) {
        MemoryMonitor.consumeIdleFlag();

        // get coordinates of point in game bounds
        int scaledX = x / this.scale;
        int scaledY = y / this.scale;

        // notify current screen
        if (this.screen != null) {
            this.screen.onPointerReleased(scaledX, scaledY);
        }
    }

    public void pointerDragged(int x, int y) {
        MemoryMonitor.consumeIdleFlag();

        // get coordinates of point in game bounds
        int scaledX = x / this.scale;
        int scaledY = y / this.scale;

        // notify current screen
        if (this.screen != null) {
            this.screen.onPointerDragged(scaledX, scaledY);
        }
    }

    @Override
    public void keyPressed(int keyCode) {
        MemoryMonitor.consumeIdleFlag();

        if (this.screen != null) {
            this.screen.onKeyPressed(keyCode);
        }
    }

    @Override
    public void keyReleased(int keyCode) {
        MemoryMonitor.consumeIdleFlag();

        if (this.screen != null) {
            this.screen.onKeyReleased(keyCode);
        }
    }

    @Override
    public void paint(Graphics graphics) {
        if (this.screen != null) {
            this.screen.paint(graphics);
        }
    }

    public boolean hasPointerEvents() {
        // Pointer support is reported from the decoded table, with any non-zero entry meaning
        // true.
        return constants[0] != 0;
    }

    // Decodes an encoded string; returns an empty string when the checksum does not match.
    private static String decode(byte[] data) {
        int len = data.length - 2;
        byte[] key = new byte[len];
        byte[] salt = new byte[]{};
        for (int i = 0; i < len; i++) {
            int b = (data[i] & 0xFF) ^ ((i * 13) & 0xFF);
            b = b ^ (salt[(7 * i + 3) & 0x0F] & 0xFF);
            b = (b - (salt[i & 0x0F] & 0xFF)) & 0xFF;
            key[i] = (byte) b;
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (key[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is the final two bytes, high byte first.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected)
            return "";
        try {
            return new String(key, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        encodedConstants = decode(new byte[]{-33, -107, 36, -30, 0, 1});
    }

    /**
     * Packs each run of four chars into one int, first char most significant; chars left over when
     * the length is not a multiple of four are dropped.
     */
    private static void initConstants() {
        String str = encodedConstants;

        constants = new int[str.length() / 4];

        for (int i = 0; i < constants.length; i++) {
            constants[i] = ((str.charAt(i * 4) << 24) |
                    (str.charAt(i * 4 + 1) << 16) |
                    (str.charAt(i * 4 + 2) << 8) |
                    str.charAt(i * 4 + 3));
        }
    }
}
