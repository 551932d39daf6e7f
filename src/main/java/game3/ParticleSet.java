/*
 * Animates a short-lived effect that lives in World.objects and removes itself from that list when
 * finished. The three-argument constructor makes a single sprite that rises to a randomly chosen
 * height and then chases a Creature until it reaches it or a timer runs out. The two-argument
 * constructor makes a burst of particles that zigzag upward inside a horizontal band around a
 * center. update advances the behaviour that mode selects once per call, and draw shows the same
 * two alternating sprites for both, switching on MainCanvas.frameCounter. Both constructors read
 * the static int table, so the static block must finish first.
 */
package game3;

public final class ParticleSet
{
    private static String stringTable;
    private static int[] intTable;
    private static int opaqueCounterQ;
    /**
     * Per-particle x positions, used only by the burst form; ys and dirs run parallel to this
     * array.
     */
    private int[] xs;
    private int centerX;
    /**
     * In the chasing form this is the height at which rising stops; in the burst form it is the
     * base that the starting height is measured from.
     */
    private int limitY;
    private int[] ys;
    private int[] dirs;
    /**
     * Selects rising or chasing in the single-sprite form; the table's entry 2 marks rising.
     */
    private int phase;
    /**
     * Countdown for the chasing phase; it is reloaded on every rising call, so it only starts to
     * fall after rising ends.
     */
    private int timer;
    private int mode;
    private int posX, posY;
    private Creature target;
    static
    {
        ParticleSet.initStringTable();
        ParticleSet.initIntTable();
    }


    /**
     * limitY is the start height minus a random part from MathUtil.randomInt plus a fixed part
     * from the table. The particle arrays stay null in this form; update and draw return from the
     * mode branch before they would touch them.
     */
    public ParticleSet(int posX, int posY, Creature target)
    {
        this.posX = posX;
        this.posY = posY;
        this.centerX = posX;
        this.limitY =
            (posY -
             (MathUtil.randomInt(ParticleSet.intTable[0]) +
              ParticleSet.intTable[1]));
        this.phase = ParticleSet.intTable[2];
        this.mode = ParticleSet.intTable[2];
        this.target = target;
    }


    /**
     * Every particle starts at the same height, offset from limitY by entry 7, at a random x
     * within centerX plus or minus entry 1. Particles whose index is a multiple of entry 3 get the
     * direction value from entry 2 and the rest get entry 8, which splits the burst into two
     * drifting groups.
     */
    public ParticleSet(int centerX, int limitY)
    {
        this.phase = ParticleSet.intTable[2];
        this.mode = ParticleSet.intTable[3];
        this.centerX = centerX;
        this.limitY = limitY;
        this.xs = new int[ParticleSet.intTable[4]];
        this.ys = new int[ParticleSet.intTable[4]];
        this.dirs = new int[ParticleSet.intTable[4]];
        this.timer = ParticleSet.intTable[5];
        for(int i = ParticleSet.intTable[6];
                i < this.xs.length;
                i++)
        {
            this.xs[i] =
                MathUtil.randomRange(centerX -
                                      ParticleSet.intTable[1],
                                      centerX +
                                      ParticleSet.intTable[1]);
            this.ys[i] = limitY - ParticleSet.intTable[7];
            this.dirs[i] =
                (i %
                 ParticleSet.intTable[3] ==
                 0 ? ParticleSet.intTable[2] : ParticleSet.intTable[8]);
        }
    }


    /**
     * Picks the sprite id from entry 14 or entry 15 by frameCounter modulo entry 4, so the look
     * alternates in a cycle of that many frames. The single form draws once at posX, posY and
     * returns; the burst draws every particle with the same choice of sprite.
     */
    public final void draw(ScaledGraphics g)
    {
        if(ParticleSet.opaqueCounterQ != ParticleSet.opaqueCounterQ)
            ;
        if(this.mode == ParticleSet.intTable[2])
        {
            if(MainCanvas.frameCounter %
                    ParticleSet.intTable[4] >
                    ParticleSet.intTable[3])
                ImageCache2.drawSpriteSimple(g,
                                             ParticleSet.intTable[14],
                                             this.posX,
                                             this.posY,
                                             ParticleSet.intTable[6],
                                             ParticleSet.intTable[9]);
            else
                ImageCache2.drawSpriteSimple(g,
                                             ParticleSet.intTable[15],
                                             this.posX,
                                             this.posY,
                                             ParticleSet.intTable[6],
                                             ParticleSet.intTable[9]);
            return;
        }
        for(int i = ParticleSet.intTable[6];
                i < this.xs.length;
                i++)
        {
            if(MainCanvas.frameCounter %
                    ParticleSet.intTable[4] >
                    ParticleSet.intTable[3])
                ImageCache2.drawSpriteSimple(g,
                                             ParticleSet.intTable[14],
                                             this.xs[i],
                                             this.ys[i],
                                             ParticleSet.intTable[6],
                                             ParticleSet.intTable[9]);
            else
                ImageCache2.drawSpriteSimple(g,
                                             ParticleSet.intTable[15],
                                             this.xs[i],
                                             this.ys[i],
                                             ParticleSet.intTable[6],
                                             ParticleSet.intTable[9]);
        }
    }


