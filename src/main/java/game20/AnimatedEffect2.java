/*
 * Runs one animated effect on the shared Effect.activeEffects list: a spawn method picks a
 * FrameGroup from World.effect, sets where the effect sits and how long it lasts, and appends it
 * to the list. update advances the frame index each call and removes the effect when a deadline
 * passes, when its loop count runs out, or when its owner leaves the world. render then draws the
 * current cell. All constants come from the numbers table, which is unpacked once when the class
 * loads.
 */
package game20;

public final class AnimatedEffect2 extends Effect {

    private int frameIndex;
    private FrameGroup animation;
    private int offsetY;
    private int direction = AnimatedEffect2.numbers[0];
    /**
     * numbersText must stay above numbers because static initializers run in text order and
     * initNumbers reads this field; swapping the two lines would hand it null.
     */
    private static String numbersText = initText();
    private short loopsLeft = (short) AnimatedEffect2.numbers[1];
    private static int[] numbers = initNumbers();
    /**
     * Zero marks a loop-counted effect; any other value is the clock time in milliseconds after
     * which update drops a timed effect.
     */
    private long expireTime = 0L;
    private int offsetX;
    private Actor owner;
    private static int opaqueGuard = 0;

    public static void spawnTimed(int animIndex, Actor owner, int duration) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        AnimatedEffect2 created;
        (created = new AnimatedEffect2()).animation = World.effect[animIndex];
        created.owner = owner;
        // duration is scaled by numbers[2] and added to the millisecond clock; the non-zero result
        // puts update into timed mode, where frames keep cycling until that moment.
        created.expireTime = System.currentTimeMillis() + (long) (duration * numbers[2]);
        Effect.activeEffects.addElement(created);
    }

    public static void spawnAt(int animIndex, int offsetX, int offsetY, int loops, byte direction) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        AnimatedEffect2 created;
        (created = new AnimatedEffect2()).animation = World.effect[animIndex];
        created.offsetX = offsetX;
        created.offsetY = offsetY;
        created.loopsLeft = (short) loops;
        // Only this spawner sets direction; the others keep the default numbers[0], which render
        // also compares against to choose its drawing flag.
        created.direction = direction;
        Effect.activeEffects.addElement(created);
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        // Each byte is unmixed using its position times 13 and two table entries chosen by
        // position modulo 16. A 16-bit rolling hash of the result, multiplying by 31 and adding
        // each byte, must then equal the last two input bytes read high byte first.
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
                    - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int i = 0; i < length; ++i) {
            checksum = checksum * 31 + (decoded[i] & 255) & 0xffff;
        }

        if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static int[] initNumbers() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        String s;
        // Four chars form one int, first char highest: the chars 0x00, 0x00, 0x01, 0x02 give
        // 0x0102, which is 258; trailing chars that do not fill a group of four are dropped.
        int[] numbers = new int[(s = numbersText).length() / 4];

        for (int i = 0; i < numbers.length; ++i) {
            int j = i * 4;
            numbers[i] = s.charAt(j) << 24 | s.charAt(j + 1) << 16 | s.charAt(j + 2) << 8
                    | s.charAt(j + 3);
        }

        return numbers;
    }

    public static void spawnOwned(int animIndex, Actor owner, int loops) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        AnimatedEffect2 created;
        (created = new AnimatedEffect2()).animation = World.effect[animIndex];
        created.owner = owner;
        created.loopsLeft = (short) loops;
        Effect.activeEffects.addElement(created);
    }

    private static String initText() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        return decodeString(new byte[]{});
    }

    public static void spawnFixed(int animIndex, int offsetX, int offsetY, int loops) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        AnimatedEffect2 created;
        (created = new AnimatedEffect2()).animation = World.effect[animIndex];
        created.offsetX = offsetX;
        created.offsetY = offsetY;
        created.loopsLeft = (short) loops;
        Effect.activeEffects.addElement(created);
    }

    /**
     * A counted effect loses one loop each time the index runs past the last cell and ends once
     * loopsLeft is zero or below, so a spawn with loops of zero ends at its first wrap. A timed
     * effect just wraps. Ending an effect whose animation count equals numbers[5] also sets
     * MainCanvas.shaking.
     */
    @Override
    public final void update() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        if (this.expireTime != 0L) {
            this.frameIndex += numbers[0];
            if (this.frameIndex >= this.animation.cells.length) {
                this.frameIndex = numbers[1];
            }

            if (System.currentTimeMillis() - this.expireTime > 0L) {
                if (this.animation.count == numbers[5]) {
                    MainCanvas.shaking = numbers[1] != 0;
                }

                Effect.activeEffects.removeElement(this);
            }
        } else {
            this.frameIndex += numbers[0];
            if (this.frameIndex >= this.animation.cells.length) {
                this.loopsLeft -= numbers[0];
                if (this.loopsLeft <= 0) {
                    if (this.animation.count == numbers[5]) {
                        MainCanvas.shaking = numbers[1] != 0;
                    }

                    Effect.activeEffects.removeElement(this);
                } else {
                    this.frameIndex = numbers[1];
                }
            }
        }

        // The owner check runs only on every numbers[6]-th canvas frame, which limits the contains
        // search; the local player never triggers this removal.
        if (MainCanvas.frameCounter % numbers[6] == 0 && this.owner != null &&
                this.owner != Actor.getLocalPlayer() && !World.actors.contains(this.owner)) {
            Effect.activeEffects.removeElement(this);
        }
    }

    /**
     * An owner's tile overwrites the stored offsets on every call, so owned effects follow their
     * actor. dx is scaled by direction but dy is not, and nothing is drawn outside the field.
     * frameIndex must be below cells.length, which update keeps by resetting it on every wrap that
     * does not end the effect.
     */
    @Override
    public final void render(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        if (this.owner != null) {
            this.offsetX = this.owner.tileX;
            this.offsetY = this.owner.tileY;
        }

        int drawX = this.offsetX + this.animation.cells[this.frameIndex].dx * this.direction, drawY =
                this.offsetY + this.animation.cells[this.frameIndex].dy;
        if (MainCanvas.isInsideField(drawX, drawY)) {
            ImageFrameCache.drawFrameSimple(g, this.animation.cells[this.frameIndex].frameNo, drawX,
                    drawY,
                    this.direction == numbers[0] ? numbers[1] : numbers[3], numbers[4]);
        }
    }
}
