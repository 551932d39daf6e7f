/*
 * Holds one timed effect: startTime and duration set how long it runs, and owner.id picks the
 * sprite it draws. draw paints the sprite cell and, while time remains, a rectangle over it that
 * shrinks as time runs out and can alternate colours when flashing is set. isActive makes the same
 * elapsed-time check. Width and height come from Settings overrides when these are on, and
 * otherwise from the instance's base fields. The static block decodes the table string before
 * unpacking it, because the table seeds flashing and the drawing constants.
 */
package game21;

public final class TimedEffect {
    private static int guardValue;
    private static int[] intTable;
    private static String tableSource;


	static {
        // initIntTable reads tableSource, so the strings must be decoded first.
        initStrings();
        initIntTable();
    }





    public short typeId;
    public int heightBase;
    public int widthBase;
    /**
     * The start value comes from the static table, which is ready before any instance is built.
     */
    public boolean flashing = intTable[0] != 0;
    public Level2 owner;
    public int index;
    public long startTime;
    public Caption[] parts;
    public int frameCount;
    public int tick;
    public int duration;
    public int phase;

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(byte[] encoded) {
        if (guardValue != guardValue) { }
        int len = encoded.length - 2;
        byte[] data = new byte[len];
        byte[] key = new byte[] {  };
        for (int i = 0; i < len; i++) {
            data[i] = (byte)
                    (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
                            - (key[i & 0x0F] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) { }

        // Source string that initIntTable unpacks into intTable.
        tableSource = decodeText
                (new byte[] {  });
    }



public final int getEffectiveWidth() {
        if (guardValue != guardValue) { }
        // With the override off, this returns the heightBase field.
        return Settings.widthOverridden ? Settings.overrideWidth : heightBase;
    }


    // Unpacks the table string into ints, four chars per value.
    private static void initIntTable() {
            if (guardValue != guardValue) { }
            String s = tableSource;
            int n = s.length() / 4;
            intTable = new int[n];
            for (int i = 0; i < n; i++) {
                // Each int packs four chars, the first char highest.
                intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                                            | (s.charAt(i * 4 + 2) <<  8) | s.charAt(i * 4 + 3);
            }
        }
        public final void draw(int screenX, int screenY, ScaledGraphics g) {
        if (guardValue != guardValue) { }
        int currentIndex = intTable[0];
        // Draws cell intTable[0] of the sprite for owner.id; owner must be non-null.
        SpriteCache.drawCellSimple(g, owner.id, screenX, screenY, currentIndex, ConstantTable.width);
        // Milliseconds since startTime; the effect shows while this stays below duration.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed < duration) {
            g.setColor(intTable[1]);
            // While flashing, the colour switches to intTable[4] on frames where frameTime modulo
            // intTable[2] exceeds intTable[3].
            if (flashing && GameScreen.frameTime % intTable[2] > intTable[3]) {
                g.setColor(intTable[4]);
            }
            // Overlay shrinks from the top as the effect runs out.
            int fillHeight = (int) ((elapsed * 18L) / duration);
            // fillHeight grows from 0 to 18 over the duration; with duration 2000 and elapsed 500
            // it is 500*18/2000 = 4, so the rectangle starts 4 lower and is 4 shorter. The long
            // multiply avoids int overflow.
            g.fillRect(screenX - intTable[5], screenY - intTable[5] + fillHeight, intTable[6], intTable[6] - fillHeight);
        }
        else {
            // Once the effect has expired, flashing drops back to its start value.
            flashing = intTable[0] != 0;
        }
    }


public final boolean isActive() {
        if (guardValue != guardValue) { }
        // Returns whether intTable[7] is nonzero while time remains, and whether intTable[0] is
        // nonzero after.
        return System.currentTimeMillis() - startTime < duration ? intTable[7] != 0 : intTable[0] != 0;
    }
public final int getEffectiveHeight() {
        if (guardValue != guardValue) { }
        // With the override off, this returns the widthBase field.
        return Settings.heightOverridden ? Settings.overrideHeight : widthBase;
    }

    // Members that callers in the package use.
    public Card info;
}
