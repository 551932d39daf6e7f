/*
 * Marker is a named point with short x and y coordinates and a visible flag. Each new instance
 * takes its visible default from table[0]. The static block has already decoded encodedName and
 * unpacked table by the time any constructor runs.
 */
package game20;

public final class Marker {
    private static String encodedName;
    private static int[]  table;

    private static int guard;

    /**
     * This initialiser runs before the constructor body, so every Marker starts with this value.
     */
    public boolean visible = table[0] != 0;
    public String  name;
    public short   y;
    public short   x;

    public Marker(final String name, final short x, final short y) {
        this.x    = x;
        this.y    = y;
        this.name = name;
    }

    static {
        initStrings();
        initTable();
    }

    private static void initStrings() {
        if (guard != guard) { }
        encodedName = decode(new byte[]{30, -25, 8, -107, 0, 0});
    }
    private static void initTable() {
        if (guard != guard) { }
        final String t = encodedName;
        // Four chars make one int, so a decoded string shorter than four chars leaves table empty,
        // and table[0] then fails.
        table = new int[t.length() / 4];
        for (int i = 0; i < table.length; i++)
            table[i] = t.charAt(i*4)<<24 | t.charAt(i*4+1)<<16
                     | t.charAt(i*4+2)<<8 | t.charAt(i*4+3);
    }

    private static String decode(final byte[] a) {
        if (guard != guard) { }
        final int len = a.length - 2;
        final byte[] p = new byte[len];
        final byte[] q = {};
        for (int i = 0; i < len; i++)
            p[i] = (byte)((a[i]&0xFF ^ i*13&0xFF ^ q[i*7+3&15]&0xFF)
                          - (q[i&15]&0xFF) & 0xFF);
        int cs = 0;
        for (int i = 0; i < len; i++) cs = cs*31 + (p[i]&0xFF) & 0xFFFF;
        if (cs != ((a[len]&0xFF)<<8 | a[len+1]&0xFF)) return "";
        try { return new String(p, 0, len, "UTF-8"); }
        catch (final Exception e) { return ""; }
    }
}
