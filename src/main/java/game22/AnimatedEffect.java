/*
 * Runs short sprite animations as tasks on Task.activeTasks, created by four static spawn methods
 * that differ only in whether the effect is pinned to a point or follows a Player, and in how it
 * ends. update advances one frame part per tick and removes the effect either when the wall-clock
 * expireAt passes (timed mode, frames loop) or when the repeat count is used up. render reads the
 * owner's position each draw and mirrors the horizontal offset by facing. All behaviour is tuned
 * by the static constants table, which the static initializer must build before any instance
 * exists, because field initializers read it.
 */
package game22;

public final class AnimatedEffect extends Task
{
    private static int opaqueFlag;

    private FrameGroup sprite;

    private Player owner;

    /**
     * Zero selects the repeat-counted mode in update; a nonzero value is an absolute
     * System.currentTimeMillis deadline and selects timed mode.
     */
    private long expireAt = 0L;

    /**
     * Read from constants at construction, which is safe because class initialization (static
     * block) completes before any instance is created.
     */
    private short repeats = (short) constants[1];

    private int frame;

    private int x;

    private int y;

    /**
     * Multiplies each part's offsetX in render, and equality with constants[0] picks the draw
     * flag.
     */
    private int facing = constants[0];

    private static int[] constants;

    public static void spawnTimed(int spriteId, Player owner, int durationSeconds)
    {
        AnimatedEffect effect = new AnimatedEffect();
        effect.sprite = SpriteTable.effect[spriteId];
        effect.owner = owner;
        // Seconds are scaled by constants[2] and added to the current time.
        effect.expireAt = System.currentTimeMillis() + ((long) (durationSeconds * constants[2]));
        Task.activeTasks.addElement(effect);
    }

    public static void spawnDirected(int spriteId, int x, int y, int repeats, byte facing)
    {
        AnimatedEffect effect = new AnimatedEffect();
        effect.sprite = SpriteTable.effect[spriteId];
        effect.x = x;
        effect.y = y;
        effect.repeats = (short) repeats;
        effect.facing = facing;
        Task.activeTasks.addElement(effect);
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] raw)
    {
        int length = raw.length - 2;

        byte[] result = new byte[length];
        byte[] noise = {};
        for(int i = 0; i < length; i++)
        {
            int a = raw[i] & 0xFF;
            int b1 = (i * 13) & 0xFF;
            int b2 = noise[(i * 7 + 3) & 0xF] & 0xFF;
            int b = (a ^ b1 ^ b2) & 0xFF;
            int key = noise[i & 0xF] & 0xFF;
            result[i] = (byte)((b - key) & 0xFF);
        }

        int expected = 0;
        for(int i = 0; i < length; i++)
        {
            // Rolling 16-bit hash, for example bytes 65,66 give 65 then 65*31+66=2081 (0x0821).
            expected = ((expected * 31) + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The last two raw bytes hold the hash big-endian.
        int actual = ((raw[length] & 0xFF) << 8) | (raw[length + 1] & 0xFF);

        if(expected != actual)
        {
            return "";
        }

        try
        {
            return new String(result, 0, length, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    // Packs every four chars of the constants string into one int.
    private static void initConstants()
    {
        String data = constantsStr;
        // Trailing characters beyond a multiple of four are ignored, for example chars 0,0,1,44
        // pack to 0x0000012C = 300.
        int count = data.length() / 4;
        constants = new int[count];
        for(int i = 0; i < count; i++)
        {
            int b0 = data.charAt(i * 4);
            int b1 = data.charAt(i * 4 + 1);
            int b2 = data.charAt(i * 4 + 2);
            int b3 = data.charAt(i * 4 + 3);
            constants[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    public static void spawnOwned(int spriteId, Player owner, int repeats)
    {
        AnimatedEffect effect = new AnimatedEffect();
        effect.sprite = SpriteTable.effect[spriteId];
        effect.owner = owner;
        effect.repeats = (short) repeats;
        Task.activeTasks.addElement(effect);
    }

    /**
     * initStrings must run first because initConstants parses constantsStr.
     */
    static
    {
        initStrings();
        initConstants();
    }

    private static void initStrings()
    {

        constantsStr = decodeString(new byte[] {  });
    }

    private static String constantsStr;

    public static void spawnAt(int spriteId, int x, int y, int repeats)
    {
        AnimatedEffect effect = new AnimatedEffect();
        effect.sprite = SpriteTable.effect[spriteId];
        effect.x = x;
        effect.y = y;
        effect.repeats = (short) repeats;
        Task.activeTasks.addElement(effect);
    }

    @Override
    public final void update()
    {
        if(this.expireAt != 0L)
        {
            this.frame += constants[0];
            if(this.frame >= this.sprite.parts.length)
            {
                this.frame = constants[1];
            }
            // The expiry test subtracts rather than comparing directly, and fires only once now is
            // strictly past expireAt.
            if((System.currentTimeMillis() - this.expireAt) > 0L)
            {
                // An effect with sprite index constants[5] resets GameCanvas.shaking when it ends.
                if(this.sprite.index == constants[5])
                {
                    GameCanvas.shaking = constants[1] != 0;
                }
                Task.activeTasks.removeElement(this);
            }
        }
        else
        {
            this.frame += constants[0];
            if(this.frame >= this.sprite.parts.length)
            {
                // Each completed pass through the parts costs constants[0] repeats; otherwise the
                // frame restarts at constants[1].
                this.repeats -= constants[0];
                if(this.repeats <= 0)
                {
                    if(this.sprite.index == constants[5])
                    {
                        GameCanvas.shaking = constants[1] != 0;
                    }
                    Task.activeTasks.removeElement(this);
                }
                else
                {
                    this.frame = constants[1];
                }
            }
        }
        // Only every constants[6]th tick, an owned effect whose owner is neither the local player
        // nor still in SpriteTable.players is dropped.
        if(GameCanvas.frameTick % constants[6] == 0 && this.owner != null && this.owner != Player.getLocalPlayer())
        {
            if(!SpriteTable.players.contains(this.owner))
            {
                Task.activeTasks.removeElement(this);
            }
        }
    }

    @Override
    public final void render(ScaledGraphics g)
    {
        if(this.owner != null)
        {
            // Copying the owner's position here lets the effect follow it; update never reads x or
            // y.
            this.x = this.owner.posX;
            this.y = this.owner.posY;
        }
        int drawX = this.x + this.sprite.parts[this.frame].offsetX * this.facing;
        int drawY = this.y + this.sprite.parts[this.frame].offsetY;

        // Off-screen positions are skipped without drawing.
        if(!GameCanvas.isInside(drawX, drawY))
        {
            return;
        }
        SpriteCache.drawSpriteSimple(g, this.sprite.parts[this.frame].spriteId, drawX, drawY, this.facing == constants[0] ? constants[1] : constants[3], constants[4]);
    }
}
