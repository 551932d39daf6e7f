/*
 * Plays a sprite animation as a game effect, either pinned to a Unit or left at a fixed point.
 * Each spawn method builds an instance, takes its sprite from World.effect and adds it to
 * Effect.activeEffects. From then on, update advances the frame and removes the effect from that
 * list. Removal happens when a clock deadline passes, when a count of full passes runs out, or
 * when the anchored unit leaves the world. The draw method follows the anchor and offsets each
 * cell, with horizontal offsets mirrored by flip.
 */
package game5;

public final class AnimatedEffect extends Effect {
    /**
     * Unit whose posX/posY draw copies into offsetX/offsetY on every draw; when null the effect
     * stays where it was spawned.
     */
    private Unit anchor;
    private int frameIndex;
    private static String encodedString;
    private int offsetX;
    /**
     * Passes through the sprite's cells left in loop-counting mode. It is held in a short, so a
     * lifeTime above 32767 wraps: 40000 becomes -25536, and the effect ends after its first pass.
     */
    private short lifeTimer;
    private int offsetY;
    private static int[] intConstants;
    /**
     * Clock time in milliseconds after which a timed effect is removed; zero selects the
     * loop-counting branch in update instead.
     */
    private long expireTime;
    private CellBlock sprite;
    /**
     * Multiplier for each cell's dx in draw, and the value draw compares to pick the transform
     * argument passed to SpriteCache.
     */
    private int flip;
    private static int opaqueCheck;

    public AnimatedEffect() {
        this.flip = intConstants[0];
        this.lifeTimer = (short) intConstants[1];
        this.expireTime = 0L;
    }

    public static void spawnTimed(int effectIndex, Unit target, int durationSeconds) {
        AnimatedEffect effect = new AnimatedEffect();
        effect.sprite = World.effect[effectIndex];
        effect.anchor = target;
        // The duration is multiplied by intConstants[2] in int arithmetic before being widened and
        // added to the clock, so a very large durationSeconds overflows before the addition.
        effect.expireTime = System.currentTimeMillis() + durationSeconds * intConstants[2];
        Effect.activeEffects.addElement(effect);
    }

    public static void spawnFlipped(int effectIndex, int posX, int posY, int lifeTime, byte flipped) {
        AnimatedEffect effect = new AnimatedEffect();
        effect.sprite = World.effect[effectIndex];
        effect.offsetX = posX;
        effect.offsetY = posY;
        effect.lifeTimer = (short) lifeTime;
        // The byte widens to int with its sign, so a negative flipped reverses the sign of every
        // dx offset in draw.
        effect.flip = flipped;
        Effect.activeEffects.addElement(effect);
    }

    // Decodes an embedded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        // The last two input bytes hold the checksum, so only the bytes before them are decoded.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int index = 0;
        while (index < length) {
            // Each byte is XORed with the low byte of index*13 and with one key byte, then a
            // second key byte is subtracted, all modulo 256.
            decoded[index] = (byte) (((encoded[index] & 255) ^ (index * 13 & 255) ^
                    (key[(index * 7 + 3) & 15] & 255)) - (key[index & 15] & 255) & 255);
            index++;
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash kept to 16 bits; decoded bytes {1, 2} give 1, then 1*31+2 = 33.
            checksum = (checksum * 31 + (decoded[i] & 255)) & 65535;
        }
        // The stored checksum is big-endian, high byte first.
        int expected = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    public static void spawnAt(int effectIndex, int posX, int posY, int lifeTime) {
        AnimatedEffect effect = new AnimatedEffect();
        effect.sprite = World.effect[effectIndex];
        effect.offsetX = posX;
        effect.offsetY = posY;
        effect.lifeTimer = (short) lifeTime;
        Effect.activeEffects.addElement(effect);
    }

    @Override
    public final void update() {
        // Timed mode: the animation keeps looping until the clock passes expireTime, however many
        // passes have played.
        if (this.expireTime != 0L) {
            this.frameIndex += intConstants[0];
            if (this.frameIndex >= this.sprite.cells.length) {
                this.frameIndex = intConstants[1];
            }
            if (System.currentTimeMillis() - this.expireTime > 0L) {
                // Before removal, an effect whose sprite width equals intConstants[5] also sets
                // the global GameCanvas.isTimerActive flag from intConstants[1].
                if (this.sprite.width == intConstants[5]) {
                    GameCanvas.isTimerActive = intConstants[1] != 0;
                }
                Effect.activeEffects.removeElement(this);
            }
        } else {
            // Loop-counting mode: lifeTimer drops only when frameIndex runs past the last cell, so
            // it counts whole passes, not frames.
            this.frameIndex += intConstants[0];
            if (this.frameIndex >= this.sprite.cells.length) {
                this.lifeTimer -= intConstants[0];
                if (this.lifeTimer <= 0) {
                    if (this.sprite.width == intConstants[5]) {
                        GameCanvas.isTimerActive = intConstants[1] != 0;
                    }
                    Effect.activeEffects.removeElement(this);
                } else {
                    this.frameIndex = intConstants[1];
                }
            }
        }
        // Every intConstants[6]-th frame, an anchored effect is dropped once its unit is neither
        // Unit.getInstance() nor in World.unitList. If the effect was already removed above,
        // removeElement just returns false.
        if (GameCanvas.frameCounter % intConstants[6] == 0 && this.anchor != null
                && this.anchor != Unit.getInstance() && !World.unitList.contains(this.anchor)) {
            Effect.activeEffects.removeElement(this);
        }
    }

    public static void spawnAnchored(int effectIndex, Unit target, int lifeTime) {
        AnimatedEffect effect = new AnimatedEffect();
        effect.sprite = World.effect[effectIndex];
        effect.anchor = target;
        effect.lifeTimer = (short) lifeTime;
        Effect.activeEffects.addElement(effect);
    }

    private static void initEncodedString() {
        byte[] encoded = new byte[]{};
        encodedString = decodeString(encoded);
    }

    @Override
    public final void draw(ScaledGraphics g) {
        if (this.anchor != null) {
            this.offsetX = this.anchor.posX;
            this.offsetY = this.anchor.posY;
        }
        // Cell offsets are relative to the anchor or spawn point; dx is scaled by flip so a
        // mirrored effect extends to the other side.
        int drawX = this.offsetX + this.sprite.cells[this.frameIndex].dx * this.flip;
        int drawY = this.offsetY + this.sprite.cells[this.frameIndex].dy;
        // Effects outside the draw area are skipped here but still advance in update.
        if (GameCanvas.isInsideDrawArea(drawX, drawY)) {
            SpriteCache.drawFrameAt(g,
                    this.sprite.cells[this.frameIndex].imageIndex,
                    drawX, drawY,
                    (this.flip == intConstants[0]) ? intConstants[1] : intConstants[3],
                    intConstants[4]);
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntConstants() {
        String src = encodedString;
        int count = src.length() / 4;
        intConstants = new int[count];
        for (int idx = 0; idx < count; idx++) {
            // Chars are combined big-endian, with the first char in the top byte. A length not
            // divisible by four drops the trailing chars, so 10 chars give 2 ints.
            intConstants[idx] =
                    (src.charAt(idx * 4) << 24) |
                            (src.charAt(idx * 4 + 1) << 16) |
                            (src.charAt(idx * 4 + 2) << 8) |
                            src.charAt(idx * 4 + 3);
        }
    }

    static {
        // encodedString must be set before initIntConstants reads it. The constructor reads
        // intConstants, so every spawn method relies on this order having run during class
        // initialization.
        initEncodedString();
        initIntConstants();
    }
}
