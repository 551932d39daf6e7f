/*
 * A value holder for a target's name, row and column, plus public hit flag and x and y fields.
 * Static setup decodes one six-byte string and unpacks that same string into codes, which is used
 * only to set the initial value of enabled.
 */
package game3;

public final class Target {
  private static int opaqueValue;
  private static String decodedName;
  public String name;

  private static void initStrings() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    // Six bytes give four decoded bytes plus the two trailing checksum bytes.
    decodedName = decodeString(new byte[]{30, -25, 8, -107, 0, 0});
  }

  public short rowIndex;

  static {
    initStrings();
    initIntTable();
  }
  
  /**
   * The enabled initializer runs before this body, so each new Target starts with enabled set from
   * codes[0].
   */
  public Target(String title, short row, short column) {
    this.rowIndex = row;
    this.columnIndex = column;
    this.name = title;
  }
  
  public boolean enabled = (codes[0] != 0);

  private static int[] codes;
  public short columnIndex;

  // Packs each group of four chars into one int.
  private static void initIntTable() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    String text = decodedName;
    // Here the decoded name, not a separate packed string, is unpacked; four chars yield one int.
    codes = new int[text.length() / 4];
    for (int k = 0; k < codes.length; ++k) codes[k] = text.charAt(k * 4) << 24 | text.charAt(k * 4 + 1) << 16 | text.charAt(k * 4 + 2) << 8 | text.charAt(k * 4 + 3); 
  }

  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeString(byte[] data) {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    int len = data.length - 2;
    byte[] out = new byte[len];
    final byte[] key = new byte[0];
    for (int k = 0; k < len; ++k) out[k] = (byte) ((data[k] & 0xFF ^ (k * 13) & 0xFF ^ key[k * 7 + 3 & 0xF] & 0xFF) - (key[k & 0xF] & 0xFF) & 0xFF);
    int sum = 0;
    for (int m = 0; m < len; ++m) sum = sum * 31 + (out[m] & 0xFF) & 0xFFFF;
    if (sum != ((data[len] & 0xFF) << 8 | data[len+1] & 0xFF)) return "";
    try { return new String(out, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
  } 
    public boolean hit;
    public int x;
    public int y;
}
