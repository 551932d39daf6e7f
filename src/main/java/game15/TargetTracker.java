/*
 * Moves a marker from its current point toward a unit's target and draws it as a sprite that
 * depends on direction. Each updatePosition call recomputes the aim point from the unit's target,
 * or from followTarget when there is none. It then steps the position with an accumulating
 * velocity and calls resetState when the aim box is reached, when the cooldown hits zero or when
 * both targets are null. resetState zeroes all motion and has the owning unit refresh its orders.
 * draw maps the angle from the marker to the aim point onto a sector, and three static tables
 * built from decoded constants give that sector's frame and offset.
 */
package game15;

public final class TargetTracker {
    /**
     * Current marker position. draw renders the marker here, and resetState sets it back to 0.
     */
    public int posX;
    public int posY;
    /**
     * Owning unit. Its target and followTarget drive the motion, and resetState clears its effect.
     */
    private Unit world;
    /**
     * Velocity carried between updates. Each step adds the acceleration, then masks the velocity
     * with numbers[8].
     */
    private int velX;
    private int velY;
    /**
     * Aim point, recomputed on every update while a target exists and zeroed by resetState.
     */
    private int targetX;
    private int targetY;
    /**
     * Last acceleration: the gap to the aim point shifted left by numbers[5].
     */
    private int accelX;
    private int accelY;
    /**
     * Counts down by numbers[9] while positive. Only a value of exactly 0 ends tracking by time,
     * and resetState leaves it unchanged.
     */
    public int cooldown
            = numbers[0];
    /**
     * Per-sector offset passed to drawFrameAt, filled in the static initializer.
     */
    private static int[] frameOffsets;
    private static int[] numbers;
    private ConstantTable frames = null;
    /**
     * Angle boundaries that draw reads as consecutive pairs, with sector i spanning
     * sectorBounds[i] to sectorBounds[i+1].
     */
    private static int[] sectorBounds;
    /**
     * Per-sector index into frames.table.
     */
    private static byte[] frameIndices;
    private static String encodedText;

