package game20;

/**
 * Holds a 2D position plus width, height, stride and cap. The static block decodes a payload into
 * text and packs it into an int table before any instance exists. Instance initializers and the
 * no-arg constructor take defaults from its first entry. Width, height and stride stay zero until
 * a caller sets them.
 */
public final class Vec2 {
  private static int opaqueKey;

  public int height;

  /**
   * sizes is declared further down, but class loading fills it before any instance is built, so
   * this read gets the table.
   */
  public int cap = sizes[0];

  public int width;

  public int stride;

  public int x;

  public int y;

  private static int[] sizes;

  private static String text;

  static {
    initText();
    initSizes();
  }

  /**
   * Sets both coordinates to the same table default that cap uses.
   */
  public Vec2() {
    x = sizes[0];
    y = sizes[0];
  }

  public Vec2(int x, int y) {
    this.x = x;
    this.y = y;
  }

  // Decodes the payload; the last two bytes hold a checksum, and a mismatch yields "".
  private static String decodeText(byte[] data) {
    if (opaqueKey!=opaqueKey) {
    }
    int length = data.length-2;
    byte[] decoded = new byte[length];

    byte[] key = {};

    for (int i = 0; i<length; i++) {
      // The index-based XOR mask and the two key bytes undo the payload encoding one byte at a
      // time.
      decoded[i] = (byte)(((((data[i]&255)^((i*13)&255))^
          (key[((i*7)+3)&15]&255))-(key[i&15]&255))&255);
    }
    int checksum = 0;
    for (int i = 0; i<length; i++) {
      checksum = ((checksum*31)+(decoded[i]&255))&65535;
    }
    if (checksum!=
        ((((data[length]&255)<<8))|(data[(length+1)]&255))) {
      return "";
    }
    try {
      return new String(decoded, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  // Packs every four chars of the decoded text into one int.
  private static void initSizes() {
    if (opaqueKey!=opaqueKey) {
    }
    String s = text;
    // Each int takes the first of its four chars as the highest byte, so 'A','B','C','D' pack to
    // 0x41424344.
    int count = s.length()/4;
    sizes = new int[count];
    for (int i = 0; i<count; i++) {
      sizes[i] =
          ((((s.charAt(i*4)<<24)|(s.charAt(i*4+1)<<16))|(s.charAt(i*4+2)<<8)))|(s
              .charAt(i*4+3));
    }
  }

  private static void initText() {
    if (opaqueKey!=opaqueKey) {
    }
    // The first four bytes are payload and the last two are compared as the checksum.
    byte[] data = new byte[6];
    data[0] = 17;
    data[1] = -68;
    data[2] = 89;
    data[3] = 26;

    text = decodeText(data);
  }
}
