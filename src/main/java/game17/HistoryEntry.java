/*
 * Holds one queued line of text for NavHistory: the text, the font that measures and draws it, and
 * savedX, the count that NavHistory.tick's hold step must pass before the text scrolls. The static
 * block decodes the constants before either constructor can run, so the one-argument constructor
 * can read constants[0].
 */
package game17;

public final class HistoryEntry {
	private static int guard = 0;
  /**
   * Left mutable because NavHistory appends merged text to it after a ", " separator.
   */
  public String url;
   
  private static String encodedConstants;
   
  private static int[] constants;
  public int savedX;
  BitmapFont font;
  
  
  public HistoryEntry(String url) {
    // Falls back to the shared text font and to constants[0] for savedX.
    this.font = BitmapFont.textFont;
    this.url = url;
    this.savedX = constants[0];
  }
  
  public HistoryEntry(String url, BitmapFont font, int savedX) {
    this.font = font;
    this.url = url;
    this.savedX = savedX;
  }

  private static void initEncodedConstants() {
    boolean guardJunk = guard != guard;
    byte[] raw = new byte[]{
      (byte)0xA6, (byte)0xAF,
      (byte)0x13, (byte)0x1F,
      (byte)0x00,
      (byte)0x14
    };
    encodedConstants = decodeString(raw);
  }

  // Each four characters of the decoded string form one int
  private static void initConstants() {
    boolean guardJunk = guard != guard;
    String s = encodedConstants;
    int numInts = s.length() / 4;
    constants = new int[numInts];
    for (int idx = 0; idx < numInts; idx++) {
      // The first of the four characters lands in the top eight bits and the fourth in the lowest.
      constants[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) | (s.charAt(idx * 4 + 2) << 8) | s.charAt(idx * 4 + 3);
    }
  }

  // The last two bytes hold a checksum of the decoded data
  private static String decodeString(byte[] raw) {
    boolean guardJunk = guard != guard;
    int len = raw.length - 2;
    byte[] decoded = new byte[len];
    byte[] keyTable = new byte[]{};
    for (int idx = 0; idx < len; idx++) {
      int keyByte = keyTable[(idx * 7 + 3) & 15] & 0xFF;
      int posKey = (idx * 13) & 0xFF;
      int cipherByte = raw[idx] & 0xFF;
      // Each byte is XORed with a position key, idx*13 kept to eight bits (idx 20 gives 260 & 0xFF
      // = 4), and with one table byte; a second table byte is then subtracted modulo 256.
      int xored = cipherByte ^ posKey ^ keyByte;
      int altKey = keyTable[idx & 15] & 0xFF;
      decoded[idx] = (byte)((xored - altKey) & 0xFF);
    }
    int checksum = 0;
    for (int idx = 0; idx < len; idx++) {
      checksum = (checksum * 31 + (decoded[idx] & 0xFF)) & 0xFFFF;
    }
    int expected = ((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF);
    if (checksum != expected) {
      return "";
    }
    try {
      return new String(decoded, 0, len, "UTF-8");
    }
    catch (Exception ex) {
      return "";
    }
  }

  static {
    initEncodedConstants();
    initConstants();
  }

}
