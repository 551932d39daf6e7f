/*
 * Animates short-lived effect objects that live in World.objects and remove themselves from it
 * when finished. One constructor makes a single particle that rises to a random height and then
 * homes in on a target Unit. The other makes a group of points that drift upward while zigzagging
 * around startX. update advances whichever mode was chosen, and paint draws each point with one of
 * two sprite frames picked from GameScreen.frameCounter, so the images alternate over time.
 */
package game24;

public final class Particle2 {
    private int x;
    private int y;
    private int floorY;
    private int startX;
    private int stage;
    private int timer;

    private int mode;
    private int[] xs;
    private int[] ys;
    private int[] dirs;
    private Unit target;

    private static String strings;
    private static int[] numbers;

    static {
        initStrings();
        initNumbers();
    }

    public Particle2(int x, int y, Unit target) {
        this.x = x;
        this.y = y;
        this.startX = x;
        // The rise ends at a random height: the offset is numbers[1] plus a random amount below
        // numbers[0].
        this.floorY = y - (TrigUtil.randomBelow(numbers[0]) + numbers[1]);
        this.stage = numbers[2];

        this.mode = numbers[2];
        this.target = target;
    }

    public Particle2(int startX, int floorY) {
        this.stage = numbers[2];
        this.mode = numbers[3];
        this.startX = startX;
        this.floorY = floorY;
        this.xs = new int[numbers[4]];
        this.ys = new int[numbers[4]];
        this.dirs = new int[numbers[4]];
        this.timer = numbers[5];

        int i = numbers[6];

        // Each point starts at a random x within numbers[1] of startX; the index test splits
        // points between the two direction values so they do not all move the same way.
        while (i < xs.length) {
            this.xs[i] = TrigUtil.randomInRange(startX - numbers[1], startX + numbers[1]);
            this.ys[i] = floorY - numbers[7];
            this.dirs[i] = i % numbers[3] == 0 ? numbers[2] : numbers[8];
            i++;
        }
    }

    public final void paint(ScaledGraphics scaledGraphics) {
        int i1 = numbers[6];

        // Any mode other than numbers[2] is drawn as the group of points.
        if (mode == numbers[2]) {
            if (GameScreen.frameCounter % numbers[4] > numbers[3]) {
                SpriteCache.drawFrame(scaledGraphics, numbers[14], x, y, numbers[6], numbers[9]);
            } else {
                SpriteCache.drawFrame(scaledGraphics, numbers[15], x, y, numbers[6], numbers[9]);
            }
        } else {
            while (i1 < xs.length) {
                if (GameScreen.frameCounter % numbers[4] > numbers[3]) {
                    SpriteCache.drawFrame(scaledGraphics, numbers[14], xs[i1], ys[i1], numbers[6], numbers[9]);
                } else {
                    SpriteCache.drawFrame(scaledGraphics, numbers[15], xs[i1], ys[i1], numbers[6], numbers[9]);
                }

                i1++;
            }
        }
    }

    private static String decodeString(byte[] data) {
        int n = data.length - 2;
        byte[] result = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            result[i] = (byte) ((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // The last two bytes hold a checksum of the decoded text
        int c = 0;
        for (int i = 0; i < n; i++) {
            c = (c * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        if (c != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF))) return "";
        try {
            return new String(result, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void update() {
        if (mode == numbers[2]) {
            // With no target there is nothing to home on, so the particle drops itself from the
            // world.
            if (target == null) {
                World.objects.removeElement(this);
                return;
            }
            if (stage == numbers[2]) {
                if (y > floorY) {
                    y -= numbers[3];
                    // Subtracting the frame counter modulo numbers[9] makes the sideways step
                    // cycle over frames, giving a wobble while rising.
                    x += numbers[2] - GameScreen.frameCounter % numbers[9];
                } else {
                    stage = numbers[3];
                }
                // The timer is held at its start value while rising, so the homing countdown
                // begins only once the rise ends.
                timer = numbers[10];
                return;
            }
            timer -= numbers[2];
            // Each frame covers a fixed fraction of the remaining gap, using divisor numbers[12]
            // when either axis is within numbers[11] and numbers[7] otherwise; with a divisor of 4
            // and a gap of 40, the step is 10, then 7 on the next frame.
            if (TrigUtil.abs(target.posX - x) < numbers[11] || TrigUtil.abs(target.posY - y) < numbers[11]) {
                x += (target.posX - x) / numbers[12];
                y += (target.posY - y) / numbers[12];
            } else {
                x += (target.posX - x) / numbers[7];
                y += (target.posY - y) / numbers[7];
            }
            // Once the timer runs out, the particle sticks to the target, with y offset by baseY
            // divided by numbers[3]. It is removed after the timer passes numbers[13].
            if (timer < 0) {
                x = target.posX;
                y = target.posY - target.baseY / numbers[3];
                if (timer < numbers[13]) {
                    World.objects.removeElement(this);
                    return;
                }
            } else if (TrigUtil.abs(target.posX - x) < numbers[7] && TrigUtil.abs(target.posY - y) < numbers[7]) {
                World.objects.removeElement(this);
                return;
            }
        } else if (mode == numbers[3]) {
            int i1 = numbers[6];
            while (i1 < xs.length) {
                ys[i1] -= GameScreen.frameCounter % numbers[4];
                if (dirs[i1] == numbers[8]) {
                    xs[i1] -= numbers[2];
                } else {
                    xs[i1] += numbers[2];
                }
                // Hitting either bound flips the direction sign, so each point bounces between the
                // two edges.
                if (xs[i1] <= startX - numbers[1] || xs[i1] >= startX + numbers[1]) {
                    dirs[i1] = -dirs[i1];
                }
                // The whole group is removed as soon as any one point's y drops below zero.
                if (ys[i1] < 0) {
                    World.objects.removeElement(this);
                }
                i1++;
            }
        }
    }

    // Each int is packed from four chars of the decoded string
    private static void initNumbers() {
        String s = strings;
        int len = s.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; i++) {
            numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        byte[] e = {};
        strings = decodeString(e);
    }
}
