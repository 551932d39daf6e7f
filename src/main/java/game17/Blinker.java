/*
 * Keeps the state of one timed sprite overlay and draws it. A start time and a duration open a
 * countdown window: while it is open, draw paints the owning Stage's sprite with a colored bar
 * whose top slides down as time passes, and isFlashing reports it. Colors, sizes and flag values
 * come from a static int table that is built once, when the class loads, from a decoded text.
 * SpriteRegistry looks instances up by id, and Settings2 can override their width and height.
 */
package game17;

public final class Blinker {

    public int offsetY;
    public boolean flashOn;
    public short id;
    public int width;
    public int height;
    public int order;
    /**
     * Stage whose id selects the sprite that draw paints, so it must be set before draw is called.
     */
    public Stage owner;
    public int tick;
    public Choice[] parts;
    public int flashCount;
    /**
     * Clock time in milliseconds at which the countdown window opens; draw and isFlashing both
     * measure elapsed time from here.
     */
    public long lastChangeTime;
    private static String encodedText01;
    private static int guard;
    private static int[] intTable;
    /**
     * Length of the countdown window in milliseconds, and the divisor draw uses to scale the bar.
     */
    public int duration;

    /**
     * The texts must be decoded first, because the int table is packed from the decoded text.
     */
    static
    {
        initEncodedTexts();
        initIntTable();
    }

    public Blinker()
    {
        // Starts flashOn from table entry 0, the same value draw restores once the window has
        // closed.
        this.flashOn = ( intTable[0]!=0? true : false);
    }

    /**
     * Reverses a per-byte transform: each byte is XOR-ed with a position term and a key byte, then
     * a second key byte is subtracted modulo 256. The last two input bytes hold a checksum, and
     * any mismatch or failed UTF-8 conversion yields an empty string instead of an exception.
     */
    private static String decodeString(byte[] bytes) {
        if(guard!=guard){
        }
        int l = bytes.length - 2;
        byte[] result = new byte[l];
        byte[] key = new byte[] {};
        for (int i = 0; i < l; i++) {
            int a = bytes[i] & 0xFF;
            a ^= (i * 13) & 0xFF;
            a ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            int b = key[i & 0x0F] & 0xFF;
            result[i] = (byte) ((a - b) & 0xFF);
        }
        int check = 0;
        // Rolling 16-bit checksum over the decoded bytes, multiplying by 31 at each step and
        // masking to 0xFFFF.
        for (int i = 0; i < l; i++) {
            check = (check * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((bytes[l] & 0xFF) << 8) | (bytes[l + 1] & 0xFF);
        if (check != expected) {
            return "";
        }
        try {
            return new String(result, 0, l, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    private static void initEncodedTexts() {
    	if(guard!=guard){
    	}
        encodedText01 = decodeString(new byte[]{});
    }

    public final int getWidth()
    {
    	if(guard!=guard){
    	}
        // A global fixed width in Settings2 takes precedence over this instance's own width.
        return Settings2.useFixedWidth ? Settings2.fixedWidth : width; 
    }

    private static void initIntTable() {
    	if(guard!=guard){
    	}
        String s = encodedText01;
        // Four characters make one int, with shifts of 24, 16, 8 and 0; for a text of length 10, t
        // is 2 and the last two characters are ignored.
        int t = ((s.length()) / 4);
        intTable = new int[t];
        for (int i=0 ;i<t ;i++)
		{
            intTable[i] = ((s.charAt( i * 4)) << 24 |s.charAt( i * 4 + 1) << 16 | s.charAt( i * 4 + 2 ) << 8 |s.charAt( i * 4 + 3 ) ); 
        }
    }

    public final void draw(int x, int y, ScaledGraphics g)
    {
    	if(guard!=guard){
    	}
        // The sprite is drawn on every call; the overlay below is added only inside the countdown
        // window.
        SpriteCache.drawSpriteAt( g, this.owner.id, x, y, intTable[0], LookupTables.symbolCount);
        long elapsed;
        // The division further down runs only when elapsed is below duration, so with a zero
        // duration and a forward-moving clock it is never reached.
        if( (elapsed = System.currentTimeMillis() - this.lastChangeTime) < this.duration )
        {
            g.setColor(intTable[1]);
            // When flashing, the color switches on part of each frame-counter cycle, so the bar
            // alternates between two colors.
            if( this.flashOn && GameCanvas.frameCounter % intTable[2] > intTable[3])
            {
                g.setColor(intTable[4]);
            }
            // Scales elapsed time to 0..17 pixels; for a duration of 1000 ms and 500 ms elapsed,
            // fill is 9, so the bar's top moves down 9 and its height shrinks by 9.
            int fill = (int)(elapsed * 18L / this.duration);
            g.fillRect(x - intTable[5], y - intTable[5] + fill, intTable[6], intTable[6] - fill);
            return;
        }
        // Once the window has closed, flashOn is reset so the next window starts from the default
        // state.
        this.flashOn = ( intTable[0]!=0? true : false);
    }

    public final int getHeight()
    {
    	if(guard!=guard){
    	}
        return Settings2.useFixedHeight ? Settings2.fixedHeight : this.height; 
    }

    public final boolean isFlashing()
    {
    	if(guard!=guard){
    	}
        // Uses the same window test as draw, returning the flag from table entry 7 while the
        // window is open and from entry 0 after it closes.
        return System.currentTimeMillis() - this.lastChangeTime < this.duration ? (intTable[7]!=0? true : false) : (intTable[0]!=0? true : false);
    }

}
