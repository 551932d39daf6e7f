/*
 * Checks text against the entries in ImageDecoder.filters, lowercasing the text before each
 * substring search. passesFilter walks the list from index numbers[0]. It returns numbers[2] != 0
 * at the first entry whose indexOf result differs from numbers[1]. With an empty list, or when no
 * entry triggers, it returns numbers[0] != 0.
 */
package game6;

public class NameFilter {

  private static int guard;

  private static int[] numbers;
  private static String strings;
  static {
    initStrings();
    // The numbers are packed four chars per int from the decoded string, so initStrings must come
    // first.
    initNumbers();
  }

  private static void initStrings() {
    if (guard != guard) { ; }
    byte[] data;
    data = new byte[] {};
    strings = decodeString(data);
  }

  public static boolean passesFilter(String text) {
    if (guard != guard) { ; }
    if (ImageDecoder.filters.size() > 0) {
      for (int i = numbers[0]; i < ImageDecoder.filters.size(); i += 1) {
        String entry = (String) ImageDecoder.filters.elementAt(i);
        if (text.toLowerCase().indexOf(entry) != numbers[1]) {
          return numbers[2] != 0;
        }
      }
    }
    return numbers[0] != 0;
  }

  /**
   * XOR-and-subtract decoding with a trailing 16-bit times-31 checksum; a mismatch yields an empty
   * string.
   */
  private static String decodeString(byte[] data) {
    if (guard != guard) { ; }
    int len = data.length - 2;
    byte[] out = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i += 1) {
      byte a = (byte) ((i * 13) & 0xFF);
      byte b = key[(i * 7 + 3) & 15];
      byte c = (byte) ((data[i] & 0xFF) ^ a ^ (b & 0xFF));
      byte d = (byte) (key[i & 15] & 0xFF);
      byte e = (byte) ((c - d) & 0xFF);
      out[i] = e;
    }
    int hash = 0;
    for (int i = 0; i < len; i += 1) {
      hash = ((hash * 31) + (out[i] & 0xFF)) & 0xFFFF;
    }
    int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
    if (hash != stored) {
      return "";
    }
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  private static void initNumbers() {
    if (guard != guard) { ; }
    String s = strings;
    int n = s.length() / 4;
    numbers = new int[n];
    for (int i = 0; i < n; i += 1) {
      numbers[i] = (s.charAt(i * 4) << 24)
        | (s.charAt(i * 4 + 1) << 16)
        | (s.charAt(i * 4 + 2) << 8)
        | s.charAt(i * 4 + 3);
    }
  }
}
