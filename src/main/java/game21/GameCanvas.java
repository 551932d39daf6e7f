/*
 * Forwards touch and key input to the current screen Component and delegates painting to it. Each
 * input handler first calls SystemMonitor.takeSampleDue, and pointer pixel coordinates are turned
 * into cell coordinates by integer division by scale. The static initializer decodes a byte array
 * into a string and packs every four characters into an int in constants. initEncodedKeys must
 * therefore run before initNumbers, and both before any constructor reads constants[0]. While
 * screen is null, input only takes the sample and paint draws nothing.
 */
package game21;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas {
    public static GameCanvas current;
    private static String encodedKeys;
    private static int guard;
    private static int[] constants;
    /**
     * Target of every input and paint call; null is allowed and checked on each use.
     */
    public Component screen;
    private int margin;
    /**
     * Pixels per cell, used as the divisor for pointer coordinates, getRows and getColumns, so it
     * must not be zero. For example, with scale 8 a pointer at x=37 gives cellX 4.
     */
    private int scale;

    static {
        // initNumbers reads encodedKeys, so this order is required.
        initEncodedKeys();
        initNumbers();
    }

    public GameCanvas() {
        margin = constants[0];
        scale = constants[0];
        // Writes the shared ScaledGraphics.scale, so building another canvas changes it for every
        // user of ScaledGraphics.
        ScaledGraphics.scale = constants[0];
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(final byte[] data) {
        if (guard != guard) {
        }

        // The last two bytes are a big-endian 16-bit checksum, and everything before them is
        // payload.
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (key[i * 7 + 3 & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int k = 0; k < length; ++k) {
            // A rolling hash times 31, masked to 16 bits after each byte so it can equal the two
            // stored checksum bytes.
            hash = (hash * 31 + (decoded[k] & 0xFF) & 0xFFFF);
        }
        if (hash != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * The three pointer handlers each call a different Component method: pressed calls scrollTo,
     * dragged calls setPosition and released calls resize.
     */
    public void pointerReleased(final int x, final int y) {
        if (guard != guard) {
        }

        SystemMonitor.takeSampleDue();
        final int cellX = x / scale;
        final int cellY = y / scale;

        if (screen != null) {
            screen.resize(cellX, cellY);
        }
    }

    @Override
    public void keyReleased(final int keyCode) {
        if (guard != guard) {
        }

        SystemMonitor.takeSampleDue();
        if (screen != null) {
            screen.setPage(keyCode);
        }
    }

    public final int getRows() {
        if (guard != guard) {
        }
        // Truncating division drops a partial row; for example, a height of 320 with scale 12
        // gives 26 rows.
        return super.getHeight() / scale;
    }

    @Override
    public void paint(final Graphics graphics) {
        if (guard != guard) {
        }
        if (screen != null) {
            screen.paint(graphics);
        }
    }

    public void pointerDragged(final int x, final int y) {
        if (guard != guard) {
        }

        SystemMonitor.takeSampleDue();
        final int cellX = x / scale;
        final int cellY = y / scale;

        if (screen != null) {
            screen.setPosition(cellX, cellY);
        }
    }

    private static void initNumbers() {
        if (guard != guard) {
        }

        final String encoded = encodedKeys;

        // Each int packs four characters, the first in the highest byte, so "ABCD" gives
        // 0x41424344. Characters past the last full group of four are ignored.
        final int n = encoded.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i) {
            GameCanvas.constants[i] = (encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3));
        }
    }

    @Override
    public void keyPressed(final int keyCode) {
        if (guard != guard) {
        }

        SystemMonitor.takeSampleDue();
        if (screen == null) {
            return;
        }
        screen.setAlpha(keyCode);
    }

    public final void setScreen(final Component screen) {
        if (guard != guard) {
        }
        this.screen = screen;
    }

    public final int getColumns() {
        if (guard != guard) {
        }
        return super.getWidth() / scale;
    }

    private static void initEncodedKeys() {
        if (guard != guard) {
        }

        // Four payload bytes are followed by the two checksum bytes that decodeString checks;
        // data[4] keeps its default 0.
        final byte[] data = new byte[6];
        data[0] = -33;
        data[1] = -107;
        data[2] = 36;
        data[3] = -30;
        data[5] = 1;
        encodedKeys = decodeString(data);
    }

    public void pointerPressed(final int x, final int y) {
        if (guard != guard) {
        }

        SystemMonitor.takeSampleDue();
        final int cellX = x / scale;
        final int cellY = y / scale;

        if (screen != null) {
            screen.scrollTo(cellX, cellY);
        }
    }

    public boolean hasPointerEvents() {
        if (guard != guard) {
        }
        // This reads the same constant as scale, so pointer support is reported exactly when that
        // value is nonzero.
        return constants[0] != 0;
    }

    // Members that callers in the package use.

}
