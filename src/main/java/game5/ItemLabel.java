/*
 * Builds display text for a label by passing its Text template and scaleMilli to
 * GameUtils.replaceAll for "#", then caches the result. Static initialisation fills the numbers
 * table from a pool string. getText compares the Text code against the first three entries of that
 * table to choose between two forms of the value. For one of those three codes the value is
 * divided by 1000 and shown as a float; for any other code it is shown as the raw integer. Because
 * the text is cached on first use, later changes to info or scaleMilli do not show up.
 */
package game5;

public final class ItemLabel {
  public Text info;
  public int scaleMilli;
  /**
   * Null until the first getText call, and returned unchanged after that.
   */
  private String cachedText;
  private static String numberPoolData;
  private static int[] numbers;

  static {
    initStrings();
    initNumbers();
  }

  private static void initStrings() {
    numberPoolData = decode(new byte[]{});
  }

  // Decodes an obfuscated string; returns an empty string when the checksum does not match.
  private static String decode(byte[] data) {
    int length = data.length - 2;
    byte[] plain = new byte[length];
    byte[] key = {};
    for (int i = 0; i < length; i++) {
      plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
          & 0xff);
    }
    int checksum = 0;
    for (int i = 0; i < length; i++) {
      checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
    }
    if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
      return "";
    }
    try {
      return new String(plain, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  // Unpacks the number pool, four chars per int.
  private static void initNumbers() {
    String s = numberPoolData;
    int count = s.length() / 4;
    numbers = new int[count];
    for (int i = 0; i < count; i++) {
      numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
          | s.charAt(i * 4 + 3);
    }
  }

  public final String getText() {
    if (this.cachedText == null) {
      // For example, scaleMilli 1500 gives "1500" in this branch but "1.5" in the float branch
      // below.
      if (this.info.code != numbers[0] && this.info.code != numbers[1] && this.info.code != numbers[2]) {
        this.cachedText = GameUtils.replaceAll(this.info.text, "#", String.valueOf(this.scaleMilli));
      }
      else {
        float value = this.scaleMilli / 1000.0F;
        this.cachedText = GameUtils.replaceAll(this.info.text, "#", String.valueOf(value));
      }
    }
    return this.cachedText;
  }
}
