/*
 * World object with two behaviours chosen by constructor and kept in type: a single particle that
 * rises from its spawn to a random height and then homes in on a target Unit, or a group of sparks
 * that drift upward while bouncing within a band around the start x. update moves it each tick and
 * removes it from World.objects when it finishes; draw alternates two sprite frames by
 * GameCanvas.frameTicks. For the homing particle, phase separates rising from following and timer
 * limits how long it follows.
 */
package game6;

public final class Particle {
    private Unit target;          // target player
    private int x;
    private int y;
    /**
     * Spawn x; for sparks it is the centre of the band they bounce within.
     */
    private int startX;
    /**
     * For the homing particle, the height where rising stops; for sparks, the base y.
     */
    private int limitY;
    /**
     * sparkX, sparkY and sparkDir are parallel arrays with one slot per spark; the homing
     * constructor leaves them null.
     */
    private int[] sparkX;
    private int[] sparkY;
    private int[] sparkDir;
    private int phase;
    private int type;
    /**
     * Counts down while following a target and is reset on every rising tick.
     */
    private int timer;
    private static int[] constants;
    private static int opaque;
    private static String encodedConstants;

    static {
        initStrings();
        initConstants();
    }

    /**
     * Creates a particle that rises from the given position and then follows a target.
     *
     * @param x      the start x
     * @param y      the start y
     * @param target target player
     */
    public Particle(int x, int y, Unit target) {
        this.x = x;
        this.y = y;
        this.startX = x;
        // Subtracting a random amount plus a fixed offset makes each particle stop at a different
        // height above its spawn.
        this.limitY = y - (Trig.randomBelow(constants[0]) + constants[1]);
        this.phase = constants[2];
        this.type = constants[2];
        this.target = target;
    }

    /**
     * Creates a group of spark particles around a given location.
     *
     * @param x the center x
     * @param y the base y
     */
    public Particle(int x, int y) {
        // type marks this object as a spark group, so update and draw take the loop branches.
        this.phase = constants[2];
        this.type = constants[3];
        this.startX = x;
        this.limitY = y;
        this.sparkX = new int[constants[4]];
        this.sparkY = new int[constants[4]];
        this.sparkDir = new int[constants[4]];
        this.timer = constants[5];
        for (int i = constants[6]; i < this.sparkX.length; i++) {
            this.sparkX[i] = Trig.randomRange(x - constants[1], x + constants[1]);
            this.sparkY[i] = y - constants[7];
            // Direction alternates by index modulo constants[3], so neighbouring sparks start
            // moving opposite ways.
            this.sparkDir[i] = i % constants[3] == 0 ? constants[2] : constants[8];
        }
    }

    /**
     * Draws the particle.
     *
     * @param g graphics
     */
    public final void draw(ScaledGraphics g) {
        // Both modes use the same two frames, picked by frameTicks modulo constants[4].
        if (this.type == constants[2]) {
            // alternate between two frames
            if (GameCanvas.frameTicks % constants[4] > constants[3]) {
                SpriteSheet.drawFrame(g, constants[14], this.x, this.y, constants[6], constants[9]);
                return;
            }
            SpriteSheet.drawFrame(g, constants[15], this.x, this.y, constants[6], constants[9]);
            return;
        }
        for (int i = constants[6]; i < this.sparkX.length; i++) {
            if (GameCanvas.frameTicks % constants[4] > constants[3]) {
                SpriteSheet.drawFrame(g, constants[14], this.sparkX[i], this.sparkY[i], constants[6], constants[9]);
            } else {
                SpriteSheet.drawFrame(g, constants[15], this.sparkX[i], this.sparkY[i], constants[6], constants[9]);
            }
        }
    }

    /**
     * Does the movement logic for the particle.
     */
    public final void update() {
        if (this.type == constants[2]) {
            // A particle without a target removes itself on its first update.
            if (this.target == null) {
                World.objects.removeElement(this);
                return;
            }

            if (this.phase == constants[2]) {
                // keep rising until we reach the limit y
                if (this.y > this.limitY) {
                    this.y -= constants[3];
                    // The x wobble depends on frameTicks modulo constants[9], so the particle
                    // sways as it rises.
                    this.x += constants[2] - GameCanvas.frameTicks % constants[9];
                } else {
                    // transition to following the target
                    this.phase = constants[3];
                }
                // Resetting on every rising tick means the countdown only starts once following
                // begins.
                this.timer = constants[10];
                return;
            }

            this.timer -= constants[2];

            // move towards the target, with a different divisor when far away
            if (Trig.abs(this.target.posX - this.x) >= constants[11] && Trig.abs(this.target.posY - this.y) >= constants[11]) {
                // Integer division moves a fraction of the remaining gap; a gap smaller than the
                // divisor gives no movement on that axis.
                this.x += (this.target.posX - this.x) / constants[7];
                this.y += (this.target.posY - this.y) / constants[7];
            } else {
                this.x += (this.target.posX - this.x) / constants[12];
                this.y += (this.target.posY - this.y) / constants[12];
            }

            // After the timer runs out the particle snaps to the target each tick, offset by
            // target.baseX divided by constants[3], until the timer falls below constants[13].
            if (this.timer < 0) {
                this.x = this.target.posX;
                this.y = this.target.posY - this.target.baseX / constants[3];

                // despawn
                if (this.timer < constants[13]) {
                    World.objects.removeElement(this);
                    return;
                }
            } else if (Trig.abs(this.target.posX - this.x) < constants[7] && Trig.abs(this.target.posY - this.y) < constants[7]) {
                // despawn
                World.objects.removeElement(this);
                return;
            }
        } else if (this.type == constants[3]) {
            for (int i = constants[6]; i < this.sparkX.length; i++) {
                // The rise per tick follows frameTicks modulo constants[4], so spark speed varies
                // with the frame counter.
                this.sparkY[i] -= GameCanvas.frameTicks % constants[4];

                if (this.sparkDir[i] == constants[8]) {
                    this.sparkX[i] -= constants[2];
                } else {
                    this.sparkX[i] += constants[2];
                }

                // reverse direction at the edges of the area
                if (this.sparkX[i] <= this.startX - constants[1] || this.sparkX[i] >= this.startX + constants[1]) {
                    // A spark that touches either band edge flips its direction.
                    this.sparkDir[i] = -this.sparkDir[i];
                }

                // remove particle
                if (this.sparkY[i] < 0) {
                    // Any one spark passing the top removes the whole group; the loop still
                    // updates the remaining sparks this tick.
                    World.objects.removeElement(this);
                }
            }
        }
    }

    /**
     * Packs each four chars of the decoded string into one int, first char most significant.
     */
    private static void initConstants() {
        String str = encodedConstants;

        constants = new int[str.length() / 4];

        for (int i = 0; i < constants.length; i++) {
            constants[i] = ((str.charAt(i * 4) << 24) |
                    (str.charAt(i * 4 + 1) << 16) |
                    (str.charAt(i * 4 + 2) << 8) |
                    str.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        encodedConstants = decode(new byte[]{});
    }

    // Decodes an encoded string; returns an empty string when the checksum does not match.
    private static String decode(byte[] data) {
        int len = data.length - 2;
        byte[] key = new byte[len];
        byte[] salt = new byte[]{};
        for (int i = 0; i < len; i++) {
            int b = (data[i] & 0xFF) ^ ((i * 13) & 0xFF);
            b = b ^ (salt[(7 * i + 3) & 0x0F] & 0xFF);
            b = (b - (salt[i & 0x0F] & 0xFF)) & 0xFF;
            key[i] = (byte) b;
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (key[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(key, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
