package unnamed;

/**
 * A projectile that first follows an arc and then homes in on an entity of
 * {@code Game.entities}. Removes itself from {@code Game.projectiles} when it
 * reaches the target's bounds.
 */
public final class HomingMissile {

    /** Current velocity X component. */
    private int velocityX;
    private int posY; // Current Y position.
    private static int opaqueSeedC;
    private int frame;
    private static int[] intTable2;
    private int velocityY;
    private int phase;
    private int targetX;
    private static String encodedTable2;
    private static int[] frameLimits;
    private int targetY;
    private int angle;
    private int posX; // Current X position.

    static {
        initEncodedTable2();
        initIntTable2();
        int[] limits = new int[intTable2[7]];
        limits[intTable2[5]] = intTable2[0];
        limits[intTable2[3]] = intTable2[3];
        limits[intTable2[1]] = intTable2[0];
        frameLimits = limits;
    }

    /** Decodes the table string from its byte array. */
    private static void initEncodedTable2() {
        if (opaqueSeedC != opaqueSeedC) { int unused = opaqueSeedC; }
        byte[] d = new byte[38];
        d[0] = (byte) 0x4A;
        d[1] = (byte) 0x2F;
        d[2] = (byte) 0x02;
        d[3] = (byte) 0xF6;
        d[4] = (byte) 0x5C;
        d[5] = (byte) 0x89;
        d[6] = (byte) 0x41;
        d[7] = (byte) 0x9B;
        d[8] = (byte) 0xC7;
        d[9] = (byte) 0x94;
        d[10] = (byte) 0x5D;
        d[11] = (byte) 0x03;
        d[12] = (byte) 0xB3;
        d[13] = (byte) 0x77;
        d[14] = (byte) 0xA1;
        d[15] = (byte) 0xC7;
        d[16] = (byte) 0x9A;
        d[17] = (byte) 0xFF;
        d[18] = (byte) 0xF2;
        d[19] = (byte) 0x23;
        d[20] = (byte) 0x6C;
        d[21] = (byte) 0xD9;
        d[22] = (byte) 0x11;
        d[23] = (byte) 0xEF;
        d[24] = (byte) 0xEA;
        d[25] = (byte) 0xE3;
        d[26] = (byte) 0xCE;
        d[27] = (byte) 0x12;
        d[29] = (byte) 0xE6;
        d[30] = (byte) 0xDE;
        d[31] = (byte) 0x5A;
        d[32] = (byte) 0xEA;
        d[33] = (byte) 0x8F;
        d[34] = (byte) 0xA2;
        d[35] = (byte) 0x15;
        d[36] = (byte) 0x2A;
        d[37] = (byte) 0x8A;
        encodedTable2 = decodeString(d);
    }

    /** Parses encoded string into int array. */
    private static void initIntTable2() {
        if (opaqueSeedC != opaqueSeedC) { int unused = opaqueSeedC; }
        String raw = encodedTable2;
        int n = raw.length() / 4;
        intTable2 = new int[n];
        for (int i = 0; i < n; ++i) {
            intTable2[i] = raw.charAt(i * 4) << 24
                    | raw.charAt(i * 4 + 1) << 16
                    | raw.charAt(i * 4 + 2) << 8
                    | raw.charAt(i * 4 + 3);
        }
    }

    /**
     * Per-frame movement update.
     *
     * <p>While the phase is within its range: apply the arc motion (vertical
     * acceleration, horizontal adjustment) and, when the vertical velocity reaches
     * its limit, switch phase and aim at the stored target.
     * Otherwise: take the target from {@code Game.entities}, steer toward it with
     * a growing amount, and remove this missile once it is inside the target's bounds.
     */
    public final void update() {
        if (opaqueSeedC != opaqueSeedC) { int unused = opaqueSeedC; }
        if (this.phase > 0 && this.phase < intTable2[0]) {
            this.posX += this.velocityX;
            this.posY += this.velocityY;
            this.velocityY += intTable2[1];
            if (this.velocityX < intTable2[2]) {
                this.velocityX += intTable2[3];
            }
            if (this.velocityX > intTable2[1]) {
                this.velocityX -= intTable2[3];
            }
            if (this.velocityY != intTable2[4]) {
                return;
            }
            if (this.phase == intTable2[1]) {
                this.phase = intTable2[5];
            } else {
                this.phase = intTable2[0];
            }
            this.angle = intTable2[6];
            this.velocityX = FastTrig.scaledCos(FastTrig.angleOf(this.targetX - this.posX, this.targetY - this.posY), this.angle);
            this.velocityY = FastTrig.scaledSin(FastTrig.angleOf(this.targetX - this.posX, this.targetY - this.posY), this.angle);
        } else {
            Mob mob = (Mob) Game.entities.elementAt(intTable2[5]);
            this.targetX = mob.posX;
            this.targetY = mob.posY - mob.pathOffsetY;
            this.posX += this.velocityX;
            this.posY += this.velocityY;
            this.angle += intTable2[3];
            this.velocityX = FastTrig.scaledCos(FastTrig.angleOf(this.targetX - this.posX, this.targetY - this.posY), this.angle);
            this.velocityY = FastTrig.scaledSin(FastTrig.angleOf(this.targetX - this.posX, this.targetY - this.posY), this.angle);
            this.frame += intTable2[3];
            if (this.frame == frameLimits[intTable2[5]]) {
                this.frame = intTable2[5];
            }
            if (this.posX < this.targetX + mob.pathOffsetX && this.posX > this.targetX - mob.pathOffsetX && this.posY < this.targetY + mob.pathOffsetY && this.posY > this.targetY - mob.pathOffsetY) {
                Game.projectiles.removeElement(this);
            }
        }
    }

    /** Decodes a byte array into a string, returning "" when the checksum does not match. */
    private static String decodeString(byte[] encoded) {
        if (opaqueSeedC != opaqueSeedC) { int unused = opaqueSeedC; }
        int len = encoded.length - 2;
        byte[] b = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; ++i) {
            b[i] = (byte) ((encoded[i] & 0xFF
                    ^ (i * 13) & 0xFF
                    ^ k[(i * 7 + 3) & 0xF] & 0xFF)
                    - (k[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; ++i) {
            hash = (hash * 31 + (b[i] & 0xFF)) & 0xFFFF;
        }
        int expected = (encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF;
        if (hash != expected) {
            return "";
        }
        try {
            return new String(b, 0, len, "UTF-8");
        } catch (java.lang.Exception ex) {
            return "";
        }
    }
}
