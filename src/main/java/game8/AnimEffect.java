/*
 * Runs short sprite animations as entries in Updatable.activeTasks, each drawing one Layer from
 * World.effect frame by frame. The four spawn methods build an instance and register it. Each
 * instance is either fixed at a position or attached to a creature, and either timed or counted in
 * loops. On each tick, update advances the frame and removes the effect when its time or loop
 * count runs out, or when its owner has left the world. render draws the current item, offset from
 * the owner's or the fixed position and mirrored horizontally by direction.
 */
package game8;

public final class AnimEffect extends Updatable {
    /**
     * Index into animation.items of the image shown now; wraps back to numbers[1] once it passes
     * the last item.
     */
    private int frame;
    private Layer animation;
    private int offsetY;
    /**
     * Multiplies each item's dx in render, mirroring the offsets, and picks the transform passed
     * to drawCached.
     */
    private int direction = AnimEffect.numbers[0];
    private static String packedNumbers;
    /**
     * Passes through the item list still left for effects that are not timed; ignored while
     * expiryTime is set.
     */
    private short loops = (short)AnimEffect.numbers[1];
    private static int[] numbers;
    /**
     * Zero selects loop counting in update; any other value is the wall-clock millisecond after
     * which the effect ends.
     */
    private long expiryTime = 0L;
    private int offsetX;
    /**
     * When set, render follows this creature's position, and update drops the effect once the
     * creature is no longer in World.creatures.
     */
    private Creature owner;
    private static int guard;

    static {
        // Strings must be decoded first, because initConstants parses packedNumbers, and the
        // instance field initializers read numbers.
        AnimEffect.initStrings();
        AnimEffect.initConstants();
    }

    /**
     * Timed effect on a creature; it lasts n2 units of numbers[2] ms, so n2 = 3 ends at now + 3 *
     * numbers[2] ms. n must be a valid index into World.effect.
     */
    public static void spawnTimed(final int n, final Creature creature, final int n2) {
        if (AnimEffect.guard != AnimEffect.guard) {
        }
        final AnimEffect animEffect = new AnimEffect();
        animEffect.animation = World.effect[n];
        animEffect.owner = creature;
        animEffect.expiryTime = System.currentTimeMillis() + n2 * AnimEffect.numbers[2];
        Updatable.activeTasks.addElement(animEffect);
    }

    /**
     * Effect at a fixed point with an explicit facing, repeated n4 times.
     */
    public static void spawnAt(final int n, final int n2, final int n3, final int n4, final byte direction) {
        if (AnimEffect.guard != AnimEffect.guard) {
        }
        final AnimEffect animEffect = new AnimEffect();
        animEffect.animation = World.effect[n];
        animEffect.offsetX = n2;
        animEffect.offsetY = n3;
        animEffect.loops = (short)n4;
        animEffect.direction = direction;
        Updatable.activeTasks.addElement(animEffect);
    }

