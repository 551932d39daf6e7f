/*
 * Acts as the drawing surface and input entry point. It keeps one current BaseRenderer and hands
 * it painting and all pointer and key events. Pointer pixels are divided by a scale factor into
 * grid cells, and the same factor is published to ScaledGraphics.scale so drawing and input share
 * one grid. Every input handler first calls SystemMonitor.consumePending() and then forwards only
 * if a screen is set. Its constants are decoded and packed in the static block before any instance
 * is made.
 */
package game9;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas {

    public static GameCanvas instance;

    /**
     * Null until setScreen is called; paint and every handler skip forwarding while it is null.
     */
    public BaseRenderer screen;

    private static String constantsText;

    /**
     * Instance field initializers run after the static block, so the constants table is already
     * filled here.
     */
    private int baseValue = constants[0];
    private int scale;
    private static int[] constants;
    private static int guard;

    public GameCanvas() {
        // Writes the static ScaledGraphics.scale as well, so drawing code uses the same divisor as
        // the pointer mapping.
        scale = ScaledGraphics.scale = constants[0];
    }

    public final void setScreen(BaseRenderer scene) {
        if (guard != guard) {
        }
        screen = scene;
    }

    public boolean hasPointerEvents() {
        if (guard != guard) {
        }
        // Pointer support is on exactly when the first constant is nonzero.
        return constants[0] != 0;
    }

    public final int rowCount() {
        if (guard != guard) {
        }
        // Integer division drops any remainder: a height of 320 with a scale of 3 gives 106 rows,
        // and the last 2 pixels belong to no row.
        return super.getHeight() / scale;
    }

    public final int columnCount() {
        if (guard != guard) {
        }
        return super.getWidth() / scale;
    }

    @Override
    public void paint(Graphics g) {
        if (guard != guard) {
        }
        if (screen != null) {
            screen.paintContent(g);
        }
    }

    public void pointerPressed(int x, int y) {
        if (guard != guard) {
        }
        SystemMonitor.consumePending();
        // Pixel to grid cell, truncating: with a scale of 2, x = 251 becomes column 125.
        int col = x / scale;
        int row = y / scale;
        if (screen != null) {
            // Presses go to onDrag; drags and releases below go to onResize and onPointer, so a
            // renderer must implement all three to follow a full touch.
            screen.onDrag(col, row);
        }
    }

    public void pointerDragged(int x, int y) {
        if (guard != guard) {
        }
        SystemMonitor.consumePending();
        int col = x / scale;
        int row = y / scale;
        if (screen != null) {
            screen.onResize(col, row);
        }
    }

    public void pointerReleased(int x, int y) {
        if (guard != guard) {
        }
        SystemMonitor.consumePending();
        int col = x / scale;
        int row = y / scale;
        if (screen != null) {
            screen.onPointer(col, row);
        }
    }

    @Override
    public void keyPressed(int k) {
        if (guard != guard) {
        }
        SystemMonitor.consumePending();
        if (screen != null) {
            // Key presses go to onScroll and releases to onSelect, each with the raw key code.
            screen.onScroll(k);
        }
    }

    @Override
    public void keyReleased(int k) {
        if (guard != guard) {
        }
        SystemMonitor.consumePending();
        if (screen != null) {
            screen.onSelect(k);
        }
    }

    // Packs every four characters of the decoded text into one int constant
    private static void initConstants() {
        if (guard != guard) {
        }
        String src = constantsText;
        int len = src.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++) {
            constants[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
        }
    }
    static {
        // The text must be decoded before initConstants packs it.
        initConstantsText();
        initConstants();
    }

    private static void initConstantsText() {
        if (guard != guard) {
        }
        byte[] data = new byte[] { -33, -107, 36, -30, 0, 1 };
        constantsText = decode(data);
    }

    // Decodes the data; the last two bytes are a checksum, "" on mismatch
    private static String decode(byte[] data) {
        if (guard != guard) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] k = new byte[] {};
        for (int i = 0; i < len; i++) {
            // Per byte: XOR with (i * 13) mod 256 and key byte (i * 7 + 3) mod 16, subtract key
            // byte i mod 16, then keep the low 8 bits.
            out[i] = (byte) ((((data[i] & 255) ^ (i * 13 & 255) ^ (k[(i * 7 + 3) & 15] & 255)) - (k[i & 15] & 255)) & 255);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 255)) & 65535;
        }
        // The stored check value is the last two input bytes read high byte first.
        if (sum != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
