/*
 * Tracks a sprite on a tile with an origin, a current position, per-axis deltas dx and dy, and a
 * phase. Step values come from a class-wide table unpacked at class load from a checksum-verified
 * encoded string. The four-argument constructor places the sprite at rest on its origin; the
 * six-argument one and moveTo derive deltas from coordinate differences shifted right by
 * keyTable[1].
 */
package game9;

public final class Unit2 {
  public int spriteId;
  public ItemDef tile;
  public int posY;
  public byte phase;
  public CachedImage layer;
  public long startTime;
  public int originY;
  public int originX;
  public int posX;
  public int dx;
  public int dy;
  public boolean alive = keyTable[0] != 0;

  private static int[] keyTable;

  private static String encodedText;
  static { initEncodedText(); }

  static { initKeyTable(); }

  /**
   * originX and posX both take sx, while originY takes atY and posY takes sy. dx comes from sx
   * minus atX, dy is fixed at keyTable[2], and phase stays 0.
   */
  public Unit2(short sid, short bt, int atX, int atY, int sx, int sy) {
    startTime = 0;
    spriteId = sid;
    tile = ItemRegistry.find(bt);
    originX = sx;
    originY = atY;
    posX = sx;
    posY = sy;
    dx = (sx - atX) >> keyTable[1];
    dy = keyTable[2];
  }

  /**
   * Deltas are measured from the fixed origin, not from the previous position, so repeated calls
   * do not accumulate; the arithmetic shift rounds negative differences down.
   */
  public final void moveTo(int tx, int ty) {
    posX = tx;
    posY = ty;
    dx = (tx - originX) >> keyTable[1];
    dy = (ty - originY) >> keyTable[1];
    phase = (byte) keyTable[1];
  }

  // unpacks four chars per int from the decoded key string
  private static void initKeyTable() {
    String k = encodedText;
    int n = k.length() / 4;
    keyTable = new int[n];
    for (int i = 0; i < n; i++) {
      keyTable[i] = (k.charAt(i * 4) << 24)
          | (k.charAt(i * 4 + 1) << 16)
          | (k.charAt(i * 4 + 2) << 8)
          | k.charAt(i * 4 + 3);
    }
  }

  /**
   * dx and dy stay 0, and phase takes keyTable[3].
   */
  public Unit2(short sid, short bt, int px, int py) {
    startTime = 0;
    spriteId = sid;
    tile = ItemRegistry.find(bt);
    originX = px;
    posX = px;
    originY = py;
    posY = py;
    phase = (byte) keyTable[3];
  }

  // decodes the payload and returns "" when the trailing 16-bit checksum does not match
  private static String decodeUtf(byte[] d) {
    int n = d.length - 2;
    byte[] plain = new byte[n];
    byte[] xk = new byte[] {};
    for (int i = 0; i < n; i++) {
      int b = d[i] & 0xFF;
      b ^= (i * 13) & 0xFF;
      b ^= xk[(i * 7 + 3) & 0x0F] & 0xFF;
      b -= xk[i & 0x0F] & 0xFF;
      plain[i] = (byte) (b & 0xFF);
    }
    int cs = 0;
    for (int i = 0; i < n; i++) cs = (cs * 31 + (plain[i] & 0xFF)) & 0xFFFF;
    int expected = ((d[n] & 0xFF) << 8) | (d[n + 1] & 0xFF);
    if (cs != expected) return "";
    try {
      return new String(plain, 0, n, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  private static void initEncodedText() {
    encodedText = decodeUtf(new byte[] {});
  }
    public EntityInfo info;
    public int tileX;
    public int tileY;
}
