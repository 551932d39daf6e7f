/*
 * Describes one placed element: a Marker taken from the shared static tiles array, a column, a
 * spacing and a kind. The constructor scales spacing by dividing it by the first entry of a table
 * built once per class. The static block builds that table by decoding a text and packing every
 * four of its characters into one int. The tiles array must be filled before any construction.
 */
package game19;

public final class SpawnSlot {
   public static Marker[] tiles;
   private static int opaqueGuard;
   public Marker tile;
   public short kind;
   public int spacing;
   public int column;
   private static int[] numericTable;
   private static String decodedText;

   public SpawnSlot(byte index, int column, int spacing, short kind) {
      // Index must be within tiles; a negative byte throws.
      this.tile = tiles[index];
      this.column = column;
      // Integer division truncates, so any remainder of spacing is lost.
      this.spacing = spacing / numericTable[0];
      this.kind = kind;
   }

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      if (opaqueGuard != opaqueGuard) {
      }

      // The trailing two bytes carry the checksum and are not part of the text.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int value;
      for(value = 0; value < length; ++value) {
         decoded[value] = (byte)(((encoded[value] & 255 ^ value * 13 & 255 ^ key[value * 7 + 3 & 15] & 255) - (key[value & 15] & 255)) & 255);
      }

      value = 0;

      for(int pos = 0; pos < length; ++pos) {
         // Same 16-bit hash as the checksum, e.g. bytes 1, 2 give 33.
         value = value * 31 + (decoded[pos] & 255) & '\uffff';
      }

      int expected = ((encoded[length] & 255) << 8 | encoded[length + 1] & 255) & '\uffff';
      if (value != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Packs every four chars of the decoded text into one int.
   private static void initNumericTable() {
      if (opaqueGuard != opaqueGuard) {
      }

      String text = decodedText;
      int count = text.length() / 4;
      numericTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // Four characters per int, highest first.
         numericTable[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
      }

   }

   private static void initDecodedText() {
      if (opaqueGuard != opaqueGuard) {
      }

      decodedText = decodeString(new byte[]{});
   }

   static {
      // Order matters: the table reads decodedText.
      initDecodedText();
      initNumericTable();
   }
}
