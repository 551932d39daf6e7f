/*
 * Timed sprite state: draw paints a fixed frame and, while the time since startTime is under
 * duration, a colored bar that shrinks as time passes. isRunning reports the same time window.
 * Width and height can be overridden for every sprite through Settings2. The colors, sizes and
 * flags come from a static int table unpacked at class load.
 */
package game16;

public final class Sprite5 {
    public short typeId;
    public int frameCount;
    public int baseWidth;
    public int baseHeight;
    public int speed;
    public boolean blinking;
    public int index;
    public Level2 model;
    public ImageRef[] frames;
    
    /**
     * startTime and duration are compared with System.currentTimeMillis, in milliseconds, to
     * define the active window read by draw and isRunning.
     */
    public long startTime;
    public int duration;
    public int phase;
    private static int[] intTable;
    private static String emptyText;

    static {
        initStrings();
        initInts();
    }

    
    public Sprite5() {
        // blinking starts from intTable[0] != 0, the same value draw restores after the window
        // ends.
        blinking = intTable[0] != 0;
    }

    
    private static String decodeString(byte[] data) {
        // Determine decoded length: total - 2 checksum bytes.
        int decodedLen = data.length - 2;
        byte[] decoded = new byte[decodedLen];
        byte[] keyBytes = {};
        int len = decodedLen;
        int i = 0;
        while(i < len) {
            int value = data[i] & 0xFF;
            int positionMask = (i * 13) & 0xFF;
            int keyMask = keyBytes[(i * 7 + 3) & 0xF] & 0xFF;
            int temp = value ^ positionMask ^ keyMask;
            temp -= keyBytes[i & 0xF] & 0xFF;
            decoded[i] = (byte) (temp & 0xFF);
            i++;
        }

        int checksum = 0;
        int idx = 0;
        while(idx < decodedLen) {
            int byteVal = decoded[idx] & 0xFF;
            checksum = (checksum * 31 + byteVal) & 0xFFFF;
            idx++;
        }

        int stored = ((data[decodedLen] & 0xFF) << 8) | (data[decodedLen + 1] & 0xFF);
        if(checksum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, decodedLen, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        emptyText = decodeString(new byte[]{});

    }

    public final int getWidth() {
        // While Settings2.overrideWidthEnabled is set, the global width replaces baseWidth for
        // every sprite.
        return (!Settings2.overrideWidthEnabled) ? baseWidth : Settings2.overrideWidth;
    }

    // Packs every four chars of the source string into one int.
    private static void initInts() {
        String source = emptyText;
        int intCount = source.length() / 4;
        intTable = new int[intCount];
        for(int i = 0; i < intCount; i++) {
            intTable[i] =
                    source.charAt(i * 4) << 24
                    | source.charAt(i * 4 + 1) << 16
                    | source.charAt(i * 4 + 2) << 8
                    | source.charAt(i * 4 + 3);
        }
    }

    public final void draw(int x,
                           int y,
                           ScaledGraphics g) {
        int frameIndex = intTable[0];
        // The frame is drawn on every call, whether or not the timer is running, so model must be
        // set.
        SpriteCache2.drawFrameSimple(g, model.cols, x, y, frameIndex, StateTable.drawMode);
        long elapsed;
        long diff = System.currentTimeMillis();
        long start = startTime;
        diff = diff - start;
        elapsed = diff;
        // With duration 0, this test fails for any non-negative elapsed, so the division below
        // never sees zero.
        if(elapsed < duration) {
            g.setColor(intTable[1]);
            // While blinking, the color switches to intTable[4] for the part of each
            // GameScreen.frameTime cycle of length intTable[2] that lies above intTable[3].
            if(blinking && GameScreen.frameTime % intTable[2] > intTable[3]) {
                g.setColor(intTable[4]);
            }
            // Bar shrinks as the duration runs out.
            int progress = (int)(elapsed * 18L / duration);
            g.fillRect(x - intTable[5],
                       y - intTable[5] + progress,
                       intTable[6],
                       intTable[6] - progress);
        } else {
            // Once the window ends, blinking is reset so the next window starts from the default.
            blinking = intTable[0] != 0;
        }
    }

    public final int getHeight() {
        // Height follows the same global override rule as width.
        return (!Settings2.overrideHeightEnabled) ? baseHeight : Settings2.overrideHeight;
    }

    public final boolean isRunning() {
        boolean running;
        long diff = System.currentTimeMillis();
        long start = startTime;
        diff = diff - start;
        if(diff < duration) {
            // The running and stopped results come from intTable[7] and intTable[0], using the
            // same elapsed test as draw.
            running = intTable[7] != 0;
        } else {
            running = intTable[0] != 0;
        }
        return running;
    }
    public GameSettings settings;
}
