/*
 * Runs one of two effects, chosen by the constructor. The three-argument form makes a single point
 * that steps toward a randomized height homeY, then closes in on a target Actor. It removes itself
 * from World.objects when the target is null, when it gets within range, or when its countdown
 * passes a limit. The two-argument form makes a group of points spread around originX that climb
 * while bouncing between the edges of a horizontal band; it removes itself once any point has a
 * negative y. draw chooses between two sprites using GameState.frameTime, so every particle blinks
 * in step. All tuning values come from the constants table.
 */
package game17;

public final class Particle
{
    private int x;
    private int y;
    /**
     * Height at which the homing point stops its first phase.
     */
    private int homeY;
    private int originX;
    private Actor target;
    /**
     * Group-mode positions and directions, kept as three parallel arrays indexed by point.
     */
    private int[] xs;
    private int[] ys;
    private int[] dirs;
    /**
     * Countdown for the homing phase; it is reset on every first-phase frame, so it starts
     * counting only after the switch.
     */
    private int timer;
    private int phase;
    private int mode;

    public Particle(int originXAbsX, int y)
    {
        phase = constants[2];
        mode = constants[3];
        originX = originXAbsX;
        homeY = y;
        xs = new int[constants[4]];
        ys = new int[constants[4]];
        dirs = new int[constants[4]];
        timer = constants[5];
        for (int i = constants[6]; i < xs.length; i++)
        {
            // Each point starts at a random x within constants[1] of the origin, and all points
            // start at the same height.
            xs[i] = TrigMath.randomInRange(originXAbsX - constants[1], originXAbsX + constants[1]);
            ys[i] = y - constants[7];
            // Every index divisible by constants[3] gets one direction and the rest get the other,
            // so the group splits into points moving opposite ways.
            dirs[i] = i % constants[3] == 0 ? constants[2] : constants[8];
        }
    }

    public Particle(int x, int y, Actor target)
    {
        this.x = x;
        this.y = y;
        originX = this.x;
        // The turn height is the start y minus a random amount and a fixed minimum.
        homeY = this.y - (TrigMath.nextRandom(constants[0]) + constants[1]);
        phase = constants[2];
        mode = constants[2];
        this.target = target;
    }

    public final void draw(ScaledGraphics g)
    {
        if (guardInt != guardInt)
        {
        }
        if (mode == constants[2])
        {
            // frameTime modulo constants[4], compared with constants[3], selects sprite entry 14
            // or 15; the choice is the same for every particle in a frame.
            if (GameState.frameTime % constants[4] > constants[3])
            {
                SpriteCache.drawSpriteAt(g, constants[14], x, y, constants[6], constants[9]);
                return;
            }
            SpriteCache.drawSpriteAt(g, constants[15], x, y, constants[6], constants[9]);
            return;
        }
        for (int i = constants[6]; i < xs.length; i++)
        {
            if (GameState.frameTime % constants[4] > constants[3])
            {
                SpriteCache.drawSpriteAt(g, constants[14], xs[i], ys[i], constants[6], constants[9]);
            }
            else
            {
                SpriteCache.drawSpriteAt(g, constants[15], xs[i], ys[i], constants[6], constants[9]);
            }
        }
    }

