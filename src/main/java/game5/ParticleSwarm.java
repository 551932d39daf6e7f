/*
 * Runs a small visual effect in one of two modes chosen by the constructor: a single point that
 * rises and then homes in on a Unit, or a group of particles that sway sideways while climbing.
 * The game calls update each frame to move the points and to remove the object from World.objects
 * when the effect ends. It calls draw to render each point with one of two sprite frames, which
 * alternate with GameCanvas.frameCounter. The mode and phase fields pick the branch, and the
 * per-particle arrays exist only in swarm mode.
 */
package game5;

// Effects class. Field "timer" used as animation/behavior counter.
public final class ParticleSwarm {
    private static int[] constants;
    private int originX; // starting X
    private int originY; // starting Y
    private int x; // current point X
    private int y; // current point Y
    private Unit target;
    /**
     * Countdown for homing mode; it is reset to constants[10] on every rising frame, so it only
     * starts to fall once rising ends.
     */
    private int timer;
    /**
     * Per-particle positions and sway directions. The homing constructor leaves these null, so
     * only the swarm branches may read them.
     */
    private int[] xs;
    private int[] ys;
    private int[] dirs;

    private static int opaqueGuard;
    private static String decodedStrings;

    private static void initDecodedStrings() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        byte[] bytes = new byte[] {

        };
        decodedStrings = decodeString(bytes);
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        String data = decodedStrings;

        int len = data.length() / 4;
        constants = new int[len];

        for (int i = 0; i < len; i++) {
            constants[i] = (data.charAt(i * 4) << 24) |
                           (data.charAt(i * 4 + 1) << 16) |
                           (data.charAt(i * 4 + 2) << 8) |
                            data.charAt(i * 4 + 3);
        }
    }

    static {
        initDecodedStrings();
        initConstants();
    }

    private int phase;
    private int mode;

    public ParticleSwarm(int x, int y, Unit target) {
        this.x = x;
        this.y = y;
        originX = x;
        // The rise target is a random distance above the start, so each homing effect climbs a
        // different height before it starts chasing.
        originY = y - (TrigTables.randomInt(constants[0]) + constants[1]);

        phase = constants[2];
        mode = constants[2];
        this.target = target;
    }

    public ParticleSwarm(int x, int y) {
        phase = constants[2];
        mode = constants[3];
        originX = x;
        originY = y;
        xs = new int[constants[4]];
        ys = new int[constants[4]];
        dirs = new int[constants[4]];
        timer = constants[5];
        for (int i = constants[6]; i < xs.length; i++) {
            xs[i] = TrigTables.randomRange(x - constants[1], x + constants[1]);
            ys[i] = y - constants[7];
            // Indices divisible by constants[3] start with direction constants[2], and the rest
            // start with constants[8], so neighbouring particles sway differently.
            dirs[i] = i % constants[3] == 0 ? constants[2] : constants[8];
        }
    }

    public final void draw(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        if (mode == constants[2]) {
            // The remainder against constants[4] splits the frame count into two bands, each
            // drawing a different sprite frame, which makes the effect flicker.
            if (GameCanvas.frameCounter % constants[4] > constants[3])
                SpriteCache.drawFrameAt(g, constants[14],
                        x, y, constants[6], constants[9]);
            else
                SpriteCache.drawFrameAt(g, constants[15],
                        x, y, constants[6], constants[9]);
        } else {
            for (int i = constants[6]; i < xs.length; i++) {
                if (GameCanvas.frameCounter % constants[4] > constants[3])
                    SpriteCache.drawFrameAt(g, constants[14],
                            xs[i], ys[i], constants[6], constants[9]);
                else
                    SpriteCache.drawFrameAt(g, constants[15],
                            xs[i], ys[i], constants[6], constants[9]);
            }
        }
    }

    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard)
            opaqueGuard = opaqueGuard;

        final int len = data.length - 2;
        final byte[] result = new byte[len];
        byte[] k = {};

        for (int i = 0; i < len; i++) {
            result[i] = (byte) ((
                (data[i] & 0xFF) ^
                ((i * 13) & 0xFF) ^
                (k[(i * 7 + 3) & 0xF] & 0xFF)
            ) - (k[i & 0xF] & 0xFF) & 0xFF);
        }

        int check = 0;

        for (int i = 0; i < len; i++) {
            check = (check * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        final int expected = ((data[len] & 0xFF) << 8) |
                (data[len + 1] & 0xFF);

        if (check != expected) {
            return "";
        }

        try {
            return new String(result, 0, len, "UTF-8");

        } catch (Exception e) {
            return "";
        }
    }

    // This effect either moves towards a given Unit and disappears once it reaches it, or
    // rises as a swarm of swaying particles.
    public final void update() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

        if (mode == constants[2]) {
            // A null target ends the effect at once, before any of the target's fields are read.
            if (target == null) {
                World.objects.removeElement(this);
                return;
            }

            if (phase == constants[2]) { // initial rising phase
                if (y > originY) {
                    y -= constants[3];
                    // Sideways jitter: subtracting frameCounter modulo constants[9] from
                    // constants[2] sways x back and forth as the point rises.
                    x += (constants[2] - GameCanvas.frameCounter % constants[9]);
                } else {
                    phase = constants[3];
                }

                timer = constants[10];

            } else {
                timer -= constants[2];

                // When the point is near on either axis, the divisor switches to constants[12].
                // Each step covers a fraction of the remaining gap, so a gap of 40 with a divisor
                // of 4 moves 10. Because of integer division, progress stops once the gap is
                // smaller than the divisor.
                if (TrigTables.abs(target.posX - x) < constants[11] || TrigTables.abs(target.posY - y) < constants[11]) {
                    x += (target.posX - x) / constants[12];
                    y += (target.posY - y) / constants[12];

                } else {
                    x += (target.posX - x) / constants[7];
                    y += (target.posY - y) / constants[7];
                }

                // Once the countdown passes zero, the point snaps onto the target, raised by part
                // of its baseY, and it is removed when timer drops below constants[13]. Before
                // that, coming within constants[7] on both axes ends the effect early.
                if (timer < 0) {
                    x = target.posX;
                    y = target.posY - target.baseY / constants[3];

                    if (timer < constants[13]) {
                        World.objects.removeElement(this);
                        return;
                    }

                } else if (TrigTables.abs(target.posX - x) < constants[7] && TrigTables.abs(target.posY - y) < constants[7]) {
                    World.objects.removeElement(this);
                    return;
                }
            }

        } else if (mode == constants[3]) {
            for (int i = constants[6]; i < xs.length; i++) {
                // The rise per frame varies with the frame counter, so particles climb in uneven
                // steps.
                ys[i] -= GameCanvas.frameCounter % constants[4];
                if (dirs[i] == constants[8]) xs[i] -= constants[2];
                else xs[i] += constants[2];
                // Reaching constants[1] on either side of originX flips the direction, which keeps
                // the sway inside that band.
                if (xs[i] <= originX - constants[1] || xs[i] >= originX + constants[1])
                    dirs[i] = -dirs[i];

                // A single particle moving above the top edge removes the whole effect, and the
                // loop still finishes moving the remaining particles this frame.
                if (ys[i] < 0) World.objects.removeElement(this);
            }
        }
    }
}
