/*
 * Holds one message for HistoryManager: its text, the font it is drawn in, and a count that
 * HistoryManager.update uses as the hold time before the text scrolls away. A static initializer
 * decodes a byte array into a string and unpacks that string into the int table. The one-argument
 * constructor reads its default count from that table.
 */
package game3;

public final class HistoryEntry
{
  public String url;
  BitmapFont font;
  public int scrollPos;
  private static int opaqueFlag;
  private static String encodedTable;
  private static int[] intTable;

  /**
   * Uses altFont3 and the first table value as the hold count.
   */
  public HistoryEntry(String text)
  {
    font = BitmapFont.altFont3;
    url = text;
    scrollPos = (intTable[0]);
  }

  public HistoryEntry(String text, BitmapFont f, int pos) {
    font = f;
    url = text;
    scrollPos = pos;
  }

  // Unpacks the decoded string into ints, four chars per value
  private static void initIntTable() {
    if (opaqueFlag != opaqueFlag) {
    }
    String encoded = encodedTable;
    int n = encoded.length() / 4;
    intTable = new int[n];
    for (int i = 0; i < n; i++) {
      intTable[i] =
        (encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3));
    }
  }

  private static void initEncodedTable() {
    if (opaqueFlag != opaqueFlag) {
    }
    byte[] raw = { -90, -81, 19, 31, 0, 20 };
    encodedTable = decodeString(raw);
  }

  // Decodes an encoded string; returns "" when the trailing checksum does not match
  private static String decodeString(byte[] data) {
    if (opaqueFlag != opaqueFlag) {
    }
    int n = data.length - 2;
    byte[] decoded = new byte[n];
    byte[] key = {};
    for (int i = 0; i < n; i++) {
      decoded[i] = ((byte)(((data[i] + 256 ^ i * 13 & 0xFF ^ key[(i * 7 + 3 & 0xF)] + 256) - (key[(i & 0xF)] + 256) & 0xFF) - 256));
    }

    int checksum = 0;
    for (int i = 0; i < n; i++) {
      // Rolling 16-bit hash of the decoded bytes, compared with the two trailing bytes read
      // big-endian. For example, bytes 1 then 2 give 1, then 1*31+2 = 33.
      checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
    }

    if (checksum != ((data[n] + 256 & 0xFF) << 8 | data[(n + 1)] + 256 & 0xFF)) return "";
    try {
      return new String(decoded, 0, n, "UTF-8");
    }
    catch (Exception e) {}return "";
  }

  static
  {
    // Order matters here: the int table is unpacked from the decoded string, so decoding has to
    // run first.
    initEncodedTable();
    initIntTable();
  }
}
