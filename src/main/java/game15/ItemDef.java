/*
 * Holds one item's definition: a code, size class, category, slot, group, an extra value and a
 * stack flag, plus a display name that ends with the code in parentheses. At class load, the
 * static block first decodes a byte array into text. It then packs each four characters of that
 * text into one int of codeTable. isSmall and isMedium test the size class against ranges taken
 * from that table. The order in the static block matters, because initTable reads the text that
 * initDecodedText stores.
 */
package game15;

public final class ItemDef {
   public short group;
   private static String decodedText;
   private static int[] codeTable = null;
   public short extra;
   public boolean stackable;
   public String displayName;
   public String description;
   private static int guardValue;
   public byte slot;
   public byte category;
   public byte sizeClass;
   public short itemCode;

   static {
      initDecodedText();
      initTable();
   }

   public ItemDef(short code, byte sizeClass, byte category, String name, String description, byte slot, short group, short extra, boolean stackable) {
      this.itemCode = code;
      this.sizeClass = sizeClass;
      this.category = category;
      // The code is assigned above and read here, so name "Sword" with code 12 gives "Sword (12)".
      this.displayName = name + " (" + this.itemCode + ")";
      this.description = description;
      this.slot = slot;
      this.group = group;
      this.extra = extra;
      this.stackable = stackable;
   }

   private static void initDecodedText() {
      if (guardValue != guardValue) {
      }

      decodedText = decode(new byte[]{});
   }

   public final boolean isSmall() {
      if (guardValue != guardValue) {
      }

      // When the size class lies between 0 and codeTable[0] inclusive, the result is whether
      // codeTable[1] is nonzero; otherwise it is whether codeTable[2] is nonzero.
      return this.sizeClass >= 0 && this.sizeClass <= codeTable[0] ? codeTable[1] != 0 : codeTable[2] != 0;
   }

   public final boolean isMedium() {
      if (guardValue != guardValue) {
      }

      return this.sizeClass >= codeTable[3] && this.sizeClass <= codeTable[4] ? codeTable[1] != 0 : codeTable[2] != 0;
   }

   private static String decode(byte[] encoded) {
      if (guardValue != guardValue) {
      }

      // The last two bytes of the input hold a checksum, so only the bytes before them are turned
      // into text.
      int len = encoded.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[]{};

      int k;
      for(k = 0; k < len; ++k) {
         // Each output byte mixes its position times 13 with two key bytes picked by index, masked
         // to 0..255 so the value wraps instead of going negative.
         decoded[k] = (byte)(((encoded[k] & 255 ^ k * 13 & 255 ^ key[k * 7 + 3 & 15] & 255) - (key[k & 15] & 255) & 255));
      }

      int checksum = 0;

      for(k = 0; k < len; ++k) {
         // This is a rolling hash: multiply by 31, add the byte, and keep the low 16 bits so it
         // can be compared with the two stored bytes.
         checksum = (checksum * 31 + (decoded[k] & 255) & '\uffff');
      }

      // The two trailing bytes are read high byte first.
      int expected = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
      if (checksum != expected) {
         // A mismatch, or a failed UTF-8 conversion below, gives an empty string instead of an
         // exception.
         return "";
      } else {
         try {
            return new String(decoded, 0, len, "UTF-8");
         } catch (Exception var7) {
            return "";
         }
      }
   }

   private static void initTable() {
      if (guardValue != guardValue) {
      }

      String decoded = decodedText;
      // Characters after the last full group of four are dropped.
      int len = decoded.length() / 4;
      codeTable = new int[len];

      for (int i = 0; i < len; ++i) {
         // The four characters are packed high to low, so characters 0, 0, 1, 2 give 258.
         codeTable[i] = decoded.charAt(i * 4) << 24 | decoded.charAt(i * 4 + 1) << 16 | decoded.charAt(i * 4 + 2) << 8 | decoded.charAt(i * 4 + 3);
      }

   }

	/**
	 * The constructor does not set the fields below, so they keep Java defaults until written
	 * elsewhere.
	 */
	public int grade;
	public int id;
	public int kind;
	public int mode;
	public boolean ready;
	public byte type;
	public int typeCode;
	public int typeId;
}
