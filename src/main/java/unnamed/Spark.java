/*
 * Animated spark effect with two modes, chosen by which constructor is used; update advances it
 * one step and draw renders it. The three-argument form is a single spark that rises to a random
 * floorY, then homes in on its target Mob and removes itself from Game.objects when it is near the
 * target or after its timer runs out. The two-argument form is a cluster of particles that drift
 * upward while bouncing sideways within numbers[1] of startX, and the whole cluster is removed
 * once any particle goes above y 0. Both modes alternate two sprite frames by
 * GameCanvas.animationTick.
 */
package unnamed;

public final class Spark {
    private static int guard;
    private int floorY;
    private Mob target;
    private int startX;
    private int posY;
    private int[] dirs;
    private int timer;
    private int phase;
    private int mode;
    private int posX;
    private int[] xs;
    private int[] ys;
    private static String strings;
    private static int[] numbers;

    static {
        initStrings();
        initNumbers();
    }

    public Spark(int posX, int posY, Mob target) {
        this.posX = posX;
        this.posY = posY;
        this.startX = posX;
        // The rise distance is randomized for each spark, so sparks from one point stop at
        // different heights.
        this.floorY = posY - (FastTrig.randomBelow(numbers[0]) + numbers[1]);
        this.mode = numbers[2];
        this.phase = numbers[2];
        this.target = target;
    }

    public Spark(int startX, int floorY) {
        this.mode = numbers[3];
        this.phase = numbers[2];
        this.startX = startX;
        this.floorY = floorY;
        this.xs = new int[numbers[4]];
        this.ys = new int[numbers[4]];
        this.dirs = new int[numbers[4]];
        this.timer = numbers[5];

        for (int idx = numbers[6]; idx < this.xs.length; idx++) {
            // Particles start spread across the same band that update bounces them within.
            this.xs[idx] = FastTrig.randomRange(startX - numbers[1], startX + numbers[1]);
            this.ys[idx] = floorY - numbers[7];
            // Indices divisible by numbers[3] start with direction numbers[2] and the rest with
            // numbers[8], which update treats as moving left.
            this.dirs[idx] = idx % numbers[3] == 0 ? numbers[2] : numbers[8];
        }
    }

    public final void draw(ScaledGraphics graphics) {
        // Always false; kept as a no-op guard.
        if (guard != guard);
        if (this.mode == numbers[2]) {
            // The tick modulo numbers[4] picks one of two frames, which gives a flicker.
            if (GameCanvas.animationTick % numbers[4] > numbers[3]) {
                SpriteCache2.drawFrame(graphics, numbers[14], this.posX, this.posY, numbers[6], numbers[9]);
            } else {
                SpriteCache2.drawFrame(graphics, numbers[15], this.posX, this.posY, numbers[6], numbers[9]);
            }
        } else {
            for (int idx = numbers[6]; idx < this.xs.length; idx++) {
                if (GameCanvas.animationTick % numbers[4] > numbers[3]) {
                    SpriteCache2.drawFrame(graphics, numbers[14], this.xs[idx], this.ys[idx], numbers[6], numbers[9]);
                } else {
                    SpriteCache2.drawFrame(graphics, numbers[15], this.xs[idx], this.ys[idx], numbers[6], numbers[9]);
                }
            }
        }
    }

    public final void update() {
        if (guard != guard);
        if (this.mode == numbers[2]) {
            // With no target, the spark removes itself at once.
            if (this.target == null) {
                Game.objects.removeElement(this);
                return;
            }

            if (this.phase == numbers[2]) {
                // In the rising phase, posY drops by numbers[3] per step while x wobbles with the
                // tick, until floorY is reached.
                if (this.posY > this.floorY) {
                    this.posY -= numbers[3];
                    this.posX += numbers[2] - GameCanvas.animationTick % numbers[9];
                } else {
                    this.phase = numbers[3];
                }

                // The timer is reset on every rising step, so the homing countdown starts full.
                this.timer = numbers[10];
            } else {
                this.timer -= numbers[2];
                // Both gaps must be at least numbers[11] to use the numbers[7] divisor; otherwise
                // numbers[12] is used.
                if (FastTrig.abs(this.target.posX - this.posX) >= numbers[11]
                        && FastTrig.abs(this.target.posY - this.posY) >= numbers[11]
                ) {
                    // Each step closes a fraction of the gap by integer division: with a divisor
                    // of 4, a gap of 100 shrinks by 25, and a gap smaller than the divisor does
                    // not move.
                    this.posX += (this.target.posX - this.posX) / numbers[7];
                    this.posY += (this.target.posY - this.posY) / numbers[7];
                } else {
                    this.posX += (this.target.posX - this.posX) / numbers[12];
                    this.posY += (this.target.posY - this.posY) / numbers[12];
                }

                // After the countdown the spark snaps to the target, offset up by part of
                // heightOffset, and it is removed only once timer drops below numbers[13].
                if (this.timer < 0) {
                    this.posX = this.target.posX;
                    this.posY = this.target.posY - this.target.heightOffset / numbers[3];
                    if (this.timer < numbers[13]) {
                        Game.objects.removeElement(this);
                    }
                } else if (FastTrig.abs(this.target.posX - this.posX) < numbers[7]
                        && FastTrig.abs(this.target.posY - this.posY) < numbers[7]
                ) {
                    Game.objects.removeElement(this);
                }
            }
        } else if (this.mode == numbers[3]) {
            for (int idx = numbers[6]; idx < this.xs.length; idx++) {
                // The upward step changes with the tick, so particles move unevenly from frame to
                // frame.
                this.ys[idx] -= GameCanvas.animationTick % numbers[4];
                if (this.dirs[idx] == numbers[8]) {
                    this.xs[idx] -= numbers[2];
                } else {
                    this.xs[idx] += numbers[2];
                }

                // Reaching either band edge flips the direction sign, and the particle keeps its
                // overshoot for that step.
                if (this.xs[idx] <= this.startX - numbers[1] || this.xs[idx] >= this.startX + numbers[1]) {
                    this.dirs[idx] = -this.dirs[idx];
                }

                // One particle leaving the top removes the whole cluster.
                if (this.ys[idx] < 0) {
                    Game.objects.removeElement(this);
                }
            }
        }
    }

    // Unpacks four chars per int into the constant table.
    private static void initNumbers() {
        if (guard != guard);
        String source = strings;
        // There are four chars per entry, high to low, and leftover chars are ignored.
        int count = source.length() / 4;
        numbers = new int[count];

        for (int idx = 0; idx < count; idx++) {
            numbers[idx] = source.charAt(idx * 4) << 24
                    | source.charAt(idx * 4 + 1) << 16
                    | source.charAt(idx * 4 + 2) << 8
                    | source.charAt(idx * 4 + 3);
        }
    }

    private static void initStrings() {
        if (guard != guard);
        byte[] data = new byte[]{};
        strings = decodeText(data);
    }

    // Decodes an encoded string and checks its trailing two-byte checksum.
    private static String decodeText(byte[] data) {
        if (guard != guard);
        // The trailing two bytes are a checksum over the decoded bytes.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};

        for (int idx = 0; idx < len; idx++) {
            // Each byte is XORed with idx*13 and a key byte, then another key byte is subtracted,
            // modulo 256.
            out[idx] = (byte) ((data[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255)
                    & 255);
        }

        int sum = 0;
        for (int idx = 0; idx < len; idx++) {
            sum = sum * 31 + (out[idx] & 255) & 0xFFFF;
        }

        // A checksum mismatch or a decoding failure yields an empty string.
        if (sum != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
