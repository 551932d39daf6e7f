/*
 * Holds a position, state and phase, and decides from the World view rectangle whether the sprite
 * counts as visible. Each construction scans World.creatures and stores a creature of type keys[4]
 * in the static hitTarget, which isOnScreen then consults. Because hitTarget is static, every
 * Sprite shares the most recent match.
 */
package game14;

public final class Sprite {
    public int spawnCount;
    private static int[] keys; // decrypted at runtime
    private static int opSeed;
    private static String keySource;
    public byte state;
    public int x;
    public int y;
    /**
     * Only replaced when a scan finds a match, so a constructor call that finds none keeps the
     * creature found by an earlier one.
     */
    public static Creature2 hitTarget;
    public int phase;

    static {
        initStrings();
        initKeys();
    }

    public Sprite(int x, int y) {
        this.phase = keys[0];
        this.state = (byte) keys[0];
        this.x = x;
        this.y = y;
        int i = keys[0];
        // The scan never stops early, so with several creatures of type keys[4] the last one in
        // the list wins.
        while (i < World.creatures.size()) {
            Creature2 creature;
            if ((creature = (Creature2) World.creatures.elementAt(i)).actorType == keys[4]) {
                hitTarget = creature;
            }
            i++;
        }
    }

    private static void initStrings() {
        if (opSeed != opSeed) {
        }
        keySource = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; yields "" when its trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if (opSeed != opSeed) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] table = new byte[16];
        byte[] mt = table;
        int i = 0;
        while (true) {
            if (i < len) {
                // Payload byte XORed with the low byte of i times 13 and a table entry, minus
                // another entry, modulo 256.
                out[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (mt[i * 7 + 3 & 0xf] & 0xff)) - (mt[i & 0xf] & 0xff) & 0xff);
                i++;
            } else {
                int h = 0;
                for (int j = 0; j < len; j++) {
                    h = (((h * 31) + (out[j] & 0xff)) & 0xFFFF);
                }
                if (h != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
                    return "";
                }
                try {
                    return new String(out, 0, len, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        }
    }

    public final boolean isOnScreen() {
        if (opSeed != opSeed) {
        }
        // Bounds are inclusive: with viewX 100 and viewWidth 240, x from 100 to 340 passes, and
        // the bottom edge is extended by keys[1].
        if (this.x < World.viewX) {
            return keys[0] != 0;
        }
        if (this.x > World.viewX + World.viewWidth) {
            return keys[0] != 0;
        }
        if (this.y < World.viewY) {
            return keys[0] != 0;
        }
        if (this.y > World.viewY + World.viewHeight + keys[1]) {
            return keys[0] != 0;
        }
        // Even inside the view, a hitTarget in state keys[2] gives the same result as lying
        // outside it.
        if (hitTarget != null && hitTarget.state == keys[2]) {
            return keys[0] != 0;
        }
        return keys[3] != 0;
    }

    private static void initKeys() {
        if (opSeed != opSeed) {
        }
        // Four characters per int, first character in the top byte; leftover characters past a
        // multiple of four are dropped.
        String s = keySource;
        int count = s.length() / 4;
        keys = new int[count];
        for (int index = 0; index < count; index++) {
            keys[index] =
                (s.charAt(index * 4) << 24)
                    | (s.charAt(index * 4 + 1) << 16)
                    | (s.charAt(index * 4 + 2) << 8)
                    | s.charAt(index * 4 + 3);
        }
    }

    /** The path the sprite walks, and where on it it is. */
    public int[] path;
    public int index;

    public int[] steps;
}
