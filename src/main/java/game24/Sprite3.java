/*
 * Holds a Sprite3's size, frames, level data and timing, and draws a frame with a timed overlay
 * that shrinks as time passes. getWidth and getHeight prefer Notifier's override sizes whenever
 * their flags are set. drawEffect and isTimerRunning share startTime and duration. While fewer
 * than duration milliseconds have passed since startTime, the overlay is drawn and the timer
 * counts as running; once they have passed, drawEffect resets flashing. The static initializer
 * builds the int table that the constructor reads.
 */
package game24;

public final class Sprite3 {
    private static String initData;
    private static int[] intConstants;
    public int defaultWidth;
    public int defaultHeight;
    public short typeId;
    public boolean flashing;
    public int lastX;
    public int rowIndex;
    public int hitCount;
    public FrameKey[] frames;
    public MapData2 level;
    /** the record of the body it belongs to (its level rules the monsters' speed) */
    public Record body;
    /**
     * This millisecond timestamp from System.currentTimeMillis, together with duration in
     * milliseconds, sets the window that drawEffect and isTimerRunning test.
     */
    public long startTime;
    public int duration;
    public int score;
    private static int opaqueInt;

    public Sprite3() {
        this.flashing = intConstants[0] != 0;
    }

    private static String decodeString(byte[] data) {
        int dataLen = data.length - 2;
        byte[] decoded = new byte[dataLen];
        byte[] keyA = {};
        for (int i = 0; i < dataLen; i++) {
            int a = data[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int idx1 = ((i * 7) + 3) & 0xF;
            int c = keyA[idx1] & 0xFF;
            int idx2 = i & 0xF;
            int d = keyA[idx2] & 0xFF;
            decoded[i] = (byte) (((a ^ b ^ c) - d) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < dataLen; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStaticData() {
        byte[][] byteData = new byte[][]{
                new byte[]{}
        };
        initData = decodeString(byteData[0]);
    }

    private static void initIntConstants() {
        int len = initData.length();
        int count = len / 4;
        intConstants = new int[count];
        int i = 0;
        while (i < count) {
            int index = i * 4;
            intConstants[i] = (initData.charAt(index) << 24) |
                    (initData.charAt(index + 1) << 16) |
                    (initData.charAt(index + 2) << 8) |
                    (initData.charAt(index + 3));
            i++;
        }
    }

    static {
        initStaticData();
        initIntConstants();
    }

    public final int getWidth() {
        return Notifier.widthOverridden ? Notifier.overrideWidth : this.defaultWidth;
    }

    public final int getHeight() {
        return Notifier.heightOverridden ? Notifier.overrideHeight : this.defaultHeight;
    }

    public final void drawEffect(int x, int y, ScaledGraphics g) {
        // The frame is drawn on every call; the overlay below is added only while the window is
        // open.
        SpriteCache.drawFrame(g, level.width, x, y, intConstants[0], Palette.maxHeight);
        long elapsed = System.currentTimeMillis() - this.startTime;
        if (elapsed < duration) {
            g.setColor(intConstants[1]);
            // While flashing, the colour switches on frames where frameCounter modulo one table
            // int exceeds another, so the overlay blinks.
            if (this.flashing && GameScreen.frameCounter % intConstants[2] > intConstants[3]) {
                g.setColor(intConstants[4]);
            }
            // Height grows from 0 toward 18 over the window: with duration 1000 and 500 ms elapsed
            // it is 500 * 18 / 1000 = 9. The long product avoids int overflow, and because the top
            // moves down by height while the rectangle's height shrinks by the same amount, the
            // bottom edge stays fixed.
            int height = (int) (elapsed * 18L / duration);
            g.fillRect(x - intConstants[5], y - intConstants[5] + height, intConstants[6], intConstants[6] - height);
        } else {
            // Resetting flashing when the window ends limits a flash to one timed window until
            // something sets it again.
            this.flashing = intConstants[0] != 0;
        }
    }

    public final boolean isTimerRunning() {
        // Returns the table flag at index 7 inside the window, and outside it the index 0 flag,
        // which is also the value the constructor gives flashing.
        return System.currentTimeMillis() - this.startTime < duration ? intConstants[7] != 0 : intConstants[0] != 0;
    }
}