    /**
     * Same four-chars-per-int packing as decodeText's callers expect: chars 0,0,1,2 give 258, and
     * chars past the last full group are ignored.
     */
    private static void decodeNumbers() {
        String __text = encodedText;
        int __count = __text.length() / 4;
        numbers = new int[__count];
        for (int i = 0; i < __count; i++) {
            numbers[i] = (__text.charAt(i * 4) << 24) | (__text.charAt(i * 4 + 1) << 16) | (__text.charAt(i * 4 + 2) << 8) | __text.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated byte string; returns "" when the trailing checksum does not match.
    private static String decodeText(byte[] __bytes) {
        // The payload is everything but the last two bytes, which hold a big-endian checksum. That
        // checksum is compared with a 16-bit running hash, h = (h*31 + b) mod 65536, of the
        // unmasked payload.
        int __dataLen = __bytes.length - 2;
        byte[] __data = new byte[__dataLen];
        byte[] __key = {};
        for (int __i = 0; __i < __dataLen; __i++) {
            __data[__i] = (byte) (((__bytes[__i] & 0xFF) ^ ((__i * 13) & 0xFF) ^ (__key[(__i * 7 + 3) & 0x0F] & 0xFF)) - (__key[__i & 0x0F] & 0xFF));
        }
        int __hash = 0;
        for (int __i = 0; __i < __dataLen; __i++) {
            __hash = (__hash * 31 + (__data[__i] & 0xFF)) & 0xFFFF;
        }
        int __stored = ((__bytes[__dataLen] & 0xFF) << 8) | (__bytes[__dataLen + 1] & 0xFF);
        if (__hash != __stored) {
            return "";
        }
        try {
            return new String(__data, 0, __dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * frames supplies the sprites that draw looks up through frameIndices.
     */
    public TargetTracker(Unit world, ConstantTable frames) {
        this.world = world;
        this.frames = frames;
    }

    /**
     * Runs the embedded byte table through decodeText to produce the string that decodeNumbers
     * unpacks.
     */
    private static void initBytes() {
        byte[] __data = new byte[]{
                (byte) 0x5C,
                (byte) 0x2C,
                (byte) 0x59,
                (byte) 0x1D,
                (byte) 0xF0,
                (byte) 0xA7,
                (byte) 0x0D,
                (byte) 0xF5,
                (byte) 0x3D,
                (byte) 0x51,
                (byte) 0xC4,
                (byte) 0x70,
                (byte) 0x42,
                (byte) 0x17,
                (byte) 0xAD,
                (byte) 0x70,
                (byte) 0x8C,
                (byte) 0xFC,
                (byte) 0xA9,
                (byte) 0xAF,
                (byte) 0xC0,
                (byte) 0xF7,
                (byte) 0x5D,
                (byte) 0x87,
                (byte) 0x6D,
                (byte) 0x61,
                (byte) 0x14,
                (byte) 0x69,
                (byte) 0xF1,
                (byte) 0x86,
                (byte) 0xD0,
                (byte) 0x64,
                (byte) 0xB9,
                (byte) 0xCD,
                (byte) 0x3E,
                (byte) 0x38,
                (byte) 0x10,
                (byte) 0x07,
                (byte) 0xAD,
                (byte) 0x42,
                (byte) 0x5D,
                (byte) 0x31,
                (byte) 0x64,
                (byte) 0x1D,
                (byte) 0xE2,
                (byte) 0xF7,
                (byte) 0x4D,
                (byte) 0xC3,
                (byte) 0x2C,
                (byte) 0x5C,
                (byte) 0xC9,
                (byte) 0xCA,
                (byte) 0x60,
                (byte) 0x57,
                (byte) 0xFD,
                (byte) 0x7B,
                (byte) 0x8D,
                (byte) 0xC1,
                (byte) 0xB4,
                (byte) 0xCB,
                (byte) 0xD2,
                (byte) 0xA7,
                (byte) 0x3D,
                (byte) 0x8B,
                (byte) 0x1C,
                (byte) 0x6C,
                (byte) 0x19,
                (byte) 0x2A,
                (byte) 0xB0,
                (byte) 0x67,
                (byte) 0xCD,
                (byte) 0x2F,
                (byte) 0xFD,
                (byte) 0x91,
                (byte) 0x84,
                (byte) 0xC7,
                (byte) 0x02,
                (byte) 0x57,
                (byte) 0xED,
                (byte) 0xA7,
                (byte) 0x4C,
                (byte) 0x3C,
                (byte) 0x69,
                (byte) 0x7E,
                (byte) 0x80,
                (byte) 0xB7,
                (byte) 0x1D,
                (byte) 0xD3,
                (byte) 0x2D,
                (byte) 0xA1,
                (byte) 0xD4,
                (byte) 0x9D,
                (byte) 0x72,
                (byte) 0x07,
                (byte) 0xDD,
                (byte) 0x71,
                (byte) 0xBC,
                (byte) 0xCC,
                (byte) 0xB9,
                (byte) 0x40,
                (byte) 0xD0,
                (byte) 0xC7,
                (byte) 0x6D,
                (byte) 0x85,
                (byte) 0x1D,
                (byte) 0x71,
                (byte) 0x24,
                (byte) 0x69,
                (byte) 0xA2,
                (byte) 0x37,
                (byte) 0x8D,
                (byte) 0x0D,
                (byte) 0xEC,
                (byte) 0x9C,
                (byte) 0x89,
                (byte) 0x94,
                (byte) 0x20,
                (byte) 0x17,
                (byte) 0xBD,
                (byte) 0x89,
                (byte) 0x4D,
                (byte) 0x01,
                (byte) 0x74,
                (byte) 0x29,
                (byte) 0x92,
                (byte) 0xE7,
                (byte) 0x7D,
                (byte) 0x3F,
                (byte) 0xDC,
                (byte) 0xAC,
                (byte) 0xD9,
                (byte) 0x28,
                (byte) 0x70,
                (byte) 0x27,
                (byte) 0x8D,
                (byte) 0x08,
                (byte) 0xBD,
                (byte) 0xD1,
                (byte) 0x44,
                (byte) 0xB3,
                (byte) 0xC2,
                (byte) 0x97,
                (byte) 0x2D,
                (byte) 0xB1,
                (byte) 0x9E,
                (byte) 0x7C,
                (byte) 0x29,
                (byte) 0x4D,
                (byte) 0x82,
                (byte) 0x2A,
                (byte) 0xDD,
                (byte) 0x01,
                (byte) 0xED,
                (byte) 0x2E,
                (byte) 0x17,
                (byte) 0xEC,
                (byte) 0x32,
                (byte) 0x47,
                (byte) 0x50,
                (byte) 0x3A,
                (byte) 0x7C,
                (byte) 0x0C,
                (byte) 0x79,
                (byte) 0xB0,
                (byte) 0x78,
                (byte) 0x87,
                (byte) 0x2D,
                (byte) 0xD1,
                (byte) 0x00,
                (byte) 0x72,
                (byte) 0xE4,
                (byte) 0x9C,
                (byte) 0x63,
                (byte) 0x94,
                (byte) 0xCD,
                (byte) 0x53,
                (byte) 0xAB,
                (byte) 0x09,
                (byte) 0x49,
                (byte) 0x2D,
                (byte) 0xE1,
                (byte) 0x29,
                (byte) 0x7D,
                (byte) 0xE1,
                (byte) 0x0E,
                (byte) 0x38,
                (byte) 0x34,
                (byte) 0x4C,
                (byte) 0x53,
                (byte) 0xB1,
                (byte) 0x42,
                (byte) 0x33,
        };
        encodedText = decodeText(__data);
    }

    static {
        // Order matters here: the int table must exist before the three lookup tables are built.
        // Those tables use its entries as array lengths, as indices and as stored values.
        initBytes();
        decodeNumbers();
        // frameIndices has numbers[11] slots. The assigned values repeat the cycle numbers[0],
        // numbers[9], numbers[5], numbers[9], and any slot not assigned stays 0.
        byte[] bytes = new byte[numbers[11]];
        bytes[numbers[0]] = (byte) numbers[0];
        bytes[numbers[9]] = (byte) numbers[9];
        bytes[numbers[5]] = (byte) numbers[5];
        bytes[numbers[3]] = (byte) numbers[9];
        bytes[numbers[1]] = (byte) numbers[0];
        bytes[numbers[6]] = (byte) numbers[9];
        bytes[numbers[12]] = (byte) numbers[5];
        bytes[numbers[13]] = (byte) numbers[9];
        bytes[numbers[14]] = (byte) numbers[0];
        bytes[numbers[15]] = (byte) numbers[9];
        bytes[numbers[16]] = (byte) numbers[5];
        bytes[numbers[17]] = (byte) numbers[9];
        bytes[numbers[18]] = (byte) numbers[0];
        bytes[numbers[19]] = (byte) numbers[9];
        bytes[numbers[20]] = (byte) numbers[5];
        bytes[numbers[8]] = (byte) numbers[9];
        bytes[numbers[10]] = (byte) numbers[0];
        bytes[numbers[21]] = (byte) numbers[9];
        bytes[numbers[22]] = (byte) numbers[5];
        bytes[numbers[23]] = (byte) numbers[9];
        bytes[numbers[24]] = (byte) numbers[0];
        bytes[numbers[25]] = (byte) numbers[9];
        bytes[numbers[26]] = (byte) numbers[5];
        bytes[numbers[27]] = (byte) numbers[9];
        bytes[numbers[28]] = (byte) numbers[0];
        frameIndices = bytes;
        // sectorBounds gets numbers[22] slots. The first entry is numbers[0], then numbers[8],
        // then numbers[29] through numbers[44] in order.
        int[] ints = new int[numbers[22]];
        ints[numbers[0]] = numbers[0];
        ints[numbers[9]] = numbers[8];
        ints[numbers[5]] = numbers[29];
        ints[numbers[3]] = numbers[30];
        ints[numbers[1]] = numbers[31];
        ints[numbers[6]] = numbers[32];
        ints[numbers[12]] = numbers[33];
        ints[numbers[13]] = numbers[34];
        ints[numbers[14]] = numbers[35];
        ints[numbers[15]] = numbers[36];
        ints[numbers[16]] = numbers[37];
        ints[numbers[17]] = numbers[38];
        ints[numbers[18]] = numbers[39];
        ints[numbers[19]] = numbers[40];
        ints[numbers[20]] = numbers[41];
        ints[numbers[8]] = numbers[42];
        ints[numbers[10]] = numbers[43];
        ints[numbers[21]] = numbers[44];
        sectorBounds = ints;
        // frameOffsets has numbers[10] slots, the same bound at which draw folds higher sectors
        // back to sector numbers[0].
        int[] offsets = new int[numbers[10]];
        offsets[numbers[0]] = numbers[0];
        offsets[numbers[9]] = numbers[0];
        offsets[numbers[5]] = numbers[0];
        offsets[numbers[3]] = numbers[13];
        offsets[numbers[1]] = numbers[12];
        offsets[numbers[6]] = numbers[12];
        offsets[numbers[12]] = numbers[12];
        offsets[numbers[13]] = numbers[5];
        offsets[numbers[14]] = numbers[5];
        offsets[numbers[15]] = numbers[3];
        offsets[numbers[16]] = numbers[3];
        offsets[numbers[17]] = numbers[1];
        offsets[numbers[18]] = numbers[6];
        offsets[numbers[19]] = numbers[6];
        offsets[numbers[20]] = numbers[6];
        offsets[numbers[8]] = numbers[9];
        frameOffsets = offsets;
    }

    // Eases the tracked position towards the current target; resets once the cooldown runs out or the target's box is reached.
    public final void updatePosition() {
        // When both target and followTarget are null, the only action is a reset. When both are
        // set, target wins.
        if (this.world.target != null || this.world.followTarget != null) {
            if (this.world.target != null) {
                this.targetX = this.world.target.posX;
                // Aims above the target's position by barHeight / numbers[1]; a follow target uses
                // baseY for the same lift.
                this.targetY
                        = this.world.target.posY
                        - this.world.target.barHeight / numbers[1];
            } else if (this.world.followTarget != null) {
                this.targetX = this.world.followTarget.posX;
                this.targetY
                        = this.world.followTarget.posY
                        - this.world.followTarget.baseY / numbers[1];
            }
            // The gaps are signed, so their sum also falls below the thresholds when the aim point
            // lies up and to the left, not only when it is near. The chosen shift divides velocity
            // by 2^shift when it is applied.
            int diffX = this.targetX - this.posX;
            int diffY = this.targetY - this.posY;
            int shift = numbers[1];
            if (diffX + diffY < numbers[2]) {
                shift = numbers[3];
            } else if (diffX + diffY < numbers[4]) {
                shift = numbers[5];
            }
            // A gap strictly between 0 and numbers[6], or strictly between numbers[7] and 0, snaps
            // straight onto the aim point. Larger gaps ease in.
            if (this.posX != this.targetX) {
                if (diffX > 0 && diffX < numbers[6]) {
                    this.posX = this.targetX;
                } else if (diffX < 0 && diffX > numbers[7]) {
                    this.posX = this.targetX;
                } else {
                    // Acceleration is the gap times 2^numbers[5] and accumulates in velX. Position
                    // then moves by velX >> shift, which is arithmetic, so negative steps round
                    // down. The mask then keeps only the velocity bits set in numbers[8] for the
                    // next step. For a gap of 10 with numbers[5] = k and shift s, the first step
                    // moves (10*2^k) >> s.
                    this.accelX
                            = (this.targetX - this.posX) << numbers[5];
                    this.velX += this.accelX;
                    this.posX += this.velX >> shift;
                    this.velX &= numbers[8];
                }
            }
            if (this.posY != this.targetY) {
                if (diffY > 0 && diffY < numbers[6]) {
                    this.posY = this.targetY;
                } else if (diffY < 0 && diffY > numbers[7]) {
                    this.posY = this.targetY;
                } else {
                    // Vertical motion follows the same snap and ease rules, using its own
                    // velocity.
                    this.accelY
                            = (this.targetY - this.posY) << numbers[5];
                    this.velY += this.accelY;
                    this.posY += this.velY >> shift;
                    this.velY &= numbers[8];
                }
            }
            // Builds a box around the aim point, sized from the target's bar or from the follow
            // target's frame width and baseY, each divided by numbers[1]. Arriving anywhere inside
            // it counts as reached, even short of the exact point.
            int minX = numbers[0];
            int maxX = numbers[0];
            int minY = numbers[0];
            int maxY = numbers[0];
            if (this.world.target != null) {
                minX
                        = this.targetX
                        - this.world.target.barWidth / numbers[1];
                maxX
                        = this.targetX
                        + this.world.target.barWidth / numbers[1];
                minY
                        = this.targetY
                        - this.world.target.barHeight / numbers[1];
                maxY
                        = this.targetY
                        + this.world.target.barHeight / numbers[1];
            } else if (this.world.followTarget != null) {
                minX
                        = this.targetX
                        - this.world.followTarget.frameWidth / numbers[1];
                maxX
                        = this.targetX
                        + this.world.followTarget.frameWidth / numbers[1];
                minY
                        = this.targetY
                        - this.world.followTarget.baseY / numbers[1];
                maxY
                        = this.targetY
                        + this.world.followTarget.baseY / numbers[1];
            }
            // The cooldown only ticks while a target exists, since the branch without targets
            // resets at once.
            if (this.cooldown > 0) {
                this.cooldown -= numbers[9];
            }
            // A cooldown of exactly 0 triggers a reset even when it was already 0 on entry, before
            // any decrement.
            if (this.cooldown == 0) {
                resetState();
            } else if (this.posX >= minX && this.posX <= maxX && this.posY >= minY && this.posY <= maxY) {
                resetState();
            }
        } else {
            resetState();
        }
    }

    /**
     * Clears the unit's effect and zeroes position, aim, velocity and acceleration, but not
     * cooldown. It then has the unit refresh its orders, and also its state switch when the unit
     * is frozen.
     */
    private void resetState() {
        this.world.effect = null;
        int zero = numbers[0];
        this.posX = this.targetX = this.targetY
                = this.accelX = this.accelY = this.velX
                = this.posY = this.velY = zero;
        this.world.updateOrders();
        if (this.world.frozen) {
            this.world.updateStateSwitch();
        }
    }

    /**
     * The y gap is negated before it goes to Trig.angleOf, so an aim point above the marker, which
     * has a smaller screen y, is passed with positive y.
     */
    public final void draw(ScaledGraphics g) {
        int angle
                = Trig.angleOf(
                this.targetX
                        - this.posX,
                -(this.targetY
                        - this.posY));
        int frameIndexRegion = numbers[0];
        // The first sector whose closed range holds the angle wins, so an angle on a shared
        // boundary picks the lower sector. Sectors at or beyond numbers[10], and angles that match
        // no sector, use sector numbers[0].
        for (int i = numbers[0]; i < sectorBounds.length - numbers[9]; i++) {
            if (angle >= sectorBounds[i]
                    && angle
                    <= sectorBounds[i + numbers[9]]) {
                frameIndexRegion = i;
                if (i >= numbers[10]) {
                    frameIndexRegion = numbers[0];
                }
                break;
            }
        }
        try {
            // Any exception, such as from a null frames table or an index outside it, is
            // swallowed, and the marker is not drawn for this frame.
            SpriteCache.drawFrameAt(g, this.frames.table[frameIndices[frameIndexRegion]], this.posX, this.posY, frameOffsets[frameIndexRegion], numbers[3]);
        } catch (Exception e) {
        }
    }
}
