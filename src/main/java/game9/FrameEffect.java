/*
 * Animated effects that play a FrameSet from World.effect, either at a fixed point or following a
 * Unit. Each static spawn method builds one instance, sets its position or anchor, loop count,
 * direction or deadline, and appends it to Sprite.activeList. The update and render overrides then
 * work on that shared list entry. update advances frameIndex and removes the effect when its loops
 * run out, its deadline passes, or its anchor is gone from World.units. render copies the anchor's
 * position, then draws the current part. Step sizes, start indices and draw modes come from the
 * numericConstants table, which the static initializer fills before any instance exists.
 */
package game9;

public final class FrameEffect extends Sprite {
    /**
     * Index into animation.parts. render reads parts[frameIndex] directly, so update must wrap or
     * remove the effect before this reaches parts.length.
     */
    private int frameIndex;
    private FrameSet animation;
    private int offsetY;
    /**
     * Multiplies each part's dx in render, so it mirrors horizontal part offsets. render also
     * picks the draw mode by comparing it with numericConstants[0].
     */
    private int direction = FrameEffect.numericConstants[0];
    private static String encodedStringA;
    /**
     * Remaining plays of the whole animation. It is only counted down when expireAt is zero.
     */
    private short loopsLeft = (short) FrameEffect.numericConstants[1];
    private static int[] numericConstants;
    /**
     * Absolute wall-clock deadline in milliseconds. Zero selects loop-count mode in update, and
     * any other value selects timed mode.
     */
    private long expireAt = 0L;
    private int offsetX;
    /**
     * When set, render overwrites offsetX/offsetY from this unit every frame.
     */
    private Unit anchor;
    private static int opaqueToken;

    static {
        initStrings();
        initNumbers();
    }

    public static void spawnTimed(final int index, final Unit anchor, final int duration) {
        if (opaqueToken != opaqueToken) {
        }
        final FrameEffect effect;
        (effect = new FrameEffect()).animation = World.effect[index];
        effect.anchor = anchor;
        // duration is scaled by numericConstants[2] before it is added to the current time.
        // loopsLeft keeps its default, so a timed effect wraps its frames until the deadline.
        effect.expireAt = System.currentTimeMillis() + duration * FrameEffect.numericConstants[2];
        Sprite.activeList.addElement(effect);
    }

