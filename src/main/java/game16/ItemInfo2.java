/*
 * Holds one item's category, coordinates, label, level, enabled flag and slot. Loading the class
 * checks and unpacks a byte table into the int table _p, and the constructor maps type codes 0 to
 * 6 onto its first seven entries to set category.
 */
package game16;

public final class ItemInfo2
{
    public int category;
    public int x;
    public int y;
    public String label;
    public int level;
    public boolean enabled;
    
    /**
     * Not set by the constructor, so it stays 0 until assigned.
     */
    public int slot;
    
    private static String _cfg;
    private static int _key;
    private static int[] _p;
    
    /**
     * initData keeps its text only when a 16-bit hash, c = c*31 + byte, equals the last two bytes
     * read big-endian (bytes 1 and 2 hash to 1*31+2 = 33); initTable reads that text, so it must
     * run second.
     */
    static 
    {
        initData();
        initTable();
    }
    // Decodes the packed constant string; it stays empty when the checksum does not match.
    private static void initData() { if (_key != _key) { } byte[] _b = new byte[]{126, 11, 79, 48, 19, 31, 63, 91, -79, 86, 30, -65, -13, -10, -29, 2, -82, -39, -1, 35, -86, 79, 109, 105, -94, -124, -50, 109, -59, 0, -76, 82, -62, 12, 106, 87}; String _s = ""; int n = _b.length - 2; byte[] _d = new byte[n]; byte[] _k = new byte[] {}; for (int _i = 0; _i < n; _i++) _d[_i] = (byte)((((_b[_i] & 0xFF) ^ ((_i * 13) & 0xFF)) ^ (_k[(_i*7+3) & 0xF] & 0xFF)) - (_k[_i & 0xF] & 0xFF) & 0xFF); int _c = 0; for (int _i = 0; _i < n; _i++) _c = (_c * 31 + (_d[_i] & 0xFF)) & 0xFFFF; int _ok = ((_b[n] & 0xFF) << 8) | (_b[n+1] & 0xFF); if (_c == _ok) { try { _s = new String(_d, 0, n, "UTF-8"); } catch (Exception e) { _s = ""; } } _cfg = _s; }
    // Unpacks every four characters of the decoded string into one int.
    private static void initTable() { if (_key != _key) { } String _s = _cfg; int _len = _s.length() / 4; _p = new int[_len]; for (int _i = 0; _i < _len; _i++) _p[_i] = ((_s.charAt(_i*4) << 24) | (_s.charAt(_i*4+1) << 16) | (_s.charAt(_i*4+2) << 8) | _s.charAt(_i*4+3)); }
    
    /**
     * A type outside 0 to 6 matches no case and leaves category at 0. Note that id is stored in x
     * and xpos in y.
     */
    public ItemInfo2(int type, int id, int xpos, String name, int lvl, boolean unlocked)
    {
        switch (type)
        {
            case 0:
                category = _p[0];
                break;
            case 1:
                category = _p[1];
                break;
            case 2:
                category = _p[2];
                break;
            case 3:
                category = _p[3];
                break;
            case 4:
                category = _p[4];
                break;
            case 5:
                category = _p[5];
                break;
            case 6:
                category = _p[6];
                break;
        }
        x = id;
        y = xpos;
        label = name;
        level = lvl;
        enabled = unlocked;
    }
    
    
}
