/*
 * Holds an array of TileData entries whose length depends on a type code. The static initializer
 * decodes packedString and unpacks it into intTable, and the constructor compares the type against
 * values from that table to choose the length. The array slots start out null and are filled
 * elsewhere.
 */
package game10;

// Array of tile entries whose size depends on the given type code
public final class SlotArray {
   private static int opaqueFlag = 0;
   /**
    * Stays null when the type matches none of the checks.
    */
   public TileData[] slots;
   private static int[] intTable;
   private static String packedString;

   /**
    * The checks are separate ifs, not else-if, so when several match, the last one wins. The
    * constructor reads up to intTable[5], so the table needs at least six entries.
    */
   public SlotArray(int type) {
      if(type == 0) {
         this.slots = new TileData[intTable[0]];
      }

      if(type == intTable[1]) {
         this.slots = new TileData[intTable[2]];
      }

      // intTable[3] serves both as a type code here and as the length for the last case.
      if(type == intTable[3]) {
         this.slots = new TileData[intTable[4]];
      }

      if(type == intTable[5]) {
         this.slots = new TileData[intTable[3]];
      }

   }

   static {
      initPackedString();
      initIntTable();
   }

   private static void initPackedString() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      // Bytes 0 to 23 are payload and 24 to 25 the checksum; index 21 is never assigned and stays
      // zero.
      byte[] data = new byte[26];
      data[0] = -5;
      data[1] = 100;
      data[2] = -33;
      data[3] = -114;
      data[4] = 3;
      data[5] = 80;
      data[6] = 4;
      data[7] = -60;
      data[8] = -59;
      data[9] = 90;
      data[10] = 1;
      data[11] = 86;
      data[12] = -37;
      data[13] = -70;
      data[14] = -2;
      data[15] = 47;
      data[16] = 43;
      data[17] = -76;
      data[18] = 47;
      data[19] = 88;
      data[20] = 51;
      data[22] = 84;
      data[23] = -74;
      data[24] = -56;
      data[25] = 42;
      packedString = decodeString(data);
   }

   // Unpacks the decoded string into ints, four chars per value
   private static void initIntTable() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      String source = packedString;
      // Any chars beyond a multiple of four are dropped.
      int count = source.length() / 4;
      intTable = new int[count];

      for(int index = 0; index < count; ++index) {
         intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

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
         // 16-bit rolling hash; decoded bytes 1 and 2 give 1 * 31 + 2 = 33.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(checksum != expected) {
         // A checksum mismatch returns an empty string instead of throwing.
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
