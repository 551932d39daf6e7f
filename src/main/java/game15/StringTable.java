/*
 * Holds a string array built once in the static initializer and hands out copies of it. The
 * initializer decodes defaultEntry and the table source, unpacks intConstantsC, sizes the array
 * from intConstantsC[1], and puts defaultEntry at three indices taken from the table. All
 * remaining slots stay null.
 */
package game15;

public final class StringTable {
  private static final String[] entries;

  private static String defaultEntry;

  private static int[] intConstantsC;

  private static String encodedTableC;

  private static int opaqueGuardC;

  /**
   * Returns a new array, so callers can change it without touching entries.
   */
  public static String[] copyEntries() {
    String[] copy = new String[entries.length];
    // Copies entries.length elements starting at intConstantsC[0] in both arrays, which stays in
    // bounds only when that offset is 0.
    System.arraycopy(entries, intConstantsC[0], copy, intConstantsC[0],
        entries.length);
    return copy;
  }

  private static void initStrings() {
    defaultEntry = decodeTextC(new byte[] {});
    encodedTableC = decodeTextC(new byte[] {});
  }

  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeTextC(byte[] data) {
    // The last two bytes are the big-endian checksum, and the payload is everything before them.
    int payloadLength = data.length - 2;
    byte[] decoded = new byte[payloadLength];
    byte[] key = new byte[] {};
    for (int i = 0; i < payloadLength; i++) {
      int value = data[i] & 0xff;
      value = value ^ (i * 13 & 0xff);
      value = value ^ (key[i * 7 + 3 & 0xf] & 0xff);
      value -= key[i & 0xf] & 0xff;
      decoded[i] = (byte) (value & 0xff);
    }
    int checksum = 0;
    for (int i = 0; i < payloadLength; i++) {
      checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
    }
    int expected = ((data[payloadLength] & 0xff) << 8)
        | (data[payloadLength + 1] & 0xff);
    if (checksum != expected) {
      return "";
    }
    try {
      return new String(decoded, 0, payloadLength, "UTF-8");
    } catch (Exception ex) {
      return "";
    }
  }

  // Packs each group of four chars into one int constant.
  private static void initIntConstantsC() {
    String encoded = encodedTableC;
    int count = encoded.length() / 4;
    intConstantsC = new int[count];
    for (int i = 0; i < count; i++) {
      intConstantsC[i] = (encoded.charAt(i * 4) << 24)
          | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8)
          | encoded.charAt(i * 4 + 3);
    }
  }

  static {
    // Both init steps must finish before the array is sized, because the size and the indices come
    // from intConstantsC.
    initStrings();
    initIntConstantsC();
    String[] values = new String[intConstantsC[1]];
    values[intConstantsC[0]] = defaultEntry;
    // The same defaultEntry string fills all three indices, and duplicate indices just overwrite
    // one another.
    values[intConstantsC[2]] = defaultEntry;
    values[intConstantsC[3]] = defaultEntry;
    entries = values;
  }
}
