/*
 * Holds one text entry: an id, a kind, tags, short codes and flags, plus two line arrays made by
 * passing the primary text through BitmapFont.fontSmall and the secondary text through
 * BitmapFont.fontItalic wrapText. Both calls take numberPool[0] as their second argument. The
 * static initializer fills that pool by decoding a byte array to a string, checking a trailing
 * checksum, and packing each four chars into one int.
 */
package game24;

public final class TextRecord {
   public short id;
   public int kind;
   public String[] primaryNames;
   public String[] secondaryNames;
   public String[] tags;
   public short[] codes;
   public short flags;
   private static int opKey;
   private static String encodedString;
   private static int[] numberPool;

   /**
    * The tags and codes arrays are stored as the given references; kind is widened from byte to
    * int, and the raw text arguments are not kept, only their wrapped arrays.
    */
   public TextRecord(short id, byte kind, String primaryText, String secondaryText, String[] tags, short[] codes, short flags) {
      this.id = id;
      this.kind = kind;
      // Both texts get the same numberPool[0] value as their wrapText argument.
      this.primaryNames = BitmapFont.fontSmall.wrapText(primaryText, numberPool[0]);
      this.secondaryNames = BitmapFont.fontItalic.wrapText(secondaryText, numberPool[0]);
      this.tags = tags;
      this.codes = codes;
      this.flags = flags;
   }

   // The last two bytes of the data hold a checksum of the decoded bytes.
   private static String decodeString(byte[] data) {
      if(opKey == opKey) {
         int length = data.length - 2;
         byte[] decoded = new byte[length];
         byte[] key = new byte[]{};

         int n;
         for(n = 0; n < length; ++n) {
            decoded[n] = (byte)((data[n] & 255 ^ n * 13 & 255 ^ key[n * 7 + 3 & 15] & 255) - (key[n & 15] & 255) & 255);
         }

         n = 0;

         for(int i = 0; i < length; ++i) {
            n = n * 31 + (decoded[i] & 255) & '\uffff';
         }

         if(n != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
         }

         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      } else {
         return "";
      }
   }

   private static void initEncodedString() {
      if(opKey == opKey) {
         encodedString = decodeString(new byte[0]);
      }

   }

   // Packs every four chars of the decoded string into one int.
   private static void unpackNumberPool() {
      if(opKey == opKey) {
         String text = encodedString;
         int count = text.length() / 4;
         numberPool = new int[count];

         for(int index = 0; index < count; ++index) {
            numberPool[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
         }
      }

   }

   static {
      // Class initialization runs before any constructor, so numberPool is filled by the time
      // wrapText needs slot 0.
      initEncodedString();
      unpackNumberPool();
   }
}
