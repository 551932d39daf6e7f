/*
 * Stores x and y plus start, default and extra integer fields for one point. The static
 * initializer decodes packedString and unpacks it into intTable before any instance exists. The
 * no-argument constructor and the defaultX initializer both read intTable[0].
 */
package game10;

// Point with a few extra integer fields
public final class GridPoint {
   private static String packedString;
   private static int opaqueFlag = 0;
   public int startX;
   public int y;
   /**
    * This initializer runs before either constructor body, so defaultX is set even when x and y
    * are given.
    */
   public int defaultX = intTable[0];
   public int startY;
   public int x;
   public int extra;
   private static int[] intTable;

   /**
    * Sets x and y to the same table value; startX, startY and extra stay 0.
    */
   public GridPoint() {
      this.x = intTable[0];
      this.y = intTable[0];
   }

   /**
    * Only x, y and defaultX are set; the other fields keep their defaults.
    */
   public GridPoint(int x, int y) {
      this.x = x;
      this.y = y;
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
         // Same 16-bit rolling hash as the check value; bytes 1 and 2 give 33.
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
      // Four chars make one int; a shorter string yields an empty table.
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

      // Indices 4 and 5 are never assigned, so they stay zero and form the checksum bytes that
      // decodeString compares.
      byte[] data = new byte[6];
      data[0] = 17;
      data[1] = -68;
      data[2] = 89;
      data[3] = 26;
      packedString = decodeString(data);
   }
}
