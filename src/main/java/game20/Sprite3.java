/*
 * Timed overlay on a frame. render always draws a base frame through ImageFrameCache. While fewer
 * than duration milliseconds have passed since startTime, it also fills a rectangle that shrinks
 * from the top as time passes. The blinking flag swaps the fill color on some MainCanvas frames
 * and is reset when the period ends. getWidth and getHeight let Config override the stored size,
 * and isFlashing returns one of two table-derived flags, depending on whether the period is still
 * running.
 */
package game20;

public final class Sprite3
{
    /**
     * Millisecond timestamp that render and isFlashing subtract from System.currentTimeMillis() to
     * measure the timed period.
     */
    public long startTime;
    private static int[] intTable;
    public short id;
    public int width;
    public int height;
    public int offsetX;
    /**
     * Set from intTable[0] at construction and again when the period ends; callers set it to
     * enable the color swap.
     */
    public boolean blinking;
    public int frameIndex;
    private static String intTableSource;
    /**
     * Length of the timed period in milliseconds. It must be positive whenever the period check
     * passes, because render divides by it.
     */
    public int duration;
    public int frameCount;
    private static int guard;
    /**
     * render reads level.width, so this field must be set before render is called.
     */
    public Level2 level;
    public ImageKey[] parts;
    public int depth;
    
    static {
        initStrings();
        initIntTable();
    }
    
    public Sprite3() {
        this.blinking = (Sprite3.intTable[0] != 0);
    }
    
    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(final byte[] data) {
        int check = 0;
        if (check != Sprite3.guard) check = Sprite3.guard;
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = new byte[0];
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        }
        int hash = 0;
        for (int j = 0; j < length; ++j) {
            hash = (hash * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        final int expected = (data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    private static void initStrings() {
        int check = 0;
        if (check != Sprite3.guard) check = Sprite3.guard;
        Sprite3.intTableSource = decodeString(new byte[0]);
    }
    
    public final int getHeight() {
        int check = 0;
        if (check != Sprite3.guard) check = Sprite3.guard;
        // When Config.fixedHeightEnabled is set, every sprite returns the same shared height
        // instead of its own.
        if (Config.fixedHeightEnabled) {
            return Config.fixedHeight;
        }
        return this.height;
    }
    
    // Packs each group of four chars of the source string into one int.
    private static void initIntTable() {
        int check = 0;
        if (check != Sprite3.guard) check = Sprite3.guard;
        final String s = Sprite3.intTableSource;
        Sprite3.intTable = new int[s.length() / 4];
        for (int i = 0; i < Sprite3.intTable.length; ++i) {
            Sprite3.intTable[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }
    
    public final void render(final int x, final int y, final ScaledGraphics scaledGraphics) {
        int check = 0;
        if (check != Sprite3.guard) check = Sprite3.guard;
        ImageFrameCache.drawFrameSimple(scaledGraphics, this.level.width, x, y, Sprite3.intTable[0], LookupTables.offsetB);
        final long elapsed;
        // elapsed is computed once, so the period check and the shrink below use the same instant.
        if ((elapsed = System.currentTimeMillis() - this.startTime) < this.duration) {
            scaledGraphics.setColor(Sprite3.intTable[1]);
            // With blinking on, the color switches to intTable[4] whenever the frame counter
            // modulo intTable[2] exceeds intTable[3], which gives a repeating pattern.
            if (this.blinking && MainCanvas.frameCounter % Sprite3.intTable[2] > Sprite3.intTable[3]) {
                scaledGraphics.setColor(Sprite3.intTable[4]);
            }
            // shrink grows linearly from 0 to just under 18 over the period. Example: duration
            // 1000 and elapsed 500 give 500*18/1000 = 9.
            final int shrink = (int)(elapsed * 18L / this.duration);
            // The top edge moves down by shrink and the height drops by the same amount, so the
            // bottom edge stays at y - intTable[5] + intTable[6].
            scaledGraphics.fillRect(x - Sprite3.intTable[5], y - Sprite3.intTable[5] + shrink, Sprite3.intTable[6], Sprite3.intTable[6] - shrink);
        }
        else {
            // When the period ends, blinking is reset to its constructor value, so a new period
            // needs it set again.
            this.blinking = (Sprite3.intTable[0] != 0);
        }
    }
    
    public final int getWidth() {
        int check = 0;
        if (check != Sprite3.guard) check = Sprite3.guard;
        // When Config.fixedWidthEnabled is set, every sprite returns the same shared width instead
        // of its own.
        if (Config.fixedWidthEnabled) {
            return Config.fixedWidth;
        }
        return this.width;
    }
    
    public final boolean isFlashing() {
        int check = 0;
        if (check != Sprite3.guard) check = Sprite3.guard;
        if (System.currentTimeMillis() - this.startTime < this.duration) {
            return Sprite3.intTable[7] != 0;
        }
        return Sprite3.intTable[0] != 0;
    }
}
