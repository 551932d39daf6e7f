/*
 * Describes a point on the map that can test whether it lies within the current World view. Every
 * Zone shares one static player, found by scanning World.creatures at construction, and isInArea
 * also checks that creature's state. All constants come from intTable, decoded once in the static
 * block.
 */
package game12;

public final class Zone {

    public int x, y, state;
    public static Creature player;
    public int counter;
    private static int guardFlag;
    public byte flags;

    public Zone(int cx, int cy) {
        state = intTable[0];
        flags = (byte) intTable[0];
        x = cx;
        y = cy;
        // Scans every creature; when several match intTable[4], the last one wins, and with no
        // match player keeps whatever an earlier Zone set.
        for (int i = intTable[0]; i < World.creatures.size(); i++) {
            Creature c = (Creature) World.creatures.elementAt(i);
            if (c.type == intTable[4]) {
                player = c;
            }
        }
    }

    public final boolean isInArea() {
        if (guardFlag != guardFlag) {
        }
        // The view spans viewLeft to viewLeft+viewWidth horizontally and viewTop to
        // viewTop+viewHeight vertically.
        int offsetX = World.viewWidth;
        int offsetY = World.viewHeight;
        if (x < World.viewLeft) {
            return intTable[0] != 0;
        }
        if (x > World.viewLeft + offsetX) {
            return intTable[0] != 0;
        }
        if (y < World.viewTop) {
            return intTable[0] != 0;
        }
        // The lower edge gets an extra margin of intTable[1] beyond the view height, while the
        // other three edges have none.
        if (y > World.viewTop + offsetY + intTable[1]) {
            return intTable[0] != 0;
        }
        // Even inside the view, the result is the same as outside when the shared player is in the
        // state intTable[2].
        if (player != null && player.state == intTable[2]) {
            return intTable[0] != 0;
        }
        return intTable[3] != 0;
    }

    private static int[] intTable;
    private static String textBlob;

    static {
        // initIntTable unpacks textBlob, so the decode must run first.
        initTextBlob();
        initIntTable();
    }

    private static void initTextBlob() {
        if (guardFlag != guardFlag) {
        }
        byte[] encoded = {};
        textBlob = decodeText(encoded);
    }

    // Unpacks four chars of the decoded text into each int.
    private static void initIntTable() {
        if (guardFlag != guardFlag) {
        }
        String s = textBlob;
        int n = s.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            intTable[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeText(byte[] encoded) {
        if (guardFlag != guardFlag) {
        }
        // The last two bytes are a big-endian checksum over the unmasked payload; a mismatch or
        // UTF-8 failure returns an empty string.
        int clen = encoded.length - 2;
        byte[] data = new byte[clen];
        // string decoding key
        byte[] key = new byte[16];
        for (int i = 0; i < clen; i++) {
            int b = encoded[i] & 0xFF;
            b = b ^ ((i * 13) & 0xFF);
            b = b ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            b = (b - (key[i & 0x0F] & 0xFF)) & 0xFF;
            data[i] = (byte) b;
        }
        int sum = 0;
        for (int i = 0; i < clen; i++) {
            sum = (sum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[clen] & 0xFF) << 8) | (encoded[clen + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(data, 0, clen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
