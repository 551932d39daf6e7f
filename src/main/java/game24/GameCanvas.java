/*
 * Routes device input and painting to whichever ScreenView is set as scene, converting pointer
 * coordinates from screen pixels into scaled grid units first. The static block builds a number
 * table from a checksummed byte string, and both the constructor and the padding field read that
 * table, so the static initializers must run first. Every key and pointer handler calls
 * SystemMonitor.pollAndReset before forwarding, and every handler does nothing while scene is
 * null.
 */
package game24;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas {
    public static GameCanvas instance;

    /**
     * Field initializers run at construction time, after the static block has already filled
     * numbers.
     */
    private int padding = numbers[0];
    private int scale;
    public ScreenView scene;

    private static String strings;
    private static int[] numbers;

    static {
        // Strings must be decoded before initNumbers runs, because it reads the decoded text.
        initStrings();
        initNumbers();
    }

    public GameCanvas() {
        this.scale = numbers[0];
        // Keeps ScaledGraphics.scale equal to this canvas's scale.
        ScaledGraphics.scale = numbers[0];
    }

    /**
     * Each byte is XORed with i * 13 and with one key byte, then has a second key byte subtracted,
     * and is masked back to 0..255; the text is returned only if its 16-bit rolling checksum
     * matches, otherwise the result is an empty string.
     */
    private static String decodeString(byte[] data) {
        int n = data.length - 2;
        byte[] result = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            result[i] = (byte) ((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // The last two bytes hold a checksum of the decoded text
        int c = 0;
        for (int i = 0; i < n; i++) {
            c = (c * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        if (c != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF))) return "";
        try {
            return new String(result, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void pointerReleased(int x, int y) {
        SystemMonitor.pollAndReset();

        // Integer division truncates, so every pixel inside one scaled cell maps to the same grid
        // coordinate.
        int px = x / this.scale;
        int py = y / this.scale;

        if (this.scene != null) {
            this.scene.onPointerReleased(px, py);
        }
    }

    @Override
    public void keyReleased(int key) {
        SystemMonitor.pollAndReset();
        if (this.scene != null) {
            this.scene.onKeyReleased(key);
        }
    }

    public final int getRows() {
        // Counts only whole scaled rows; a partial row left over by integer division is dropped.
        return super.getHeight() / this.scale;
    }

    @Override
    public void paint(Graphics g) {
        if (this.scene != null) {
            this.scene.paint(g);
        }
    }

    public void pointerDragged(int x, int y) {
        SystemMonitor.pollAndReset();
        int px = x / this.scale;
        int py = y / this.scale;
        if (this.scene != null) {
            this.scene.onPointerDragged(px, py);
        }
    }

    // Each int is packed from four chars of the decoded string
    private static void initNumbers() {
        String s = strings;
        int len = s.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; i++) {
            numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public void keyPressed(int key) {
        SystemMonitor.pollAndReset();
        if (this.scene != null) {
            this.scene.onKeyPressed(key);
        }
    }

    public final void setScene(ScreenView s) {
        this.scene = s;
    }

    public final int getColumns() {
        return super.getWidth() / this.scale;
    }

    private static void initStrings() {
        byte[] e = {-33, -107, 36, -30, 0, 1};
        strings = decodeString(e);
    }

    public void pointerPressed(int x, int y) {
        SystemMonitor.pollAndReset();
        int px = x / this.scale;
        int py = y / this.scale;
        if (this.scene != null) {
            this.scene.onPointerPressed(px, py);
        }
    }

    public boolean hasPointerEvents() {
        return numbers[0] != 0;
    }
}
