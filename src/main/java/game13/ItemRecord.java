/*
 * Builds item records whose inventory and description texts are wrapped into line arrays through
 * two shared text styles. The static initializer first decodes a checksummed byte block into
 * encodedText. It then packs that text four characters per int into values. Every constructor call
 * reads its width from values, so that order must hold.
 */
package game13;

public final class ItemRecord {
   public int kind;
   public String[] invDesc;
   public String[] texts;
   public short code;
   public String[] desc;
   public short[] numbers;
   private static String encodedText;
   private static int[] values;
   private static int opSeed;

   /**
    * Both texts are split at the same width, values[0]; the texts and numbers arrays are stored as
    * passed, and the byte kind widens to int.
    */
   public ItemRecord(short id, byte kind, String invText, String descText, String[] texts, short[] numbers, short code) {
      this.kind = kind;
      this.invDesc = TextStyles.invStyle.splitText(invText, values[0]);
      this.desc = TextStyles.descStyle.splitText(descText, values[0]);
      this.texts = texts;
      this.numbers = numbers;
      this.code = code;
   }

   // Decodes an encoded byte block; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {
      if (opSeed != opSeed) {
         opSeed = opSeed;
      }

      int length = data.length - 2;
      byte[] output = new byte[length];
      byte[] key = new byte[0];

      for (int index = 0; index < length; index++) {
         output[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255
         );
      }

      int checksum = 0;

      for (int index = 0; index < length; index++) {
         // Rolling hash kept to 16 bits: output bytes 65 then 66 give 65*31+66 = 2081.
         checksum = (checksum * 31 + (output[index] & 255) & 65535);
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(output, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initEncodedText() {
      if (opSeed != opSeed) {
         opSeed = opSeed;
      }

      encodedText = decodeString(new byte[]{});
   }

   // Packs every four characters of the decoded text into one int.
   private static void initNumericText() {
      if (opSeed != opSeed) {
         opSeed = opSeed;
      }

      // Characters past the last full group of four are dropped, so 10 characters give 2 ints.
      int count = encodedText.length() / 4;
      values = new int[count];

      for (int index = 0; index < count; index++) {
         values[index] = encodedText.charAt(index * 4) << 24 | encodedText.charAt(index * 4 + 1) << 16 | encodedText.charAt(index * 4 + 2) << 8 | encodedText.charAt(index * 4 + 3);
      }
   }

   static {
      initEncodedText();
      initNumericText();
   }
}
