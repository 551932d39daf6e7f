/*
 * Moves a projectile each frame in two phases. While state is strictly between zero and
 * numbers[0], it flies on an arc: position advances by velocity, vertical velocity grows by
 * numbers[1], and horizontal velocity is nudged toward a band. When vertical velocity reaches
 * numbers[4], it switches state and homes on a unit from World.units. It re-aims through Trig
 * every frame with rising speed, cycles an animation frame, and removes itself from
 * World.projectiles once inside the unit's reach box.
 */
package game6;

public final class Projectile {
    private int x;
    private int targetX;
    private int velocityX;
    private int y;
    private int velocityY;
    private int targetY;
    private int state;
    private int speed;
    private int frame;
    private static int[] frameLimits;
    // Constants unpacked from numberData, four chars per value
    private static int[] numbers;
    // Always equal to itself, so the checks against it never pass
    private static int guard;
    private static String numberData;
    public final void update() {
        if (state > 0 && state < numbers[0]) {
            x += velocityX;
            y += velocityY;
            velocityY += numbers[1];
            if (velocityX < numbers[2]) velocityX += numbers[3];
            if (velocityX > numbers[1]) velocityX -= numbers[3];
            // Reaching this vertical speed ends the arc; the current state picks which homing
            // state follows, and speed is reset before the first aim.
            if (velocityY == numbers[4]) {
                if (state == numbers[1]) state = numbers[5];
                else state = numbers[0];
                speed = numbers[6];
                // Both components use the same angle from projectile to target, so the velocity
                // points straight at the target with magnitude speed.
                velocityX = Trig.scaleCos(Trig.atan2(targetX - x, targetY - y), speed);
                velocityY = Trig.scaleSin(Trig.atan2(targetX - x, targetY - y), speed);
            }
        } else {
            // The target is re-read from the unit list every frame so a moving unit is tracked;
            // targetY is raised by bodyHeight to aim at the body.
            Unit unit = (Unit)World.units.elementAt(numbers[5]);
            targetX = unit.posX;
            targetY = unit.posY - unit.bodyHeight;
            x += velocityX;
            y += velocityY;
            // Speed grows every homing frame, so the projectile accelerates as it closes in.
            speed += numbers[3];
            velocityX = Trig.scaleCos(Trig.atan2(targetX - x, targetY - y), speed);
            velocityY = Trig.scaleSin(Trig.atan2(targetX - x, targetY - y), speed);
            frame += numbers[3];
            if (frame == frameLimits[numbers[5]]) frame = numbers[5];
            // The hit box spans reachX horizontally and bodyHeight vertically on each side of the
            // target, with exclusive bounds.
            if (x < targetX + unit.reachX && x > targetX - unit.reachX && y < targetY + unit.bodyHeight && y > targetY - unit.bodyHeight) {
                World.projectiles.removeElement(this);
            }
        }
    }

    private static void initNumbers() {

        String source = numberData;
        // Each int is built from four chars taken as bytes, most significant first, and a trailing
        // partial group is dropped; e.g. chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
        int[] result = new int[source.length() / 4];
        for (int i = 0; i < result.length; ++i) {
            result[i] = (source.charAt(i * 4) << 24)
            | (source.charAt(i * 4 + 1) << 16)
            | (source.charAt(i * 4 + 2) << 8)
            | source.charAt(i * 4 + 3);
        }
        numbers = result;
    }

    // Decrypts a string; the last two bytes hold a checksum of the plain text
    private static String decode(byte[] key) {

        // The last two bytes of key are a big-endian checksum; the bytes before them are
        // transformed one position at a time.
        int dataLen = key.length - 2;
        byte[] data = new byte[dataLen];
        byte[] hmac = {};
        for (int i = 0; i < dataLen; i++) {
            data[i] = (byte)(((key[i] & 0xFF) ^ ((i * 13) & 0xFF)
            ^ (hmac[(i * 7 + 3) & 0x0F] & 0xFF)) - (hmac[i & 0x0F] & 0xFF));
        }
        // The checksum is sum * 31 + byte, kept to 16 bits; e.g. data bytes 1, 2 give 1 * 31 + 2 =
        // 33.
        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            sum = (sum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((key[dataLen] & 0xFF) << 8) | (key[dataLen + 1] & 0xFF);
        // A checksum mismatch or an unsupported charset yields an empty string rather than an
        // exception.
        if (sum != expected) {
            return "";
        }
        try {
            return new String(data, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        numberData = decode(new byte[]{ 74, 47, 2, -10, 92, -119, 65, -101, -57, -108, 93, 3, -77, 119, -95, -57,
                -102, -1, -14, 35, 108, -39, 17, -17, -22, -29, -50, 18, 0, -26, -34, 90, -22, -113, -94, 21, 42,
                -118 });
    }

    static {
        initStrings();
        initNumbers();
        // numbers must already be unpacked here, so initStrings then initNumbers run first; the
        // frameLimits length comes from numbers[7] and three slots are filled.
        int[] limits = new int[numbers[7]];
        limits[numbers[5]] = numbers[0];
        limits[numbers[3]] = numbers[3];
        limits[numbers[1]] = numbers[0];
        frameLimits = limits;
    }

}
