/*
 * Holds one item's size, text, duration, active flag and a scale picked by index from a static int
 * table. The static block decodes an embedded byte array into encodedTable and packs it four chars
 * per int into lookupTable, which the constructor then reads. offset is not set here and keeps its
 * default until other code assigns it.
 */
package game11;

public final class ItemDescriptor {

   public int scale;
   public int width;
   public int height;
   public String text;
   public int duration;
   public boolean active;

   private static int[] lookupTable;
   private static int dummyMarker;
   public int offset;

   static {
      // initLookupTable reads encodedTable, so the decode must run first.
      initEncodedTable();
      initLookupTable();
   }

   /**
    * Same routine as in ElementGroup: the last two bytes are a big-endian checksum of a 16-bit
    * hash with multiplier 31, and any mismatch or UTF-8 failure yields an empty string.
    */
   private static String decodeString(byte[] encoded) {
      if (dummyMarker == dummyMarker) {
         // decode XOR stream
         int len = encoded.length - 2;
         byte[] decoded = new byte[len];
         byte[] key = {};
         for (int i = 0; i < len; i++) {
            int unobscured = (encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF);
            // subtract key byte mod 256
            unobscured = (unobscured - (key[i & 0xF] & 0xFF)) & 0xFF;
            decoded[i] = (byte) unobscured;
         }
         // checksum
         int h = 0;
         for (int i = 0; i < len; i++) {
            h = (h * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
         }
         int cs = (encoded[len] & 0xFF) << 8 | (encoded[len + 1] & 0xFF);
         if (h != cs) return "";
         try {
            return new String(decoded, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
      return "";
   }

   private static void initEncodedTable() {
      if (dummyMarker == dummyMarker) {
         byte[] bytes = { 126, 11, 79, 48, 19, 31, 63, 91, -79, 86, 30, -65, -13, -10, -29, 2, -82, -39, -1, 35, -86, 79, 109, 105, -94, -124, -50, 109, -59, 0, -76, 82, -62, 12, 106, 87 };
         encodedTable = decodeString(bytes);
      }
   }

   private static void initLookupTable() {
      if (dummyMarker == dummyMarker) {
         String encoded = encodedTable;
         // Chars beyond a multiple of four are ignored; chars 0, 0, 1, 2 would pack to 258.
         int count = encoded.length() / 4;
         lookupTable = new int[count];
         for (int i = 0; i < count; i++) {
            int idx = i * 4;
            int v = 0;
            v |= (encoded.charAt(idx) << 24);
            v |= (encoded.charAt(idx + 1) << 16);
            v |= (encoded.charAt(idx + 2) << 8);
            v |= encoded.charAt(idx + 3);
            lookupTable[i] = v;
         }
      }
   }

   /**
    * Declared after the static block but with no initializer, so the value set there survives;
    * adding an initializer here would run after the block and overwrite it.
    */
   private static String encodedTable;

   /**
    * scaleIndex 0 to 6 picks the matching table entry, so each of those indices must exist in
    * lookupTable; any other value takes the default branch and leaves scale at 0.
    */
   public ItemDescriptor(int scaleIndex, int width, int height, String text, int duration, boolean active) {
      switch (scaleIndex) {
         default:
            break;

         case 0:
            this.scale = lookupTable[0];
            break;

         case 1:
            this.scale = lookupTable[1];
            break;

         case 2:
            this.scale = lookupTable[2];
            break;

         case 3:
            this.scale = lookupTable[3];
            break;

         case 4:
            this.scale = lookupTable[4];
            break;

         case 5:
            this.scale = lookupTable[5];
            break;

         case 6:
            // Last case, so falling out of the switch needs no break.
            this.scale = lookupTable[6];
      }

      this.width = width;
      this.height = height;
      this.text = text;
      this.duration = duration;
      this.active = active;
   }
}
