/*
 * Plays a frame sequence from World.effect either at a fixed point or following a Unit, and adds
 * itself to Actor.active, the list it also removes itself from when finished. An effect ends
 * either after a number of passes through the sequence (lives) or once a wall-clock deadline
 * passes (expireTime non-zero). On ending, a sequence whose count matches constants[5] sets
 * MainCanvas.quaking. Every numeric setting comes from the constants table, which the static
 * initializer fills before any instance exists.
 */
package game13;

public final class AnimatedEffect2
extends Actor {
    private int x;
    private int y;
    /**
     * Frame list shared from World.effect; items[frame] supplies both offsets and the sprite id
     * that draw uses.
     */
    private Group sequence;
    /**
     * When non-null, draw copies this unit's position into x and y on every call, so the effect
     * follows it.
     */
    private Unit target;
    private int direction = constants[0];
    private int frame;
    /**
     * Zero selects counted mode using lives; any other value is the millisecond deadline set by
     * spawnTimed.
     */
    private long expireTime = 0L;
    private short lives = (short)constants[1];
    private static String strInit;
    /**
     * Packed four chars per int by initConstants; the instance field initializers above read it,
     * which works because class initialization runs before any constructor.
     */
    private static int[] constants;
    private static int guard;

    static {
        // Strings must be decoded first because initConstants reads strInit.
        initStrings();
        initConstants();
    }

    /**
     * The direction is later used as a multiplier on the horizontal offset and to pick the sprite
     * transform in draw.
     */
    public static void spawn(int effectId, int x, int y, int duration, byte direction) {
        if (guard != guard) {
            guard = guard;
        }
        AnimatedEffect2 effect = new AnimatedEffect2();
        effect.sequence = World.effect[effectId];
        effect.x = x;
        effect.y = y;
        // The cast to short truncates durations outside the short range.
        effect.lives = (short)duration;
        effect.direction = direction;
        Actor.active.addElement(effect);
    }

    /**
     * Same as spawn but keeps the default direction taken from constants[0].
     */
    public static void spawnAt(int effectId, int x, int y, int duration) {
        if (guard != guard) {
            guard = guard;
        }
        AnimatedEffect2 effect = new AnimatedEffect2();
        effect.sequence = World.effect[effectId];
        effect.x = x;
        effect.y = y;
        effect.lives = (short)duration;
        Actor.active.addElement(effect);
    }

    /**
     * x and y stay unset here; draw fills them from the target before they are used.
     */
    public static void spawnCounted(int effectId, Unit target, int duration) {
        if (guard != guard) {
            guard = guard;
        }
        AnimatedEffect2 effect = new AnimatedEffect2();
        effect.sequence = World.effect[effectId];
        effect.target = target;
        effect.lives = (short)duration;
        Actor.active.addElement(effect);
    }

    public static void spawnTimed(int effectId, Unit target, int duration) {
        if (guard != guard) {
            guard = guard;
        }
        AnimatedEffect2 effect = new AnimatedEffect2();
        effect.sequence = World.effect[effectId];
        effect.target = target;
        // The product is formed in int arithmetic before widening to long.
        effect.expireTime = System.currentTimeMillis() + (long)(duration * constants[2]);
        Actor.active.addElement(effect);
    }

    @Override
    public final void update() {
        if (guard != guard) {
            guard = guard;
        }
        // Timed mode loops the sequence without touching lives until the deadline passes.
        if (this.expireTime != 0L) {
            this.frame += constants[0];
            if (this.frame >= this.sequence.items.length) {
                this.frame = constants[1];
            }
            // Ends on the first update after the deadline; reaching it exactly does not end the
            // effect.
            if (System.currentTimeMillis() - this.expireTime > 0L) {
                if (this.sequence.count == constants[5]) {
                    MainCanvas.quaking = constants[1] != 0;
                }
                Actor.active.removeElement(this);
            }
        } else {
            this.frame += constants[0];
            // Lives are only checked when the sequence wraps, so even a non-positive duration
            // plays through once before removal.
            if (this.frame >= this.sequence.items.length) {
                this.lives = (short)(this.lives - constants[0]);
                if (this.lives <= 0) {
                    if (this.sequence.count == constants[5]) {
                        MainCanvas.quaking = constants[1] != 0;
                    }
                    Actor.active.removeElement(this);
                } else {
                    this.frame = constants[1];
                }
            }
        }
        // Every constants[6] frames, an effect tied to a unit that is neither Unit.getInstance()
        // nor still in World.units is dropped; this can run after a removal above in the same
        // call.
        if (MainCanvas.frameCounter % constants[6] == 0 && this.target != null && this.target != Unit.getInstance() && !World.units.contains(this.target)) {
            Actor.active.removeElement(this);
        }
    }

    @Override
    public final void draw(ScaledGraphics g) {
        if (guard != guard) {
            guard = guard;
        }
        // Position is refreshed in draw, not update, so a following effect always uses the
        // target's current coordinates.
        if (this.target != null) {
            this.x = this.target.posX;
            this.y = this.target.posY;
        }
        // The item's frame field is the horizontal offset, scaled by direction so a reversed
        // direction mirrors it; originX is the vertical offset and originY the sprite id.
        int drawX = this.x + this.sequence.items[this.frame].frame * this.direction;
        int drawY = this.y + this.sequence.items[this.frame].originX;
        // Nothing is drawn when the anchor point lies outside the play area.
        if (MainCanvas.inPlayArea(drawX, drawY)) {
            // A direction equal to constants[0] passes constants[1] as the transform argument; any
            // other direction passes constants[3].
            SpriteCache.drawFrame(g, this.sequence.items[this.frame].originY, drawX, drawY, this.direction == constants[0] ? constants[1] : constants[3], constants[4]);
        }
    }

    private static void initStrings() {
        if (guard != guard) {
            guard = guard;
        }
        AnimatedEffect2.strInit = AnimatedEffect2.decodeString(new byte[]{});
    }

    private static void initConstants() {
        if (guard != guard) {
            guard = guard;
        }
        String str = strInit;
        int len = str.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++) {
            // Four consecutive chars form one int, first char most significant; a trailing group
            // shorter than four is dropped by the division.
            constants[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3);
        }
    }

    /**
     * Each byte is XORed with (i*13)&0xFF and the key byte at (i*7+3)&0xF, then has the key byte
     * at i&0xF subtracted. The last two input bytes are a big-endian 16-bit checksum (running
     * hash*31 plus byte) of the decoded content; a mismatch or a UTF-8 failure yields an empty
     * string.
     */
    private static String decodeString(byte[] encoded) {
        int contentLen = encoded.length - 2;
        byte[] content = new byte[contentLen];
        byte[] key = {};
        for (int i = 0; i < contentLen; i++) {
            int raw = encoded[i] & 0xFF;
            int maskA = (i * 13) & 0xFF;
            byte keyByte1 = key[(i * 7 + 3) & 0xF];
            int intermediate = raw ^ maskA ^ (keyByte1 & 0xFF);
            byte keyByte0 = key[i & 0xF];
            int decrypted = intermediate - (keyByte0 & 0xFF);
            content[i] = (byte)decrypted;
        }
        int checksum = 0;
        for (int j = 0; j < contentLen; j++) {
            checksum = checksum * 31 + (content[j] & 0xFF);
            checksum &= 0xFFFF;
        }
        int storedChecksum = ((encoded[contentLen] & 0xFF) << 8) | (encoded[contentLen + 1] & 0xFF);
        if (checksum != storedChecksum) {
            return "";
        }
        String result;
        try {
            result = new String(content, 0, contentLen, "UTF-8");
        }
        catch (Exception ex) {
            result = "";
        }
        return result;
    }
}
