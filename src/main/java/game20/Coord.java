/*
 * Holds one point as three 16-bit coordinates plus a flag and a weight. When the class loads, an
 * embedded payload is decoded into text and packed into a static int table. Each new instance then
 * takes its flag from the first entry of that table. The constructor narrows its int arguments to
 * shorts.
 */
package game20;

public final class Coord {
  private static int opaqueKey;

  private static int[] sizes;

  private static String text;

  /**
   * Runs on each construction, after class loading has filled sizes, so the table is ready. The
   * int is cut to its low 8 bits.
   */
  public byte flag = (byte)sizes[0];

  public byte weight;

  public short z;

  public short x;

  public short y;

  static {
    initText();
    initSizes();
  }

  /**
   * The casts keep only the low 16 bits, so 40000 becomes -25536. Weight stays zero because no
   * code here sets it.
   */
  public Coord(int worldX, int worldY, int worldZ) {
    this.z = (short)worldZ;
    this.x = (short)worldX;
    this.y = (short)worldY;
  }

  // Decodes the payload; the last two bytes hold a checksum, and a mismatch yields "".
  private static String decodeText(byte[] data) {
    if (opaqueKey!=opaqueKey) {
    }
    int length = data.length-2;
    byte[] decoded = new byte[length];

    byte[] key = {};

    for (int i = 0; i<length; i++) {
      // Each byte is XORed with (i*13)&255 and with a key byte, then reduced by another key byte
      // and masked to 0..255.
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
    // Integer division drops a partial group, so a 10-char text gives two ints and its last two
    // chars are ignored.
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
    data[0] = 14;
    data[1] = 66;
    data[2] = 27;
    data[3] = -78;

    text = decodeText(data);
  }
}
