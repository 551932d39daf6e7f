/*
 * Forwards pointer, key and paint events from the canvas to whichever Drawable is held in handler,
 * and shrinks touch coordinates by an integer scale before passing them on. The constructor sets
 * both its own scale and the shared ScaledGraphics.scale to the first decoded number, so canvas
 * input and scaled drawing use the same factor. Every input callback first calls
 * ResourceMonitor.takeRefreshPending(), then does nothing further while handler is null.
 */
package game22;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

/**
 * Экран-обёртка: передаёт ввод и отрисовку текущему обработчику, деля координаты касаний на масштаб.
 */
public final class GameCanvas2 extends Canvas
{
    private int baseScale = numbers[0];
    public Drawable handler;
    private int scale;
    public static GameCanvas2 instance;
    private static String encodedNumbers;
    private static int[] numbers;
    private static int guardFlag = 0;



    private static void initStrings() {
        byte[] data = new byte[] { -33, -107, 36, -30, 0, 1 };
        encodedNumbers = decodeCanvasString(data);
    }

    /**
     * Undoes a byte-wise XOR and subtraction against the index and the key array, then compares a
     * 16-bit running checksum (times 31 plus each byte) with the big-endian value in the last two
     * input bytes; a mismatch or a failed UTF-8 conversion yields an empty string.
     */
    private static String decodeCanvasString(byte[] data) {
        byte[] key = new byte[0];
        int len = data.length - 2;
        byte[] dec = new byte[len];
        for (int i = 0; i < len; i++) {
            dec[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)
                ^ (key[((i * 7) + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Packs each run of four characters into one int, first character in the top byte, so chars
     * 0,0,1,2 give 258; trailing characters short of a full four are dropped.
     */
    private static void initCanvasNumbers() {
        String str = encodedNumbers;
        numbers = new int[str.length() / 4];
        int i = 0;
        while (i < numbers.length) {
            numbers[i] = (str.charAt(i * 4) << 24) | (str.charAt((i * 4) + 1) << 16) | (str.charAt((i * 4) + 2) << 8) | str.charAt((i * 4) + 3);
            i++;
        }
    }
    static {
        // Must run before initCanvasNumbers, which reads the string set here.
        initStrings();
        initCanvasNumbers(); }
    public final void setHandler(Drawable d) {
        this.handler = d;
    }
    public GameCanvas2() {
        this.scale = numbers[0];
        ScaledGraphics.scale = numbers[0];
    }
    /**
     * Reports touch support from the same value that later divides touch coordinates.
     */
    public boolean hasPointerEvents() {
        return numbers[0] != 0;
    }
    public void pointerPressed(int x, int y) {
        ResourceMonitor.takeRefreshPending();
        // Integer division truncates, so with scale 2 a touch at 37,51 reaches the handler as
        // 18,25.
        int sx = x / this.scale;
        int sy = y / this.scale;
        if (this.handler != null) this.handler.setSize(sx, sy);
    }
    public void pointerDragged(int x, int y) {
        ResourceMonitor.takeRefreshPending();
        int sx = x / this.scale;
        int sy = y / this.scale;
        if (this.handler != null) this.handler.setOrigin(sx, sy);
    }
    public void pointerReleased(int x, int y) {
        ResourceMonitor.takeRefreshPending();
        int sx = x / this.scale;
        int sy = y / this.scale;
        if (this.handler != null) this.handler.moveTo(sx, sy);
    }
    /**
     * Grid size in scaled units; a 240-pixel-wide canvas at scale 2 gives 120 columns.
     */
    public final int getColumnCount() {
        return super.getWidth() / this.scale;
    }
    public final int getRowCount() {
        return super.getHeight() / this.scale;
    }
    @Override
    public void keyPressed(int key) {
        ResourceMonitor.takeRefreshPending();
        if (this.handler != null) this.handler.setState(key);
    }
    @Override
    public void keyReleased(int key) {
        ResourceMonitor.takeRefreshPending();
        if (this.handler != null) this.handler.setFocus(key);
    }
    @Override
    public void paint(Graphics g) {
        if (this.handler != null) this.handler.paint(g);
    }
}
