/*
 * Placement record holding a short origin and depth plus a byte kind and speed. The static
 * initializer decodes an embedded byte array into packedKeys and then unpacks it into sizeTable.
 * This must finish before the constructor reads sizeTable[0] for kind.
 */
package app.strings;

public final class Sprite4 {
   private static int guardValue;
   private static int[] sizeTable;
   public short originX;
   public short originY;
   public short depth;
   public byte kind;
   public byte speed;
   private static String packedKeys;

   /**
    * Arguments are narrowed to short, so values outside -32768..32767 wrap, e.g. 40000 becomes
    * -25536; speed stays 0.
    */
   public Sprite4(int x, int y, int depth) {
      // Narrowed to byte, so only the low eight bits of the table entry are kept.
      this.kind = (byte)sizeTable[0];
      this.depth = (short)depth;
      this.originX = (short)x;
      this.originY = (short)y;
   }

   // The last two bytes hold a checksum; a mismatch yields an empty string.
   private static String decodeString(byte[] data) {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      // The payload length leaves out the two trailing checksum bytes read below.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int pos = 0; pos < length; ++pos) {
         // 16-bit rolling hash, each step multiplying by 31 before adding the next byte.
         checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      // A mismatch returns an empty string, which unpackTable turns into an empty table.
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Every four chars of the decoded string form one int of the table.
   private static void unpackTable() {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      String packed = packedKeys;
      int count = packed.length() / 4;
      sizeTable = new int[count];

      for(int index = 0; index < count; ++index) {
         // Each group of four chars is packed high to low: chars 0, 0, 0, 5 give 5.
         sizeTable[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }

   }

   private static void initPackedKeys() {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      byte[] data = new byte[]{14, 66, 27, -78, 0, 0};
      packedKeys = decodeString(data);
   }

   static {
      // packedKeys must exist before unpackTable reads it.
      initPackedKeys();
      unpackTable();
   }
}
