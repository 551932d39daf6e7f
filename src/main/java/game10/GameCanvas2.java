/*
 * Turns raw device pointer coordinates into logical units by dividing them by a scale factor, and
 * passes every input and paint event to a single Renderer listener. The scale, and the shared
 * ScaledGraphics.scale, both come from the first entry of a static int table. That table is built
 * at class load: a byte array is decoded to a string, then each four chars are packed into one
 * int. Every pointer and key handler calls SystemMonitor.takeSampleDue before dispatching. When no
 * listener is set, events and paints are dropped. columns and rows report the screen size in the
 * same logical units.
 */
package game10;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas2 extends Canvas {
    /**
     * Divisor from raw pixels to logical units; a zero value would make every pointer handler and
     * columns/rows throw ArithmeticException.
     */
    private int scale;
    public Renderer listener;
    public static GameCanvas2 instance;
    private static int opaqueSeed;
    private static int[] constTable;
    private static String constString;
    /**
     * Runs before the constructor body, so it depends on the static block having already filled
     * constTable.
     */
    private int baseSize = GameCanvas2.constTable[0];

    public GameCanvas2() {
        this.scale = GameCanvas2.constTable[0];
        // Input and drawing use the same factor, so a logical point maps to the same place for
        // both.
        ScaledGraphics.scale = GameCanvas2.constTable[0];
    }

    public void pointerReleased(int x, int y) {
        if (opaqueSeed != opaqueSeed) {
        }
        SystemMonitor.takeSampleDue();
        // Integer division truncates: with scale 2, raw x 7 becomes logical x 3.
        int lx = x / scale;
        int ly = y / scale;
        if (listener != null) {
            // A release is handed to the listener's onPointerDragged.
            listener.onPointerDragged(lx, ly);
        }
    }

    public final void setListener(Renderer renderer) {
        if (opaqueSeed != opaqueSeed) {
        }
        listener = renderer;
    }

    public final int columns() {
        if (opaqueSeed != opaqueSeed) {
        }
        // For example, a width of 240 with scale 2 gives 120 columns; leftover pixels are dropped.
        return super.getWidth() / scale;
    }

    private static void initConstString() {
        if (opaqueSeed != opaqueSeed) {
        }
        constString = decodeString(new byte[]{(byte) 223, (byte) 149, (byte) 36, (byte) 226, (byte) 0, (byte) 1});
    }

    public void pointerPressed(int x, int y) {
        if (opaqueSeed != opaqueSeed) {
        }
        SystemMonitor.takeSampleDue();
        int lx = x / scale;
        int ly = y / scale;
        if (listener != null) {
            // A press is handed to the listener's onPointerReleased.
            listener.onPointerReleased(lx, ly);
        }
    }

    public final int rows() {
        if (opaqueSeed != opaqueSeed) {
        }
        return super.getHeight() / scale;
    }

    @Override
    public void paint(Graphics g) {
        if (opaqueSeed != opaqueSeed) {
        }
        if (listener != null) {
            listener.paintContent(g);
        }
    }

    public boolean hasPointerEvents() {
        if (opaqueSeed != opaqueSeed) {
        }
        // True exactly when the first table entry is nonzero, the same entry used as the scale.
        return GameCanvas2.constTable[0] != 0;
    }

    public void pointerDragged(int x, int y) {
        if (opaqueSeed != opaqueSeed) {
        }
        SystemMonitor.takeSampleDue();
        int lx = x / scale;
        int ly = y / scale;
        if (listener != null) {
            // A drag is handed to setSize with logical coordinates.
            listener.setSize(lx, ly);
        }
    }

    private static void initConstTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String s = constString;
        // Chars beyond a multiple of four are ignored, and a string shorter than four chars yields
        // an empty table.
        int n = s.length() / 4;
        constTable = new int[n];
        // Each int is packed from four consecutive chars.
        for (int i = 0; i < n; i++) {
            // For example, chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            constTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        // The last two bytes are the checksum, so the payload length is two less than the array
        // length.
        int len = data.length - 2;
        byte[] key = new byte[]{};
        byte[] raw = new byte[len];
        for (int i = 0; i < len; i++) {
            int x = (data[i] & 255) ^ (((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255));
            raw[i] = (byte) ((x - (key[i & 15] & 255)) & 255);
        }
        // Rolling checksum h = h * 31 + byte, kept to 16 bits; for payload bytes 1, 2 it is 1,
        // then 33.
        int h = 0;
        for (int j = 0; j < len; j++) {
            h = ((h * 31) + (raw[j] & 255)) & 65535;
        }
        // The expected value is read big-endian from the two trailing bytes.
        int expected = ((data[len] & 255) << 8) | (data[len + 1] & 255);
        if (h != expected) {
            return "";
        }
        try {
            // Any failure while building the string also yields "".
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void keyReleased(int key) {
        if (opaqueSeed != opaqueSeed) {
        }
        SystemMonitor.takeSampleDue();
        if (listener != null) {
            // A key release is handed to onPointerPressed with the key code.
            listener.onPointerPressed(key);
        }
    }

    @Override
    public void keyPressed(int key) {
        if (opaqueSeed != opaqueSeed) {
        }
        SystemMonitor.takeSampleDue();
        if (listener != null) {
            listener.onKeyPressed(key);
        }
    }

    static {
        // The string must be decoded first, because the table is built from it.
        game10.GameCanvas2.initConstString();
        game10.GameCanvas2.initConstTable();
    }
}
