/*
 * Records one timed entry: a name, a tier, two mode codes, a slot, a description, an owning
 * SyncVector with a count and an index, and the time it was created. The constructor only stores
 * its arguments and stamps the creation time. The int table that the static block builds supplies
 * the placeholder values that are set before the arguments are copied in.
 */
package game19;

public final class TimedEntry {
  public String name;
  public short mode;
  public short subMode;
  public int slot;
  public String description;
  public SyncVector owner;
  public int count;
  public int ownerIndex;
  public long createdAt;
  public byte tier;
  private static String encodedKeys2;
  private static int opaqueSeed2;
  private static int[] keyTable2; static {
    initStatics2();
    initKeyTable2(); }

  public TimedEntry(String name, byte tier, short mode, short subMode, int slot, String description, SyncVector owner, int count, int ownerIndex) {
    this.name = "";
    this.mode = 0;
    this.subMode = 0;
    // All of these placeholders are replaced by the arguments below, so the finished entry depends
    // only on the parameters and the clock.
    this.slot = keyTable2[0];
    this.description = "";

    this.owner = new SyncVector();
    this.count = keyTable2[0];
    this.ownerIndex = keyTable2[0];
    this.name = name;
    this.mode = mode;
    this.subMode = subMode;
    this.slot = slot;
    this.description = description;
    // This keeps the caller's vector itself, so later changes to that vector show through this
    // entry.
    this.owner = owner;
    this.count = count;
    this.ownerIndex = ownerIndex;
    // Wall-clock milliseconds at the moment the entry is built; nothing in this class updates it
    // afterwards.
    this.createdAt = System.currentTimeMillis();
    this.tier = tier;
  }

  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeBytes(byte[] data)
  {
    int len = data.length - 2;
    byte[] decrypted = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i++)
    {
      // Each payload byte is XORed with i*13 and one key byte, and then a second key byte is
      // subtracted, modulo 256.
      decrypted[i] = ((byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF));
    }

    int sum = 0;
    for (int i = 0; i < len; i++) {
      sum = sum * 31 + (decrypted[i] & 0xFF) & 0xFFFF;
    }

    // The checksum is read big-endian from the two trailing bytes; a decoded 1,2 needs 0x00 0x21.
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

  private static void initStatics2()
  {
    // This must run before initKeyTable2, which reads encodedKeys2.
    encodedKeys2 = decodeBytes(new byte[0]);
  }

  // Packs each group of four chars into one int of the key table.
  private static void initKeyTable2()
  {
    String str = encodedKeys2;
    int count = str.length() / 4;
    keyTable2 = new int[count];
    for (int index = 0; index < count; index++)
    {
      // The first char fills the top byte and the fourth fills the bottom one; a final group
      // shorter than four chars is ignored.
      keyTable2[index] = ((str.charAt(index * 4) << '\030') | (str.charAt(index * 4 + 1) << '\020') | (str.charAt(index * 4 + 2) << '\b') | str.charAt(index * 4 + 3));
    }
  }
}
