/*
 * Adapts canvas input and painting to one replaceable ViewBase listener, turning pointer pixels
 * into cell coordinates by integer division by cellSize. The static block builds the constant
 * table before any instance exists, and the constructor copies its first entry into cellSize and
 * the shared ScaledGraphics.scale. Key and pointer handlers call SystemMonitor.consumeSampleDue
 * before forwarding; with no listener set, events and paint requests are dropped.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas2 extends Canvas {
    public ViewBase listener;
    private int cellSize;
    public static GameCanvas2 instance;
    private int offset = GameCanvas2.numbers[0];
    private static int guard;
    private static String strings;
    private static int[] numbers;

    static {
        // initStrings must run first, because initNumbers reads the strings field that it fills.
        initStrings();
        initNumbers();
    }

    public GameCanvas2() {
        // cellSize divides every pointer coordinate and the screen size, so this entry must be
        // nonzero or those calls throw ArithmeticException.
        this.cellSize = numbers[0];
        // This sets a static shared by all ScaledGraphics users, so the canvas constructed last
        // decides the scale.
        ScaledGraphics.scale = numbers[0];
    }

    public void pointerReleased(int x, int y) {
        // Always false; kept as a no-op guard.
        if (guard != guard);
        SystemMonitor.consumeSampleDue();
        // Integer division maps a positive pixel to its cell: with cellSize 8, x = 37 gives cell
        // 4.
        int cx = x / this.cellSize;
        int cy = y / this.cellSize;
        if (this.listener != null) {
            this.listener.onPointerReleased(cx, cy);
        }
    }

    @Override
    public void keyReleased(int key) {
        if (guard != guard);
        SystemMonitor.consumeSampleDue();
        if (this.listener != null) {
            this.listener.onKeyReleased(key);
        }
    }

    public final int getRows() {
        if (guard != guard);
        // Partial cells are dropped: a height of 100 with cellSize 16 gives 6 rows.
        return super.getHeight() / this.cellSize;
    }

    @Override
    public void paint(Graphics graphics) {
        if (guard != guard);
        if (this.listener != null) {
            this.listener.paint(graphics);
        }
    }

    public void pointerDragged(int x, int y) {
        if (guard != guard);
        SystemMonitor.consumeSampleDue();
        int cx = x / this.cellSize;
        int cy = y / this.cellSize;
        if (this.listener != null) {
            this.listener.onPointerDragged(cx, cy);
        }
    }

    public boolean hasPointerEvents() {
        if (guard != guard);
        // Pointer support follows the same table entry that sets cellSize.
        return numbers[0] != 0;
    }

    // Unpacks four chars per int into the constant table.
    private static void initNumbers() {
        if (guard != guard);
        String source = strings;
        // Chars 4i to 4i+3 fill entry i from high to low, and chars past a multiple of four are
        // ignored, so a length of 6 gives one entry.
        int count = source.length() / 4;
        numbers = new int[count];

        for (int idx = 0; idx < count; idx++) {
            numbers[idx] = source.charAt(idx * 4) << 24
                    | source.charAt(idx * 4 + 1) << 16
                    | source.charAt(idx * 4 + 2) << 8
                    | source.charAt(idx * 4 + 3);
        }
    }

    @Override
    public void keyPressed(int key) {
        if (guard != guard);
        SystemMonitor.consumeSampleDue();
        if (this.listener != null) {
            this.listener.onKeyPressed(key);
        }
    }

    public final void setListener(ViewBase listener) {
        if (guard != guard);
        // Passing null detaches the view, and the handlers then ignore events.
        this.listener = listener;
    }

    public final int getCols() {
        if (guard != guard);
        return super.getWidth() / this.cellSize;
    }

    private static void initStrings() {
        if (guard != guard);
        byte[] data = new byte[]{-33, -107, 36, -30, 0, 1};
        strings = decodeText(data);
    }

    public void pointerPressed(int x, int y) {
        if (guard != guard);
        SystemMonitor.consumeSampleDue();
        int cx = x / this.cellSize;
        int cy = y / this.cellSize;
        if (this.listener != null) {
            this.listener.onPointerPressed(cx, cy);
        }
    }

    // Decodes an encoded string and checks its trailing two-byte checksum.
    private static String decodeText(byte[] data) {
        if (guard != guard);
        // The last two bytes hold a checksum, so only the bytes before them are decoded.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};

        for (int idx = 0; idx < len; idx++) {
            // Each byte is XORed with idx*13 and one key byte, then reduced by another key byte,
            // modulo 256.
            out[idx] = (byte) ((data[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255)
                    & 255);
        }

        int sum = 0;
        for (int idx = 0; idx < len; idx++) {
            // The rolling hash is kept to 16 bits: bytes 1 and 2 give 1*31 + 2 = 33.
            sum = sum * 31 + (out[idx] & 255) & 0xFFFF;
        }

        // The stored checksum is read big-endian, and a mismatch returns an empty string instead
        // of throwing.
        if (sum != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
