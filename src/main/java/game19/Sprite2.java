/*
 * Holds a sprite's current position, its origin and start point, and a step (dx, dy) derived from
 * them by an arithmetic right shift. Frame data comes from ItemRegistry, and the shift amount,
 * starting phase and step values come from a static int table that the static block decodes before
 * any instance is built.
 */
package game19;

public final class Sprite2 {
  public int typeId;
  public ItemDef frames;
  public int dx;
  public int dy;
  public int x;
  public int y;
  public byte phase;
  public long lastTick = 0;
  public TimedImage shadow;
  public int originX;
  public int startY;
  /**
   * Reads the static table, which the static block fills before any constructor runs.
   */
  public boolean flipped = numbers[0] != 0;

  public Sprite2(short typeId, short itemId, int refX, int startY, int originX, int y) {
    this.typeId = typeId;
    this.frames = ItemRegistry.get(itemId);
    this.originX = originX;
    this.startY = startY;
    this.x = originX;
    this.y = y;
    // The arithmetic shift keeps the sign, so a negative difference rounds down rather than toward
    // zero.
    this.dx = (originX - refX) >> numbers[1];
    this.dy = numbers[2];
  }

  public Sprite2(short typeId, short itemId, int x, int y) {
    this.typeId = typeId;
    this.frames = ItemRegistry.get(itemId);
    this.x = x;
    this.originX = x;
    this.y = y;
    this.startY = y;
    // Origin and start equal the given position, so the step stays zero until setPosition moves
    // the sprite.
    this.phase = (byte) numbers[3];
  }

  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
    // The step is recomputed from the fixed origin and start, not from the previous position.
    dx = (x - originX) >> numbers[1];
    dy = (y - startY) >> numbers[1];
    phase = (byte) numbers[1];
  }

  private static String encodedNumbers;
  private static int[] numbers;

  /** Unpacks four chars of the decoded string into each int. */
  private static void initNumbers() {
    String s = encodedNumbers;
    int n = s.length() / 4;
    numbers = new int[n];
    for (int i = 0; i < n; i++) {
      numbers[i] =
          (s.charAt(i * 4) << 24)
              | (s.charAt(i * 4 + 1) << 16)
              | (s.charAt(i * 4 + 2) << 8)
              | s.charAt(i * 4 + 3);
    }
  }

  static {
    // The decoded string must exist before initNumbers unpacks it.
    initStrings();
    initNumbers();
  }

  /** Decodes an encoded byte array; returns an empty string when the trailing checksum fails. */
  private static String decodeText(byte[] data) {
    // The last two bytes hold the checksum that the loop below is compared with.
    int len = data.length - 2;
    byte[] out = new byte[len];
    byte[] key = new byte[] {};
    for (int i = 0; i < len; i++) {
      int b = data[i] & 0xFF;
      b ^= (i * 13) & 0xFF;
      b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
      b -= key[i & 0x0F] & 0xFF;
      out[i] = (byte) (b & 0xFF);
    }
    int sum = 0;
    for (int i = 0; i < len; i++) {
      sum = ((sum * 31) + (out[i] & 0xFF)) & 0xFFFF;
    }
    int check = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
    if (sum != check) return "";
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  private static void initStrings() {
    encodedNumbers = decodeText(new byte[] {});
  }
}
