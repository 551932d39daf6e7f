/*
 * Moves and draws a small glowing sprite object kept in World.objects, in one of two modes. The
 * three-argument constructor builds a single follower (mode constants[2]) that climbs from its
 * start to a raised originY and then homes in on a Player. The two-argument constructor builds a
 * swarm (mode constants[3]) of points in the parallel arrays xs, ys and directions, which drift
 * upward and sway around originX. Each call to update advances the active mode and removes the
 * object from World.objects when it finishes. Each call to render draws the single point or every
 * swarm point, alternating two sprite frames by MainGameCanvas.frameCounter.
 */
package game18;

public final class Firefly {

    private int x;
    private int originX;
    private static int guard;
    private int originY;
    /**
     * Integer table unpacked from constantString by initConstants; every tuning number in this
     * class is read from it by index, so the static initializer has to fill it before any
     * constructor runs.
     */
    private static int[] constants;
    private int y;
    private Player target;
    /**
     * Follower state: constants[2] while climbing toward originY, set to constants[3] once the
     * climb ends and the chase begins.
     */
    private int phase;
    private static String constantString; // encoded string constants
    /**
     * Swarm-only parallel arrays, each sized constants[4]; the same index in xs, ys and directions
     * describes one point, and all three stay null for the single follower.
     */
    private int[] xs;
    private int[] ys;
    /**
     * Follower chase countdown: held at constants[10] during the climb, then lowered by
     * constants[2] on each update.
     */
    private int timer;
    private int[] directions;
    private int mode;

    public Firefly(int x, int y, Player payload) {
        this.x = x;
        this.y = y;
        this.originX = x;
        // The climb target sits above the start by a random amount from
        // Trig.randomBelow(constants[0]) plus constants[1].
        this.originY = y - (Trig.randomBelow(constants[0]) + constants[1]);
        this.phase = constants[2];
        this.mode = constants[2];
        this.target = payload;
    }

    public Firefly(int x, int y) {
        this.phase = constants[2];
        this.mode = constants[3];
        this.originX = x;
        this.originY = y;
        this.xs = new int[constants[4]];
        this.ys = new int[constants[4]];
        this.directions = new int[constants[4]];
        this.timer = constants[5];
        // Points start within constants[1] of x and constants[7] above y. Indices that are
        // multiples of constants[3] get direction constants[2], and the rest get constants[8], so
        // neighbouring points can sway opposite ways.
        for (int index = constants[6]; index < this.xs.length; ++index) {
            this.xs[index] = Trig.randomRange(x - constants[1], x + constants[1]);
            this.ys[index] = y - constants[7];
            this.directions[index] = index % constants[3] == 0 ? constants[2] : constants[8];
        }
    }

    public final void render(ScaledGraphics graphics) {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        if (this.mode == constants[2]) {
            // The frame depends only on the shared frame counter, so every firefly blinks in step
            // between sprite frames constants[14] and constants[15].
            if (MainGameCanvas.frameCounter % constants[4] > constants[3]) {
                SpriteCache2.drawFrameSimple(graphics, constants[14], this.x, this.y, constants[6], constants[9]);
            } else {
                SpriteCache2.drawFrameSimple(graphics, constants[15], this.x, this.y, constants[6], constants[9]);
            }
        } else {
            for (int index = constants[6]; index < this.xs.length; ++index) {
                if (MainGameCanvas.frameCounter % constants[4] > constants[3]) {
                    SpriteCache2.drawFrameSimple(graphics, constants[14], this.xs[index], this.ys[index], constants[6], constants[9]);
                    continue;
                }
                SpriteCache2.drawFrameSimple(graphics, constants[15], this.xs[index], this.ys[index], constants[6], constants[9]);
            }
        }
    }

