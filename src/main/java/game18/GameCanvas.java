/*
 * Acts as the game's drawing surface and hands paint and input calls to the current Panel
 * listener. Every key and pointer event first calls StatsMonitor.takeSampleDue. Pointer
 * coordinates are divided by scale, which turns device pixels into the logical units that
 * getColumns and getRows report. Events and painting are skipped while no listener is set, and
 * setListener swaps the receiver at any time. The static initializer decodes constantString and
 * unpacks constants before the constructor reads them.
 */
package game18;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas {

    /**
     * Divisor from device pixels to logical units. The constructor also copies the same value into
     * the shared ScaledGraphics.scale, so drawing and input use one factor.
     */
    private int scale;
    private static int guard;
    public static GameCanvas instance;
    private static int[] constants;
    private int tick;
    private static String constantString; // encoded string constants
    /**
     * Receiver for all forwarded events; null is allowed and makes every handler a no-op.
     */
    public Panel listener;

    public GameCanvas() {
        this.scale = constants[0];
        this.tick = constants[0];
        // The scale is static and shared, so creating another canvas changes it for all drawing
        // code.
        ScaledGraphics.scale = constants[0];
    }

    /**
     * Decodes a byte array whose final two bytes are a big-endian checksum of the decoded payload.
     * It returns an empty string if the checksum differs or the UTF-8 conversion throws.
     */
    private static String decodeString(byte[] encoded) {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] stringKey = new byte[0];
        for (int index = 0; index < length; ++index) {
            decoded[index] = (byte) ((encoded[index] & 0xFF
                    ^ (index * 13 & 0xFF)
                    ^ (stringKey[index * 7 + 3 & 0xF] & 0xFF)) - (stringKey[index & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            checksum = (checksum * 31 + (decoded[index] & 0xFF)) & 0xFFFF;
        }
        if (checksum != ((encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void pointerReleased(int x, int y) {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        StatsMonitor.takeSampleDue();
        // Integer division truncates: at scale 2, a release at (7, 5) reaches the listener as (3,
        // 2).
        x /= this.scale;
        y /= this.scale;
        if (this.listener != null) {
            this.listener.onPointerDragged(x, y);
        }
    }

    @Override
    public void keyReleased(int keyCode) {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        StatsMonitor.takeSampleDue();
        if (this.listener != null) {
            this.listener.onKeyReleased(keyCode);
        }
    }

    public final int getRows() {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        // Logical height, truncated: 321 pixels at scale 2 give 160 rows.
        return super.getHeight() / this.scale;
    }

    @Override
    public void paint(Graphics g) {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        if (this.listener != null) {
            this.listener.paint(g);
        }
    }

    public void pointerDragged(int x, int y) {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        StatsMonitor.takeSampleDue();
        x /= this.scale;
        y /= this.scale;
        if (this.listener != null) {
            this.listener.onPointerPressed(x, y);
        }
    }

    private static void initConstants() {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        String encoded = constantString;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; ++index) {
            // Packs four chars per int, high char first; a string whose length is not a multiple
            // of four loses its trailing chars.
            constants[index] = encoded.charAt(index * 4) << 24
                    | encoded.charAt(index * 4 + 1) << 16
                    | encoded.charAt(index * 4 + 2) << 8
                    | encoded.charAt(index * 4 + 3);
        }
    }

    @Override
    public void keyPressed(int keyCode) {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        StatsMonitor.takeSampleDue();
        if (this.listener != null) {
            this.listener.onKeyPressed(keyCode);
        }
    }

    public final void setListener(Panel listener) {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        this.listener = listener;
    }

    public final int getColumns() {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        return super.getWidth() / this.scale;
    }

    private static void initConstantString() {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        
        // Use obfuscated encoded string data
        byte[] encoded = new byte[6];
        encoded[0] = -33;
        encoded[1] = -107;
        encoded[2] = 36;
        encoded[3] = -30;
        encoded[5] = 1;
        
        constantString = decodeString(encoded);
    }

    public void pointerPressed(int x, int y) {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        StatsMonitor.takeSampleDue();
        x /= this.scale;
        y /= this.scale;
        if (this.listener != null) {
            this.listener.onPointerReleased(x, y);
        }
    }

    public boolean hasPointerEvents() {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        // Reads constants[0], the same entry the constructor uses for scale, so any nonzero scale
        // also reports pointer support.
        return constants[0] != 0;
    }

    static {
        // Decoding must come first because initConstants parses constantString.
        initConstantString();
        initConstants();
    }

}
