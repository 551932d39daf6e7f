/*
 * Moves one projectile each time step is called, using integer positions and velocities. While
 * phase lies strictly between zero and constants[0], it flies ballistically: position adds
 * velocity, vertical velocity grows each step, and horizontal velocity is nudged back toward a
 * band. When vertical velocity reaches constants[4], phase changes and the velocity is re-aimed at
 * the target through FixedTrig. In any other phase it homes on the player entry of
 * SpriteTable.players, cycles its frame, and removes itself from SpriteTable.projectiles once
 * inside that player's box. All limits come from the constants table decoded in the static block.
 */
package game22;

public final class Projectile {

    private int posX;
    private int posY;
    private int velX;
    private int velY;
    private int targetX;
    private int targetY;
    private int angle;
    private int phase;
    private int frame;
    private static int[] frameTable;
    private static int[] constants;
    private static String constantsData;
    private static int opaque;

    public final void step() {
        if (this.phase > 0 && this.phase < constants[0]) {
            this.posX += this.velX;
            this.posY += this.velY;
            this.velY += constants[1];
            // Nudges velX by constants[3] toward the band between constants[2] and constants[1].
            if (this.velX < constants[2]) {
                this.velX += constants[3];
            }
            if (this.velX > constants[1]) {
                this.velX -= constants[3];
            }
            if (this.velY == constants[4]) {
                if (this.phase == constants[1]) {
                    this.phase = constants[5];
                } else {
                    this.phase = constants[0];
                }
                this.angle = constants[6];
                // Both components use the same direction from the vector to the target and take
                // the angle field as the second argument.
                this.velX = FixedTrig.scaleCos(FixedTrig.arcAngle(this.targetX - this.posX, this.targetY - this.posY), this.angle);
                this.velY = FixedTrig.scaleSin(FixedTrig.arcAngle(this.targetX - this.posX, this.targetY - this.posY), this.angle);
                return;
            }
        } else {
            // The target is re-read on every step, so the projectile follows a moving player; its
            // y is raised by attackOffsetY.
            final Player l = (Player)SpriteTable.players.elementAt(constants[5]);
            this.targetX = l.posX;
            this.targetY = l.posY - l.attackOffsetY;
            this.posX += this.velX;
            this.posY += this.velY;
            // Angle is raised by constants[3] on every homing step before being passed to scaleCos
            // and scaleSin.
            this.angle += constants[3];
            this.velX = FixedTrig.scaleCos(FixedTrig.arcAngle(this.targetX - this.posX, this.targetY - this.posY), this.angle);
            this.velY = FixedTrig.scaleSin(FixedTrig.arcAngle(this.targetX - this.posX, this.targetY - this.posY), this.angle);
            this.frame += constants[3];
            // Frame wraps back to constants[5] once it equals frameTable[constants[5]].
            if (this.frame == Projectile.frameTable[constants[5]]) {
                this.frame = constants[5];
            }
            // Hit test uses strict bounds: attackOffsetX either side of the target in x and
            // attackOffsetY either side in y.
            if (this.posX < this.targetX + l.attackOffsetX && this.posX > this.targetX - l.attackOffsetX && this.posY < this.targetY + l.attackOffsetY && this.posY > this.targetY - l.attackOffsetY) {
                SpriteTable.projectiles.removeElement(this);
            }
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(final byte[] obuf) {
        // The final two bytes are the checksum, so they are left out of the payload.
        final int length = obuf.length - 2;
        final byte[] array = new byte[length];
        final byte[] xorKey = new byte[]{};
        for (int i = 0; i < length; ++i) {
            array[i] = (byte)((((obuf[i] & 0xFF) ^ i * 13 & 0xFF) ^ (xorKey[i * 7 + 3 & 0xF] & 0xFF)) - (xorKey[i & 0xF] & 0xFF));
        }
        int n2 = 0;
        for (int j = 0; j < length; ++j) {
            // Rolling hash with multiplier 31 kept to 16 bits; for payload bytes 1, 2 it gives
            // 0*31+1=1, then 1*31+2=33.
            n2 = n2 * 31 + (array[j] & 0xFF) & 0xFFFF;
        }
        // Compared with the last two bytes read high byte first.
        if (n2 != ((obuf[length] & 0xFF) << 8 | (obuf[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    static {
        // initStrings must run first because initConstants reads constantsData.
        initStrings();
        initConstants();
        (Projectile.frameTable = new int[constants[7]])[constants[5]] = constants[0];
        Projectile.frameTable[constants[3]] = constants[3];
        Projectile.frameTable[constants[1]] = constants[0];
    }

    // Packs each group of four chars into one int.
    private static void initConstants() {
        final String s = constantsData;
        // Characters past the last full group of four are ignored; chars 0,0,1,2 pack to 0x0102,
        // that is 258.
        final int n2 = s.length() / 4;
        constants = new int[n2];
        for (int i = 0; i < n2; ++i) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        final byte[] array = new byte[38];
        array[0] = 74;
        array[1] = 47;
        array[2] = 2;
        array[3] = -10;
        array[4] = 92;
        array[5] = -119;
        array[6] = 65;
        array[7] = -101;
        array[8] = -57;
        array[9] = -108;
        array[10] = 93;
        array[11] = 3;
        array[12] = -77;
        array[13] = 119;
        array[14] = -95;
        array[15] = -57;
        array[16] = -102;
        array[17] = -1;
        array[18] = -14;
        array[19] = 35;
        array[20] = 108;
        array[21] = -39;
        array[22] = 17;
        array[23] = -17;
        array[24] = -22;
        array[25] = -29;
        array[26] = -50;
        array[27] = 18;
        array[29] = -26;
        array[30] = -34;
        array[31] = 90;
        array[32] = -22;
        array[33] = -113;
        array[34] = -94;
        array[35] = 21;
        array[36] = 42;
        array[37] = -118;
        constantsData = decodeString(array);
    }

}
