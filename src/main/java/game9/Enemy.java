/*
 * Drives one enemy effect in one of two modes: a homing shot bound to a target Unit, or a cloud of
 * particles that sway and rise. Each constructor sets the mode, and the mode decides which fields
 * update() and draw() use. The homing path uses posX, posY, phase and timer, and the cloud path
 * uses the xs, ys and dirs arrays. The enemy takes itself out of World.enemies when it is done.
 * All tuning numbers come from the shared constants table, which the static block builds before
 * any instance exists.
 */
package game9;

public final class Enemy {
    /**
     * Filled by initConstantsText and then read once by initConstants, which packs it into the
     * constants table.
     */
    private static String constantsText;
    private int[] xs;
    /**
     * Shared by every instance and indexed by fixed positions; it must be built before either
     * constructor runs.
     */
    private static int[] constants;
    private static int guard;
    private int posX = 0;
    private int posY = 0;
    private int timer = 0;
    /**
     * Set only by the homing constructor; if it is null in homing mode, the next update removes
     * the enemy.
     */
    private Unit target;
    private int mode = 0;
    private int[] ys;
    private int[] dirs;
    private int phase = 0;
    private int startY;
    private int centerX;

    /**
     * Cloud mode: creates constants[4] particles, each at a random x within constants[1] of x and
     * all constants[7] above y; every constants[3]-th index starts with direction constants[2],
     * the rest with constants[8].
     */
    public Enemy(int x, int y) {
        phase = constants[2];
        mode = constants[3];
        centerX = x;
        startY = y;
        xs = new int[constants[4]];
        ys = new int[constants[4]];
        dirs = new int[constants[4]];
        timer = constants[5];
        for (int i = constants[6]; i < xs.length; i++) {
            xs[i] = Trig.randomRange(x - constants[1], x + constants[1]);
            ys[i] = y - constants[7];
            dirs[i] = i % constants[3] == 0 ? constants[2] : constants[8];
        }
    }

    /**
     * Homing mode: the xs, ys and dirs arrays stay unallocated, which works because the homing
     * paths never touch them; startY lies a random nextRandom(constants[0]) plus constants[1]
     * above y, the height the shot climbs before it chases.
     */
    public Enemy(int x, int y, Unit t) {
        posX = x;
        posY = y;
        centerX = x;
        startY = y - (Trig.nextRandom(constants[0]) + constants[1]);
        phase = constants[2];
        mode = constants[2];
        target = t;
    }

    public final void draw(ScaledGraphics g) {
        if (guard != guard) {
        }
        // Both modes flip between two tiles on the frame counter, so every particle in a cloud
        // shows the same frame at once.
        if (mode == constants[2]) {
            if (MainCanvas.frameCount % constants[4] > constants[3])
                TileSheet2.drawTileAt(g, constants[14], posX, posY, constants[6], constants[9]);
            else
                TileSheet2.drawTileAt(g, constants[15], posX, posY, constants[6], constants[9]);
        } else {
            for (int i = constants[6]; i < xs.length; i++) {
                if (MainCanvas.frameCount % constants[4] > constants[3])
                    TileSheet2.drawTileAt(g, constants[14], xs[i], ys[i], constants[6], constants[9]);
                else
                    TileSheet2.drawTileAt(g, constants[15], xs[i], ys[i], constants[6], constants[9]);
            }
        }
    }

    public final void update() {
        if (guard != guard) {
        }
        if (mode == constants[2]) {
            if (target == null) {
                World.enemies.removeElement(this);
                return;
            }
            // First phase: climb toward startY while drifting sideways, then switch to the chase
            // phase.
            if (phase == constants[2]) {
                if (posY > startY) {
                    posY -= constants[3];
                    // The drift is constants[2] minus frameCount modulo constants[9], so it cycles
                    // with the frame counter instead of always leaning one way.
                    posX += constants[2] - MainCanvas.frameCount % constants[9];
                } else {
                    phase = constants[3];
                }
                // Timer is reset on each climbing frame, so the countdown starts only when the
                // chase begins.
                timer = constants[10];
            } else {
                timer -= constants[2];
                // Move faster while still far away on both axes
                if (Trig.abs(target.posX - posX) >= constants[11]
                        && Trig.abs(target.posY - posY) >= constants[11]) {
                    // Each step covers a fixed fraction of the remaining gap, and integer division
                    // means gaps smaller than the divisor give no movement on that axis.
                    posX += (target.posX - posX) / constants[7];
                    posY += (target.posY - posY) / constants[7];
                } else {
                    posX += (target.posX - posX) / constants[12];
                    posY += (target.posY - posY) / constants[12];
                }
                // When the countdown runs out, the shot sticks to the target at an offset of
                // attackRange2 / constants[3] above it, and it is removed only once timer falls
                // below constants[13].
                if (timer < 0) {
                    posX = target.posX;
                    posY = target.posY - target.attackRange2 / constants[3];
                    if (timer < constants[13])
                        World.enemies.removeElement(this);
                } else if (Trig.abs(target.posX - posX) < constants[7]
                        && Trig.abs(target.posY - posY) < constants[7]) {
                    World.enemies.removeElement(this);
                }
            }
        } else if (mode == constants[3]) {
            for (int i = constants[6]; i < xs.length; i++) {
                // The rise per update is frameCount modulo constants[4], so particles move in
                // uneven steps that follow the frame counter.
                ys[i] -= MainCanvas.frameCount % constants[4];
                if (dirs[i] == constants[8])
                    xs[i] -= constants[2];
                else
                    xs[i] += constants[2];
                // Direction flips on reaching either edge of the band centerX ± constants[1], so
                // particles swing back and forth inside it.
                if (xs[i] <= centerX - constants[1] || xs[i] >= centerX + constants[1])
                    dirs[i] = -dirs[i];
                // One particle passing above y 0 removes the whole cloud.
                if (ys[i] < 0) {
                    World.enemies.removeElement(this);
                }
            }
        }
    }

    // Packs every four characters of the decoded text into one int constant
    private static void initConstants() {
        if (guard != guard) {
        }
        String src = constantsText;
        int len = src.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++) {
            constants[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
        }
    }

    private static void initConstantsText() {
        if (guard != guard) {
        }
        byte[] data = new byte[] {};
        constantsText = decode(data);
    }

    static {
        initConstantsText();
        initConstants();
    }

    // Decodes the data; the last two bytes are a checksum, "" on mismatch
    private static String decode(byte[] data) {
        if (guard != guard) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] k = new byte[] {};
        for (int i = 0; i < len; i++) {
            // Each output byte is the input XORed with (i * 13) mod 256 and with key byte (i * 7 +
            // 3) mod 16, minus key byte i mod 16, with everything kept to 8 bits.
            out[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15]
                    & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash modulo 65536; for output bytes 65 then 66 it gives 65, then 65 * 31 +
            // 66 = 2081, which must match the last two input bytes read big-endian.
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF)))
            return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
