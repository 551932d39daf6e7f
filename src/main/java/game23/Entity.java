/*
 * Holds one plain data record: name, tag, flags, width and height hints, kind, count, level, an
 * owning SyncVector and a creation time. A static initializer decodes a byte array into text and
 * packs that text into an int table. The constructor uses the table's first entry as a provisional
 * value for kind, count and level, then overwrites every field with its arguments. All record
 * fields are public and mutable, so callers read and write them directly.
 */
package game23;

public final class Entity {
   public short heightHint;
   public int kind;
   public int level;
   public int count;
   public SyncVector owner;
   public long createdAt;
   public byte flags;
   public String name;
   public String tag;
   public short widthHint;
   private static String decodedText;
   private static int[] intTable;
   private static int guardFlag;

   static {
      initDecodedText();
      initIntTable();
   }

   private static void initDecodedText() {
      decodedText = decodeString(new byte[]{});
   }

   // Packs every four characters of the decoded text into one int
   private static void initIntTable() {
      String source = decodedText;
      int count = source.length() / 4;
      intTable = new int[count];

      for(int index = 0; index < count; ++index) {
         // Four chars become one int, high to low; chars with codes 0,0,1,2 pack to 1<<8|2 = 258,
         // and chars left over past the last full group of four are ignored.
         intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }
   private static String decodeString(byte[] data) {
	   // Decode the individual characters from the byte array
	   int len = data.length - 2; // The last two bytes hold the checksum
	   byte[] byteArray = new byte[len];

	   // Decoding key
	   byte[] decodingKey = {};

	   for (int i = 0; i < len; i++) {
		   // Each byte is XORed with (i*13)&0xFF and with a key byte chosen by (i*7+3)&0x0F, then
		   // a second key byte chosen by i&0x0F is subtracted, and the result is truncated back to
		   // a byte.
		   byteArray[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (decodingKey[(i * 7 + 3) & 0x0F] & 0xFF)) - (decodingKey[i & 0x0F] & 0xFF));
	   }

	   // Verify checksum
	   int computed = 0;
	   for (int i = 0; i < len; i++) {
		   computed = (computed * 31 + (byteArray[i] & 0xFF)) & 0xFFFF;
	   }

	   int checksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
	   if (computed != checksum) {
		   return "";
	   }

	   // Convert byte array to string
	   try {
		   return new String(byteArray, 0, len, "UTF-8");
	   } catch (Exception e) {
		   return "";
	   }
   }

   /**
    * The defaults written first are all replaced by the arguments; only createdAt is not supplied
    * by the caller, because it is stamped from the wall clock at construction.
    */
   public Entity(String name, byte flags, short widthHint, short heightHint, int kind, String tag, SyncVector owner, int count, int level) {
      this.name = "";
      this.owner = new SyncVector();
      this.kind = intTable[0];
      this.tag = "";
      this.count = intTable[0];
      this.level = intTable[0];
      this.name = name;
      this.widthHint = widthHint;
      this.heightHint = heightHint;
      this.kind = kind;
      this.tag = tag;
      this.owner = owner;
      this.count = count;
      this.level = level;
      this.createdAt = System.currentTimeMillis();
      this.flags = flags;
   }
}
