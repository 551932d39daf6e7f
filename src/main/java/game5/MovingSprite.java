/*
 * Moves a projectile-like sprite one step per call in one of two modes picked by `state`. In the
 * free-flight mode it adds its speed to its position, pulls vertical speed by a constant each
 * tick, and nudges horizontal speed toward a band. When vertical speed reaches a set value it
 * re-aims at its target. In the homing mode it chases a unit from `World.unitList`, speeds up,
 * cycles an animation frame, and removes itself from `World.movingSprites` on contact. All
 * constants come from `numberTable`, which the static block unpacks before `frameTable` is built.
 */
package game5;

public final class MovingSprite {
    private int targetX;
    private int targetY;
    private int posX;
    private int posY;
    private int speedX;
    private int speedY;
    private int phase;
    private int state;
    private int frameIndex;
    private static int opGuard = 0;
    private static int[] frameTable;
    private static String frameTableSource;
    private static int[] numberTable;

    public final void advance() {
        // The free-flight branch runs only while `state` lies strictly between 0 and
        // `numberTable[0]`; any other state, including 0, takes the homing branch.
        if (this.state > 0 && this.state < numberTable[0]) {
            this.posX += this.speedX;
            this.posY += this.speedY;
            // Position moves by the old speed first, and only then does vertical speed change, so
            // the acceleration shows up in the position one tick later.
            this.speedY += numberTable[1];
            // The two checks step horizontal speed by `numberTable[3]` toward the band from
            // `numberTable[2]` to `numberTable[1]`, one step per tick.
            if (this.speedX < numberTable[2]) {
                this.speedX += numberTable[3];
            }

            if (this.speedX > numberTable[1]) {
                this.speedX -= numberTable[3];
            }

            // This is an exact equality test, so a speed that steps over this value never triggers
            // the switch to the other state and the re-aim.
            if (this.speedY == numberTable[4]) {
                if (this.state == numberTable[1]) {
                    this.state = numberTable[5];
                } else {
                    this.state = numberTable[0];
                }

                this.phase = numberTable[6];
                // Both components use the same `atan2` angle toward the target, scaled by `phase`,
                // so `phase` sets the magnitude of the new speed.
                this.speedX = TrigTables.cosScaled(TrigTables.atan2(this.targetX - this.posX, this.targetY - this.posY), this.phase);
                this.speedY = TrigTables.sinScaled(TrigTables.atan2(this.targetX - this.posX, this.targetY - this.posY), this.phase);
            }

        } else {
            // The target is read again on every tick, so the sprite follows a moving unit; the aim
            // point sits `healthBarOffset` above the unit's position.
            Unit target = (Unit) World.unitList.elementAt(numberTable[5]);
            this.targetX = target.posX;
            this.targetY = target.posY - target.healthBarOffset;
            this.posX += this.speedX;
            this.posY += this.speedY;
            // `phase` grows each tick, so the homing speed rises the longer the chase lasts.
            this.phase += numberTable[3];
            this.speedX = TrigTables.cosScaled(TrigTables.atan2(this.targetX - this.posX, this.targetY - this.posY), this.phase);
            this.speedY = TrigTables.sinScaled(TrigTables.atan2(this.targetX - this.posX, this.targetY - this.posY), this.phase);
            this.frameIndex += numberTable[3];
            if (this.frameIndex == frameTable[numberTable[5]]) {
                this.frameIndex = numberTable[5];
            }

            // A hit is a box around the aim point with half-width `moveWidth` and half-height
            // `healthBarOffset`. The sprite deletes itself from `World.movingSprites`, which
            // matters to any caller that is looping over that vector.
            if (this.posX < this.targetX + target.moveWidth && this.posX > this.targetX - target.moveWidth && this.posY < this.targetY + target.healthBarOffset && this.posY > this.targetY - target.healthBarOffset) {
                World.movingSprites.removeElement(this);
            }

        }
    }

    /**
     * Each payload byte is XORed with `i*13` and one key byte, then another key byte is
     * subtracted, all mod 256. A rolling hash (×31, kept to 16 bits) over the result must equal
     * the last two encoded bytes read big-endian; otherwise "" is returned.
     */
    private static String decodeString(byte[] encoded) {
        int decLen = encoded.length - 2;
        byte[] data = new byte[decLen];
        byte[] keyArr = new byte[0];

        int i;
        for (i = 0; i < decLen; ++i) {
            data[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ keyArr[i * 7 + 3 & 15] & 255) - (keyArr[i & 15] & 255) & 255);
        }

        int chk = 0;

        for (i = 0; i < decLen; ++i) {
            chk = (chk * 31 + (data[i] & 255)) & '\uffff';
        }

        i = (encoded[decLen] & 255) << 8 | encoded[decLen + 1] & 255;
        if (chk != i) {
            return "";
        }
        try {
            return new String(data, 0, decLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Every four chars form one int, big-endian, with shifts of 24, 16, 8 and 0. Leftover chars
     * beyond a multiple of four are dropped, and a char wider than eight bits would spill into its
     * neighbour's field.
     */
    private static void initNumbers() {
        String packed = frameTableSource;
        numberTable = new int[packed.length() / 4];

        for (int i = 0; i < numberTable.length; ++i) {
            int base = i * 4;
            numberTable[i] = packed.charAt(base) << 24 | packed.charAt(base + 1) << 16 | packed.charAt(base + 2) << 8 | packed.charAt(base + 3);
        }
    }

    private static void initStrings() {
        frameTableSource = decodeString(new byte[]{74, 47, 2, -10, 92, -119, 65, -101, -57, -108, 93, 3, -77, 119, -95, -57, -102, -1, -14, 35, 108, -39, 17, -17, -22, -29, -50, 18, 0, -26, -34, 90, -22, -113, -94, 21, 42, -118});
    }

    static {
        // `initNumbers` reads `frameTableSource`, so the strings must be decoded first, and
        // `frameTable` can only be sized once `numberTable` exists.
        initStrings();
        initNumbers();
        frameTable = new int[numberTable[7]];
        frameTable[numberTable[5]] = numberTable[0];
        frameTable[numberTable[3]] = numberTable[3];
        frameTable[numberTable[1]] = numberTable[0];
    }
}
