/*
 * Holds one block of status data as public fields, and turns comma-separated lines into a readable
 * summary kept in formatted. formatLines needs the int table, which the static block builds from a
 * decoded string, and it reads the table's entries as the start line, column positions, label
 * indexes and type codes. A bad line is skipped on its own instead of ending the whole pass.
 */
package game19;

public final class StatusText {
  public String label;
  public String titleText;
  public String notes;
  public int kind;
  public int level;
  public int rowOffset;
  public int count;
  public int maxCount;
  public int dirtyCount;
  public int pageNumber;
  public int itemIndex;
  public int deltaR;
  public String formatted;
  public Post[] slots;
  public int hits;
  public String remarks;
  private static String encodedKeys;
  private static int opaqueSeed;
  private static int[] keyTable;

  static {
    initStatics();
    initKeyTable();
  }

  /**
   * Every string field starts empty and every int at zero; slots stays null.
   */
  public StatusText() {
    this.label = "";
    this.titleText = "";
    this.notes = "";
    this.kind = 0;
    this.level = 0;
    this.rowOffset = 0;
    this.count = 0;
    this.maxCount = 0;
    this.dirtyCount = 0;
    this.pageNumber = 0;
    this.itemIndex = 0;
    this.deltaR = 0;
    this.formatted = "";
    this.hits = 0;
    this.remarks = "";
    new SyncVector();
  }

  private static void initStatics()
  {
    // This runs before initKeyTable in the static block, because the table is built from
    // encodedKeys.
    encodedKeys = decodeString(new byte[0]);
  }

  // Packs each group of four chars into one int of the key table.
  private static void initKeyTable()
  {
    String str = encodedKeys;
    int count = str.length() / 4;
    keyTable = new int[count];
    for (int index = 0; index < count; index++)
    {
      // The first char goes into the top byte and the fourth into the bottom byte; a trailing
      // group of fewer than four chars is ignored.
      keyTable[index] = ((str.charAt(index * 4) << '\030') | (str.charAt(index * 4 + 1) << '\020') | (str.charAt(index * 4 + 2) << '\b') | str.charAt(index * 4 + 3));
    }
  }

  public final void formatLines(String content) {
    String[] lines = GameUtil.split(content, "\n");
    // Reset first, so each call replaces the previous summary instead of adding to it.
    this.formatted = "";
    // The outer try covers failures outside any single line; formatted then keeps the lines built
    // so far.
    try {
      // keyTable[0] sets the first line handled, and it also serves as the name column and a label
      // index below.
      for (int i = keyTable[0]; i < lines.length; i++) {
        String line = lines[i].trim();
        if (!line.equals("")) {
          try {
            String[] parts = GameUtil.split(line, ",");
            String text = parts[keyTable[0]];
            // A non-numeric type, or too few columns, throws here or below and drops only this
            // line.
            int type = Integer.parseInt(parts[keyTable[1]]);
            // The type codes are tried in order and the first match picks the label; the first and
            // fifth cases join the label to the name without a space, and a type that matches none
            // keeps only the name.
            if (type == 0) {
              text = text + EncodedStrings.labels[keyTable[1]] + " " + GameUtil.formatNumber(parts[keyTable[2]]) + " " + EncodedStrings.labels[keyTable[0]] + " " + parts[keyTable[3]];
            } else if (type == keyTable[1]) {
              text = text + " " + EncodedStrings.labels[keyTable[2]] + " " + GameUtil.formatNumber(parts[keyTable[2]]) + " " + EncodedStrings.labels[keyTable[0]] + " " + parts[keyTable[3]];
            } else if (type == keyTable[2]) {
              text = text + " " + EncodedStrings.labels[keyTable[3]] + " " + GameUtil.formatNumber(parts[keyTable[2]]) + " " + EncodedStrings.labels[keyTable[0]] + " " + parts[keyTable[3]];
            } else if (type == keyTable[3]) {
              text = text + " " + EncodedStrings.labels[keyTable[4]] + " " + GameUtil.formatNumber(parts[keyTable[2]]) + " " + EncodedStrings.labels[keyTable[0]] + " " + parts[keyTable[3]];
            } else if (type == keyTable[4]) {
              text = text + EncodedStrings.labels[keyTable[5]] + " " + GameUtil.formatNumber(parts[keyTable[2]]) + " " + EncodedStrings.labels[keyTable[0]] + " " + parts[keyTable[3]];
            } else if (type == keyTable[5]) {
              text = text + " " + EncodedStrings.labels[keyTable[6]] + " " + GameUtil.formatNumber(parts[keyTable[2]]) + " " + EncodedStrings.labels[keyTable[0]] + " " + parts[keyTable[3]];
            }
            // Every kept line ends with a newline, including the last one.
            this.formatted += text + "\n";
          } catch (Exception ignored) {
          }
        }
      }
    } catch (Exception ignored) {
    }
  }

  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeString(byte[] data)
  {
    // The input is the payload followed by two checksum bytes, so len counts only the payload.
    int len = data.length - 2;
    byte[] decrypted = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i++)
    {
      decrypted[i] = ((byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF));
    }

    int sum = 0;
    for (int i = 0; i < len; i++) {
      // For decoded bytes 1,2 the sum runs 1, then 33, and must match the final two bytes read
      // big-endian.
      sum = sum * 31 + (decrypted[i] & 0xFF) & 0xFFFF;
    }

    int expected = (data[len] & 0xFF) << 8 | data[(len + 1)] & 0xFF;
    if (sum != expected) {
      return "";
    }
    try
    {
      return new String(decrypted, 0, len, "UTF-8");
    }
    catch (Exception ignored)
    {
    }return "";
  }
}
