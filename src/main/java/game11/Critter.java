/*
 * Game object with two behaviours, picked by which constructor runs: a single pursuer that rises
 * from its spawn to a random height and then homes on an Actor, or a swarm of particles that drift
 * upward while bouncing sideways around their spawn x. update advances the chosen behaviour once
 * per frame and removes the object from Level2.objects when it ends. draw renders one sprite or
 * one per particle, alternating two images by frame counter. Every tuning value is read from the
 * numbers table, which the static block fills before any constructor can run.
 */
package game11;

public final class Critter {
    private static int guard;
    private Actor target;
    private int timer;
    private int phase; // rising toward originY, then homing on the target
    private int mode; // single pursuer or swarm, set by the constructor used
    private int x;
    private int y;
    private int originX;
    private int originY;
    /**
     * Per-particle x, y and direction, allocated only by the swarm constructor and left null in
     * pursuer mode.
     */
    private int[] xs;
    private int[] ys;
    private int[] dirs;
    private static String numberString;
    /**
     * Integers unpacked from numberString four characters each; every constant in this class is an
     * index into this table.
     */
    private static int[] numbers;
    public Critter(int x, int y, Actor target) {
        this.x = x;
        this.y = y;
        originX = x;
        // The rise target sits above the spawn by a random amount plus numbers[1], so each pursuer
        // climbs to a different height before homing.
        originY = y - (TrigTables.randomBelow(numbers[0]) + numbers[1]);
        phase = numbers[2];
        mode = numbers[2];
        this.target = target;
    }
    public Critter(int x, int y) {
        phase = numbers[2];
        mode = numbers[3];
        originX = x;
        originY = y;
        xs = new int[numbers[4]];
        ys = new int[numbers[4]];
        dirs = new int[numbers[4]];
        timer = numbers[5];
        // Each particle starts at a random x within numbers[1] of the spawn and a fixed offset
        // above it, and directions alternate by index modulo numbers[3].
        for (int i = numbers[6]; i < xs.length; i++) {
            xs[i] = TrigTables.randomRange(x - numbers[1], x + numbers[1]);
            ys[i] = y - numbers[7];
            dirs[i] = (i % numbers[3] == 0) ? numbers[2] : numbers[8];
        }
    }
    public final void draw(ScaledGraphics g) {
        if (guard != guard) { }
        if (mode == numbers[2]) {
            // The sprite flips on frameCounter modulo numbers[4], giving a two-image animation
            // that all critters share in step.
            if (MainCanvas.frameCounter % numbers[4] > numbers[3])
                SpriteCache.drawImage(g, numbers[14], x, y, numbers[6], numbers[9]);
            else
                SpriteCache.drawImage(g, numbers[15], x, y, numbers[6], numbers[9]);
        } else {
            for (int i = numbers[6]; i < xs.length; i++) {
                if (MainCanvas.frameCounter % numbers[4] > numbers[3])
                    SpriteCache.drawImage(g, numbers[14], xs[i], ys[i], numbers[6], numbers[9]);
                else
                    SpriteCache.drawImage(g, numbers[15], xs[i], ys[i], numbers[6], numbers[9]);
            }
        }
    }
    /**
     * Undoes a per-byte mix of position and key bytes, then recomputes a 16-bit rolling hash (h*31
     * + byte) of the result and compares it with the big-endian checksum in the last two input
     * bytes; on mismatch or a decoding error it returns an empty string.
     */
    private static String decodeString(byte[] e) {
        if (guard != guard) { }
        int len = e.length - 2;
        byte[] b = new byte[len];
        byte[] k = { };
        for (int i = 0; i < len; i++) {
            b[i] = (byte)((e[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 15] & 0xFF) - (k[i & 15] & 0xFF));
        }
        int h = 0;
        for (int i = 0; i < len; i++) h = (h * 31 + (b[i] & 0xFF)) & 0xFFFF;
        if (h != (((e[len] & 0xFF) << 8) | (e[len + 1] & 0xFF))) return "";
        try { return new String(b, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }
    public final void update() {
        if (guard != guard) { }
        if (mode == numbers[2]) {

            // Without a target there is nothing to chase, so the critter removes itself before any
            // target field is read.
            if (target == null) {
                Level2.objects.removeElement(this);
                return;
            }
            if (phase == numbers[2]) {

                if (y > originY) {
                    y -= numbers[3];
                    // Sideways wobble while rising is driven by frameCounter modulo numbers[9].
                    x += numbers[2] - MainCanvas.frameCounter % numbers[9];

                } else {
                    phase = numbers[3];
                }
                // Resetting the timer on every rising frame makes the homing countdown start full
                // at the moment the phase switches.
                timer = numbers[10];
            } else {

                timer -= numbers[2];
                // Each frame closes a fraction of the gap by integer division, and the divisor
                // changes once either axis, not both, is within numbers[11]; if the divisor were
                // 4, a gap of 10 would move 2 and a gap of 3 would move 0.
                if (TrigTables.abs(target.posX - x) < numbers[11]
                        || TrigTables.abs(target.posY - y) < numbers[11]) {

                    x += (target.posX - x) / numbers[12];
                    y += (target.posY - y) / numbers[12];
                } else {

                    x += (target.posX - x) / numbers[7];
                    y += (target.posY - y) / numbers[7];
                }
                // While the timer is non-negative, coming within numbers[7] on both axes ends the
                // critter; after it runs out, the critter sticks to the target, raised by
                // halfWidth / numbers[3], until the timer drops below numbers[13].
                if (timer >= 0) {
                    if (TrigTables.abs(target.posX - x) < numbers[7] && TrigTables.abs(target.posY - y) < numbers[7]) {
                        Level2.objects.removeElement(this);
                        return;
                    }
                } else {
                    x = target.posX;
                    y = target.posY - target.halfWidth / numbers[3];
                    if (timer < numbers[13]) {
                        Level2.objects.removeElement(this);
                        return;
                    }
                }
            }
        } else if (mode == numbers[3]) {

            for (int i = numbers[6]; i < xs.length; i++) {

                // Rise per frame varies with frameCounter modulo numbers[4], so particles climb at
                // an uneven pace.
                ys[i] -= MainCanvas.frameCounter % numbers[4];
                if (dirs[i] == numbers[8]) {
                    xs[i] -= numbers[2];
                } else {
                    xs[i] += numbers[2];
                }
                // Negates the stored direction when a particle reaches either edge, numbers[1]
                // either side of originX.
                if (xs[i] <= originX - numbers[1] || xs[i] >= originX + numbers[1]) {
                    dirs[i] = -dirs[i];
                }

                // One particle passing y 0 removes the whole swarm, but the loop still moves the
                // rest of the particles this frame.
                if (ys[i] < 0) {
                    Level2.objects.removeElement(this);
                }
            }
        }
    }
    private static void initNumbers() {
        if (guard != guard) { }
        // Packs characters big-endian into ints; characters past the last multiple of four are
        // ignored.
        String s = numberString; int cnt = s.length()/4; numbers = new int[cnt];
        for (int i = 0; i < cnt; i++)
            numbers[i] = (s.charAt(i*4)<<24) | (s.charAt(i*4+1)<<16) | (s.charAt(i*4+2)<<8) | s.charAt(i*4+3);
    }
    private static void initNumberString() {
        if (guard != guard) { }
        byte[] n = new byte[]{ };
        numberString = decodeString(n);
    }
    static {
        // The string has to be decoded before initNumbers reads it, so this order is needed.
        initNumberString();
        initNumbers();
    }
}
