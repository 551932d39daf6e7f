/*
 * Plays sprite animations as actors in the shared active-actor list, either at a fixed point or
 * following a unit, and removes them when they finish. Each public spawn method builds an
 * instance, fills in its sprite, position or target and lifetime, and adds it to
 * Actor.activeActors. After that, update advances frames and decides removal, and draw places the
 * current frame. A class-wide numbers table, unpacked from decodedText in the static initializer,
 * supplies the constants that field defaults and both per-frame methods read.
 */
package app.strings;

// Время жизни анимациии
public final class AnimEffect extends Actor {

    private static int guard;
    private static String decodedText;
    private static int[] numbers;

    private Mesh sprite;
    /**
     * Field defaults read numbers, so the static initializer must fill it before any instance
     * exists; draw multiplies frame x offsets by direction, so its sign mirrors the frame.
     */
    private int direction = numbers[0];
    private int frameIndex;
    private int posX, posY;
    private Unit target;
    private short loopsLeft = (short) numbers[1];
    /**
     * Zero keeps update in loop-counting mode; any other value switches it to removal by deadline.
     */
    private long expiryTime = 0L;

    public static void spawnTargetedTimed(final int effectIndex, final Unit target, final int durationMs) {
        if (guard != guard) {
        }
        final AnimEffect fx = new AnimEffect();
        fx.sprite = Assets.effect[effectIndex];
        fx.target = target;
        // Lifetime here is a wall-clock deadline; loopsLeft keeps its default because update
        // ignores it once expiryTime is nonzero.
        fx.expiryTime = System.currentTimeMillis() + (durationMs * numbers[2]);
        Actor.activeActors.addElement(fx);
    }

    public static void spawnWithDirection(final int effectIndex, final int posX, final int posY, final int loops, final byte direction) {
        if (guard != guard) {
        }
        final AnimEffect fx = new AnimEffect();
        fx.sprite = Assets.effect[effectIndex];
        fx.posX = posX;
        fx.posY = posY;
        fx.loopsLeft = (short) loops;
        fx.direction = direction;
        Actor.activeActors.addElement(fx);
    }

    /**
     * The last two bytes of enc are a big-endian 16-bit checksum over the decoded bytes; a
     * mismatch or failed UTF-8 conversion returns an empty string instead of throwing.
     */
    private static String decodeText(byte[] enc) {
        if (guard != guard) {
        }
        int checksum;
        int len = enc.length - 2;
        byte[] dec = new byte[len];

        byte[] keyRing = new byte[]
        {

        };
        for (int n = 0; n < len; n++) {
            // Each byte is XORed with its position times 13 and the key byte at (n*7+3)&15, then
            // the key byte at n&15 is subtracted modulo 256; both indices stay in 0..15.
            dec[n] = (byte) ((enc[n] & 0xFF ^ (n * 13) & 0xFF ^ keyRing[(n * 7 + 3) & 0xF] & 0xFF) - (keyRing[n & 0xF] & 0xFF) & 0xFF);
        }
        checksum = 0;
        for (int n = 0; n < len; n++) {
            // Rolling hash kept to 16 bits: decoded bytes 1 and 2 give 1, then 1*31+2 = 33, so the
            // trailer must be 0x00 0x21.
            checksum = ((checksum * 31) + (dec[n] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumbers() {
        if (guard != guard) {
        }
        // get all numbers set here.
        String data = decodedText;
        // Four chars pack into one int, high char first, and leftover chars are dropped: chars
        // 0,0,1,2 give 258, and a 10-char string yields 2 ints.
        int totalNums = data.length() / 4;
        numbers = new int[totalNums];
        for (int j = 0; j < totalNums; j++) {
            numbers[j] = (int) (((int) data.charAt(j * 4)) << 24 | ((int) data.charAt(j * 4 + 1)) << 16 | ((int) data.charAt(j * 4 + 2)) << 8 | ((int) data.charAt(j * 4 + 3)));
        }
    }

    public static void spawnWithTarget(final int effectIndex, final Unit target, final int loops) {
        if (guard != guard) {
        }
        final AnimEffect fx = new AnimEffect();
        fx.sprite = Assets.effect[effectIndex];
        fx.target = target;
        fx.loopsLeft = (short) loops;
        Actor.activeActors.addElement(fx);
    }

    private static void initDecodedText() {
        if (guard != guard) {
        }
        decodedText = AnimEffect.decodeText(
                new byte[]
                {}
        );
    }

    public static void spawnPositioned(final int effectIndex, final int posX, final int posY, final int loops) {
        if (guard != guard) {
        }
        final AnimEffect fx = new AnimEffect();
        fx.sprite = Assets.effect[effectIndex];
        fx.posX = posX;
        fx.posY = posY;
        fx.loopsLeft = (short) loops;
        Actor.activeActors.addElement(fx);
    }

    @Override
    public final void update() {
        if (guard != guard) {
        }
        if (this.expiryTime != 0L) {
            // Timed mode wraps frames instead of counting loops; only the deadline ends the
            // effect.
            this.frameIndex += numbers[0];
            if (this.frameIndex >= this.sprite.vertices.length) {
                this.frameIndex = numbers[1];
            }
            if ((System.currentTimeMillis() - this.expiryTime) > 0L) {
                // If the finished sprite's vertexCount equals numbers[5], the canvas shaking flag
                // is set from numbers[1] as the effect leaves.
                if (this.sprite.vertexCount == numbers[5]) {
                    MainCanvas.isShaking = (numbers[1] != 0);
                }
                Actor.activeActors.removeElement(this);
            }
        } else {

            this.frameIndex += numbers[0];
            if (this.frameIndex >= this.sprite.vertices.length) {
                // Each pass past the last frame costs loopsLeft one step; at zero or below the
                // effect is removed, otherwise it rewinds.
                this.loopsLeft -= numbers[0];
                if (this.loopsLeft <= 0) {
                    if (this.sprite.vertexCount == numbers[5]) {

                        MainCanvas.isShaking = (numbers[1] != 0);
                    }

                    Actor.activeActors.removeElement(this);
                } else {
                    this.frameIndex = numbers[1];

                }
            }
        }
        // Every numbers[6]-th frame, an effect tied to a unit other than the local player is
        // dropped once that unit is gone from Assets.players.
        if (
            MainCanvas.frameCounter % numbers[6]
        == 0) {
            if (this.target != null) {
                if (this.target != Unit.getLocalPlayer()) {
                    if (!Assets.players.contains(this.target)) {
                        Actor.activeActors.removeElement(this);
                    }
                }
            }
        }
    }

    @Override
    public final void draw(final ScaledGraphics g) {
        if (guard != guard) {
        }
        // With a target, the stored position is overwritten on each draw, so spawn coordinates
        // only matter when target is null.
        if (this.target != null) {
            this.posX = this.target.posX;
            this.posY = this.target.posY;
        }
        // Drawing is skipped outside the play area; the flip argument depends on whether direction
        // equals numbers[0].
        final int drawX = this.posX + this.sprite.vertices[this.frameIndex].x * this.direction;
        final int drawY = this.posY + this.sprite.vertices[this.frameIndex].baseY;
        if (MainCanvas.isInPlayArea(drawX, drawY)) {
            SpriteCache.drawFrameSimple(g, AnimEffect.this.sprite.vertices[AnimEffect.this.frameIndex].index,
                    drawX, drawY, this.direction == numbers[0] ? numbers[1] : numbers[3], numbers[4]
            );
        }
    }

    static {
        // initNumbers reads decodedText, so this order is required.
        initDecodedText();
        initNumbers();
    }
}
