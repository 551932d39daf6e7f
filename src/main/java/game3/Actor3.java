/*
 * Holds one actor's drawing state and draws it as a sprite with a timed overlay after a hit. The
 * static block runs initStrings before initIntTable because the int table is unpacked from the
 * text that initStrings stores, and render, isFlashing and the flashing initializer all read that
 * table. render and isFlashing use the same timing test: the milliseconds since lastHitTime
 * against flashDuration.
 */
package game3;

/**
 * An actor: its definition, animation frames, size and hit-flash state.
 */
public final class Actor3 {
    
    private static String strings;

    public ActorDef def;
    
    public int baseWidth;
    
    public int baseHeight;
    
    private static int opaqueFlag;
    
    public short typeId;
    
    public int zIndex;
    
    public long lastHitTime;
    
    /**
     * Starts from intTable[0]; render puts that value back once a flash ends, and while it is set
     * render blinks the overlay color.
     */
    public boolean flashing = (intTable[0] != 0);
    
    public AnimFrame[] frames;
    
    public int offsetY;
    
    /**
     * Flash length in milliseconds; render divides by it while the flash lasts.
     */
    public int flashDuration;
    
    public int flashStart;
    
    public int animFrame;
    
    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
    }

    private static void initStrings() {
        
        if (opaqueFlag != opaqueFlag) {
        }
        strings = decryptString(new byte[]{});
    }

    private static String decryptString(byte[] data) {
        
        if (opaqueFlag != opaqueFlag) {
        }
        // The last two bytes hold a big-endian check value, so only the bytes before them are
        // decoded.
        final int length = data.length - 2;
        final byte[] out = new byte[length];
        final byte[] key = {};
        for (int index = 0; index < length; ++index) {
            final int k1 = key[index & 0xF] & 0xFF;
            final int k2 = key[index * 7 + 3 & 0xF] & 0xFF;
            // Each byte is XORed with the low byte of index*13 and with key[(7*index+3) & 15],
            // then key[index & 15] is subtracted; at index 2 that uses 26, key[1] and key[2].
            out[index] = (byte) (((data[index] & 0xFF) ^ (index * 13 & 0xFF) ^ k2) - k1);
        }
        int hash = 0;
        for (int i = 0; i < length; ++i) {
            hash = (hash * 31 + (out[i] & 0xFF) & 0xFFFF);
        }
        // If the 16-bit rolling hash of the output differs from the check value, the empty string
        // is returned.
        if (hash != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initIntTable() {
        
        if (opaqueFlag != opaqueFlag) {
        }
        final String s = strings;
        // Four chars make one int, first char highest; a 10-char text gives 2 ints and its last 2
        // chars are ignored.
        final int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; ++i) {
            intTable[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }

    public final void render(int col, int row, ScaledGraphics g) {
        
        if (opaqueFlag != opaqueFlag) {
        }
        ImageCache2.drawSpriteSimple(g, def.typeId, col, row, intTable[0], Palette.zero);
        final long elapsed = System.currentTimeMillis() - lastHitTime;
        if (elapsed < flashDuration) {
            // while the flash lasts, draw an overlay that shrinks as time passes
            g.setColor(intTable[1]);
            // Switches color when frameCounter modulo intTable[2] exceeds intTable[3].
            if (flashing && (MainCanvas.frameCounter % intTable[2]) > intTable[3]) {
                g.setColor(intTable[4]);
            }
            // Progress runs from 0 toward 18: elapsed 300 of 600 ms gives 9, so the top moves down
            // 9 and the height shrinks by 9, keeping the bottom edge fixed.
            final int progress = (int) (elapsed * 18L / flashDuration);
            g.fillRect(col - intTable[5], row - intTable[5] + progress, intTable[6], intTable[6] - progress);
        } else {
            flashing = (intTable[0] != 0);
        }
    }

    public final int getWidth() {
        
        if (opaqueFlag != opaqueFlag) {
        }
        // Settings2 is global, so the override applies to every actor.
        if (Settings2.useCustomWidth) {
            return Settings2.customWidth;
        }
        return baseWidth;
    }

    public final int getHeight() {
        
        if (opaqueFlag != opaqueFlag) {
        }
        if (Settings2.useCustomHeight) {
            return Settings2.customHeight;
        }
        return baseHeight;
    }

    public final boolean isFlashing() {
        
        if (opaqueFlag != opaqueFlag) {
        }
        if (System.currentTimeMillis() - lastHitTime < flashDuration) {
            return (intTable[7] != 0);
        }
        return (intTable[0] != 0);
    }
    public ActorDef info;
    public RankSpec stage;
    public int entityId;
}