    /**
     * The last two bytes hold a big-endian 16-bit checksum of the decoded bytes, built as sum*31 +
     * byte and masked to 16 bits. For decoded bytes 2 and 3 it is 2, then 2*31+3 = 65. A mismatch
     * or a UTF-8 failure yields "".
     */
    private static String decodeString(final byte[] array) {
        if (AnimEffect.guard != AnimEffect.guard) {
        }
        final int n2 = array.length - 2;
        final byte[] array2 = new byte[n2];
        final byte[] array3 = {};
        for (int i = 0; i < n2; ++i) {
            array2[i] = (byte)((array[i] & 0xFF ^ i * 13 & 0xFF ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
        }
        int n3 = 0;
        for (int j = 0; j < n2; ++j) {
            n3 = n3 * 31 + (array2[j] & 0xFF) & 0xFFFF;
        }
        if (n3 != ((array[n2] & 0xFF) << 8 | (array[n2 + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array2, 0, n2, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }

    /**
     * Packs each run of four chars into one int, high byte first; chars beyond a multiple of four
     * are ignored. For example, chars 0,0,1,2 give 0x0102 = 258.
     */
    private static void initConstants() {
        if (AnimEffect.guard != AnimEffect.guard) {
        }
        final String packedNumbers = AnimEffect.packedNumbers;
        final int length = packedNumbers.length() / 4;
        AnimEffect.numbers = new int[length];
        for (int i = 0; i < length; ++i) {
            AnimEffect.numbers[i] = (packedNumbers.charAt(i * 4) << 24 | packedNumbers.charAt(i * 4 + 1) << 16 | packedNumbers.charAt(i * 4 + 2) << 8 | packedNumbers.charAt(i * 4 + 3));
        }
    }

    /**
     * Creature-attached effect that repeats n2 times instead of expiring by time.
     */
    public static void spawnOwned(final int n, final Creature creature, final int n2) {
        if (AnimEffect.guard != AnimEffect.guard) {
        }
        final AnimEffect animEffect = new AnimEffect();
        animEffect.animation = World.effect[n];
        animEffect.owner = creature;
        animEffect.loops = (short)n2;
        Updatable.activeTasks.addElement(animEffect);
    }

    private static void initStrings() {
        if (AnimEffect.guard != AnimEffect.guard) {
        }
        AnimEffect.packedNumbers = decodeString(new byte[0]);
    }

    /**
     * Like spawnAt, but keeps the default direction.
     */
    public static void spawnFixed(final int n, final int n2, final int n3, final int n4) {
        if (AnimEffect.guard != AnimEffect.guard) {
        }
        final AnimEffect animEffect = new AnimEffect();
        animEffect.animation = World.effect[n];
        animEffect.offsetX = n2;
        animEffect.offsetY = n3;
        animEffect.loops = (short)n4;
        Updatable.activeTasks.addElement(animEffect);
    }

    @Override
    public final void update() {
        if (AnimEffect.guard != AnimEffect.guard) {
        }
        // Timed branch: frames wrap endlessly until the clock passes expiryTime, and loops plays
        // no part.
        if (this.expiryTime != 0L) {
            this.frame += AnimEffect.numbers[0];
            if (this.frame >= this.animation.items.length) {
                this.frame = AnimEffect.numbers[1];
            }
            if (System.currentTimeMillis() - this.expiryTime > 0L) {
                // Only an animation whose count equals numbers[5] updates GameView.animationDone
                // when it finishes.
                if (this.animation.count == AnimEffect.numbers[5]) {
                    GameView.animationDone = (AnimEffect.numbers[1] != 0);
                }
                Updatable.activeTasks.removeElement(this);
            }
        }
        else {
            // Loop branch: with loops 2, the first pass ends with loops 1 and the frame reset; the
            // second pass ends with loops 0 and removes the effect.
            this.frame += AnimEffect.numbers[0];
            if (this.frame >= this.animation.items.length) {
                this.loops -= AnimEffect.numbers[0];
                if (this.loops <= 0) {
                    if (this.animation.count == AnimEffect.numbers[5]) {
                        GameView.animationDone = (AnimEffect.numbers[1] != 0);
                    }
                    Updatable.activeTasks.removeElement(this);
                }
                else {
                    this.frame = AnimEffect.numbers[1];
                }
            }
        }
        // Checked only every numbers[6] frames; the creature returned by Creature.getInstance is
        // never treated as gone.
        if (GameView.frameCounter % AnimEffect.numbers[6] == 0 && this.owner != null && this.owner != Creature.getInstance() && !World.creatures.contains(this.owner)) {
            Updatable.activeTasks.removeElement(this);
        }
    }

    @Override
    public final void render(final ScaledGraphics scaledGraphics) {
        if (AnimEffect.guard != AnimEffect.guard) {
        }
        // The owner's position overwrites the stored offsets, so it becomes the base for this
        // frame.
        if (this.owner != null) {
            this.offsetX = this.owner.posX;
            this.offsetY = this.owner.posY;
        }
        final int n2 = this.offsetX + this.animation.items[this.frame].dx * this.direction;
        final int n3 = this.offsetY + this.animation.items[this.frame].dy;
        // Skips drawing when the computed point lies outside the play area.
        if (GameView.isInPlayArea(n2, n3)) {
            ImageCache2.drawCached(scaledGraphics, this.animation.items[this.frame].image, n2, n3, (this.direction == AnimEffect.numbers[0]) ? AnimEffect.numbers[1] : AnimEffect.numbers[3], AnimEffect.numbers[4]);
        }
    }
}
