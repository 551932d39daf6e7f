/*
 * Animates a small effect object in one of two modes chosen by the constructor: a single sprite
 * that first rises to a random height and then homes in on a Player, or a group of sprites that
 * climb while swinging sideways within a band around the starting x. update moves it one step per
 * call and removes it from SpriteTable.objects when it finishes; draw alternates between two
 * sprite frames based on GameCanvas.frameTick. All tuning values come from the numbers table,
 * which the static block fills before any instance exists.
 */
package game22;

// Частица: либо одиночная (взлетает, затем летит к игроку), либо группа, всплывающая вверх с покачиванием.
public final class Particle
{
    /**
     * In group mode, the centre x of the band; parts turn back once they reach z ± numbers[1].
     */
    private int z;
    private int y;
    private int x;
    private static int[] numbers;
    /**
     * Single mode: numbers[2] while rising, numbers[3] once targetY has been reached.
     */
    private int phase;
    private int targetY;
    private int mode;
    private int[] partX;
    private int[] partY;
    private int[] partDir;
    /**
     * Counts down once per update while homing; the rising phase resets it every frame, so the
     * countdown begins only after the rise ends.
     */
    private int timer;
    private Player player;
 	static {
        initStrings();
        initParticleNumbers();
    }
    private static String strTable;
    private static int guardFlag = 0;

    private static void initParticleNumbers() {
        String str = strTable;
        numbers = new int[str.length() / 4];
        int i = 0;
        while (i < numbers.length) {
            numbers[i] = (str.charAt(i * 4) << 24) | (str.charAt((i * 4) + 1) << 16) | (str.charAt((i * 4) + 2) << 8) | str.charAt((i * 4) + 3);
            i++;
        }
    }

    private static void initStrings() {
        byte[] data = new byte[] { };
        strTable = decodeParticleString(data);
    }

    /**
     * Same checksum-verified decoding as GameCanvas2: empty string on checksum mismatch or UTF-8
     * failure.
     */
    private static String decodeParticleString(byte[] data) {
        byte[] key = new byte[0];
        int len = data.length - 2;
        byte[] dec = new byte[len];
        for (int i = 0; i < len; i++) {
            dec[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)
                ^ (key[((i * 7) + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Single mode: targetY lies above py by numbers[1] plus a value from
     * FixedTrig.randomBelow(numbers[0]), so each particle stops at a different height.
     */
    public Particle(int px, int py, Player pl) {
        this.x = px;
        this.y = py;
        this.z = px;
        this.targetY = py - (FixedTrig.randomBelow(numbers[0]) + numbers[1]);
        this.phase = numbers[2];
        this.mode = numbers[2];
        this.player = pl;
    }

    /**
     * Group mode: every part starts numbers[7] above py at a random x within numbers[1] of px, and
     * its direction alternates by index modulo numbers[3].
     */
    public Particle(int px, int py) {
        this.phase = numbers[2];
        this.mode = numbers[3];
        this.z = px;
        this.targetY = py;
        this.partX = new int[numbers[4]];
        this.partY = new int[numbers[4]];
        this.partDir = new int[numbers[4]];
        this.timer = numbers[5];
        for (int i = numbers[6]; i < this.partX.length; i++) {
            this.partX[i] = FixedTrig.randomRange(px - numbers[1], px + numbers[1]);
            this.partY[i] = py - numbers[7];
            this.partDir[i] = ((i % numbers[3]) == 0) ? numbers[2] : numbers[8];
        }
    }

    public final void draw(ScaledGraphics g) {
        if (this.mode == numbers[2]) {
            // Picks the sprite from the frame counter, so the image alternates as frameTick
            // advances.
            if ((GameCanvas.frameTick % numbers[4]) > numbers[3]) {
                SpriteCache.drawSpriteSimple(g, numbers[14], this.x, this.y, numbers[6], numbers[9]);
                return;
            } else {
                SpriteCache.drawSpriteSimple(g, numbers[15], this.x, this.y, numbers[6], numbers[9]);
                return;
            }
        }
        for (int i = numbers[6]; i < this.partX.length; i++) {
            if ((GameCanvas.frameTick % numbers[4]) > numbers[3]) {
                SpriteCache.drawSpriteSimple(g, numbers[14], this.partX[i], this.partY[i], numbers[6], numbers[9]);
            } else {
                SpriteCache.drawSpriteSimple(g, numbers[15], this.partX[i], this.partY[i], numbers[6], numbers[9]);
            }
        }
    }

    public final void update() {
        if (this.mode == numbers[2]) {
            // Without a player to follow, the single particle removes itself at once.
            if (this.player == null) {
                SpriteTable.objects.removeElement(this);
                return;
            }
            if (this.phase == numbers[2]) {
                if (this.y > this.targetY) {
                    this.y -= numbers[3];
                    // The sideways shift depends on frameTick, giving a wobble while rising.
                    this.x += numbers[2] - (GameCanvas.frameTick % numbers[9]);
                } else {
                    this.phase = numbers[3];
                }
                this.timer = numbers[10];
                return;
            }
            this.timer -= numbers[2];
            // Uses divisor numbers[12] when close on either axis, otherwise numbers[7]; each step
            // covers that fraction of the remaining gap, so a gap of 40 with divisor 4 moves 10.
            if (FixedTrig.abs(this.player.posX - this.x) < numbers[11] || FixedTrig.abs(this.player.posY - this.y) < numbers[11]) {
                this.x += (this.player.posX - this.x) / numbers[12];
                this.y += (this.player.posY - this.y) / numbers[12];
            } else {
                this.x += (this.player.posX - this.x) / numbers[7];
                this.y += (this.player.posY - this.y) / numbers[7];
            }
            // After the countdown runs out the particle sticks to the player, raised by
            // baseHeight2 / numbers[3], until timer falls below numbers[13].
            if (this.timer < 0) {
                this.x = this.player.posX;
                this.y = this.player.posY - (this.player.baseHeight2 / numbers[3]);
                if (this.timer < numbers[13]) {
                    SpriteTable.objects.removeElement(this);
                    return;
                }
                return;
            }
            // Otherwise it ends when within numbers[7] of the player on both axes, a tighter test
            // than the either-axis check above.
            if (FixedTrig.abs(this.player.posX - this.x) < numbers[7] && FixedTrig.abs(this.player.posY - this.y) < numbers[7]) {
                SpriteTable.objects.removeElement(this);
                return;
            }
            return;
        }
        if (this.mode == numbers[3]) {
            for (int i = numbers[6]; i < this.partX.length; i++) {
                // The climb per frame is frameTick % numbers[4], so parts rise unevenly from frame
                // to frame.
                this.partY[i] -= GameCanvas.frameTick % numbers[4];
                if (this.partDir[i] == numbers[8]) {
                    this.partX[i] -= numbers[2];
                } else {
                    this.partX[i] += numbers[2];
                }
                // Direction is negated when a part reaches or passes either edge of the band.
                if (this.partX[i] <= this.z - numbers[1] || this.partX[i] >= this.z + numbers[1]) {
                    this.partDir[i] = -this.partDir[i];
                }
                // The whole group is removed as soon as any one part goes above y 0; the loop
                // still finishes moving the remaining parts.
                if (this.partY[i] < 0) {
                    SpriteTable.objects.removeElement(this);
                }
            }
        }
    }
}
