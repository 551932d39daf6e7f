/*
 * Turns a page number within a section into display text by putting it in place of the "#" in the
 * section's label. describeRange picks a range start from the section code, using offsets read
 * from a static int table, and appends "(start-page)". Codes outside those lists fall back to the
 * same logic as formatPage. The table is built when the class loads, from a checksummed byte
 * array, at four chars per int.
 */
package game6;

public final class Reference {
  public byte marker;
  private static int opaqueGuard;
  private static int[] codeTable;
  public int page;
  private static String encodedTable;
  public Section info;

  static {
    initStatics();
    initCodeTable();
  }

  public Reference() {

  }

  /**
   * index must lie within GameData.sections, or an ArrayIndexOutOfBoundsException is thrown.
   */
  public Reference(int index, int page) {
    this.page = page;
    this.info = GameData.sections[index];
  }

  private static void initStatics() {
    encodedTable = decodeString(new byte[] {
       
    });
  }

  /**
   * Every branch reads info, so an instance built with the no-argument constructor fails until
   * info is set.
   */
  public final String describeRange() {
    String result;
    if (((info.code == 0) || (info.code == (codeTable[3]))) || (info.code == (codeTable[4]))
        || (info.code == (codeTable[5])) || (info.code == (codeTable[6]))
        || (info.code == (codeTable[7])) || (info.code == (codeTable[8]))
        || (info.code == (codeTable[9])))
    {
      // The range start is page minus entry 27 plus entry 3; if those were 10 and 1, page 25 would
      // read "(16-25)".
      int offset = (page - (codeTable[27])) + (codeTable[3]);
      result = Helpers.replace(info.label, "#", String.valueOf(page)) + " (" + offset + "-" + page
          + ")";
    } else if (((info.code == (codeTable[10])) || (info.code == (codeTable[11])))
        || (info.code == (codeTable[12])) || (info.code == (codeTable[0]))
        || (info.code == (codeTable[13])))
    {
      // Same range form, with entry 2 as the span.
      int offset = (page - (codeTable[2])) + (codeTable[3]);
      result = Helpers.replace(info.label, "#", String.valueOf(page)) + " (" + offset + "-" + page
          + ")";
    } else if (((info.code == (codeTable[14])) || (info.code == (codeTable[15])))
        || (info.code == (codeTable[16])) || (info.code == (codeTable[17]))
        || (info.code == (codeTable[2])) || (info.code == (codeTable[18]))
        || (info.code == (codeTable[19])) || (info.code == (codeTable[20]))
        || (info.code == (codeTable[21])) || (info.code == (codeTable[22]))
        || (info.code == (codeTable[23])) || (info.code == (codeTable[24]))
        || (info.code == (codeTable[25])))
    {
      // Same range form, with entry 17 as the span.
      int offset = (page - (codeTable[17])) + (codeTable[3]);
      result = Helpers.replace(info.label, "#", String.valueOf(page)) + " (" + offset + "-" + page
          + ")";
    } else if (info.code == (codeTable[26])) {
      // Same range form, with entry 15 as the span.
      int offset = (page - (codeTable[15])) + (codeTable[3]);
      result = Helpers.replace(info.label, "#", String.valueOf(page)) + " (" + offset + "-" + page
          + ")";
    } else if (info.format == (codeTable[0])) {
      String text = formatNumber(page);
      result = Helpers.replace(info.label, "#", text);
    } else {
      result = Helpers.replace(info.label, "#", String.valueOf(page));
    }
    return result;
  }

  private static void initCodeTable() {
    String s = encodedTable;
    int count = (s.length()) / 4;
    codeTable = new int[count];
    // every four chars of the decoded string form one big-endian int
    for (int idx = 0; (idx) < (count); idx++) {
      codeTable[idx] = ((s.charAt(idx * 4)) << 24) | ((s.charAt(idx * 4 + 1)) << 16) | ((s
          .charAt(idx * 4 + 2)) << 8) | ((s.charAt(idx * 4 + 3)));
    }
  }

  /**
   * Splits value into a whole part by entry 1, then splits the remainder by entry 2. With entries
   * 100 and 10, 300 gives "3", 250 gives "2.5" and 253 gives "2.53". A zero entry would throw
   * ArithmeticException.
   */
  private static String formatNumber(int value) {
    if ((value % (codeTable[1])) == 0) {
      return String.valueOf(value / (codeTable[1]));
    }
    if ((value % (codeTable[2])) == 0) {
      return (value / (codeTable[1])) + "." + (value % (codeTable[1])) / (codeTable[2]);
    }
    return (value / (codeTable[1])) + "." + (value % (codeTable[1])) / (codeTable[2])
        + (value % (codeTable[2]));
  }

  /**
   * Same substitution as the fallback branches of describeRange, with no range suffix.
   */
  public final String formatPage() {
    if ((info.format) == (codeTable[0])) {
      String text = formatNumber(page);
      return Helpers.replace(info.label, "#", text);
    }
    return Helpers.replace(info.label, "#", String.valueOf(page));
  }

  /**
   * Input needs at least two bytes, because the checksum occupies the last two.
   */
  private static String decodeString(byte[] data) {
    int length = (data.length) - 2;
    byte[] out = new byte[length];
    byte[] key = new byte[] {
       
    };
    for (int idx = 0; (idx) < (length); idx++) {
      out[idx] = (byte) (((byte) (((((data[idx] & 255) ^ (((idx * 13) & 255) ^ ((key[((idx * 7) + 3) & 15]) & 255)))) - ((key[(idx) & 15]) & 255))) & 255));
    }
    // the last two bytes hold a checksum of the decoded text
    int hash = 0;
    for (int k = 0; (k) < (length); k++) {
      hash = (((hash * 31) + (out[k] & 255))) & 65535;
    }
    if ((hash) != (((((data[length] & 255)) << 8) | ((data[length + 1] & 255))))) {
      return "";
    }
    try {
      return new String(out, 0, length, "UTF-8");
    }
    catch (final java.lang.Exception _x) {
      return "";
    }
  }
}
