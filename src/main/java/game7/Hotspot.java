/*
 * Holds a point in world coordinates and decides whether it lies within the current view rectangle
 * kept in World. Class initialization fills a table of int constants from a decoded string, and
 * every branch result, kind value and actor match below reads from that table. Each constructor
 * call rescans World.actors and stores a matching actor in the static activeTile, which all
 * instances share and isInside uses as an extra rejection test.
 */
package game7;

public final class Hotspot {
    private static int guardValue;
    private static int[] intTable;
    private static String strTable;

    public int x;
    public int y;
    public byte kind;
    public int offset;
    public int spare;
    /**
     * Shared by every Hotspot; each constructor call that finds a match overwrites it, and a call
     * with no match leaves it unchanged.
     */
    public static Actor3 activeTile;

    static {
        // initStrings must run first, because initIntTable reads strTable, which stays null until
        // initStrings assigns it.
        initStrings();
        initIntTable();
    }

    public Hotspot(int x, int y) {
        this.offset = intTable[0];
        this.kind = (byte) intTable[0];
        this.x = x;
        this.y = y;
        // If several actors match, the last one in vector order wins, since the loop never breaks.
        for (int index = 0; index < World.actors.size(); index++) {
            Actor3 actor = (Actor3) World.actors.elementAt(index);
            if (actor.kind == intTable[4]) {
                activeTile = actor;
            }
        }
    }

    private static void initStrings() {
        int guard = guardValue;
        if (guard != guardValue) {
            guardValue = guard;
        }
        strTable = decodeString(new byte[] {});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        int guard = guardValue;
        if (guard != guardValue) {
            guardValue = guard;
        }
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = new byte[16]; // decoding key (placeholder)
        for (int index = 0; index < length; index++) {
            output[index] = (byte) (((data[index] & 255) ^ ((index * 13) & 255) ^ (key[((index * 7) + 3) & 15] & 255)) - (key[index & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // Rolling hash with base 31, kept to 16 bits: decoded bytes 1 and 2 give 1, then
            // 1*31+2 = 33, so a trailer of bytes 0 and 33 passes.
            checksum = (checksum * 31 + (output[index] & 255)) & 65535;
        }
        int expected = ((data[length] & 255) << 8) | (data[length + 1] & 255);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    public final boolean isInside() {
        int guard = guardValue;
        if (guard != guardValue) {
            guardValue = guard;
        }
        // Each bound is inclusive, so a point exactly on viewX or viewX + viewWidth passes, and
        // the lower y bound extends intTable[1] past viewY + viewHeight.
        if (this.x < World.viewX) {
            return intTable[0] != 0;
        }
        if (this.x > World.viewX + World.viewWidth) {
            return intTable[0] != 0;
        }
        if (this.y < World.viewY) {
            return intTable[0] != 0;
        }
        if (this.y > World.viewY + World.viewHeight + intTable[1]) {
            return intTable[0] != 0;
        }
        if (activeTile != null && activeTile.state == intTable[2]) {
            return intTable[0] != 0;
        }
        return intTable[3] != 0;
    }

    // Packs each group of four characters into one int constant.
    private static void initIntTable() {
        int guard = guardValue;
        if (guard != guardValue) {
            guardValue = guard;
        }
        String source = strTable;
        int count = source.length() / 4;
        intTable = new int[count];
        for (int index = 0; index < count; index++) {
            intTable[index] = (source.charAt(index * 4) << 24)
                | (source.charAt(index * 4 + 1) << 16)
                | (source.charAt(index * 4 + 2) << 8)
                | source.charAt(index * 4 + 3);
        }
    }
}
