/*
 * Holds a screen point with an x, y position and tests whether it lies inside the current camera
 * view. Building one scans World.entities and stores any Enemy with a chosen typeId in the static
 * activeItem, which all HitZones share. isInBounds then checks the point against the camera
 * rectangle from World and GameCanvas, and against that enemy's state. The integer constants are
 * unpacked once from initData in the static initializer.
 */
package game6;

public final class HitZone {

    /**
     * This is shared by all instances and overwritten by each constructor that finds a match, so
     * it reflects the most recent scan.
     */
    public static Enemy activeItem;
    public int slot;
    public byte mode;
    public int index;
    public int x;
    public int y;

    public HitZone(int posX, int posY) {
        this.mode = (byte) intConstants[0];
        this.index = intConstants[0];
        this.x = posX;
        this.y = posY;
        // Every element is cast to Enemy, and the last matching entity wins. If none matches,
        // activeItem keeps whatever an earlier scan left.
        for (int i = intConstants[0]; i < World.entities.size(); i++) {
            Enemy enemy;
            if ((enemy = (Enemy) World.entities.elementAt(i)).typeId == intConstants[4]) {
                activeItem = enemy;
            }
        }
    }

    public final boolean isInBounds() {
        // The comparisons are strict, so the edges count as inside. With cameraX = 100 and
        // screenWidth = 240, any x from 100 to 340 passes.
        if (this.x < World.cameraX) {
            return intConstants[0] != 0;
        }
        if (this.x > World.cameraX + GameCanvas.screenWidth) {
            return intConstants[0] != 0;
        }
        if (this.y < World.cameraY) {
            return intConstants[0] != 0;
        }
        // The bottom edge is extended by intConstants[1] beyond the screen height.
        if (this.y > World.cameraY + GameCanvas.screenHeight + intConstants[1]) {
            return intConstants[0] != 0;
        }
        // Even a point inside the view takes the outside result while activeItem is in state
        // intConstants[2].
        if (activeItem != null && activeItem.state == intConstants[2]) {
            return intConstants[0] != 0;
        }
        return intConstants[3] != 0;
    }

    private static int opaqueSeed;
    private static int[] intConstants;
    private static String initData;

    static {
        initStrings();
        // This must follow initStrings, since it reads initData.
        initIntConstants();
    }

    private static void initStrings() {
        int seed = opaqueSeed;
        if (opaqueSeed != seed) {
            seed = opaqueSeed;
        }
        initData = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        int seed = opaqueSeed;
        if (opaqueSeed != seed) {
            seed = opaqueSeed;
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] table = new byte[]{71, 18, 18, 0, -56, -63, 86, -34, -81, 89, -125, 64, -64, -61, 40, 95};
        for (int j = 0; j < length; j++) {
            // The indices are masked with 0x0F so they stay within the sixteen table entries; for
            // j = 1 they pick entries 10 and 1.
            out[j] = (byte) ((data[j] & 0xFF ^ (j * 13) & 0xFF ^ table[(j * 7 + 3) & 0x0F] & 0xFF) - (table[j & 0x0F] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            checksum = ((checksum) * 31 + (out[k] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) return "";
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntConstants() {
        int seed = opaqueSeed;
        if (opaqueSeed != seed) {
            seed = opaqueSeed;
        }
        String s = initData;
        int count = s.length() / 4;
        intConstants = new int[count];
        for (int j = 0; j < count; j++) {
            // A string whose length is not a multiple of four leaves its last chars unused.
            intConstants[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) | (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3);
        }
    }
}
