/*
 * Animated effect that lives in Layer.active, where update and render are called on it. The four
 * factories choose where it draws (a fixed point, a fixed point with a facing, or following a
 * Unit) and whether it ends after a number of loops or after a time. update advances the frame,
 * removes the effect when it is done, and drops owned effects whose unit has left World.units.
 * render takes the position from the owner each frame when there is one.
 */
package game23;

public final class SpriteEffect extends Layer {
    /**
     * Zero selects loop-counted mode; any other value is the wall-clock time in ms at which a
     * timed effect ends.
     */
    private long expireTime;
    private Unit owner;
    private Sequence sprite;
    private int offsetX;
    private int offsetY;
    private short loopCount;
    private int frameIndex;
    /**
     * Multiplies each step's x offset and picks the flip argument passed to drawFrame.
     */
    private int direction;

    public SpriteEffect() {
        this.direction = SpriteEffect.constants[0];
        this.loopCount = (short) SpriteEffect.constants[1];
        // A zero expireTime makes every effect loop-counted unless spawnTimed sets it.
        this.expireTime = 0L;
    }

    public static void spawnTimed(int n, Unit owner, int time) {
        final SpriteEffect g2 = new SpriteEffect();
        g2.sprite = World.effects[n];
        g2.owner = owner;
        // The duration is scaled by constants[2] and added to the current time in ms; timed
        // effects ignore loopCount.
        g2.expireTime = System.currentTimeMillis() + time * SpriteEffect.constants[2];
        Layer.active.addElement(g2);
    }

    public static void spawnDirected(final int effect, final int x, final int y, final int loops, final byte direction) {
        final SpriteEffect spawned = new SpriteEffect();
        spawned.sprite = World.effects[effect];
        spawned.offsetX = x;
        spawned.offsetY = y;
        // The short cast wraps loop counts above 32767.
        spawned.loopCount = (short) loops;
        spawned.direction = direction;
        Layer.active.addElement(spawned);
    }

    public static void spawnOwned(final int effect, final Unit owner, final int loops) {
        final SpriteEffect spawned = new SpriteEffect();
        spawned.sprite = World.effects[effect];
        spawned.owner = owner;
        spawned.loopCount = (short)loops;
        Layer.active.addElement(spawned);
    }

    public static void spawnAt(final int effect, final int x, final int y, final int loops) {
        final SpriteEffect spawned = new SpriteEffect();
        spawned.sprite = World.effects[effect];
        spawned.offsetX = x;
        spawned.offsetY = y;
        spawned.loopCount = (short) loops;
        Layer.active.addElement(spawned);
    }

    // Decodes an encoded string and checks it against the trailing checksum
    private static String decodeString(final byte[] array) {
        // Same layout as the ServerConnection decoder: the last two bytes are a checksum over the
        // decoded text.
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] bArray = new byte[0];
        for (int i = 0; i < n; ++i) {
            array2[i] = (byte)(((array[i] & 255 ^ i * 13 & 255 ^ bArray[i * 7 + 3 & 15] & 255) - (bArray[i & 15] & 255)) & 255);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (array2[j] & 255) & 65535);
        }
        final int n3 = (array[n] & 255) << 8 | (array[n + 1] & 255);
        if (n2 != n3) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public final void update() {
        if (this.expireTime != 0L) {
            // Timed mode wraps the frame back to constants[1] and keeps cycling until the time has
            // passed, whatever frame it is on.
            this.frameIndex += SpriteEffect.constants[0];
            if (this.frameIndex >= this.sprite.steps.length) {
                this.frameIndex = SpriteEffect.constants[1];
            }
            // Removal waits until the current time is strictly past expireTime.
            if (System.currentTimeMillis() - this.expireTime > 0L) {
                // Sprites whose length equals constants[5] reset GameScreen.shakeMode as they
                // leave.
                if (this.sprite.length == SpriteEffect.constants[5]) {
                    GameScreen.shakeMode = SpriteEffect.constants[1] != 0;
                }
                Layer.active.removeElement(this);
            }
        } else {
            this.frameIndex += SpriteEffect.constants[0];
            if (this.frameIndex >= this.sprite.steps.length) {
                // The count is checked only at the end of a pass, so every loop-counted effect
                // plays at least one full pass unless the owner check below removes it sooner.
                this.loopCount -= SpriteEffect.constants[0];
                if (this.loopCount <= 0) {
                    if (this.sprite.length == SpriteEffect.constants[5]) {
                        GameScreen.shakeMode = SpriteEffect.constants[1] != 0;
                    }
                    Layer.active.removeElement(this);
                } else {
                    this.frameIndex = SpriteEffect.constants[1];
                }
            }
        }
        // Runs only on every constants[6]-th frame; effects on Unit.getInstance() are kept even
        // though that unit is not looked up in World.units.
        if (GameScreen.frameCounter % SpriteEffect.constants[6] == 0 && this.owner != null && this.owner != Unit.getInstance() && !World.units.contains(this.owner)) {
            Layer.active.removeElement(this);
        }
    }

    @Override
    public final void render(final ScaledGraphics scaledGraphics) {
        if (this.owner != null) {
            // For owned effects the stored offsets are overwritten on each draw, so the values
            // from the factory don't apply.
            this.offsetX = this.owner.posX;
            this.offsetY = this.owner.posY;
        }
        // Only the x step offset is scaled by direction; the y offset is added as it is.
        final int drawX = this.offsetX + this.sprite.steps[this.frameIndex].stepX * this.direction;
        final int drawY = this.offsetY + this.sprite.steps[this.frameIndex].stepY;
        // Frames whose anchor falls outside the level area are skipped but still advance in
        // update.
        if (GameScreen.isPointInLevelArea(drawX, drawY)) {
            FrameCache.drawFrame(scaledGraphics, this.sprite.steps[this.frameIndex].frame, drawX, drawY, (this.direction == SpriteEffect.constants[0]) ? SpriteEffect.constants[1] : SpriteEffect.constants[3], SpriteEffect.constants[4]);
        }
    }

    static {
        // The string table must be set first, since initConstants reads it.
        initStringTable();
        initConstants();
    }

    private static void initConstants() {
        // Same packing as ServerConnection: four chars per int, first char in the top byte.
        final int n = SpriteEffect.stringTable.length() / 4;
        SpriteEffect.constants = new int[n];
        for (int i = 0; i < n; ++i) {
            SpriteEffect.constants[i] = (SpriteEffect.stringTable.charAt(i * 4) << 24 | SpriteEffect.stringTable.charAt(i * 4 + 1) << 16 | SpriteEffect.stringTable.charAt(i * 4 + 2) << 8 | SpriteEffect.stringTable.charAt(i * 4 + 3));
        }
    }
    private static int[] constants;
    private static String stringTable;
    private static int opaqueGuard;

    private static void initStringTable() {

        SpriteEffect.stringTable = decodeString(new byte[0]);
    }
}
