/*
 * Pairs a Unit3 kind with an integer value and builds its display text lazily by putting the value
 * in place of the "#" in the kind's format. The kind types that get fractional output are read
 * from intTable, which the static block builds from a decoded string before any label can be made.
 */
package game6;

public final class Readout {
   public Unit3 kind;
   public int value;
   /**
    * Cached result of getLabel; once set, it is not rebuilt even if kind or value change later.
    */
   private String label;
   private static int[] intTable = null;
   private static String encodedString = null;

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      int len = encoded.length - 2;
      byte[] decoded = new byte[len];
      byte[] pad = new byte[]{};
      byte padLen = 16;

      for (int i = 0; i < decoded.length; ++i) {
         decoded[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ pad[i * 7 + 3 & padLen - 1] & 255) - (pad[i & padLen - 1] & 255) & 255);
      }

      int hash = 0;
      int mask = 65535;

      for (int i = 0; i < decoded.length; ++i) {
         hash = hash * 31 + (decoded[i] & 255) & mask;
      }

      if (hash != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, decoded.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public final String getLabel() {
      if (this.label == null) {
         // Three kind types read from the table are printed as fractions; any other type prints
         // the raw integer.
         if (this.kind.type != intTable[0] && this.kind.type != intTable[1] && this.kind.type != intTable[2]) {
            this.label = Helpers.replace(this.kind.format, "#", String.valueOf(this.value));
         } else {
            // These kinds store the value in thousandths.
            float f = (float)this.value / 1000.0F;
            // For example, a value of 2500 becomes 2.5 in the label.
            this.label = Helpers.replace(this.kind.format, "#", String.valueOf(f));
         }
      }

      return this.label;
   }

   private static void initStrings() {
      encodedString = decodeString(new byte[]{});
   }

   // Packs every four characters of the decoded string into one int.
   private static void initIntTable() {
      String s = encodedString;
      int count = s.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; ++i) {
         intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }
   }

   static {
      // Order matters: initIntTable reads encodedString, which initStrings sets.
      initStrings();
      initIntTable();
   }
}
