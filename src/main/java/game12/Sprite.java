/*
 * Keeps one unit's kind, its UnitType from UnitRegistry, an origin point, a current position and
 * an offset from the origin scaled down by an arithmetic right shift. The static block first
 * decodes tableData and then packs it into intTable. So initStrings must run before initIntTable,
 * and both must run before any constructor or setPosition, because those read intTable for flags,
 * the shift amount and phase. The per-frame methods at the end are empty.
 */
package game12;

/**
 * 対戦ユニット
 */
public final class Sprite {
    public int kind;
    public UnitType template;
    public CacheEntry anchor;
    /**
     * Reference point; setPosition measures offsets from here.
     */
    public int originX, originY;
    /**
     * Distance from the origin after the right shift by intTable[1]; see setPosition.
     */
    public int offsetX, offsetY;
    public int positionX, positionY;
    public byte phase;
    public boolean dirty;
    private static int guardValue;
    public long lastUpdate;

    // 難読化された値定義用テーブル
    private static String tableData;
    /**
     * Filled once in the static block; entry 1 serves as the shift count for offsets.
     */
    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
    }

    /**
     * コンストラクタ A (座標指定あり)
     */
    public Sprite(short type, short resId, int startX, int originY, int originX, int positionY) {
        dirty = (intTable[0] != 0);
        lastUpdate = 0;
        
        kind = type;
        template = UnitRegistry.getUnit(resId);
        this.originX = originX;
        this.originY = originY;
        positionX = originX;
        this.positionY = positionY;
        
        int dx = originX - startX;
        // The right shift rounds toward negative infinity, so a dx of -5 with a shift of 1 gives
        // -3, not -2.
        offsetX = dx >> intTable[1];
        
        offsetY = intTable[2];
    }

    /**
     * コンストラクタ B (位置のみ指定)
     */
    public Sprite(short type, short resId, int startX, int startY) {
        dirty = (intTable[0] != 0);
        lastUpdate = 0;
        
        kind = type;
        template = UnitRegistry.getUnit(resId);
        // Origin and position start equal, so the offsets keep their default of 0 until
        // setPosition moves the sprite.
        positionX = startX;
        originX = startX;
        positionY = startY;
        originY = startY;
        
        phase = (byte) intTable[3];
    }

    // ==========================================================================
    // 重要な処理関数
    // ==========================================================================

    /**
     * 位置設定
     */
    public final void setPosition(int px, int py) {
        if (guardValue != guardValue) {
        }
        positionX = px;
        positionY = py;
        
        // Both axes use the same shift from intTable[1], and phase is reset to that table value
        // after each move.
        int dx = px - originX;
        offsetX = dx >> intTable[1];
        
        int dy = py - originY;
        offsetY = dy >> intTable[1];
        
        phase = (byte)intTable[1];
    }

    // ==========================================================================
    // 内部初期化・ユーティリティ
    // ==========================================================================

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        tableData = decodeString(new byte[]{});
    }

    /**
     * 難読化された文字列を復元する
     */
    private static String decodeString(byte[] raw) {
        if (guardValue != guardValue) {
        }
        // The last two bytes of raw hold the checksum; only the bytes before them are decoded.
        int len = raw.length - 2;
        byte[] dec = new byte[len];
        byte[] k = new byte[]{};
        
        // 復号ループ
        int i = 0;
        // Each byte is XORed with (i*13)&0xFF and one key byte, then a second key byte is
        // subtracted modulo 256; key indices are masked to 0..15.
        while (i < len) {
            int val = raw[i] & 0xFF;
            int mix = (i * 13) & 0xFF;
            int key2 = k[(i * 7 + 3) & 0xF] & 0xFF;
            val = val ^ mix ^ key2;
            int key3 = k[i & 0xF] & 0xFF;
            val = (val - key3) & 0xFF;
            dec[i] = (byte) val;
            i++;
        }
        
        // チェックサム検証
        int cs = 0;
        int j = 0;
        while (j < len) {
            cs = (cs * 31 + (dec[j] & 0xFF)) & 0xFFFF;
            j++;
        }
        int h_chk = raw[len] & 0xFF;
        int l_chk = raw[len+1] & 0xFF;
        // A checksum mismatch returns an empty string instead of throwing.
        if (cs != ((h_chk << 8) | l_chk)) return "";
        
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 数値定数テーブルの初期化
     */
    private static void initIntTable() {
        if (guardValue != guardValue) {
        }
        String s = tableData;
        // Four chars form one int; chars left over past a multiple of four are dropped.
        int l = s.length() / 4;
        intTable = new int[l];
        int i = 0;
        while (i < l) {
            intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
            i++;
        }
    }
    public boolean finished;
    public boolean belowAnchor;

    // Do nothing: the sprite keeps no state of its own to step or draw.
    public void update() {
    }

    /**
     * Empty like paint below, so any graphics and coordinates passed in have no effect.
     */
    public void render(ScaledGraphics g, int x, int y) {
    }

    public void paint(ScaledGraphics g, int x, int y) {
    }
}
