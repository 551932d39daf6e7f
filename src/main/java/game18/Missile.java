/*
 * Moves a projectile each frame in one of two modes chosen by state. In the homing mode it steers
 * toward the first entry of World.players and removes itself from World.missiles on contact. In
 * the other mode it moves under a constant vertical change and, when the vertical speed reaches a
 * set value, changes state and re-aims at the target. All its numbers come from intConstants2,
 * which the static block builds by decoding stringConst and packing four characters per int, so
 * that block must finish before any update runs.
 */
package game18;

public final class Missile {

    private int x;
    private int y;
    private int speedX;
    private int speedY;
    private int targetX;
    private int targetY;
    private int frame;
    private int state;
    private int angle;
    private static int dummyOp4;
    private static String stringConst;
    private static int[] intConstants2;
    private static int[] frameLimits;

    public Missile() {
    }

    static {
        // stringConst is decoded before the table built from it, and frameLimits then takes its
        // size and entries from that table.
        initIntConstants2();
        initIntConstants2Table();
        int[] limits = new int[intConstants2[7]];
        limits[intConstants2[5]] = intConstants2[0];
        limits[intConstants2[3]] = intConstants2[3];
        limits[intConstants2[1]] = intConstants2[0];
        frameLimits = limits;
    }

    private static void initIntConstants2() {
        if (dummyOp4 != dummyOp4) {
        }
        stringConst =
                decodeString(new byte[]{
                        74, 47, 2, -10, 92, -119, 65, -101, -57, -108, 93, 3, -77, 119, -95, -57,
                        -102, -1, -14, 35, 108, -39, 17, -17, -22, -29, -50, 18, 0, -26, -34, 90,
                        -22, -113, -94, 21, 42, -118
                });
    }

    private static void initIntConstants2Table() {
        if (dummyOp4 != dummyOp4) {
        }
        String s = stringConst;
        int count = s.length() / 4;
        intConstants2 = new int[count];
        for (int i = 0; i < count; i++) {
            intConstants2[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    public final void update() {
        if (dummyOp4 != dummyOp4) {
        }
        // Homing branch: state is at or below zero, or at or above intConstants2[0].
        if (this.state <= 0 || this.state >= intConstants2[0]) {
            // Home in on the first player
            Player player = (Player) World.players.elementAt(intConstants2[5]);
            this.targetX = player.posX;
            // The aim point is raised by heightOffset, which is also the vertical half-size of the
            // hit box tested below.
            this.targetY = player.posY - player.heightOffset;
            this.x += this.speedX;
            this.y += this.speedY;
            this.angle += intConstants2[3];
            // Both velocity components are recomputed from the same atan2 direction to the target,
            // with the angle field, raised by intConstants2[3] every frame, as the second
            // argument.
            this.speedX = Trig.scaledCos(Trig.atan2(this.targetX - this.x, this.targetY - this.y), this.angle);
            this.speedY = Trig.scaledSin(Trig.atan2(this.targetX - this.x, this.targetY - this.y), this.angle);
            this.frame += intConstants2[3];
            // frame returns to intConstants2[5] when it equals the first limit, so it cycles.
            if (this.frame == frameLimits[intConstants2[5]]) {
                this.frame = intConstants2[5];
            }
            // The hit box spans halfWidth on each side horizontally and heightOffset on each side
            // vertically around the aim point; the bounds are strict, so lying exactly on an edge
            // is not a hit.
            if (this.x < this.targetX + player.halfWidth && this.x > this.targetX - player.halfWidth
                    && this.y < this.targetY + player.heightOffset && this.y > this.targetY - player.heightOffset) {
                World.missiles.removeElement(this);
            }
        } else {
            // Other branch: position moves first, then vertical speed changes by intConstants2[1]
            // each frame and horizontal speed is nudged by intConstants2[3] toward the range from
            // intConstants2[2] to intConstants2[1].
            this.x += this.speedX;
            this.y += this.speedY;
            this.speedY += intConstants2[1];
            if (this.speedX < intConstants2[2]) {
                this.speedX += intConstants2[3];
            }
            if (this.speedX > intConstants2[1]) {
                this.speedX -= intConstants2[3];
            }
            // Exact equality is used, so the vertical speed must land on intConstants2[4]; the
            // state then takes one of two values, angle resets to intConstants2[6] and the
            // velocity is re-aimed at the last stored target.
            if (this.speedY == intConstants2[4]) {
                if (this.state == intConstants2[1]) {
                    this.state = intConstants2[5];
                } else {
                    this.state = intConstants2[0];
                }
                this.angle = intConstants2[6];
                this.speedX = Trig.scaledCos(Trig.atan2(this.targetX - this.x, this.targetY - this.y), this.angle);
                this.speedY = Trig.scaledSin(Trig.atan2(this.targetX - this.x, this.targetY - this.y), this.angle);
            }
        }
    }

    /**
     * Same per-byte decode and 16-bit big-endian checksum as in LaunchConfig; a mismatch or a
     * UTF-8 failure gives an empty string.
     */
    private static String decodeString(byte[] encoded) {
        if (dummyOp4 != dummyOp4) {
        }
        int payloadLen = encoded.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] steganoKey = new byte[] {};
        for (int i = 0; i < payloadLen; i++) {
            int value = encoded[i] & 0xFF;
            value ^= (i * 13) & 0xFF;
            value ^= steganoKey[(i * 7 + 3) & 0x0F] & 0xFF;
            value -= steganoKey[i & 0x0F] & 0xFF;
            payload[i] = (byte) (value & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < payloadLen; i++) {
            hash = (hash * 31 + (payload[i] & 0xFF)) & 0xFFFF;
        }
        int expectedHash = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        if (hash != expectedHash) {
            return "";
        } else {
            try {
                return new String(payload, 0, payloadLen, "UTF-8");
            } catch (Exception ignored) {
                return "";
            }
        }
    }
}
