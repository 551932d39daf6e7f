/*
 * Describes one unit kind, built through the constructor and read through its public fields. The
 * static block decodes a string and packs it into an int table, and isLowTier and isMidTier
 * compare the tier against entries of that table. UnitRegistry stores these objects under their
 * id.
 */
package game12;

public final class UnitType {
   public short id;
   public byte tier;
   public byte category;
   public String displayName;
   public String description;
   public byte variant;
   public short minValue;
   public short maxValue;
   public boolean hidden;
   private static String encodedStrings;
   private static int[] constants;
   private static int opaqueValue;

   public UnitType(
      short id,
      byte tier,
      byte category,
      String name,
      String description,
      byte variant,
      short minValue,
      short maxValue,
      boolean hidden
   ) {
      this.id = id;
      this.tier = tier;
      this.category = category;
      // The id is appended to the name, so name "Guard" with id 7 gives "Guard (7)".
      this.displayName = name + " (" + this.id + ")";
      this.description = description;
      this.variant = variant;
      this.minValue = minValue;
      this.maxValue = maxValue;
      this.hidden = hidden;
   }

   private static void initStrings() {
      if (opaqueValue != opaqueValue) {
      }

      encodedStrings = decodeString(new byte[]{});
   }

   public final boolean isLowTier() {
      if (opaqueValue != opaqueValue) {
      }

      // Returns constants[1] != 0 when tier lies in 0..constants[0] inclusive, and constants[2] !=
      // 0 otherwise.
      return this.tier >= 0 && this.tier <= constants[0] ? constants[1] != 0 : constants[2] != 0;
   }

   public final boolean isMidTier() {
      if (opaqueValue != opaqueValue) {
      }

      // Same pattern with the inclusive range constants[3]..constants[4]; tier is a byte, so it
      // only runs from -128 to 127.
      return this.tier >= constants[3] && this.tier <= constants[4] ? constants[1] != 0 : constants[2] != 0;
   }

   // Decodes the byte payload; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] src) {
      if (opaqueValue != opaqueValue) {
      }

      byte[] data = new byte[src.length - 2];
      byte[] key = new byte[]{};

      for (int i = 0; i < data.length; i++) {
         int k = i * 13 & 255;
         int keyIndex = i * 7 + 3 & 15;
         // Reverses an XOR with i*13 masked to a byte and a key byte, then subtracts a second key
         // byte; every index into key stays within 0..15.
         data[i] = (byte)((src[i] & 255) ^ k ^ key[keyIndex] & 255);
         data[i] = (byte)((data[i] & 255) - (key[i & 15] & 255));
      }

      int checksum = 0;

      for (int i = 0; i < data.length; i++) {
         // 16-bit rolling hash; for data bytes 2 and 3 it gives 2*31+3 = 65.
         checksum = checksum * 31 + (data[i] & 255) & 65535;
      }

      int stored = (src[data.length] & 255) << 8 | src[data.length + 1] & 255;
      if (checksum != stored) {
         return "";
      } else {
         try {
            return new String(data, 0, data.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Packs every four characters of the decoded string into one int.
   private static void initConstants() {
      if (opaqueValue != opaqueValue) {
      }

      String packed = encodedStrings;
      constants = new int[packed.length() / 4];

      for (int i = 0; i < constants.length; i++) {
         // Four chars map to one int, high byte first; chars 0, 0, 0, 9 give 9.
         constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }
   }

   static {
      // initConstants depends on encodedStrings, so this order must hold.
      initStrings();
      initConstants();
   }
    public int typeId;
    public int kind;
    public int type;
    public int level;
    public boolean stackable;
    public int itemId;
    public boolean special;
    public int classId;
    public int classIndex;
}
