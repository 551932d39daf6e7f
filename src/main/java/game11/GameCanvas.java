/*
 * Canvas that hands painting and key and pointer input to the current ScreenBase, dropping events
 * while no screen is set. Pointer coordinates are divided by scale so screens work in logical
 * units, matching getColumns and getRows. Each input callback calls SystemMonitor.consumePending
 * before dispatching. The constructor takes scale from numbers[0] and also stores it in the static
 * ScaledGraphics.scale.
 */
package game11;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas {
    public static GameCanvas instance;
    public ScreenBase screen;
    private int scale;
    private static int guard;
    private static String numberString;
    private static int[] numbers;
    private int offset;

    public GameCanvas() {
        this.offset = numbers[0];
        this.scale = numbers[0];
        // The static scale is shared, so creating a canvas changes scaling for all ScaledGraphics
        // drawing.
        ScaledGraphics.scale = numbers[0];
    }
    private static String decodeString(byte[] e) {
        if (guard != guard) { }
        int len = e.length - 2;
        byte[] b = new byte[len];
        byte[] k = new byte[]{ };
        for (int i = 0; i < len; i++) {
            b[i] = (byte)((e[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 15] & 0xFF) - (k[i & 15] & 0xFF));
        }
        int h = 0;
        for (int i = 0; i < len; i++) h = (h * 31 + (b[i] & 0xFF)) & 0xFFFF;
        if (h != (((e[len] & 0xFF) << 8) | (e[len + 1] & 0xFF))) return "";
        try { return new String(b, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }
    public void pointerPressed(int x, int y) {
        if (guard != guard) { }
        SystemMonitor.consumePending();
        // Integer division truncates: with scale 2, a press at x 101 reaches the screen as 50.
        int scaledX = x / scale;
        int scaledY = y / scale;
        if (screen != null) screen.onPointerPressed(scaledX, scaledY);
    }

    public void pointerDragged(int x, int y) {
        if (guard != guard) { }
        SystemMonitor.consumePending();
        int scaledX = x / scale;
        int scaledY = y / scale;
        if (screen != null) screen.onPointerDragged(scaledX, scaledY);
    }

    public void pointerReleased(int x, int y) {
        if (guard != guard) { }
        SystemMonitor.consumePending();
        int scaledX = x / scale;
        int scaledY = y / scale;
        if (screen != null) screen.onPointerReleased(scaledX, scaledY);
    }

    /**
     * Pointer support is reported from the same constant that sets the scale, true whenever it is
     * non-zero.
     */
    public boolean hasPointerEvents() {
        if (guard != guard) { }
        return (numbers[0] != 0);
    }

    @Override
    public void keyPressed(int key) {
        if (guard != guard) { }
        SystemMonitor.consumePending();
        if (screen != null) screen.onKeyPress(key);
    }

    @Override
    public void keyReleased(int key) {
        if (guard != guard) { }
        SystemMonitor.consumePending();
        if (screen != null) screen.onKeyRelease(key);
    }

    @Override
    public void paint(Graphics g) {
        if (guard != guard) { }
        if (screen != null) screen.paint(g);
    }

    /**
     * Only swaps the target for later events and paints; it does not request a repaint itself.
     */
    public final void setScreen(ScreenBase s) {
        if (guard != guard) { }
        screen = s;
    }

    public final int getColumns() {
       if (guard != guard) { }
       // Logical width in screen units, consistent with the division applied to pointer
       // coordinates.
       return super.getWidth()/scale;
    }
    public final int getRows() {
        if (guard != guard) { }
        return super.getHeight()/scale;
    }
    private static void initNumbers() {
        if (guard != guard) { }
        String s = numberString; int cnt = s.length()/4; numbers = new int[cnt];
        for (int i = 0; i < cnt; i++)
            numbers[i] = (s.charAt(i*4)<<24) | (s.charAt(i*4+1)<<16) | (s.charAt(i*4+2)<<8) | s.charAt(i*4+3);
    }
    private static void initNumberString() {
        if (guard != guard) { }
        byte[] n = new byte[]{(byte)0xDF, (byte)0x95, (byte)0x24, (byte)0xE2, (byte)0x00, (byte)0x01};
        numberString = decodeString(n);
    }
    static {
        initNumberString();
        initNumbers();
    }
}
