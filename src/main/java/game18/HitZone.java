/*
 * Holds a point with flags and offset fields and tests whether it lies within the current World
 * view. The constructor scans World.mobs and stores the last mob of one type in the static
 * selected. Every instance shares selected, so building any zone can change what isInArea returns
 * for all others. Numbers come from a table unpacked in the static initializer from a decoded
 * string.
 */
package game18;

public final class HitZone {
    private static int opaqueGuard;
    private static int[] constants;
    private static String constantsData;

    static {
        initStrings();
        initConstants();
    }

    public int extra;
    public static Mob selected;
    public int posX;
    public int posY;
    public byte flags;
    public int offset;

    public HitZone(int posX, int posY) {
        // flags and offset both start from constants[0], which also seeds the loop index below.
        this.flags = (byte) constants[0];
        this.offset = constants[0];
        this.posX = posX;
        this.posY = posY;
        // There is no break, so when several mobs match, the last in list order wins; if none
        // match, selected keeps its earlier value.
        for (int i = constants[0]; i < World.mobs.size(); i++) {
            Mob m = (Mob) World.mobs.elementAt(i);
            if (m.type == constants[4]) {
                selected = m;
            }
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        constantsData = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        // key bytes are a placeholder
        byte[] key = new byte[16];
        byte[] keyCopy = key;
        for (int index = 0; index < len; index++) {
            // Same byte transform and 16-bit checksum as the settings forms use.
            out[index] = (byte) ((data[index] & 0xff ^ (index * 13) & 0xff ^ keyCopy[(index * 7 + 3) & 0xf] & 0xff) - (keyCopy[index & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int j = 0; j < len; j++) {
            checksum = (checksum * 31 + (out[j] & 0xff)) & 0xffff;
        }
        // A checksum mismatch yields an empty string, which leaves the constant table empty.
        if (checksum != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Tests are strict, so points exactly on a view edge count as inside; a point is rejected if
     * outside, or if selected is in state constants[2].
     */
    public final boolean isInArea() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Each rejecting case returns the boolean form of constants[0]; only the final case uses
        // constants[3].
        if (this.posX < World.viewX) {
            return constants[0] != 0;
        }
        if (this.posX > World.viewX + World.viewWidth) {
            return constants[0] != 0;
        }
        if (this.posY < World.viewY) {
            return constants[0] != 0;
        }
        // The bottom edge is shifted by constants[1], so the accepted band differs from the view
        // height.
        if (this.posY > World.viewY + World.viewHeight + constants[1]) {
            return constants[0] != 0;
        }
        // A null selected skips this test, so only the view bounds decide.
        if (selected != null && selected.state == constants[2]) {
            return constants[0] != 0;
        } else {
            return constants[3] != 0;
        }
    }

    // Each constant is packed as four chars of the decoded string.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String src = constantsData;
        int count = src.length() / 4;
        constants = new int[count];
        for (int k = 0; k < count; k++) {
            // Four chars per constant, high byte first, as in the settings forms.
            constants[k] = (src.charAt(k * 4) << 24)
                    | (src.charAt(k * 4 + 1) << 16)
                    | (src.charAt(k * 4 + 2) << 8)
                    | src.charAt(k * 4 + 3);
        }
    }
}
