/*
 * Queues sprite effects on Scheduler.activeQueue and plays them frame by frame. Each add method
 * builds an Animation from a World.effect frame group and gives it either a fixed base position or
 * a target unit, plus a loop count or an expiry time. update advances the frame and removes the
 * entry from the queue once it is finished or its target has left the world. run draws the current
 * frame at the target's or the base position. All tuning numbers come from the constants table
 * unpacked when the class loads.
 */
package game24;

/**
 * A sprite animation effect, drawn either at a fixed position or following
 * a target unit. It ends after a number of loops or, when timed, once its
 * expiry time has passed.
 */
public final class Animation extends Scheduler {

    /**
     * Only consulted when expireTime is zero; timed animations keep this default.
     */
    private short loopsLeft = (short) Animation.constants[1];
    /**
     * Zero marks a loop-counted animation; any other value sends update down the timed branch.
     */
    private long expireTime = 0L;

    private FrameGroup sequence;

    private int     frameIndex;
    private int     baseX;
    private int     baseY;
    /**
     * Multiplies each frame's horizontal offset in run, so a different value mirrors the offsets
     * around the base point.
     */
    private int     flip = Animation.constants[0];

    private Unit target;

    /** Timed animation attached to a target; it loops until the duration has passed. */
    public static void addTimed(int particleId, Unit target, int seconds) {
        final Animation anim = new Animation();
        anim.sequence  = World.effect[particleId];
        anim.target    = target;
        // Expiry is an absolute wall-clock time: the current millisecond time plus seconds scaled
        // by constants[2].
        anim.expireTime = System.currentTimeMillis() + seconds * Animation.constants[2];
        Scheduler.activeQueue.addElement(anim);
    }

    /** Fixed-position animation with a specific flip and loop count. */
    public static void addAt(int particleId, int x, int y, int repetitions, byte mirror) {
        final Animation anim = new Animation();
        anim.sequence = World.effect[particleId];
        anim.baseX    = x;
        anim.baseY    = y;
        anim.loopsLeft = (short) repetitions;
        anim.flip     = mirror;
        Scheduler.activeQueue.addElement(anim);
    }

    /** Animation tied to a unit, looping {@code repetitions} times. */
    public static void addAttached(int particleId, Unit target, int repetitions) {
        final Animation anim = new Animation();
        anim.sequence  = World.effect[particleId];
        anim.target    = target;
        anim.loopsLeft = (short) repetitions;
        Scheduler.activeQueue.addElement(anim);
    }

    /** Fixed-position animation looping {@code repetitions} times. */
    public static void addFixed(int particleId, int x, int y, int repetitions) {
        final Animation anim = new Animation();
        anim.sequence  = World.effect[particleId];
        anim.baseX     = x;
        anim.baseY     = y;
        anim.loopsLeft = (short) repetitions;
        Scheduler.activeQueue.addElement(anim);
    }

    @Override
    public final void update() {
        // In timed mode the frame index wraps back to constants[1] without counting loops, and
        // removal depends only on the clock.
        if (expireTime != 0L) {
            frameIndex += Animation.constants[0];
            if (frameIndex >= sequence.entries.length) {
                frameIndex = Animation.constants[1];
            }
            // Removal happens on the first update after the expiry time has passed.
            if (System.currentTimeMillis() - expireTime > 0L) {
                // Removing an animation whose frame group count equals constants[5] also resets
                // GameScreen.isTimed; the loop branch does the same.
                if (sequence.count == Animation.constants[5]) {
                    GameScreen.isTimed = (Animation.constants[1] != 0);
                }
                Scheduler.activeQueue.removeElement(this);
            }
        } else {
            frameIndex += Animation.constants[0];
            if (frameIndex >= sequence.entries.length) {
                // loopsLeft is checked only after the index runs past the last frame, so every
                // animation plays at least one full pass before removal.
                loopsLeft -= Animation.constants[0];
                if (loopsLeft <= 0) {
                    if (sequence.count == Animation.constants[5]) {
                        GameScreen.isTimed = (Animation.constants[1] != 0);
                    }
                    Scheduler.activeQueue.removeElement(this);
                } else {
                    frameIndex = Animation.constants[1];
                }
            }
        }
        // Periodically drop the animation once its target is no longer in the world.
        if (GameScreen.frameCounter % Animation.constants[6] == 0 && target != null
                && target != Unit.getInstance()
                && !World.entities.contains(target)) {
            // The player's own unit (Unit.getInstance()) is exempt, and the check runs only on
            // frames where frameCounter is a multiple of constants[6].
            Scheduler.activeQueue.removeElement(this);
        }
    }

