/*
 * A moving Board object with two modes, chosen by which constructor is used. The three-argument
 * form is a single particle. It rises from its start to a random height, then steers toward a
 * target Unit on each update. It removes itself from Board.objects when it reaches the target,
 * when the target is null, or once its timer runs far enough below zero while it is pinned to the
 * target. The two-argument form is a group of flakes spread around centerX. They rise by a
 * frame-dependent step and zig-zag inside a band around centerX. draw switches between two sprite
 * frames based on GameCanvas.frameTick.
 */
package game10;

public final class Snow {
    private static String constString;
    private static int[] constTable;
    private static int opaqueSeed;
    /**
     * Unit followed in single-particle mode; if it is null, the next update removes this object.
     */
    private Unit target;
    /**
     * Per-flake direction: a value equal to constTable[8] moves the flake left, any other value
     * moves it right. The value is negated at the band edges.
     */
    private int[] drifts;
    private int[] xs;
    private int posX;
    private int centerX;
    private int[] ys;
    private int posY;
    /**
     * Single mode: height the particle rises to before chasing. Group mode: the reference from
     * which the flakes' starting height is derived.
     */
    private int baseY;
    /**
     * Reset on every rising step, so the chase always starts with a full count. It then falls by
     * constTable[2] per update.
     */
    private int timer;
    /**
     * Phase of the single particle: constTable[2] while rising; it becomes constTable[3] once
     * baseY is reached.
     */
    private int state;
    private int mode;

    public final void draw(ScaledGraphics g) {
        if (opaqueSeed != opaqueSeed) {
        }
        if (mode == constTable[2]) {
            // The frame tick taken modulo constTable[4] picks sprite constTable[14] above
            // constTable[3] and constTable[15] otherwise, so the image alternates in a fixed
            // cycle.
            if (GameCanvas.frameTick % constTable[4] > constTable[3]) {
                SpriteCache.drawFrameAt(g, constTable[14], posX, posY, constTable[6], constTable[9]);
            } else {
                SpriteCache.drawFrameAt(g, constTable[15], posX, posY, constTable[6], constTable[9]);
            }
        } else {
            // Group mode draws every flake with the same frame, because the choice depends only on
            // the tick.
            for (int i = constTable[6]; i < xs.length; i++) {
                if (GameCanvas.frameTick % constTable[4] > constTable[3]) {
                    SpriteCache.drawFrameAt(g, constTable[14], xs[i], ys[i], constTable[6], constTable[9]);
                } else {
                    SpriteCache.drawFrameAt(g, constTable[15], xs[i], ys[i], constTable[6], constTable[9]);
                }
            }
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        int len = data.length - 2;
        byte[] key = new byte[]{};
        byte[] raw = new byte[len];
        for (int i = 0; i < len; i++) {
            int x = (data[i] & 255) ^ (((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255));
            raw[i] = (byte) ((x - (key[i & 15] & 255)) & 255);
        }
        int h = 0;
        for (int j = 0; j < len; j++) {
            h = ((h * 31) + (raw[j] & 255)) & 65535;
        }
        int expected = ((data[len] & 255) << 8) | (data[len + 1] & 255);
        if (h != expected) {
            return "";
        }
        try {
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public Snow(int posX, int posY, Unit target) {
        this.posX = posX;
        this.posY = posY;
        this.centerX = posX;
        // Sets the rise height above the start position: a random amount from randomBelow, plus
        // constTable[1].
        this.baseY = posY - (TrigTables.randomBelow(constTable[0]) + constTable[1]);
        this.state = constTable[2];
        this.mode = constTable[2];
        this.target = target;
    }

    public final void update() {
        if (opaqueSeed != opaqueSeed) {
        }
        if (mode == constTable[2]) {
            if (target == null) {
                Board.objects.removeElement(this);
                return;
            }
            if (state == constTable[2]) {
                // While rising, the sideways step changes with frameTick modulo constTable[9],
                // which makes the path wobble.
                if (posY > baseY) {
                    posY -= constTable[3];
                    posX += constTable[2] - GameCanvas.frameTick % constTable[9];
                } else {
                    state = constTable[3];
                }
                timer = constTable[10];
            } else {
                timer -= constTable[2];
                // When the target is close on either axis, the step is the gap divided by
                // constTable[12], otherwise the gap divided by constTable[7]. Integer division
                // drops fractions: with a gap of 10 and a divisor of 4, the step is 2.
                if (TrigTables.absValue(target.posX - posX) < constTable[11] || TrigTables
                        .absValue(target.posY - posY) < constTable[11]) {
                    posX += (target.posX - posX) / constTable[12];
                    posY += (target.posY - posY) / constTable[12];
                } else {
                    posX += (target.posX - posX) / constTable[7];
                    posY += (target.posY - posY) / constTable[7];
                }
                if (timer >= 0) {
                    // Arrival needs both axes within constTable[7] while the timer is still
                    // nonnegative.
                    if (TrigTables.absValue(target.posX - posX) < constTable[7] && TrigTables
                            .absValue(target.posY - posY) < constTable[7]) {
                        Board.objects.removeElement(this);
                        return;
                    }
                } else {
                    // After the timer goes negative, the particle is pinned to the target, raised
                    // by the target's baseY divided by constTable[3]. It stays there until the
                    // timer falls below constTable[13].
                    posX = target.posX;
                    posY = target.posY - target.baseY / constTable[3];
                    if (timer < constTable[13]) {
                        Board.objects.removeElement(this);
                    }
                }
            }
        } else if (mode == constTable[3]) {
            for (int i = constTable[6]; i < xs.length; i++) {
                // The rise per update follows the frame tick, so flakes move unevenly from frame
                // to frame.
                ys[i] -= GameCanvas.frameTick % constTable[4];
                if (drifts[i] == constTable[8]) {
                    xs[i] -= constTable[2];
                } else {
                    xs[i] += constTable[2];
                }
                // At or past either band edge the direction flips. A flake that stays on an edge
                // flips again on the next update.
                if (xs[i] <= centerX - constTable[1] || xs[i] >= centerX + constTable[1]) {
                    drifts[i] = -drifts[i];
                }
                if (ys[i] < 0) {
                    // One flake crossing the top removes the whole group. The loop still finishes
                    // over the remaining flakes.
                    Board.objects.removeElement(this);
                }
            }
        }
    }

    public Snow(int centerX, int baseY) {
        this.state = constTable[2];
        this.mode = constTable[3];
        this.centerX = centerX;
        this.baseY = baseY;
        // The flake count constTable[4] is also the period of the sprite flicker and the modulus
        // of the rise step.
        this.xs = new int[constTable[4]];
        this.ys = new int[constTable[4]];
        this.drifts = new int[constTable[4]];
        this.timer = constTable[5];
        for (int i = constTable[6]; i < xs.length; i++) {
            xs[i] = TrigTables.randomRange(centerX - constTable[1], centerX + constTable[1]);
            ys[i] = baseY - constTable[7];
            // Flakes whose index is divisible by constTable[3] start with direction constTable[2];
            // the rest start with constTable[8].
            drifts[i] = i % constTable[3] == 0 ? constTable[2] : constTable[8];
        }
    }

    private static void initConstTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String s = constString;
        int n = s.length() / 4;
        constTable = new int[n];
        // Each int is packed from four consecutive chars.
        for (int i = 0; i < n; i++) {
            constTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initConstString() {
        if (opaqueSeed != opaqueSeed) {
        }
        constString = decodeString(new byte[]{});
    }

    static {
        // Order matters, since initConstTable reads constString.
        game10.Snow.initConstString();
        game10.Snow.initConstTable();
    }
}