    /**
     * The effect has no anchor, so it stays at offsetX/offsetY and the periodic anchor check in
     * update never removes it.
     */
    public static void spawnAt(final int index, final int offsetX, final int offsetY, final int life, final byte dir) {
        if (opaqueToken != opaqueToken) {
        }
        final FrameEffect effect;
        (effect = new FrameEffect()).animation = World.effect[index];
        effect.offsetX = offsetX;
        effect.offsetY = offsetY;
        effect.loopsLeft = (short)life;
        effect.direction = dir;
        Sprite.activeList.addElement(effect);
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(final byte[] data) {
        if (opaqueToken != opaqueToken) {
        }
        // The last two bytes of data are not payload but a big-endian 16-bit checksum of the
        // decoded bytes.
        final int len = data.length - 2;
        final byte[] decoded = new byte[len];
        final byte[] key = {};
        for (int i = 0; i < len; ++i) {
            decoded[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < len; ++j) {
            // Rolling hash kept to 16 bits. For example, decoded bytes 1 then 2 give 0*31+1 = 1,
            // then 1*31+2 = 33.
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    // Packs every four chars of the encoded string into one int.
    private static void initNumbers() {
        if (opaqueToken != opaqueToken) {
        }
        final String s = FrameEffect.encodedStringA;
        final int count = s.length() / 4;
        FrameEffect.numericConstants = new int[count];
        for (int i = 0; i < count; ++i) {
            // Each char fills one byte of the int, from high to low, so it assumes chars no larger
            // than 0xFF. For example, chars 0,0,1,2 give 0x0102 = 258. Leftover chars past a
            // multiple of four are ignored.
            FrameEffect.numericConstants[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }

    /**
     * Combines an anchor with a loop count. The effect ends when its loops are used up or when the
     * anchor leaves World.units.
     */
    public static void spawnFollowing(final int index, final Unit anchor, final int life) {
        if (opaqueToken != opaqueToken) {
        }
        final FrameEffect effect;
        (effect = new FrameEffect()).animation = World.effect[index];
        effect.anchor = anchor;
        effect.loopsLeft = (short)life;
        Sprite.activeList.addElement(effect);
    }

    private static void initStrings() {
        if (opaqueToken != opaqueToken) {
        }
        FrameEffect.encodedStringA = decodeString(new byte[0]);
    }

    /**
     * Sets loopsLeft, not expireAt, so this effect ends by loop count like spawnAt. Its direction
     * stays at the default.
     */
    public static void spawnAtTimed(final int index, final int offsetX, final int offsetY, final int life) {
        if (opaqueToken != opaqueToken) {
        }
        final FrameEffect effect;
        (effect = new FrameEffect()).animation = World.effect[index];
        effect.offsetX = offsetX;
        effect.offsetY = offsetY;
        effect.loopsLeft = (short)life;
        Sprite.activeList.addElement(effect);
    }

    @Override
    public final void update() {
        if (opaqueToken != opaqueToken) {
        }
        // Timed mode: frames wrap back to numericConstants[1] indefinitely, and only the clock
        // ends the effect.
        if (this.expireAt != 0L) {
            this.frameIndex += FrameEffect.numericConstants[0];
            if (this.frameIndex >= this.animation.parts.length) {
                this.frameIndex = FrameEffect.numericConstants[1];
            }
            if (System.currentTimeMillis() - this.expireAt > 0L) {
                // Ending an effect whose animation has numericConstants[5] parts also resets
                // MainCanvas.sceneActive. This is done in both modes.
                if (this.animation.partCount == FrameEffect.numericConstants[5]) {
                    MainCanvas.sceneActive = (FrameEffect.numericConstants[1] != 0);
                }
                Sprite.activeList.removeElement(this);
            }
        }
        else {
            // Loop mode: each time the index runs past the last part, one loop is used up. The
            // index is rewound only if loops remain, so a removed effect never has an index out of
            // range.
            this.frameIndex += FrameEffect.numericConstants[0];
            if (this.frameIndex >= this.animation.parts.length) {
                this.loopsLeft -= (short)FrameEffect.numericConstants[0];
                if (this.loopsLeft <= 0) {
                    if (this.animation.partCount == FrameEffect.numericConstants[5]) {
                        MainCanvas.sceneActive = (FrameEffect.numericConstants[1] != 0);
                    }
                    Sprite.activeList.removeElement(this);
                }
                else {
                    this.frameIndex = FrameEffect.numericConstants[1];
                }
            }
        }
        // This check runs only every numericConstants[6] frames to limit the contains() scans. An
        // effect attached to Unit.getInstance() is kept even when that unit is not in World.units.
        if (MainCanvas.frameCount % FrameEffect.numericConstants[6] == 0 && this.anchor != null && this.anchor != Unit.getInstance() && !World.units.contains(this.anchor)) {
            Sprite.activeList.removeElement(this);
        }
    }

    @Override
    public final void render(final ScaledGraphics graphics) {
        if (opaqueToken != opaqueToken) {
        }
        // Anchored effects follow the unit each frame, so any offsets given at creation are
        // overwritten here.
        if (this.anchor != null) {
            this.offsetX = this.anchor.posX;
            this.offsetY = this.anchor.posY;
        }
        // For example, if direction were -1, a part with dx 5 would be drawn at offsetX - 5, so
        // the animation is mirrored around the anchor.
        final int x = this.offsetX + this.animation.parts[this.frameIndex].dx * this.direction;
        final int y = this.offsetY + this.animation.parts[this.frameIndex].dy;
        // Parts whose computed point falls outside the view are skipped rather than drawn.
        if (MainCanvas.isInsideView(x, y)) {
            TileSheet2.drawTileAt(graphics, this.animation.parts[this.frameIndex].tileId, x, y, (this.direction == FrameEffect.numericConstants[0]) ? FrameEffect.numericConstants[1] : FrameEffect.numericConstants[3], FrameEffect.numericConstants[4]);
        }
    }
}
