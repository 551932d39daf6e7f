/*
 * Wraps the lib Canvas so that one ViewBase2 listener receives painting and input, with pointer
 * positions turned from pixels into grid cells by integer division by cellSize. Static setup first
 * decodes a byte table into decodedStrings and then packs it into the constants array. Both the
 * constructor and the offset field initializer read constants[0], so that array must be filled
 * before any instance exists. Every key and pointer handler calls MemoryMonitor.takeRefreshFlag
 * before forwarding, and events that arrive while listener is null are dropped.
 */
package game5;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

// Canvas that forwards painting, key and pointer events (pointer positions in cells) to its listener.
public final class GameCanvas2 extends Canvas {
    private int cellSize;
    public ViewBase2 listener;
    public static GameCanvas2 instance;

    private static int[] constants;
    private static String decodedStrings;

    private static int opaqueGuard;

    private static void initDecodedStrings() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        
        byte[] bytes = new byte[] {
            (byte)0xDF,
            (byte)0x95,
            36,
            (byte)0xE2,
             0,
             1
        };
        
        decodedStrings = decodeString(bytes);
    }
    
    /**
     * Packs the decoded text into ints, four chars per int, with the first char in the top byte;
     * an 8-char string gives two constants, and a 6-char string gives one, its last two chars
     * ignored.
     */
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        
        String data = decodedStrings;

        int len = data.length() / 4;
        constants = new int[len];

        for (int i = 0; i < len; i++) {
            constants[i] = (data.charAt(i * 4) << 24) |
                           (data.charAt(i * 4 + 1) << 16) |
                           (data.charAt(i * 4 + 2) << 8) |
                            data.charAt(i * 4 + 3);
        }
    }

    static {
        // Order matters here: initConstants reads decodedStrings, which initDecodedStrings sets.
        initDecodedStrings();
        initConstants();
    }
    private int offset = constants[0];

    public final void setListener(ViewBase2 updater) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        listener = updater;
    }

    public final int getCellRows() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        // Counts whole cells only: with a height of 100 and a cellSize of 16 this gives 6, and the
        // leftover pixels form no row.
        return super.getHeight() / cellSize;
    }

    public final int getCellColumns() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        return super.getWidth() / cellSize;
    }

    public GameCanvas2() {
        // Setting ScaledGraphics.scale to the same value as cellSize keeps the drawing scale and
        // the pointer-to-cell conversion in step.
        cellSize = constants[0];
        ScaledGraphics.scale = constants[0];
    }

    @Override
    public void paint(Graphics g) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        if (listener != null) listener.paint(g);
    }

    @Override
    public void keyPressed(int keyCode) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        MemoryMonitor.takeRefreshFlag();
        if (listener != null) listener.onKey(keyCode);
    }

    @Override
    public void keyReleased(int keyCode) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        MemoryMonitor.takeRefreshFlag();
        if (listener != null) listener.onKeyReleased(keyCode);
    }

    public void pointerPressed(int px, int py) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        MemoryMonitor.takeRefreshFlag();
        // Integer division truncates, so with a cellSize of 16 a press at x 47 lands in column 2,
        // as does every pixel from 32 to 47.
        int col = px / cellSize;
        int row = py / cellSize;
        if (listener != null) listener.onPointerPressed(col, row);
    }

    public void pointerDragged(int px, int py) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        MemoryMonitor.takeRefreshFlag();
        int col = px / cellSize;
        int row = py / cellSize;
        if (listener != null) listener.onPointerDragged(col, row);
    }

    public void pointerReleased(int px, int py) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        MemoryMonitor.takeRefreshFlag();
        int col = px / cellSize;
        int row = py / cellSize;
        if (listener != null) listener.onPointerReleased(col, row);
    }

    public boolean hasPointerEvents() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        // Tests the same constant that the constructor puts in cellSize, so pointer support is
        // reported only when the pointer handlers' divisor is nonzero.
        return constants[0] != 0;
    }

    /**
     * Reverses a per-byte transform of index-based XOR and subtraction. It then compares a 16-bit
     * rolling sum (sum*31 + byte, masked to 0xFFFF) against the last two input bytes read
     * big-endian; for example, result bytes 1 and 2 give 1, then 33. A mismatch or a failed UTF-8
     * conversion returns an empty string instead of throwing.
     */
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) 
            opaqueGuard = opaqueGuard;

        final int len = data.length - 2;
        final byte[] result = new byte[len];
        byte[] k = {};
        
        for (int i = 0; i < len; i++) {
            result[i] = (byte) ((
                (data[i] & 0xFF) ^ 
                ((i * 13) & 0xFF) ^ 
                (k[(i * 7 + 3) & 0xF] & 0xFF)
            ) - (k[i & 0xF] & 0xFF) & 0xFF);
        }

        int check = 0;
        
        for (int i = 0; i < len; i++) {
            check = (check * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        final int expected = ((data[len] & 0xFF) << 8) | 
                             (data[len + 1] & 0xFF);

        if (check != expected) {
            return "";
        }

        try {
            return new String(result, 0, len, "UTF-8");

        } catch (Exception e) {
            return "";
        }
    }
}
