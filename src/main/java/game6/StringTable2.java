/*
 * Holds a fixed array of labels built once in the static block and hands out copies of it. The
 * static block decodes the placeholder text and packed numbers, unpacks numberTable, and then
 * sizes the array and fills its entries from that table. copyLabels() reads numberTable[0] as the
 * start offset, so it depends on that initialisation having run.
 */
package game6;

public final class StringTable2
{
  private static final String[] labels;
  private static int[] numberTable;
  private static String encodedNumbers;
  private static String placeholder;
  private static int opaqueGuard = 0;
  
  private static void initStrings()
  {
    placeholder = decodeString(new byte[] {});
    encodedNumbers = decodeString(new byte[] {});
  }
  
  // Packs every four chars of the decoded string into one int.
  private static void initNumbers()
  {
    String s = encodedNumbers;
    int n = s.length() / 4;
    int len = n;
    numberTable = new int[len];
    int k = 0;
    while (k < len)
    {
      // Chars are combined at shifts of 24, 16, 8 and 0, so a four-char group becomes one int and
      // leftover chars are dropped.
      numberTable[k] = (s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16 | 
        s.charAt(k * 4 + 2) << 8 | 
        s.charAt(k * 4 + 3));
      
      k++;
    }
  }
  
  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeString(byte[] data)
  {
    int n = data.length - 2;
    int len = n;
    byte[] buf = new byte[len];
    byte[] k = new byte[0];
    int i = 0;
    while (i < len)
    {
      buf[i] = (byte)(
        (data[i] & 0xFF ^ i * 13 & 0xFF ^ k[(i * 7 + 3 & 0xF)] & 0xFF) - (k[(i & 0xF)] & 0xFF) & 0xFF);
      
      i++;
    }
    int h = 0;
    i = 0;
    while (i < len)
    {
      // Checksum: h = (h*31 + byte) & 0xFFFF over the decoded bytes, checked against the last two
      // input bytes taken big-endian.
      h = h * 31 + (buf[i] & 0xFF) & 0xFFFF;
      i++;
    }
    int exp = ((data[len] & 0xFF) << 8 | data[(len + 1)] & 0xFF) & 0xFFFF;
    if (h != exp) {
      return "";
    }
    try
    {
      return new String(buf, 0, len, "UTF-8");
    }
    catch (Exception e) {}
    return "";
  }
  
  static
  {
    initStrings();
    initNumbers();
    // The array length comes from numberTable[1], and three of its positions share one placeholder
    // string; any other position stays null.
    String[] array = new String[numberTable[1]];
    array[numberTable[0]] = placeholder;
    array[numberTable[2]] = placeholder;
    array[numberTable[3]] = placeholder;
    labels = array;
  }
  
  public static String[] copyLabels()
  {
    String[] array = new String[labels.length];
    // System.arraycopy makes a new array holding the same String references, so callers can
    // reorder or replace entries without changing labels.
    System.arraycopy(labels, numberTable[0], array, numberTable[0], labels.length);
    
    return array;
  }
}
