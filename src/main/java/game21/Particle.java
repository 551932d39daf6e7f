/*
 * A world object with two behaviours chosen by the constructor. The three-argument form is a
 * single particle that moves y toward a random floorY and then homes in on a target Unit. The
 * two-argument form is a group whose members drift in y and sway sideways around startX. update
 * advances it once per call and removes it from World.objects when finished. draw alternates
 * between two sprite cells by GameScreen.frameCounter. All tuning values come from constants,
 * filled by the static initializer.
 */
package game21;

public final class Particle {
    private static int[] constants;
    private static int guard;
    private static String encodedKeys;

    static {
        initEncodedKeys();
        initNumbers();
    }

    private int x;
    private int y;
    private Unit target;
    private int mode;
    private int startX;
    /**
     * In homing mode, the y at which the climbing phase ends.
     */
    private int floorY;
    private int[] xs;
    private int[] ys;
    private int[] dirs;
    /**
     * Phase flag for homing mode: it equals constants[2] while climbing and is set to constants[3]
     * once floorY is reached.
     */
    private int waitTicks;
    /**
     * Homing countdown; it is reset on every climbing tick, so it only starts counting down after
     * floorY is reached.
     */
    private int timer;

    public Particle(int x, int y, Unit target) {
        this.x = x;
        this.y = y;
        startX = x;
        // The random offset from TrigTables.randomInt plus constants[1] gives each particle a
        // different stopping height.
        floorY = y - (TrigTables.randomInt(constants[0]) + constants[1]);
        waitTicks = constants[2];
        // A mode equal to constants[2] selects the homing branch in both update and draw.
        mode = constants[2];
        this.target = target;
    }

    public Particle(int x, int y) {
        waitTicks = constants[2];
        // A mode equal to constants[3] selects the group branch, whose members live in xs, ys and
        // dirs.
        mode = constants[3];
        startX = x;
        floorY = y;
        xs = new int[constants[4]];
        ys = new int[constants[4]];
        dirs = new int[constants[4]];
        timer = constants[5];
        int index = constants[6];
        while (index < xs.length) {
            xs[index] = TrigTables.randomRange(x - constants[1], x + constants[1]);
            ys[index] = y - constants[7];
            // Indexes divisible by constants[3] start with direction constants[2], and the others
            // start with constants[8]. update steps left when the direction equals constants[8].
            dirs[index] = index % constants[3] == 0 ? constants[2] : constants[8];
            ++index;
        }
    }

    public final void draw(ScaledGraphics graphics) {
        if (guard != guard) {
        }

        if (mode == constants[2]) {
            // Blinking: when frameCounter mod constants[4] is above constants[3], cell
            // constants[14] is drawn; otherwise cell constants[15] is drawn.
            if (GameScreen.frameCounter % constants[4] > constants[3]) {
                SpriteCache.drawCellSimple(graphics, constants[14], x, y, constants[6], constants[9]);
                return;
            }

            SpriteCache.drawCellSimple(graphics, constants[15], x, y, constants[6], constants[9]);
            return;
        }

        // Every member of the group uses the same blink choice for a given frame.
        int index = constants[6];

        while (index < xs.length) {
            if (GameScreen.frameCounter % constants[4] > constants[3]) {
                SpriteCache.drawCellSimple(graphics, constants[14], xs[index], ys[index], constants[6], constants[9]);
            } else {
                SpriteCache.drawCellSimple(graphics, constants[15], xs[index], ys[index], constants[6], constants[9]);
            }
            ++index;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(final byte[] data) {
        if (guard != guard) {
        }

        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (key[i * 7 + 3 & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int k = 0; k < length; ++k) {
            hash = (hash * 31 + (decoded[k] & 0xFF) & 0xFFFF);
        }
        if (hash != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public final void update() {
        if (guard != guard) {
        }

        if (mode == constants[2]) {
            // A particle without a target removes itself rather than homing.
            if (target == null) {
                World.objects.removeElement(this);
                return;
            }

            // Climbing phase: y steps by constants[3] and x wobbles by constants[2] minus
            // frameCounter mod constants[9].
            if (waitTicks == constants[2]) {
                if (y > floorY) {
                    y -= constants[3];
                    x += constants[2] - GameScreen.frameCounter % constants[9];
                } else {
                    waitTicks = constants[3];
                }
                timer = constants[10];
                return;
            }

            // Each tick moves a fraction of the remaining distance. The divisor is constants[7]
            // when both axes are at least constants[11] away, and constants[12] otherwise. For
            // example, with a remaining dx of 40 and a divisor of 4, x moves 10, then 7, then 5.
            timer -= constants[2];
            if (TrigTables.absValue(target.posX - x) >= constants[11] && TrigTables.absValue(target.posY - y) >= constants[11]) {
                x += (target.posX - x) / constants[7];
                y += (target.posY - y) / constants[7];
            } else {
                x += (target.posX - x) / constants[12];
                y += (target.posY - y) / constants[12];
            }

            // Once the timer goes negative, the particle snaps to the target each tick until the
            // timer drops below constants[13]. Before that, it is removed as soon as it is within
            // constants[7] on both axes.
            if (timer < 0) {
                x = target.posX;
                y = target.posY - target.baseHeight / constants[3];
                if (timer < constants[13]) {
                    World.objects.removeElement(this);
                    return;
                }
            } else if (TrigTables.absValue(target.posX - x) < constants[7] && TrigTables.absValue(target.posY - y) < constants[7]) {
                World.objects.removeElement(this);
                return;
            }

            return;
        }

        if (mode != constants[3]) {
            return;
        }

        int index = constants[6];

        while (index < xs.length) {
            // The step size changes with frameCounter, so the group's speed varies from frame to
            // frame.
            ys[index] -= GameScreen.frameCounter % constants[4];
            if (dirs[index] == constants[8]) {
                xs[index] -= constants[2];
            } else {
                xs[index] += constants[2];
            }

            // At either bound, startX minus or plus constants[1], the stored direction is negated.
            if (xs[index] <= startX - constants[1] || xs[index] >= startX + constants[1]) {
                int[] directions = dirs;
                directions[index] = -directions[index];
            }

            // The whole object is removed once any member's y is below 0, but the loop still
            // updates the remaining members.
            if (ys[index] < 0) {
                World.objects.removeElement(this);
            }
            ++index;
        }
    }

    private static void initNumbers() {
        if (guard != guard) {
        }

        final String encoded = encodedKeys;

        final int n = encoded.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i) {
            Particle.constants[i] = (encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3));
        }
    }

    private static void initEncodedKeys() {
        if (guard != guard) {
        }

        encodedKeys = decodeString(new byte[]{});
    }
}
