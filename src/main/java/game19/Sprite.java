/*
 * Holds a screen position plus state, frame and rank values for one drawable item. Each
 * construction also rescans World.units and updates a selected unit that is shared by all
 * instances. isInside checks the position against World's view rectangle and then against that
 * selected unit's state. Its numeric constants come from a packed table built in the static
 * initializer.
 */
package game19;

public final class Sprite {
    public static Unit owner;
    private static int guardValue;

    /**
     * Static and shared by every Sprite. It is only reassigned when a constructor finds a matching
     * unit, so otherwise it keeps its previous value.
     */
    public static Unit selected;
    public byte state = (byte) intTable[0];
    public int posX;
    public int posY;
    public int frame = intTable[0];
    public int rank;

    public Sprite(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
        // The loop never breaks, so when several units match, the last match in World.units wins.
        for (int i = intTable[0]; i < World.units.size(); i++) {
            Unit unit = (Unit) World.units.elementAt(i);
            if (unit.kind == intTable[4]) {
                Sprite.selected = unit;
            }
        }
    }

    static {
        // initIntTable reads intSource, so initStrings must run first.
        Sprite.initStrings();
        Sprite.initIntTable();
    }

    private static void initStrings() {
        // never true; left by the obfuscator
        if (Sprite.guardValue != guardValue) {
        }
        intSource = decodeString(new byte[] {});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" if it does not match.
    private static String decodeString(byte[] data) {
        if (Sprite.guardValue != guardValue) {
        }
        int len = data.length - 2;
        byte[] raw = new byte[len];
        // Sixteen entries, matching the & 15 masks used to index the key below.
        byte[] key = new byte[16];
        key[0] = (byte) 71;
        key[1] = (byte) 18;
        key[2] = (byte) 18;
        key[4] = (byte) -56;
        key[5] = (byte) -63;
        key[6] = (byte) 86;
        key[7] = (byte) -34;
        key[8] = (byte) -81;
        key[9] = (byte) 89;
        key[10] = (byte) -125;
        key[11] = (byte) 64;
        key[12] = (byte) -64;
        key[13] = (byte) -61;
        key[14] = (byte) 40;
        key[15] = (byte) 95;
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i*13)&255, then with key[(7i+3)&15], then reduced by
            // key[i&15] and truncated to a byte. For i = 0 it uses key[3] and key[0].
            raw[i] = (byte) ((((data[i] & 255) ^ ((i * 13) & 255)) ^ (key[((i * 7) + 3) & 15] & 255)) - (key[i & 15] & 255));
        }
        int h = 0;
        for (int i2 = 0; i2 < len; i2++) {
            // A 16-bit rolling hash. For bytes 1, 2 it yields 33, which must match the trailing
            // two bytes read big-endian.
            h = (((h * 31) + (raw[i2] & 255)) & 65535);
        }
        if (h != (((data[len] & 255) << 8) | (data[len + 1] & 255)))
            return "";
        try {
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The left, right and top edges are inclusive. The bottom edge is widened by intTable[1]. A
     * position outside the view returns the intTable[0] result. Inside it, a missing selected
     * unit, or one whose state is not intTable[2], gives the intTable[3] result instead.
     */
    public final boolean isInside() {
        if (Sprite.guardValue != guardValue) {
        }
        if (posX < World.viewLeft)
            return intTable[0] != 0;
        if (posX > World.viewLeft + World.viewWidth)
            return intTable[0] != 0;
        if (posY < World.viewTop)
            return intTable[0] != 0;
        if (posY > (World.viewTop + World.viewHeight) + intTable[1])
            return intTable[0] != 0;
        if (selected == null || selected.state != intTable[2])
            return intTable[3] != 0;
        return intTable[0] != 0;
    }

    private static int[] intTable;
    private static String intSource;

    // Packs every four chars of the decoded source into one int.
    private static void initIntTable() {
        if (Sprite.guardValue != guardValue) {
        }
        String src = intSource;
        int cnt = src.length() / 4;
        intTable = new int[cnt];
        for (int iX = 0; iX < cnt; iX++) {
            intTable[iX] = (src.charAt(iX * 4) << 24) | (src.charAt(iX * 4 + 1) << 16) | (src.charAt(iX * 4 + 2) << 8)
                    | src.charAt(iX * 4 + 3);
        }
    }
}
