/*
 * Holds one ability's attributes, which the constructor sets, and answers tier questions by
 * comparing the tier with entries of a static int table. When the class loads, a keyed byte
 * transform with a 16-bit checksum turns a byte array into a string, and each four chars of that
 * string are packed into one int of codeTable. Both tier checks read fixed table indexes.
 */
package game6;

public final class Ability {
  public short minLevel;
  private static String encodedTable;
  private static int[] codeTable;
  public short maxLevel;
  public boolean enabled;
  public String displayName;
  public String description;
  private static int opaqueGuard;
  public byte rarity;
  public byte category;
  public byte tier;
  public short id;

  static {
    // Order matters: initCodeTable reads encodedTable, which initStatics fills.
    initStatics();
    initCodeTable();
  }

  public Ability(short id, byte tier, byte category, String name, String description, byte rarity,
      short minLevel, short maxLevel, boolean enabled)
  {
    this.id = id;
    this.tier = tier;
    this.category = category;
    // The id is added in parentheses, so name "Fire" with id 12 gives "Fire (12)".
    this.displayName = name + " (" + (this.id) + ")";
    this.description = description;
    this.rarity = rarity;
    this.minLevel = minLevel;
    this.maxLevel = maxLevel;
    this.enabled = enabled;
  }

  private static void initStatics() {
    encodedTable = decodeString(new byte[] {
       
    });
  }

  /**
   * Returns entry 1 as a boolean (nonzero is true) when tier lies between 0 and entry 0 inclusive,
   * and entry 2 otherwise.
   */
  public final boolean isEarlyTier() {
    if ((tier >= 0) && (tier <= (codeTable[0]))) {
      return (codeTable[1]) != 0;
    }
    return (codeTable[2]) != 0;
  }

  /**
   * Same pattern as isEarlyTier, but the inclusive range is entry 3 to entry 4.
   */
  public final boolean isMidTier() {
    boolean result;
    if ((tier >= (codeTable[3])) && (tier <= (codeTable[4]))) {
      result = (codeTable[1]) != 0;
    } else {
      result = (codeTable[2]) != 0;
    }
    return result;
  }

  /**
   * Each output byte is the input byte XORed with (idx*13 mod 256) and the key byte at (idx*7+3)
   * mod 16, minus the key byte at idx mod 16, kept to 8 bits. The last two input bytes hold a
   * big-endian 16-bit hash*31+byte sum. A mismatch gives an empty string, and so does a failed
   * decode.
   */
  private static String decodeString(byte[] data) {
    int length = (data.length) - 2;
    byte[] out = new byte[length];
    byte[] key = new byte[] {
       
    };
    for (int idx = 0; (idx) < (length); idx++) {
      out[idx] = (byte) (((byte) (((((data[idx] & 255) ^ (((idx * 13) & 255) ^ ((key[((idx * 7) + 3) & 15]) & 255)))) - ((key[(idx) & 15]) & 255))) & 255));
    }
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

  private static void initCodeTable() {
    String s = encodedTable;
    int count = (s.length()) / 4;
    codeTable = new int[count];
    for (int idx = 0; (idx) < (count); idx++) {
      // Each char is shifted whole, so a char above 255 would spill into the next higher byte;
      // chars past the last full group of four are dropped.
      codeTable[idx] = ((s.charAt(idx * 4)) << 24) | ((s.charAt(idx * 4 + 1)) << 16) | ((s
          .charAt(idx * 4 + 2)) << 8) | ((s.charAt(idx * 4 + 3)));
    }
  }

    public int grade;
    public boolean isHeavy;
    public int itemType;
    public int kind;
    public int kindCode;
    public String name;
    public int role;
    public boolean stackable;
    public int type;
    public int typeCode;
    public int typeId;
}
