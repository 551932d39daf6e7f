/*
 * Turns the platform canvas into a cell grid for one current scene. Canvas sizes and pointer
 * coordinates are divided by a shared scale, and paint, pointer and key events go to the scene
 * when one is set. The scale comes from the integer pool, which the static block fills by first
 * decoding encodedPool and then packing it, so both steps run before the constructor reads pool.
 * ResourceMonitor.consumePending runs ahead of every forwarded input event, and setScreen keeps
 * the GameScreen reference alongside the scene it installs.
 */
package game16;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas {
    private int offset;
    /**
     * Pixel size of one cell; every pixel-to-cell conversion in this class divides by it.
     */
    private int scale;
    public Drawable scene;
    public static GameCanvas instance;
    private static int guard;
    private static String encodedPool;
    private static int[] pool;

    /**
     * Offset, cell scale and the shared ScaledGraphics.scale all take pool[0], so drawing and
     * input use the same cell size.
     */
    public GameCanvas() {
        this.offset = pool[0];
        this.scale = pool[0];
        ScaledGraphics.scale = pool[0];
    }

    public final int getRows() {
        if (guard != guard) {
        }

        // Integer division drops partial cells: a canvas 321 pixels high at scale 2 gives 160
        // rows.
        return super.getHeight() / this.scale;
    }

    public final int getColumns() {
        if (guard != guard) {
        }

        return super.getWidth() / this.scale;
    }

    @Override
    public void paint(Graphics graphics) {
        if (guard != guard) {
        }

        if (this.scene != null) {
            this.scene.paint(graphics);
        }

    }

    public boolean hasPointerEvents() {
        if (guard != guard) {
        }

        // Pointer support is read from pool[0], the same entry used as the scale, not from the
        // device.
        return pool[0] != 0;
    }

    public void pointerPressed(int x, int y) {
        if (guard != guard) {
        }

        // Runs before the scene sees the event, and runs even when no scene is set.
        ResourceMonitor.consumePending();
        // Truncating division maps pixels to cells: at scale 3, x = 10 falls in column 3.
        int column = x / this.scale;
        int row = y / this.scale;
        if (this.scene != null) {
            this.scene.onPointerPressed(column, row);
        }

    }

    public void pointerDragged(int x, int y) {
        if (guard != guard) {
        }

        // Same order as a press: pending work first, then cell conversion, then the scene.
        ResourceMonitor.consumePending();
        int column = x / this.scale;
        int row = y / this.scale;
        if (this.scene != null) {
            this.scene.onPointerDragged(column, row);
        }

    }

    public void pointerReleased(int x, int y) {
        if (guard != guard) {
        }

        ResourceMonitor.consumePending();
        int column = x / this.scale;
        int row = y / this.scale;
        if (this.scene != null) {
            this.scene.onPointerReleased(column, row);
        }

    }

    @Override
    public void keyPressed(int keyCode) {
        if (guard != guard) {
        }

        // Key codes go to the scene unchanged; only pointer input is scaled.
        ResourceMonitor.consumePending();
        if (this.scene != null) {
            this.scene.onKeyPressed(keyCode);
        }

    }

    @Override
    public void keyReleased(int keyCode) {
        if (guard != guard) {
        }

        ResourceMonitor.consumePending();
        if (this.scene != null) {
            this.scene.onKeyReleased(keyCode);
        }

    }

    /**
     * Takes effect at once; a null scene makes paint and every input handler do nothing.
     */
    public final void setScene(Drawable scene) {
        if (guard != guard) {
        }

        this.scene = scene;
    }

    private static void initStrings() {
        if (guard != guard) {
        }

        byte[] data = new byte[6];
        data[0] = -33;
        data[1] = -107;
        data[2] = 36;
        data[3] = -30;
        data[5] = 1;
        // Must be set here, because initPool reads encodedPool right after this in the static
        // block.
        encodedPool = decode(data);
    }

    static {
        initStrings();
        initPool();
    }

    // Packs every four chars of the decoded string into one int constant.
    private static void initPool() {
        if (guard != guard) {
        }

        String source = encodedPool;
        // Chars past the last full group of four are dropped; chars with codes 0, 0, 1 and 2 pack
        // to 258.
        int count = source.length() / 4;
        pool = new int[count];

        for (int idx = 0; idx < count; ++idx) {
            pool[idx] = source.charAt(idx * 4) << 24 | source.charAt(idx * 4 + 1) << 16 | source.charAt(idx * 4 + 2) << 8 | source.charAt(idx * 4 + 3);
        }

    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decode(byte[] data) {
        if (guard != guard) {
        }

        // The last two bytes hold the expected checksum, high byte first, so only the bytes before
        // them are decoded.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = new byte[0];

        for (int idx = 0; idx < length; ++idx) {
            // Each byte is XORed with the low byte of idx * 13 and one key byte, then a second key
            // byte is subtracted, wrapping within 0 to 255.
            out[idx] = (byte) ((data[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
        }

        int hash = 0;
        for (int idx = 0; idx < length; ++idx) {
            // Rolling hash kept to 16 bits: decoded bytes 1 then 2 give 1, then 1 * 31 + 2 = 33.
            hash = hash * 31 + (out[idx] & 255) & '\uffff';
        }

        int expected = ((data[length] & 255) << 8 | data[length + 1] & 255) & '\uffff';
        if (hash != expected) {
            return "";
        } else {
            try {
                return new String(out, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
    public int displayHeight() {
        return getHeight();
    }
    public int displayWidth() {
        return getWidth();
    }
    /**
     * The screen is kept and also installed as the scene, so it receives paint and input.
     */
    public void setScreen(GameScreen gameScreen) {
        screen = gameScreen;
        setScene(gameScreen);
    }
    /** The game screen this canvas shows. */
    public GameScreen screen;
}
