/*
 * Holds a three-axis position in shorts plus flags and mode bytes. The static initializer decodes
 * packedString and unpacks it into intTable before the constructor runs. The constructor then sets
 * flags from intTable[0] and narrows the given coordinates.
 */
package game10;

// Three short coordinates plus two byte fields
public final class Position {
   private static int opaqueFlag = 0;
   public byte flags;
   public short posY;
   public short posZ;
   /**
    * Never set by the constructor, so it stays 0.
    */
   public byte mode;
   private static int[] intTable;
   public short posX;
   private static String packedString;

   /**
    * Each coordinate is cast to short, keeping the low 16 bits; x = 70000 becomes 70000 - 65536 =
    * 4464.
    */
   public Position(int x, int y, int z) {
      // Reads the table's first value, so intTable must hold at least one entry.
      this.flags = (byte)intTable[0];
      this.posZ = (short)z;
      this.posX = (short)x;
      this.posY = (short)y;
   }

   // Decodes the bytes and checks them against the trailing two-byte checksum
   private static String decodeString(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      int checksum = 0;
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      for(index = 0; index < length; ++index) {
         // Checksum over the decoded bytes, reduced to 16 bits after each step.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      initPackedString();
      initIntTable();
   }

   // Unpacks the decoded string into ints, four chars per value
   private static void initIntTable() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      String source = packedString;
      // Four chars are packed into each int, high char first.
      int count = source.length() / 4;
      intTable = new int[count];

      for(int index = 0; index < count; ++index) {
         intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   private static void initPackedString() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      // Only indices 0 to 3 are payload; indices 4 and 5 stay zero and serve as the checksum read
      // by decodeString.
      byte[] data = new byte[6];
      data[0] = 14;
      data[1] = 66;
      data[2] = 27;
      data[3] = -78;
      packedString = decodeString(data);
   }
}
