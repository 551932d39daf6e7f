/*
 * Builds a definition entry. Its name and description are split into display lines by two fonts at
 * a width read from a static int table, and its tags, costs and rank are kept as given. The static
 * initializer fills that width table in two steps: a byte array is unmasked and checked against a
 * checksum to give a string, then every four characters of the string are packed into one int. The
 * constructor reads entry 0, so it needs the table to hold at least one int.
 */
package game11;

public final class RecordDef {
   public short[] costs;
   public String[] descriptions;
   public int level;
   private static int[] numericEmpty;
   public String[] names;
   public String[] tags;
   public short rank;
   private static String encodedEmpty;
   private static int opSeed;

   /**
    * The first argument is not stored. Names and descriptions both wrap at numericEmpty[0].
    */
   public RecordDef(short ignored, byte level, String name, String desc, String[] tags, short[] costs, short rank) {
      this.level = level;
      this.names = Fonts.fontMenu.wrapLines(name, numericEmpty[0]);
      this.descriptions = Fonts.Font.wrapLines(desc, numericEmpty[0]);
      this.tags = tags;
      this.costs = costs;
      this.rank = rank;
   }

   // returns an empty string when the trailing checksum does not match
   private static String decodeBytes(byte[] bytes) {
      if(opSeed != opSeed) {
      }

      // The last two bytes hold a big-endian 16-bit checksum, so only the bytes before them are
      // payload.
      int len = bytes.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[0];

      // Each payload byte is XORed with its index times 13 and with one key byte, then a second
      // key byte is subtracted mod 256. Both key positions keep only four bits, so the key cycles
      // over 16 slots.
      for(int i = 0; i < len; ++i) {
         decoded[i] = (byte)((bytes[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      // Polynomial hash with base 31, cut to 16 bits at every step. For example, decoded bytes 1,2
      // give (0*31+1)*31+2 = 33.
      for(int i = 0; i < len; ++i) {
         hash = hash * 31 + (decoded[i] & 255) & '\uffff';
      }

      int ck = (bytes[len] & 255) << 8 | bytes[len + 1] & 255;
      if(hash != ck) {
         return "";
      } else {
         try {
            return new String(decoded, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initEmpty() {
      if(opSeed != opSeed) {
      }

      encodedEmpty = decodeBytes(new byte[0]);
   }

   private static void initNumericEmpty() {
      if(opSeed != opSeed) {
      }

      String s = encodedEmpty;
      // Characters left over that do not make a full group of four are dropped, and an empty
      // string gives an empty table.
      int len = s.length() / 4;
      numericEmpty = new int[len];

      // every four characters form one big-endian int
      for(int i = 0; i < len; ++i) {
         // The characters are ORed without masking, so the packing is exact only when each is
         // below 256. For example, chars 0,0,1,2 give 258.
         numericEmpty[i] = s.charAt(4 * i) << 24 | s.charAt(4 * i + 1) << 16 | s.charAt(4 * i + 2) << 8 | s.charAt(4 * i + 3);
      }

   }

   static {
      // The order matters because initNumericEmpty reads the string that initEmpty sets.
      initEmpty();
      initNumericEmpty();
   }
}