    /**
     * Undoes the byte mixing with a per-index XOR, a keyed XOR and a keyed subtraction, then
     * checks a 16-bit rolling checksum against the last two bytes; on a mismatch or a conversion
     * failure it returns an empty string.
     */
    private static String decodeString(byte[] data)
    {
        if(ParticleSet.opaqueCounterQ != ParticleSet.opaqueCounterQ)
            ;
        int len = data.length - 2;
        byte[] result =
            new byte[len];
        byte[] key =
        {
        };
        for(int i = 0;
                i < len;
                i++)
        {
            int x = data[i] & 0xff;
            x = x ^ (i * 13 & 0xff);
            x = x ^ (key[i * 7 + 3 & 0xf] & 0xff);
            x = x - (key[i & 0xf] & 0xff);
            result[i] = (byte)(x & 0xff);
        }
        int checksum = 0;
        for(int i = 0;
                i < len;
                i++)
            checksum =
                (checksum * 31 + (result[i] & 0xff)) & 0xffff;
        if(checksum !=
                ((data[len] & 0xff) << 8 |
                 data[len + 1] & 0xff))
            return "";
        try
        {
            return new String(result, 0, len, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }


    public final void update()
    {
        if(ParticleSet.opaqueCounterQ != ParticleSet.opaqueCounterQ)
            ;
        if(this.mode == ParticleSet.intTable[2])
        {
            // A sprite with no target has nothing to chase, so it removes itself at once.
            if(this.target == null)
            {
                World.objects.removeElement(this);
                return;
            }
            // Rising phase: each call lifts the sprite by entry 3 and shifts it sideways by entry
            // 2 minus frameCounter modulo entry 9, a wobble that repeats with the frame count.
            // This continues until posY no longer exceeds limitY, and then the phase switches to
            // chasing.
            if(this.phase == ParticleSet.intTable[2])
            {
                if(this.posY > this.limitY)
                {
                    this.posY -= ParticleSet.intTable[3];
                    this.posX +=
                        ParticleSet.intTable[2] -
                        MainCanvas.frameCounter %
                        ParticleSet.intTable[9];
                }
                else
                    this.phase = ParticleSet.intTable[3];
                this.timer = ParticleSet.intTable[10];
                return;
            }
            // Chasing phase: each call closes the gap by a fraction, dividing by entry 12 when
            // either axis is already close and by entry 7 otherwise. For example, a divisor of 4
            // turns a 40-pixel gap into a 10-pixel step; because the division is on integers, a
            // gap smaller than the divisor gives no step.
            this.timer -= ParticleSet.intTable[2];
            if(MathUtil.abs(this.target.posX - this.posX) <
                    ParticleSet.intTable[11] ||
                    MathUtil.abs(this.target.posY - this.posY) <
                    ParticleSet.intTable[11])
            {
                this.posX +=
                    (this.target.posX - this.posX) / ParticleSet.intTable[12];
                this.posY +=
                    (this.target.posY - this.posY) / ParticleSet.intTable[12];
            }
            else
            {
                this.posX +=
                    (this.target.posX - this.posX) / ParticleSet.intTable[7];
                this.posY +=
                    (this.target.posY - this.posY) / ParticleSet.intTable[7];
            }
            // Once the timer is negative, the sprite pins to the target, offset vertically by
            // attackRange divided by entry 3, and is removed when the timer drops below entry 13.
            // Before that point it is removed as soon as both axes are within entry 7 of the
            // target.
            if(this.timer < 0)
            {
                this.posX = this.target.posX;
                this.posY =
                    (this.target.posY -
                     this.target.attackRange / ParticleSet.intTable[3]);
                if(this.timer < ParticleSet.intTable[13])
                {
                    World.objects.removeElement(this);
                    return;
                }
            }
            else
            if(MathUtil.abs(this.target.posX - this.posX) <
                    ParticleSet.intTable[7] &&
                    MathUtil.abs(this.target.posY - this.posY) <
                    ParticleSet.intTable[7])
                World.objects.removeElement(this);
            return;
        }
        // Burst form: all particles move together, and the set as a whole is removed.
        if(this.mode == ParticleSet.intTable[3])
            for(int i = ParticleSet.intTable[6];
                    i < this.xs.length;
                    i++)
            {
                // The climb per call is frameCounter modulo entry 4, so the speed varies from
                // frame to frame and is zero whenever the counter is a multiple of that entry.
                this.ys[i] -= MainCanvas.frameCounter % ParticleSet.intTable[4];
                if(this.dirs[i] == ParticleSet.intTable[8])
                    this.xs[i] -= ParticleSet.intTable[2];
                else
                    this.xs[i] += ParticleSet.intTable[2];
                // Reaching either edge of the band around centerX flips the sign of the direction,
                // so each particle bounces between the edges.
                if(this.xs[i] <= this.centerX - ParticleSet.intTable[1] ||
                        this.xs[i] >= this.centerX + ParticleSet.intTable[1])
                    this.dirs[i] = -this.dirs[i];
                // The first particle to pass above y = 0 removes the whole set from World.objects;
                // the loop still moves the remaining particles during this call.
                if(this.ys[i] < 0)
                    World.objects.removeElement(this);
            }
    }


    /**
     * Builds the int table by packing each group of four characters of the decoded string into one
     * int, high byte first.
     */
    private static void initIntTable()
    {
        if(ParticleSet.opaqueCounterQ != ParticleSet.opaqueCounterQ)
            ;
        String s = ParticleSet.stringTable;
        int count = s.length() / 4;
        ParticleSet.intTable = new int[count];
        for(int i = 0;
                i < count;
                i++)
            ParticleSet.intTable[i] =
                s.charAt(i * 4) << 24 |
                s.charAt(i * 4 + 1) << 16 |
                s.charAt(i * 4 + 2) << 8 |
                s.charAt(i * 4 + 3);
    }


    /**
     * The decoded text is the only source of the int table, so this must run before initIntTable.
     */
    private static void initStringTable()
    {
        if(ParticleSet.opaqueCounterQ != ParticleSet.opaqueCounterQ)
            ;
        byte[] data =
        {
        };
        stringTable =
            ParticleSet.decodeString(data);
    }
}