    public final void update()
    {
        if (guardInt != guardInt)
        {
        }
        if (mode == constants[2])
        {
            if (target == null)
            {
                // A homing particle with no target has nothing to follow, so it deletes itself at
                // once.
                World.objects.removeElement(this);
                return;
            }
            if (phase == constants[2])
            {
                if (y > homeY)
                {
                    y -= constants[3];
                    // The sideways jitter is constants[2] minus frameTime mod constants[9], so it
                    // changes every frame within a range set by those entries.
                    x += constants[2] - GameState.frameTime % constants[9];
                }
                else
                {
                    phase = constants[3];
                }
                timer = constants[10];
                return;
            }
            // Second phase: count down and move by a fraction of the remaining gap each frame.
            timer -= constants[2];
            // When both axes are far, the gap is divided by constants[7], otherwise by
            // constants[12]; with a divisor of 4, a 40-unit gap closes by 10. Once a gap is
            // smaller than the divisor, integer division gives no step on that axis.
            if (TrigMath.abs(target.posX - x) >= constants[11] && TrigMath.abs(target.posY - y) >= constants[11])
            {
                x += (target.posX - x) / constants[7];
                y += (target.posY - y) / constants[7];
            }
            else
            {
                x += (target.posX - x) / constants[12];
                y += (target.posY - y) / constants[12];
            }
            // After expiry the particle snaps to the target's position, raised by height /
            // constants[3], every frame, and is removed once timer falls below constants[13].
            if (timer < 0)
            {
                x = target.posX;
                y = target.posY - target.height / constants[3];
                if (timer < constants[13])
                {
                    World.objects.removeElement(this);
                    return;
                }
            }
            else if (TrigMath.abs(target.posX - x) < constants[7] && TrigMath.abs(target.posY - y) < constants[7])
            {
                // Before expiry, coming within constants[7] on both axes ends the particle.
                World.objects.removeElement(this);
                return;
            }
        }
        else if (mode == constants[3])
        {
            for (int i = constants[6]; i < xs.length; i++)
            {
                // The upward step follows frameTime modulo constants[4], so the group climbs in
                // uneven amounts.
                ys[i] -= GameState.frameTime % constants[4];
                if (dirs[i] == constants[8])
                {
                    xs[i] -= constants[2];
                }
                else
                {
                    xs[i] += constants[2];
                }
                if (xs[i] <= originX - constants[1] || xs[i] >= originX + constants[1])
                {
                    // Touching or passing either band edge flips the sign, so the point heads back
                    // on the next frame.
                    dirs[i] = -dirs[i];
                }
                if (ys[i] < 0)
                {
                    // Removal is triggered by the first point above the top; the loop still moves
                    // the remaining points in this call.
                    World.objects.removeElement(this);
                }
            }
        }
    }

    static
    {
        initConfigText();
        initConstants();
    }

    private static int guardInt;
    /**
     * With no initializers, these keep the values set by the static block above.
     */
    private static String configText;
    private static int[] constants;

    private static void initConfigText()
    {
        if (guardInt != guardInt)
        {
        }
        final byte[] encrypted = new byte[] { };
        configText = decodeString(encrypted);
    }

    // Decodes an encoded string; yields an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] encrypted)
    {
        if (guardInt != guardInt)
        {
        }
        // Output is two bytes shorter because the last two bytes hold the checksum.
        int outLen = encrypted.length - 2;
        byte[] result = new byte[outLen];

        final byte[] KEY = new byte[] { };

        for (int i = 0; i < outLen; i++)
        {
            int b = encrypted[i] & 0xFF;
            int k1 = (KEY[(i * 7 + 3) & 0x0F]) & 0xFF;
            int k2 = (KEY[i & 0x0F]) & 0xFF;
            int k3 = (i * 13) & 0xFF;
            result[i] = (byte) ((b ^ k3 ^ k1) - k2 & 0xFF);
        }

        int hash = 0;
        for (int i = 0; i < outLen; i++)
        {
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((encrypted[outLen] & 0xFF) << 8) | (encrypted[outLen + 1] & 0xFF);
        if (hash != stored) return "";

        try
        {
            return new String(result, 0, outLen, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    // Packs every four characters of the decoded text into one int.
    private static void initConstants()
    {
        if (guardInt != guardInt)
        {
        }
        String s = configText;
        // Packs four characters per entry; a trailing remainder is ignored.
        constants = new int[s.length() / 4];
        for (int i = 0; i < constants.length; i++)
        {
            constants[i] =
                (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8)
                | s.charAt(i * 4 + 3);
        }
    }
}
