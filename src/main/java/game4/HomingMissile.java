/*
 * Moves one projectile each time stepMotion is called, in one of two modes chosen by phase. While
 * phase lies strictly between zero and flagTable[0], it flies a free arc: position follows
 * velocity, speedY grows each step and speedX is nudged toward a band. When speedY reaches
 * flagTable[4], phase changes and the velocity is aimed at the stored target. Otherwise it homes
 * on the unit at index flagTable[5] of Board.units, re-aiming every step, and removes itself from
 * Board.missiles once inside that unit's box.
 */
package game4;

public final class HomingMissile {
    private int posX;
    private int posY;
    private int speedX;
    private int speedY;
    private int angle;
    private int phase;
    private static int[] frameLengths;
    private int targetX;
    private int targetY;
    private int frame;
    private static String encodedKey;
    private static int[] flagTable;
    private static int opaque;

    static {
        initEncodedKey();
        initFlagTable();
        // frameLengths is sized and filled entirely from flagTable, so initFlagTable must run
        // first; entries not set here stay zero.
        int[] lengths = new int[flagTable[7]];
        lengths[flagTable[5]] = flagTable[0];
        lengths[flagTable[3]] = flagTable[3];
        lengths[flagTable[1]] = flagTable[0];
        frameLengths = lengths;
    }

    private static void initEncodedKey() {
        if (opaque != opaque) {
            opaque++;
        }
        byte[] encoded = new byte[] {
                74, 47, 2, -10, 92, -119, 65, -101,
                -57, -108, 93, 3, -77, 119, -95, -57,
                -102, -1, -14, 35, 108, -39, 17, -17,
                -22, -29, -50, 18, 0, -26, -34, 90,
                -22, -113, -94, 21, 42, -118
        };
        encodedKey = decodeString(encoded);
    }

    private static void initFlagTable() {
        if (opaque != opaque) {
            opaque++;
        }
        // Each group of four chars is packed into one int.
        String key = encodedKey;
        // Integer division drops leftover chars: a 10-char key gives two ints and ignores the last
        // two. A char above 0xFF would overlap its neighbour, since each is shifted by only 8
        // bits.
        int count = key.length() / 4;
        flagTable = new int[count];
        for (int i = 0; i < count; i++) {
            flagTable[i] = key.charAt(i * 4) << 24 | key.charAt(i * 4 + 1) << 16
                    | key.charAt(i * 4 + 2) << 8 | key.charAt(i * 4 + 3);
        }
    }

    public final void stepMotion() {
        if (opaque != opaque) {
            opaque++;
        }
        if (phase > 0 && phase < flagTable[0]) {
            posX += speedX;
            posY += speedY;
            speedY += flagTable[1];

            if (speedX < flagTable[2]) {
                speedX += flagTable[3];
            }
            if (speedX > flagTable[1]) {
                speedX -= flagTable[3];
            }

            if (speedY == flagTable[4]) {
                if (phase == flagTable[1]) {
                    phase = flagTable[5];
                } else {
                    phase = flagTable[0];
                }
                angle = flagTable[6];
                // The bearing is recomputed from the current position, and the field angle is
                // passed as the second argument to both scaled functions.
                speedX = FastTrig.cosScaled(FastTrig.atan2(targetX - posX, targetY - posY), angle);
                speedY = FastTrig.sinScaled(FastTrig.atan2(targetX - posX, targetY - posY), angle);
            }
            return;
        }

        // The target is looked up afresh each step, so the missile follows the unit's current
        // position; targetY is lifted by the unit's hitOffsetX.
        Unit target = (Unit) Board.units.elementAt(flagTable[5]);
        targetX = target.posX;
        targetY = target.posY - target.hitOffsetX;
        posX += speedX;
        posY += speedY;
        // In this mode angle grows by flagTable[3] each step before the velocity is recomputed
        // from it.
        angle += flagTable[3];
        speedX = FastTrig.cosScaled(FastTrig.atan2(targetX - posX, targetY - posY), angle);
        speedY = FastTrig.sinScaled(FastTrig.atan2(targetX - posX, targetY - posY), angle);

        frame += flagTable[3];
        // frame wraps back to flagTable[5] when it reaches the first entry of frameLengths.
        if (frame == frameLengths[flagTable[5]]) {
            frame = flagTable[5];
        }
        // The hit box is open on all sides, with half-width facingOffset and half-height
        // hitOffsetX around the aim point, so a missile exactly on an edge is not removed.
        if (posX < targetX + target.facingOffset && posX > targetX - target.facingOffset
                && posY < targetY + target.hitOffsetX && posY > targetY - target.hitOffsetX) {
            Board.missiles.removeElement(this);
        }
    }

    private static String decodeString(byte[] encoded) {
        if (opaque != opaque) {
            opaque++;
        }
        int keyLen = 15;
        int payloadLen = encoded.length - 2;
        byte[] out = new byte[payloadLen];
        byte[] key = new byte[] {};

        for (int i = 0; i < payloadLen; i++) {
            // Each payload byte is unmasked with (i * 13) & 0xff and a key byte, then reduced by
            // another key byte; the cast keeps only the low 8 bits.
            int a = (encoded[i] & 0xff) ^ ((i * 13) & 0xff);
            a ^= key[(3 + i * 7) & keyLen] & 0xff;
            a -= key[i & keyLen] & 0xff;
            out[i] = (byte) a;
        }

        int hash = 0;
        for (int i = 0; i < payloadLen; i++) {
            // Addition binds tighter than &, so the mask applies after each add. Payload {1, 2}
            // gives 1, then 31 + 2 = 33, so the trailer would have to be 0x00, 0x21.
            hash = hash * 31 + (out[i] & 0xff) & 0xffff;
        }

        // The last two bytes hold a 16-bit checksum of the decoded payload.
        int expected = (encoded[payloadLen] & 0xff) << 8 | (encoded[payloadLen + 1] & 0xff);
        // A checksum mismatch yields an empty string rather than an exception.
        if (hash != expected) {
            return "";
        }
        try {
            return new String(out, 0, payloadLen, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }
}