    /**
     * Drops the last two bytes, which hold a big-endian 16-bit checksum, and mixes each remaining
     * byte with index*13 and key bytes. It returns the UTF-8 text only when the recomputed
     * checksum matches, and an empty string otherwise.
     */
    private static String decodeString(byte[] encoded) {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] stringKey = new byte[0];
        for (int index = 0; index < length; ++index) {
            decoded[index] = (byte) ((encoded[index] & 0xFF
                    ^ (index * 13 & 0xFF)
                    ^ (stringKey[index * 7 + 3 & 0xF] & 0xFF)) - (stringKey[index & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            // Rolling hash kept to 16 bits: decoded bytes 65 then 66 give 65, then 65*31+66 =
            // 2081.
            checksum = (checksum * 31 + (decoded[index] & 0xFF)) & 0xFFFF;
        }
        if (checksum != ((encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void update() {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        // A follower whose target is null removes itself at once, so none of the steps below read
        // target.posX on a null.
        if (this.mode == constants[2]) {
            if (this.target == null) {
                World.objects.removeElement(this);
                return;
            }
            if (this.phase == constants[2]) {
                // Each climbing update moves up by constants[3] and shifts x by constants[2] minus
                // frameCounter mod constants[9], which gives a sideways wobble.
                if (this.y > this.originY) {
                    this.y -= constants[3];
                    this.x += constants[2] - MainGameCanvas.frameCounter % constants[9];
                } else {
                    this.phase = constants[3];
                }
                this.timer = constants[10];
            } else {
                this.timer -= constants[2];
                // The step covers a fraction of the remaining gap, 1/constants[12] when either
                // axis is within constants[11] and 1/constants[7] otherwise. Integer division
                // rounds toward zero, so a gap of 10 with divisor 4 moves 2, and a gap smaller
                // than the divisor moves nothing.
                if (Trig.abs(this.target.posX - this.x) < constants[11] || Trig.abs(this.target.posY - this.y) < constants[11]) {
                    this.x += (this.target.posX - this.x) / constants[12];
                    this.y += (this.target.posY - this.y) / constants[12];
                } else {
                    this.x += (this.target.posX - this.x) / constants[7];
                    this.y += (this.target.posY - this.y) / constants[7];
                }
                // Once the timer is negative, the follower snaps onto the target, raised by
                // baseHeight/constants[3], and stays there until the timer drops below
                // constants[13].
                if (this.timer < 0) {
                    this.x = this.target.posX;
                    this.y = this.target.posY - this.target.baseHeight / constants[3];
                    if (this.timer < constants[13]) {
                        World.objects.removeElement(this);
                        return;
                    }
                } else if (Trig.abs(this.target.posX - this.x) < constants[7] && Trig.abs(this.target.posY - this.y) < constants[7]) {
                    World.objects.removeElement(this);
                    return;
                }
            }
        } else if (this.mode == constants[3]) {
            for (int index = constants[6]; index < this.xs.length; ++index) {
                // The rise speed varies with the frame counter, so points climb faster or slower
                // from frame to frame.
                this.ys[index] -= MainGameCanvas.frameCounter % constants[4];
                if (this.directions[index] == constants[8]) {
                    this.xs[index] -= constants[2];
                } else {
                    this.xs[index] += constants[2];
                }
                // Reaching constants[1] either side of originX negates the direction, which keeps
                // each point swinging inside that band.
                if (this.xs[index] <= this.originX - constants[1] || this.xs[index] >= this.originX + constants[1]) {
                    this.directions[index] = -this.directions[index];
                }
                // A single point passing above y = 0 removes the whole swarm object.
                if (this.ys[index] < 0) {
                    World.objects.removeElement(this);
                }
            }
        }
    }

    /**
     * Builds each int from four consecutive chars, high first; for example chars 0, 0, 1, 2 give
     * 258. A string of length n yields n/4 entries, and any leftover chars are ignored.
     */
    private static void initConstants() {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        String encoded = constantString;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; ++index) {
            constants[index] = encoded.charAt(index * 4) << 24
                    | encoded.charAt(index * 4 + 1) << 16
                    | encoded.charAt(index * 4 + 2) << 8
                    | encoded.charAt(index * 4 + 3);
        }
    }

    private static void initConstantString() {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        constantString = decodeString(new byte[0]);
    }

    static {
        // constantString has to be decoded before initConstants reads it, so these two calls must
        // stay in this order.
        initConstantString();
        initConstants();
    }

}