    @Override
    public final void run(ScaledGraphics g) {
        // An attached animation copies its target's position on each draw, so it follows the unit;
        // fixed ones keep the position set by their add method.
        if (target != null) {
            baseX = target.posX;
            baseY = target.posY;
        }
        final int drawX = baseX + sequence.entries[frameIndex].offsetX * flip;
        final int drawY = baseY + sequence.entries[frameIndex].offsetY;
        // Frames whose drawn point is outside the visible area are skipped, but update still
        // advances them.
        if (GameScreen.isInView(drawX, drawY)) {
            // The fourth argument is constants[1] when flip equals constants[0] and constants[3]
            // otherwise, so the sprite is mirrored together with its offsets.
            SpriteCache.drawFrame(g,
                    sequence.entries[frameIndex].imageId,
                    drawX, drawY,
                    flip == Animation.constants[0] ? Animation.constants[1] : Animation.constants[3],
                    Animation.constants[4]);
        }
    }

    private static String packedText;
    private static int[] constants;

    /**
     * Must run before initConstants, which reads packedText.
     */
    private static void initPackedText() {
        packedText = decodeString(new byte[] {});
    }

    // Unpacks four chars of the packed text into each int constant.
    private static void initConstants() {
        // Trailing characters beyond a multiple of four are ignored. Example: chars 0, 0, 1, 2
        // pack to (1 << 8) | 2 = 258.
        int count = packedText.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            int high   = packedText.charAt(i * 4);
            int low    = packedText.charAt(i * 4 + 1);
            int second = packedText.charAt(i * 4 + 2);
            int first  = packedText.charAt(i * 4 + 3);
            constants[i] = high << 24 | low << 16 | second << 8 | first;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        // The last two input bytes hold a big-endian checksum and the rest is payload. Each
        // payload byte is XORed with (13 * i) & 0xFF and with the guard byte at (7 * i + 3) & 0xF,
        // then has the guard byte at i & 0xF subtracted.
        int payloadLen = encoded.length - 2;
        final byte[] payload = new byte[payloadLen];
        final byte[] guard = new byte[] {};
        for (int i = 0; i < payloadLen; i++) {
            int value = encoded[i] & 0xFF;
            int mask1 = i * 13 & 0xFF;
            int mask2 = guard[i * 7 + 3 & 0xF] & 0xFF;
            int key2  = guard[i      & 0xF] & 0xFF;
            payload[i] = (byte) ((value ^ mask1 ^ mask2) - key2 & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            // Checksum kept to 16 bits: for payload bytes 65 and 66 it goes 65, then 65 * 31 + 66
            // = 2081.
            checksum = checksum * 31 + (payload[i] & 0xFF) & 0xFFFF;
        }
        int expectedChecksum = ((encoded[payloadLen]     & 0xFF) << 8)
                | ( encoded[payloadLen + 1] & 0xFF);
        if (checksum != expectedChecksum) {
            return "";
        }
        // A failure to build the string also yields the empty string, the same as a checksum
        // mismatch.
        try {
            return new String(payload, 0, payloadLen, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    static {
        // The text must be decoded before the constants are unpacked from it.
        initPackedText();
        initConstants();
    }
}
