/*
 * Holds one item's fixed properties, set once by the constructor. The static initializer runs
 * initStatics and then initNumbers, and that order matters because initNumbers reads the string
 * that initStatics stores. The resulting numbers table supplies the tier bounds and the results of
 * isLowTier and isMidTier.
 */
package game4;

public final class ItemType {
   public short cost;
   private static String strings;
   private static int[] numbers;
   public short sellPrice;
   public boolean tradable;
   public String displayName;
   public String description;
   private static int guard;
   public byte category;
   public byte slot;
   public byte tier;
   public short itemId;

   static {
      initStatics();
      initNumbers();
   }

   public ItemType(short itemId, byte tier, byte slot, String name, String description, byte category, short cost, short sellPrice, boolean tradable) {
      this.itemId = itemId;
      this.tier = tier;
      this.slot = slot;
      // The id is appended in parentheses, so a name of "Sword" with id 7 becomes "Sword (7)".
      this.displayName = name + " (" + this.itemId + ")";
      this.description = description;
      this.category = category;
      this.cost = cost;
      this.sellPrice = sellPrice;
      this.tradable = tradable;
   }

   private static void initStatics() {

      strings = decodeString(new byte[]{});
   }

   public final boolean isLowTier() {

      // A tier from 0 to numbers[0] returns whether numbers[1] is non-zero, and any other tier
      // returns whether numbers[2] is non-zero, so both outcomes come from the table.
      return this.tier >= 0 && this.tier <= numbers[0]?numbers[1] != 0:numbers[2] != 0;
   }

   public final boolean isMidTier() {

      // This uses the same pattern as isLowTier, with numbers[3] and numbers[4] as the inclusive
      // bounds.
      return this.tier >= numbers[3] && this.tier <= numbers[4]?numbers[1] != 0:numbers[2] != 0;
   }

   // Decodes the bytes with the key and returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         // Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3)&15, then
         // the key byte at i&15 is subtracted modulo 256. Both indexes therefore cycle through
         // sixteen key slots.
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // This is a 16-bit rolling hash, so decoded bytes {1, 2} give 1 and then 1*31+2 = 33.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The last two input bytes hold the expected hash high byte first, so a hash of 33 needs the
      // trailer 0x00, 0x21.
      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   // Packs every four chars of the decoded string into one int.
   private static void initNumbers() {

      String source = strings;
      // Characters left over past a multiple of four are ignored.
      int count = source.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         // The characters are shifted by 24, 16, 8 and 0, so only characters below 256 keep their
         // bits apart. For example, the characters 0, 0, 1, 2 give 258.
         numbers[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }
    public int code;
    public int id;
    public int kind;
    public int queueKind;
    public int queueState;
    public boolean queued;
    public boolean stackable;
    public int type;
    public int usage;
}
