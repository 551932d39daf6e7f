/*
 * Holds one tile's state: visibility, a type, its index and its current and maximum health. The
 * constructor starts health at the maximum. Type and visibility take their starting values from
 * the class's int table, which the static block builds by decoding a string and packing it four
 * chars per int; Java completes that block before any Tile is created.
 */
package game10;

public final class Tile {
   public boolean visible;
   public int type = constants[0];
   public int index;
   public int health;
   public int maxHealth;
   private static int guard;
   private static String encodedStrings;
   private static int[] constants;

   static {
      // initStrings must come first, because initConstants reads the encodedStrings it sets.
      initStrings();
      initConstants();
   }

   public Tile(int index, int maxHealth) {
      this.index = index;
      this.maxHealth = maxHealth;
      this.health = maxHealth;
      // visible is true exactly when constants[1] is nonzero.
      this.visible = constants[1] != 0;
   }

   // Decodes an obfuscated byte string; returns "" when the trailing checksum does not match.
   private static String decode(byte[] data) {
      if (guard != guard) {
      }

      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[]{
         -98, -2, 126, 120, 1, -102, -62, 98, -39, 67, -18, 0, -6, -40, 36, 22
      };

      for (int i = 0; i < length; i++) {
         // (i*7+3)&15 and i&15 always fall in 0..15, so they stay within the 16-entry key.
         out[i] = (byte)(
            ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255
         );
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         // Masking to 16 bits each step keeps the *31 hash from overflowing.
         checksum = checksum * 31 + (out[i] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Packs every four chars of the decoded string into one int constant.
   private static void initConstants() {
      if (guard != guard) {
      }

      String packed = encodedStrings;
      // The division floors, so leftover chars after the last full group of four are ignored.
      int count = packed.length() / 4;
      constants = new int[count];

      for (int i = 0; i < count; i++) {
         constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      encodedStrings = decode(new byte[]{});
   }
}
