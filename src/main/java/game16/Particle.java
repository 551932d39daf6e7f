/*
 * Moves and draws short-lived sprite effects that live in World.objects and remove themselves from
 * it. A particle built with a target rises to a random height above its start, then homes in on
 * the target Unit until it is close or its timer runs out. A particle built from a centre and a
 * height instead drives a group of points that climb and sway inside a band around the centre,
 * leaving when any point's y drops below zero. Both kinds blink between two sprite frames keyed to
 * GameScreen.frameCounter, and every tuning value comes from the integer pool.
 */
package game16;

public final class Particle {
    private static int guard;
    private int centerX;
    private int[] xs;
    private int[] ys;
    private int[] dirs;
    private int x;
    private static String encodedPool;
    private static int[] pool;
    private int y;
    /**
     * pool[2] selects the single homing kind and pool[3] the group kind; phase splits the homing
     * kind into rising (pool[2]) and chasing.
     */
    private int mode;
    private int limitY;
    private Unit target;
    private int phase;
    private int timer;

    public Particle(int x, int y, Unit target) {
        this.x = x;
        this.y = y;
        this.centerX = x;
        // The rise height is pool[1] plus a TrigTable.randomInt(pool[0]) offset, so particles from
        // one point peak at different heights.
        this.limitY = y - (TrigTable.randomInt(pool[0]) + pool[1]);
        this.phase = pool[2];
        this.mode = pool[2];
        this.target = target;
    }

    public Particle(int centerX, int limitY) {
        this.phase = pool[2];
        this.mode = pool[3];
        this.centerX = centerX;
        this.limitY = limitY;
        // The three arrays are parallel: index idx holds one point's x, y and direction value.
        this.xs = new int[pool[4]];
        this.ys = new int[pool[4]];
        this.dirs = new int[pool[4]];
        this.timer = pool[5];

        // Points start spread across centerX plus or minus pool[1], all pool[7] above limitY; idx
        // % pool[3] decides which of the two direction values each point gets.
        for (int idx = pool[6]; idx < this.xs.length; ++idx) {
            this.xs[idx] = TrigTable.randomInt(centerX - pool[1], centerX + pool[1]);
            this.ys[idx] = limitY - pool[7];
            this.dirs[idx] = idx % pool[3] == 0 ? pool[2] : pool[8];
        }

    }

    public final void draw(ScaledGraphics graphics) {
        if (guard != guard) {
        }

        if (this.mode == pool[2]) {
            // frameCounter % pool[4] above pool[3] picks frame pool[14], otherwise pool[15], so
            // the sprite alternates as frames pass.
            if (GameScreen.frameCounter % pool[4] > pool[3]) {
                SpriteCache2.drawFrameSimple(graphics, pool[14], this.x, this.y, pool[6], pool[9]);
            } else {
                SpriteCache2.drawFrameSimple(graphics, pool[15], this.x, this.y, pool[6], pool[9]);
            }
        } else {
            for (int idx = pool[6]; idx < this.xs.length; ++idx) {
                if (GameScreen.frameCounter % pool[4] > pool[3]) {
                    SpriteCache2.drawFrameSimple(graphics, pool[14], this.xs[idx], this.ys[idx], pool[6], pool[9]);
                } else {
                    SpriteCache2.drawFrameSimple(graphics, pool[15], this.xs[idx], this.ys[idx], pool[6], pool[9]);
                }
            }
        }

    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decode(byte[] data) {
        if (guard != guard) {
        }

        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = new byte[0];

        for (int idx = 0; idx < length; ++idx) {
            out[idx] = (byte) ((data[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
        }

        int hash = 0;
        for (int idx = 0; idx < length; ++idx) {
            hash = hash * 31 + (out[idx] & 255) & '\uffff';
        }

        int expected = ((data[length] & 255) << 8 | data[length + 1] & 255) & '\uffff';
        if (hash != expected) {
            return "";
        } else {
            try {
                return new String(out, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public final void update() {
        if (guard != guard) {
        }

        if (this.mode == pool[2]) {
            // A homing particle whose target is gone removes itself at once.
            if (this.target == null) {
                World.objects.removeElement(this);
                return;
            }

            if (this.phase == pool[2]) {
                if (this.y > this.limitY) {
                    this.y -= pool[3];
                    // While rising, x shifts by pool[2] minus frameCounter % pool[9] each update,
                    // a repeating sideways wobble.
                    this.x += pool[2] - GameScreen.frameCounter % pool[9];
                } else {
                    this.phase = pool[3];
                }

                // Reset on every rising step, so the countdown only starts once the peak is
                // reached.
                this.timer = pool[10];
                return;
            }

            this.timer -= pool[2];
            // Steps a fraction of the remaining gap, using pool[12] when either axis is within
            // pool[11] and pool[7] otherwise; integer division truncates, so an axis gap smaller
            // than its divisor gives no movement on that axis.
            if (TrigTable.abs(this.target.posX - this.x) < pool[11] || TrigTable.abs(this.target.posY - this.y) < pool[11]) {
                this.x += (this.target.posX - this.x) / pool[12];
                this.y += (this.target.posY - this.y) / pool[12];
            } else {
                this.x += (this.target.posX - this.x) / pool[7];
                this.y += (this.target.posY - this.y) / pool[7];
            }

            // Past the timeout the particle is pinned to the target, raised by baseHeight /
            // pool[3], and leaves once the timer falls below pool[13].
            if (this.timer < 0) {
                this.x = this.target.posX;
                this.y = this.target.posY - this.target.baseHeight / pool[3];
                if (this.timer < pool[13]) {
                    World.objects.removeElement(this);
                    return;
                }
            } else if (TrigTable.abs(this.target.posX - this.x) < pool[7] && TrigTable.abs(this.target.posY - this.y) < pool[7]) {
                World.objects.removeElement(this);
                return;
            }
        } else if (this.mode == pool[3]) {
            for (int idx = pool[6]; idx < this.xs.length; ++idx) {
                // Each point climbs by frameCounter % pool[4], so the climb speed varies from
                // frame to frame.
                this.ys[idx] -= GameScreen.frameCounter % pool[4];
                if (this.dirs[idx] == pool[8]) {
                    this.xs[idx] -= pool[2];
                } else {
                    this.xs[idx] += pool[2];
                }

                // Reaching either edge of the band flips the sign of that point's direction value.
                if (this.xs[idx] <= this.centerX - pool[1] || this.xs[idx] >= this.centerX + pool[1]) {
                    this.dirs[idx] = -this.dirs[idx];
                }

                // A single point with y below zero removes the whole group from World.objects.
                if (this.ys[idx] < 0) {
                    World.objects.removeElement(this);
                }
            }
        }

    }

    static {
        if (guard != guard) {
        }
        // encodedPool must hold its value before initPool packs it, and pool must be filled before
        // any constructor runs.
        encodedPool = decode(new byte[]{});
        initPool();
    }

    // Packs every four chars of the decoded string into one int constant.
    private static void initPool() {
        if (guard != guard) {
        }

        String source = encodedPool;
        // Groups of four chars become one int each, first char in the top byte; leftover chars are
        // ignored.
        int count = source.length() / 4;
        pool = new int[count];

        for (int idx = 0; idx < count; ++idx) {
            pool[idx] = source.charAt(idx * 4) << 24 | source.charAt(idx * 4 + 1) << 16 | source.charAt(idx * 4 + 2) << 8 | source.charAt(idx * 4 + 3);
        }

    }

}
