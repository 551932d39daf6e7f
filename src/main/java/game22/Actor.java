/*
 * Holds an actor's sprite spec, tiles, size and timing fields, and draws a timed overlay on top of
 * its sprite. The static block fills a string and then unpacks it into intTable, which the
 * constructor, drawEffect and isEffectActive all read. startTime and duration form one shared
 * timer that drawEffect and isEffectActive both compare against the current clock. getWidth and
 * getHeight let Settings2 flags replace the stored size.
 */
package game22;

public final class Actor {
    public short id;
    public LevelData2 spec;
    public Tile[] tiles;
    public boolean flashing;
    public int baseWidth;
    public int baseHeight;
    public int depth;
    public int speed;
    public int frameIndex;
    public long startTime;
    public int duration;
    public int delay;
    private static String encodedTable;
    private static int[] intTable;
    private static int opaqueValue;

    static {
        // initStrings must run first because decodeIntTable reads the string it assigns; swapping
        // the two calls would unpack a null field.
        initStrings();
        decodeIntTable();
    }

    public Actor() {
        this.flashing = (Actor.intTable[0] != 0);
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(final byte[] array) {
        final int n2 = array.length - 2;
        final byte[] array2 = new byte[n2];
        final byte[] array3 = {};
        for (int j = 0; j < n2; ++j) {
            array2[j] = (byte) (((array[j] & 0xFF) ^ (j * 13 & 0xFF) ^ (array3[j * 7 + 3 & 0xF] & 0xFF))
                    - (array3[j & 0xF] & 0xFF) & 0xFF);
        }
        int k = 0;
        for (int l = 0; l < n2; ++l) {
            // Running hash kept to 16 bits: for decoded bytes 1 and 2 it goes 1, then 1*31+2 = 33,
            // so the trailer must be 0x00 0x21.
            k = k * 31 + (array2[l] & 0xFF) & 0xFFFF;
        }
        if (k != ((array[n2] & 0xFF) << 8 | array[n2 + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(array2, 0, n2, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        Actor.encodedTable = decodeString(new byte[]{});
    }

    public final int getWidth() {
        if (Settings2.overrideWidth) {
            return Settings2.overrideWidthValue;
        }
        return this.baseWidth;
    }

    // Packs every four characters of the decoded table string into one int.
    private static void decodeIntTable() {
        final String encodedTable = Actor.encodedTable;
        final int length = encodedTable.length() / 4;
        Actor.intTable = new int[length];
        for (int i = 0; i < length; i++) {
            Actor.intTable[i] = encodedTable.charAt(i * 4) << 24
                    | encodedTable.charAt(i * 4 + 1) << 16
                    | encodedTable.charAt(i * 4 + 2) << 8
                    | encodedTable.charAt(i * 4 + 3);
        }
    }

    public final void drawEffect(final int x, final int y, final ScaledGraphics scaledGraphics) {
        SpriteCache.drawSpriteSimple(scaledGraphics, this.spec.imageId,
                x, y, Actor.intTable[0], LookupTables.zeroIndex);
        final long elapsed = System.currentTimeMillis() - this.startTime;
        if (elapsed < this.duration) {
            scaledGraphics.setColor(Actor.intTable[1]);
            if (this.flashing && GameCanvas.frameTick % Actor.intTable[2] > Actor.intTable[3]) {
                scaledGraphics.setColor(Actor.intTable[4]);
            }
            // covered grows linearly from 0 to just under 18 over the duration, which must be
            // nonzero. With duration 1000 and elapsed 500 it is 9, so the rectangle starts 9
            // pixels lower and is 9 pixels shorter, shrinking from the top.
            final int covered = (int)(elapsed * 18L / this.duration);
            scaledGraphics.fillRect(x - Actor.intTable[5], y - Actor.intTable[5] + covered,
                    Actor.intTable[6], Actor.intTable[6] - covered);
        }
        else {
            // Once the timer has expired only the sprite is drawn, and flashing is reset for the
            // next run.
            this.flashing = (Actor.intTable[0] != 0);
        }
    }

    public final int getHeight() {
        if (Settings2.overrideHeight) {
            return Settings2.overrideHeightValue;
        }
        return this.baseHeight;
    }

    public final boolean isEffectActive() {
        // Uses the same elapsed-time test as drawEffect, so both agree on whether the effect is
        // running.
        return System.currentTimeMillis() - this.startTime < this.duration
                ? (Actor.intTable[7] != 0)
                : (Actor.intTable[0] != 0);
    }

    public long castTime;
    public long cooldown;
    public int height;
    public Skill skill;
    public int spread;
}
