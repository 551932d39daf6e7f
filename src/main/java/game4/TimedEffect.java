/*
 * Animated effect drawn either at a fixed point or following a Unit, using a Keyframe looked up in
 * Board.effect by id. The four spawn methods differ only in which of position, owner, loop count,
 * flip and expiry they set, and each adds the new effect to the active list. update advances one
 * frame per call and removes the effect when its wall-clock expiry passes or its loop count runs
 * out, and also drops effects whose owner has left Board.units. render takes the owner's position,
 * mirrors the x offset by flip and draws only inside the game area.
 */
package game4;

public final class TimedEffect extends Entity {

    private int y;

    private int x;

    private int frameIndex;

    private short loopsLeft = (short) intTable[1];

    private Keyframe data;

    private Unit owner;

    /**
     * Multiplied into the horizontal cell offset and compared in render to choose the draw
     * transform.
     */
    private int flip = intTable[0];

    /**
     * Zero selects loop-counted mode in update; any other value is an absolute expiry in
     * milliseconds.
     */
    private long expireTime = 0L;

    private static String intTableSource;

    private static int[] intTable;

    /**
     * Leaves owner null, so the effect stays at the given x and y.
     */
    public static void spawnAt(int effectId, int x, int y, int loops) {
        TimedEffect effect = new TimedEffect();
        effect.data = Board.effect[effectId];
        effect.x = x;
        effect.y = y;
        effect.loopsLeft = (short)loops;
        active.addElement(effect);
    }

    /**
     * Sets expireTime from duration scaled by intTable[2] and leaves loopsLeft unused, so the
     * animation repeats until that time passes.
     */
    public static void spawnTimed(int effectId, Unit owner, int duration) {
        TimedEffect effect = new TimedEffect();
        effect.data = Board.effect[effectId];
        effect.owner = owner;
        effect.expireTime = System.currentTimeMillis() + duration * intTable[2];
        active.addElement(effect);
    }

    /**
     * Same as spawnAt plus a flip value that mirrors the horizontal offset and picks the draw
     * transform.
     */
    public static void spawn(int effectId, int x, int y, int loops, byte flipDir) {
        TimedEffect effect = new TimedEffect();
        effect.data = Board.effect[effectId];
        effect.x = x;
        effect.y = y;
        effect.loopsLeft = (short)loops;
        effect.flip = flipDir;
        active.addElement(effect);
    }

    /**
     * No position is stored; render takes it from owner on each draw.
     */
    public static void spawnAttached(int effectId, Unit owner, int loops) {
        TimedEffect effect = new TimedEffect();
        effect.data = Board.effect[effectId];
        effect.owner = owner;
        effect.loopsLeft = (short)loops;
        active.addElement(effect);
    }

    private static void initStrings() {
        intTableSource = decodeString(new byte[]{});
    }

    // Each int is packed from four consecutive chars of the source string.
    private static void initIntTable() {
        String s = intTableSource;
        // Characters past the last full group of four are dropped: a 9-character source gives 2
        // ints.
        int n = s.length() / 4;
        intTable = new int[n];

        for (int i = 0; i < n; i++) {
            intTable[i] = s.charAt(i * 4) << 24
                        | s.charAt(i * 4 + 1) << 16
                        | s.charAt(i * 4 + 2) << 8
                        | s.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initIntTable();
    }

    private static String decodeString(byte[] encoded) {
        // Last two bytes hold a 16-bit checksum of the decoded bytes; on a mismatch or decoding
        // failure the result is empty.
        int len = encoded.length - 2;
        byte[] raw = new byte[len];

        byte[] key = {};

        for (int i = 0; i < len; i++) {
            raw[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ key[(i * 7 + 3) & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int a = 0;
        for (int i = 0; i < len; i++) {
            a = a * 31 + (raw[i] & 255) & 65535;
        }

        int expect = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
        if (a != expect) return "";

        try {
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void update() {
        // A nonzero expireTime selects timed mode, where frames wrap freely and only the clock
        // ends the effect.
        if (expireTime != 0L) {
            frameIndex += intTable[0];
            if (frameIndex >= data.cells.length) {
                frameIndex = intTable[1];
            }
            if (System.currentTimeMillis() - expireTime > 0L) {
                // Effects whose Keyframe delay equals intTable[5] also set GameScreen.shaking from
                // intTable[1] when they end.
                if (data.delay == intTable[5]) {
                    GameScreen.shaking = intTable[1] != 0;
                }
                active.removeElement(this);
            }
        } else {
            frameIndex += intTable[0];
            if (frameIndex >= data.cells.length) {
                // Each finished pass lowers loopsLeft by intTable[0]; at zero or below the effect
                // is removed, otherwise playback restarts at frame intTable[1].
                loopsLeft -= intTable[0];
                if (loopsLeft <= 0) {
                    if (data.delay == intTable[5]) {
                        GameScreen.shaking = intTable[1] != 0;
                    }
                    active.removeElement(this);
                } else {
                    frameIndex = intTable[1];
                }
            }
        }
        // Runs only on frames where frameCounter is a multiple of intTable[6], which limits how
        // often the Board.units search happens; the local player is exempt from this check.
        if (GameScreen.frameCounter % intTable[6] == 0 && owner != null && owner != Unit.getLocalPlayer() && !Board.units.contains(owner)) {
            active.removeElement(this);
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        // Copying the owner's position on each draw keeps an attached effect on its unit as it
        // moves.
        if (owner != null) {
            x = owner.posX;
            y = owner.posY;
        }
        // flip scales only the x offset, mirroring the cell horizontally around the anchor point.
        int drawX = x + data.cells[frameIndex].offsetX * flip;
        int drawY = y + data.cells[frameIndex].offsetY;
        if (GameScreen.isInsideGameArea(drawX, drawY)) {
            SpriteCache.drawFrame(
                g,
                data.cells[frameIndex].frame,
                drawX,
                drawY,
                flip == intTable[0] ? intTable[1] : intTable[3],
                intTable[4]
            );
        }
    }
}
