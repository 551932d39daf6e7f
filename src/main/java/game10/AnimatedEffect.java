/*
 * Runs sprite animations on the board that either play a set number of times or loop until a
 * deadline, at a fixed point or following a unit. Each static spawn method builds an effect,
 * points it at an entry of Board.effect and appends it to Renderable.activeList, after which
 * update and draw drive it. update advances the frame and removes the effect from the active list
 * once its repeats run out, its deadline passes or its anchor leaves Board.players. draw places
 * the current frame's sprite relative to the effect's position.
 */
package game10;

public final class AnimatedEffect extends Renderable {
    private static int[] constants;
    private static String encodedConstants;

    static {
        // initConstants reads encodedConstants, so the assignment must come first, and both must
        // finish before any instance exists because the field initialisers below index constants.
        encodedConstants = decodeString(new byte[]{});
        initConstants();
    }

    private FrameGroup animation;
    private int frameIndex = 0;
    private int x;
    private int y;
    /**
     * Counted down only when expireTime is zero.
     */
    private short repeatsLeft = (short) constants[1];
    private int facing = constants[0];
    /**
     * Zero selects counted playback; spawnFollowing stores a wall-clock deadline in milliseconds
     * here instead.
     */
    private long expireTime = 0;
    /**
     * When set, draw copies this unit's position into x and y on every call, so x and y given at
     * spawn time are ignored.
     */
    private Unit anchor;

    /**
     * The only factory that sets facing; the other three keep the default taken from constants[0].
     */
    public static void spawnAt(int effectId, int x, int y, int repeats, byte facing) {
        AnimatedEffect fx = new AnimatedEffect();
        fx.animation = Board.effect[effectId];
        fx.x = x;
        fx.y = y;
        fx.repeatsLeft = (short) repeats;
        fx.facing = facing;
        Renderable.activeList.addElement(fx);
    }

    public static void spawnFixed(int effectId, int x, int y, int repeats) {
        AnimatedEffect fx = new AnimatedEffect();
        fx.animation = Board.effect[effectId];
        fx.x = x;
        fx.y = y;
        fx.repeatsLeft = (short) repeats;
        Renderable.activeList.addElement(fx);
    }

    /**
     * x and y stay 0 until the first draw copies the anchor's position.
     */
    public static void spawnAttached(int effectId, Unit anchor, int repeats) {
        AnimatedEffect fx = new AnimatedEffect();
        fx.animation = Board.effect[effectId];
        fx.anchor = anchor;
        fx.repeatsLeft = (short) repeats;
        Renderable.activeList.addElement(fx);
    }

    public static void spawnFollowing(int effectId, Unit anchor, int durationTicks) {
        AnimatedEffect fx = new AnimatedEffect();
        fx.animation = Board.effect[effectId];
        fx.anchor = anchor;
        // The tick count is scaled to milliseconds by constants[2] and added to the current time,
        // which also makes expireTime non-zero and so picks timed playback in update.
        fx.expireTime = System.currentTimeMillis() + durationTicks * constants[2];
        Renderable.activeList.addElement(fx);
    }

    @Override
    public final void update() {
        // Timed effects loop until expireTime; others play repeatsLeft times.
        if (expireTime != 0) {
            frameIndex += constants[0];
            if (frameIndex >= animation.items.length) {
                frameIndex = constants[1];
            }
            // Comparing the difference with zero rather than the two times directly removes the
            // effect on the first update after the deadline.
            if (System.currentTimeMillis() - expireTime > 0) {
                // Both playback modes end the same way: when the animation's count equals
                // constants[5], GameCanvas.shakeActive is set before removal.
                if (animation.count == constants[5]) {
                    GameCanvas.shakeActive = constants[1] != 0;
                }
                Renderable.activeList.removeElement(this);
            }
        } else {
            frameIndex += constants[0];
            if (frameIndex >= animation.items.length) {
                repeatsLeft -= constants[0];
                if (repeatsLeft <= 0) {
                    if (animation.count == constants[5]) {
                        GameCanvas.shakeActive = constants[1] != 0;
                    }
                    Renderable.activeList.removeElement(this);
                } else {
                    frameIndex = constants[1];
                }
            }
        }

        // Runs only on ticks divisible by constants[6]; the unit returned by Unit.getInstance() is
        // exempt, so effects on it are never dropped by this check.
        if (GameCanvas.frameTick % constants[6] == 0 && anchor != null && anchor != Unit.getInstance()) {
            if (!Board.players.contains(anchor)) {
                Renderable.activeList.removeElement(this);
            }
        }
    }

    @Override
    public final void draw(ScaledGraphics g) {
        if (anchor != null) {
            x = anchor.posX;
            y = anchor.posY;
        }
        // offsetX is multiplied by facing, so the sign of facing decides which side of x the frame
        // lands on.
        int drawX = x + animation.items[frameIndex].offsetX * facing;
        int drawY = y + animation.items[frameIndex].offsetY;
        if (GameCanvas.isInsideViewport(drawX, drawY)) {
            // The sprite transform passed is constants[1] when facing equals constants[0] and
            // constants[3] otherwise.
            SpriteCache.drawFrameAt(g, animation.items[frameIndex].sprite, drawX, drawY,
                    facing == constants[0] ? constants[1] : constants[3], constants[4]);
        }
    }

    /**
     * Decodes an obfuscated byte array back into a string.
     * The last two bytes hold a big-endian checksum of the decoded data.
     */
    private static String decodeString(byte[] encoded) {
        // The checksum folds each decoded byte as sum*31 + byte, kept to 16 bits; decoded bytes 1
        // and 2 give 1, then 33, so the last two input bytes must be 0 and 33, otherwise the
        // result is the empty string.
        int dataLen = encoded.length - 2;
        byte[] data = new byte[dataLen];
        byte[] keySeed = {};

        // Decode: data[i] = (encoded[i] ^ i * 13 ^ keySeed[(i * 7 + 3) & 0xF]) - keySeed[i & 0xF]
        for (int i = 0; i < dataLen; i++) {
            int scrambled = encoded[i] & 0xFF;
            int rotated = (i * 13) & 0xFF;
            int keyByte = keySeed[(i * 7 + 3) & 0xF] & 0xFF;
            int unmixed = scrambled ^ rotated ^ keyByte;
            int offset = keySeed[i & 0xF] & 0xFF;
            data[i] = (byte) ((unmixed - offset) & 0xFF);
        }

        // Verify checksum
        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            sum = (sum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        int storedHigh = encoded[dataLen] & 0xFF;
        int storedLow = encoded[dataLen + 1] & 0xFF;
        if (sum != ((storedHigh << 8) | storedLow)) {
            return "";
        }

        try {
            return new String(data, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs four chars into one int, first char highest; the count rounds down, so with a 9-char
     * string two ints are built and the ninth char is ignored.
     */
    private static void initConstants() {
        String raw = encodedConstants;
        int count = raw.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16)
                    | (raw.charAt(i * 4 + 2) << 8) | raw.charAt(i * 4 + 3);
        }
    }
}
