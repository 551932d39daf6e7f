/*
 * Holds one map position with its frame and flag values, and tests whether that position lies
 * inside the current World view. Building any marker rescans World.units and resets the static
 * anchor unit, which the visibility test of every marker shares. The STRS table read by the field
 * initializers is filled by the static initializer, so it is ready before the first instance
 * exists.
 */
package game3;

public final class MapMarker {

    public int x, y;
    public int frame = STRS[0];
    public byte flags = (byte) STRS[0];
    public int spare;
    public static Unit anchor;

    public MapMarker(int x, int y) {
        this.x = x;
        this.y = y;
        // The loop never breaks, so anchor ends as the last unit whose kind matches; if none
        // matches, anchor keeps the value an earlier marker or caller left there.
        for (int i = STRS[0]; i < World.units.size(); i++) {
            Unit u = (Unit) World.units.elementAt(i);
            if (u.kind == STRS[4]) anchor = u;
        }
    }

    public final boolean isVisible() {
        // A coordinate outside the view rectangle, whose bottom edge reaches STRS[1] further down,
        // or an anchor in state STRS[2], returns the result built from STRS[0]; only a marker
        // passing every check reaches the STRS[3] result.
        if (x < World.viewX) return STRS[0] != 0;
        if (x > World.viewX + World.viewWidth) return STRS[0] != 0;
        if (y < World.viewY) return STRS[0] != 0;
        if (y > World.viewY + World.viewHeight + STRS[1]) return STRS[0] != 0;
        if (anchor != null && anchor.state == STRS[2]) return STRS[0] != 0;
        return STRS[3] != 0;
    }

    private static String stringTable;
    private static int[] STRS;

    private static void initStrings() {
        stringTable = decodeString(new byte[]{});
    }

    // Packs every four chars of the decoded table into one int.
    private static void initNumbers() {
        String v = stringTable;
        int n = v.length() / 4; int[] a = new int[n];
        for (int i = 0; i < n; i++) {
            a[i] = v.charAt(i * 4) << 24 | v.charAt(i * 4 + 1) << 16
                  | v.charAt(i * 4 + 2) << 8 | v.charAt(i * 4 + 3);
        }
        STRS = a;
    }

    // Decodes an encoded string; the last two bytes hold a checksum, "" if it does not match.
    private static String decodeString(byte[] raw) {
        int len = raw.length - 2;
        byte[] data = new byte[len];
        byte[] keySeed = new byte[]{};
        for (int i = 0; i < len; i++) {
            int v = raw[i] & 0xff;
            int mask = (i * 13) & 0xff;
            int key = keySeed[(i * 7 + 3) & 0xf] & 0xff;
            int mask2 = keySeed[i & 0xf] & 0xff;
            data[i] = (byte) ((v ^ mask ^ key) - mask2 & 0xff);
        }
        int h = 0;
        for (int i = 0; i < len; i++) h = (h * 31 + (data[i] & 0xff)) & 0xffff;
        int stored = ((raw[len] & 0xff) << 8) | (raw[len + 1] & 0xff);
        if (h != stored) return "";
        try { return new String(data, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    static {
        // initNumbers reads stringTable, so the string must be decoded before the numbers are
        // unpacked.
        initStrings();
        initNumbers();
    }
}
