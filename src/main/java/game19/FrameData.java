/*
 * Holds the frame width, height and variant for one Post, read from World's per-tier tables when
 * the object is built. The constructor picks one of three width/height table pairs by testing the
 * post's kind. If no test matches, it uses the first entry of a class-wide int table for both
 * sides. That table is built once at class load: initStrings makes a string, then initDefaults
 * packs it into ints.
 */
package game19;

public final class FrameData {
   private static int opaqueGuard = 0;
   int frameWidth;
   int frameHeight;
   int frameVariant;
   private static int[] tableDefaults;
   private static String encodedTable;

   public FrameData(Post post) {
      // The kind tests run in this order, so a post that passes more than one takes the first
      // matching group's sizes; post.tier must be a valid index into each table it reaches.
      if (post.isTierGroup()) {
         this.frameWidth = World.groupOneWidths[post.tier];
         this.frameHeight = World.groupOneHeights[post.tier];
      } else if (post.isMinorKind()) {
         this.frameWidth = World.groupTwoWidths[post.tier];
         this.frameHeight = World.groupTwoHeights[post.tier];
      } else if (post.isTierOne()) {
         this.frameWidth = World.groupThreeWidths[post.tier];
         this.frameHeight = World.groupThreeHeights[post.tier];
      } else {
         // Fallback gives a square frame, with both sides equal to tableDefaults[0].
         this.frameWidth = tableDefaults[0];
         this.frameHeight = tableDefaults[0];
      }

      // The variant is looked up by tier for every kind, including the fallback case.
      this.frameVariant = World.frameVariants[post.tier];
   }
   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }
      encodedTable = decodeString(new byte[]{(byte)-114, (byte)-70, (byte)69, (byte)8, (byte)0, (byte)0});
   }
   // Unpacks the decoded string into ints, four chars per value.
   private static void initDefaults() {
      if (opaqueGuard != opaqueGuard) {
      }
      // A string shorter than four chars gives an empty table, and chars left over past a multiple
      // of four are ignored.
      int count = encodedTable.length() / 4;
      tableDefaults = new int[count];

      for (int i = 0; i < count; i++) {
         tableDefaults[i] = encodedTable.charAt(i * 4) << 24
            | encodedTable.charAt(i * 4 + 1) << 16
            | encodedTable.charAt(i * 4 + 2) << 8
            | encodedTable.charAt(i * 4 + 3);
      }
   }
   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }
      // The last two bytes of data carry a big-endian 16-bit checksum; the rest is payload.
      int n = data.length - 2;
      byte[] out = new byte[n];
      byte[] key = new byte[]{};

      for (int i = 0; i < n; i++) {
         out[i] = (byte)(((data[i] & 255) ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int check = 0;

      for (int i = 0; i < n; i++) {
         // Rolling hash, base 31, kept to 16 bits; for decoded bytes 1, 2 it gives (0*31+1)*31+2 =
         // 33.
         check = (check * 31 + (out[i] & 255)) & 0xFFFF;
      }

      if (check != ((data[n] & 255) << 8 | data[n + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(out, 0, n, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
   static {
      // initDefaults reads encodedTable, so initStrings must run first.
      initStrings();
      initDefaults();
   }
}
