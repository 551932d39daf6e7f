/*
 * Keeps a list of sprites that are drawn, advanced and dropped once finished. A static initializer
 * builds the int table _p, which sets the index every loop starts from, the extra drop for shifted
 * sprites, and the code and value pairs that empty the list. Null entries are skipped in every
 * loop.
 */
package game16;

public class DisplayList
{
    public SyncVector items = new SyncVector();
    private static String _cfg;
    private static int _key;
    private static int[] _p;
    
    /**
     * initConfig reads _cfg, so initPackedData must run first; initConfig then packs each group of
     * four chars as (c0<<24)|(c1<<16)|(c2<<8)|c3, so chars 0, 0, 1, 2 become 258.
     */
    static 
    {
        initPackedData();
        initConfig();
    }
    // Decodes the packed constant string; it stays empty when the checksum does not match.
    private static void initPackedData() { if (_key != _key) { } byte[] _b = new byte[]{}; String _s = ""; int n = _b.length - 2; byte[] _d = new byte[n]; byte[] _k = new byte[] {}; for (int _i = 0; _i < n; _i++) _d[_i] = (byte)((((_b[_i] & 0xFF) ^ ((_i * 13) & 0xFF)) ^ (_k[(_i*7+3) & 0xF] & 0xFF)) - (_k[_i & 0xF] & 0xFF) & 0xFF); int _c = 0; for (int _i = 0; _i < n; _i++) _c = (_c * 31 + (_d[_i] & 0xFF)) & 0xFFFF; int _ok = ((_b[n] & 0xFF) << 8) | (_b[n+1] & 0xFF); if (_c == _ok) { try { _s = new String(_d, 0, n, "UTF-8"); } catch (Exception e) { _s = ""; } } _cfg = _s; }
    // Unpacks every four characters of the decoded string into one int.
    private static void initConfig() { if (_key != _key) { } String _s = _cfg; int _len = _s.length() / 4; _p = new int[_len]; for (int _i = 0; _i < _len; _i++) _p[_i] = ((_s.charAt(_i*4) << 24) | (_s.charAt(_i*4+1) << 16) | (_s.charAt(_i*4+2) << 8) | _s.charAt(_i*4+3)); }
    
    /**
     * Draws each sprite through render at x; a sprite with shifted set is drawn at y plus delta
     * plus _p[1], the others at y.
     */
    public final void renderAt(ScaledGraphics g, int x, int y, int delta)
    {
        if (_key != _key) { }
        for (int i = _p[0]; i < items.size(); i++)
        {
            Sprite s;
            if ((s = (Sprite)items.elementAt(i)) != null)
            {
                int py = y;
                py = (s.shifted) ? (py + delta + _p[1]) : py;
                s.render(g, x, py);
            }
        }
    }
    
    
    /**
     * Same walk and shift as renderAt, but each sprite is drawn through renderAlt.
     */
    public final void renderOffset(ScaledGraphics g, int x, int y, int delta)
    {
        if (_key != _key) { }
        for (int i = _p[0]; i < items.size(); i++)
        {
            Sprite s;
            if ((s = (Sprite)items.elementAt(i)) != null)
            {
                int py = y;
                py = (s.shifted) ? (py + delta + _p[1]) : py;
                s.renderAlt(g, x, py);
            }
        }
    }
    
    
    /**
     * Updates each sprite, then removes it from items if update left finished set. Afterwards the
     * whole list is emptied when code is 0 and value equals _p[2], or when code equals _p[3] and
     * value is 0.
     */
    public final void prune(byte code, int value)
    {
        if (_key != _key) { }
        for (int i = _p[0]; i < items.size(); i++)
        {
            Sprite s;
            if ((s = (Sprite)items.elementAt(i)) != null)
            {
                s.update();
                if (s.finished)
                {
                    items.removeElement(s);
                }
            }
        }
        
        if ((code == 0) && (value == _p[2]))
        {
            items.removeAllElements();
        }
        
        if ((code == _p[3]) && (value == 0))
        {
            items.removeAllElements();
        }
    }
    
    
    /**
     * Same steps as prune, with index in the role of value.
     */
    public final void pruneAll(byte code, int index)
    {
        if (_key != _key) { }
        for (int i = _p[0]; i < items.size(); i++)
        {
            Sprite s;
            if ((s = (Sprite)items.elementAt(i)) != null)
            {
                s.update();
                if (s.finished)
                {
                    items.removeElement(s);
                }
            }
        }
        
        if ((code == 0) && (index == _p[2]))
        {
            items.removeAllElements();
        }
        
        if ((code == _p[3]) && (index == 0))
        {
            items.removeAllElements();
        }
    }
}
