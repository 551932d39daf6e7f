/*
 * Shows short animated effects from one of the effect groups in Level2.effect, either stuck to an
 * actor or placed at fixed coordinates. Each spawn method builds an instance and adds it to
 * activeActors, where update steps its frame and decides when to remove it, and draw paints the
 * current frame. An effect ends after a set number of passes through its frames or, when given a
 * duration, once a deadline passes. Effects attached to an actor are also dropped when that actor
 * leaves the level's target list.
 */
package game11;

public final class SpriteEffect extends Actor3 {
    private Actor target;
    private int x;
    private int y;
    private int facing = constants[0];
    private short repeatCount = (short) constants[1];
    private int frameIndex;
    /**
     * Zero means the effect ends by repeat count; any other value is the deadline in milliseconds
     * that ends it instead.
     */
    private long expireTime = 0L;
    private FrameGroup effect;
    private static String constantsData;
    private static int[] constants;
    private static int opaqueGuard;

    public SpriteEffect() {
    }

    /**
     * Follows the target's position each frame and ends after repeatCount passes through its
     * frames.
     */
    public static void spawnOnTarget(int effectId, Actor target, int repeatCount) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        SpriteEffect spriteEffect;
        (spriteEffect = new SpriteEffect()).effect = Level2.effect[effectId];
        spriteEffect.target = target;
        spriteEffect.repeatCount = (short) repeatCount;
        activeActors.addElement(spriteEffect);
    }

    /**
     * Follows the target and loops its frames until the deadline, which is the current time plus
     * the duration scaled by a constant.
     */
    public static void spawnTimed(int effectId, Actor target, int duration) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        SpriteEffect spriteEffect;
        (spriteEffect = new SpriteEffect()).effect = Level2.effect[effectId];
        spriteEffect.target = target;
        spriteEffect.expireTime = System.currentTimeMillis() + duration * constants[2];
        activeActors.addElement(spriteEffect);
    }

    /**
     * Placed at a fixed point, with facing both mirroring the horizontal frame offsets and
     * choosing the drawing transform.
     */
    public static void spawnAt(int effectId, int x, int y, int repeatCount, byte facing) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        SpriteEffect spriteEffect;
        (spriteEffect = new SpriteEffect()).effect = Level2.effect[effectId];
        spriteEffect.x = x;
        spriteEffect.y = y;
        spriteEffect.repeatCount = (short) repeatCount;
        spriteEffect.facing = facing;
        activeActors.addElement(spriteEffect);
    }

    /**
     * Like spawnAt, but keeps the default facing.
     */
    public static void spawnFixed(int effectId, int x, int y, int repeatCount) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        SpriteEffect spriteEffect;
        (spriteEffect = new SpriteEffect()).effect = Level2.effect[effectId];
        spriteEffect.x = x;
        spriteEffect.y = y;
        spriteEffect.repeatCount = (short) repeatCount;
        activeActors.addElement(spriteEffect);
    }

    private static String decodeString(byte[] data) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        // The last two bytes are a checksum, so only the bytes before them are decoded; a mismatch
        // gives an empty string.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for(int index = 0; index < length; ++index) {
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }

        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        for(int index = 0; index < length; ++index) {
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }

        if(checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }

    private static void initConstants() {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        // every constant is packed into four chars
        String data = constantsData;
        // Four chars make one int, high byte first; any leftover chars beyond a multiple of four
        // are ignored.
        int count = data.length() / 4;
        constants = new int[count];
        for(int index = 0; index < count; ++index) {
            constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8
                    | data.charAt(index * 4 + 3);
        }
    }

    private static void initStrings() {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        constantsData = decodeString(new byte[]{});
    }

    static {
        // Strings must be decoded first, since initConstants reads constantsData.
        initStrings();
        initConstants();
    }

    @Override
    public final void draw(ScaledGraphics graphics) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        // An attached effect copies its target's position, so it tracks the actor as it moves.
        if(this.target != null) {
            this.x = this.target.posX;
            this.y = this.target.posY;
        }

        // The frame's frame field times facing is the horizontal offset and its x field the
        // vertical offset, so a negative facing mirrors the effect. For example, with x 100 and
        // offset 5, facing 1 places it at 105 and facing -1 at 95. Off-panel frames are skipped;
        // the frame's y field is the image passed to drawImage.
        if(MainCanvas.isInPanel(this.x + this.effect.frames[this.frameIndex].frame * this.facing, this.y + this.effect.frames[this.frameIndex].x)) {
         SpriteCache.drawImage(graphics, this.effect.frames[this.frameIndex].y, this.x + this.effect.frames[this.frameIndex].frame * this.facing, this.y + this.effect.frames[this.frameIndex].x, this.facing == constants[0]?constants[1]:constants[3], constants[4]);
        }
    }

    @Override
    public final void update() {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        // Timed effects loop their frames until the deadline has passed, ignoring repeatCount.
        if(this.expireTime != 0L) {
            this.frameIndex += constants[0];
            if(this.frameIndex >= this.effect.frames.length) {
                this.frameIndex = constants[1];
            }

            if(System.currentTimeMillis() - this.expireTime > 0L) {
                // Ending an effect from one particular group also resets MainCanvas.shaking from a
                // constant.
                if(this.effect.groupId == constants[5]) {
                    MainCanvas.shaking = constants[1] != 0;
                }

             activeActors.removeElement(this);
            }
        } else {
            this.frameIndex += constants[0];
            if(this.frameIndex >= this.effect.frames.length) {
                // Counted effects spend one repeat per full pass and are removed once the count
                // reaches zero or below; otherwise the animation restarts.
                this.repeatCount -= constants[0];
                if(this.repeatCount <= 0) {
                    if(this.effect.groupId == constants[5]) {
                        MainCanvas.shaking = constants[1] != 0;
                    }

                 activeActors.removeElement(this);
                } else {
                    this.frameIndex = constants[1];
                }
            }
        }

        // Only every few frames, attached effects whose target is neither the Actor.getInstance
        // instance nor still in Level2.targets are removed, so they do not outlive their actor.
        if(MainCanvas.frameCounter % constants[6] == 0 && this.target != null && this.target != Actor.getInstance() && !Level2.targets.contains(this.target)) {
         activeActors.removeElement(this);
        }
    }
    // One run of the effect at (x, y), turned to the side given.
    public static void spawnFacing(int effectId, int x, int y, int facing) {
        spawnAt(effectId, x, y, 1, (byte) facing);
    }
}
