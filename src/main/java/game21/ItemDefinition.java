/*
 * Holds one item's wrapped name and tag lines together with its option strings, counts, kind and
 * level. The static block decodes a byte array into text and packs that text into ints. The
 * constructor uses the first of those ints as the wrap width for both fonts, so the static setup
 * must finish before any instance is built, which Java class initialization ensures.
 */
package game21;

public final class ItemDefinition {
   public String[] options;
   public short[] counts;
   public String[] tags;
   public String[] names;
   public short level;
   public int kind;
   private static int opaqueSeed;
   private static String encodedText;
   private static int[] packedInts;

   public ItemDefinition(short id, byte kind, String nameText, String tagText, String[] options, short[] counts, short level) {
      this.kind = kind;
      // Name and tags use different fonts but the same width, packedInts[0], so each font gives
      // its own line breaks.
      this.names = BitmapFont.fontWide.wrapToArray(nameText, packedInts[0]);
      this.tags = BitmapFont.fontBoldDigits.wrapToArray(tagText, packedInts[0]);
      this.options = options;
      // options and counts keep the caller's array references, so later changes the caller makes
      // to those arrays show here.
      this.counts = counts;
      this.level = level;
   }

   // The last two bytes hold a checksum of the decoded payload; a mismatch yields "".
   private static String decodeString(byte[] data) {
      if (opaqueSeed != opaqueSeed) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int index = 0; index < length; index++) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 0xFF ^ key[(index * 7 + 3) & 15] & 255) - (key[index & 15] & 255));
      }

      int checksum = 0;

      for (int index = 0; index < length; index++) {
         checksum = checksum * 31 + (decoded[index] & 255) & 65535;
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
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

   static {
      initEncodedText();
      // Must follow initEncodedText, because it reads encodedText.
      unpackIntArray();
   }

   private static void initEncodedText() {
      if (opaqueSeed != opaqueSeed) {
      }

      encodedText = decodeString(new byte[]{});
   }

   // Each int is built from four consecutive chars, most significant first.
   private static void unpackIntArray() {
      if (opaqueSeed != opaqueSeed) {
      }

      String text = encodedText;
      int count = text.length() / 4;
      packedInts = new int[count];

      for (int index = 0; index < count; index++) {
         packedInts[index] = text.charAt(index * 4) << 24
            | text.charAt(index * 4 + 1) << 16
            | text.charAt(index * 4 + 2) << 8
            | text.charAt(index * 4 + 3);
      }
   }
}
