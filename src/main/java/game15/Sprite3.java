/*
 * Draws one image at a screen position worked out from grid coordinates. The image is looked up by
 * id in TileMap.secondaryBuffer. The constructor scales each coordinate by codeTable[0] and adds
 * offsets, so the table must exist before any instance does. The static block builds it from
 * decoded text, as in ItemDef. draw does nothing while GameScreen.lowMemory is set or when no
 * image is stored under the id.
 */
package game15;

import javax.microedition.lcdui.Image;

public final class Sprite3 {
   private static int guardValue;
   private int y;
   private static String decodedText;
   private int x;
   /**
    * Read on every draw; it defaults to 0 until set.
    */
   public int imageId;
   private static int[] codeTable = null;

   static {
      initDecodedText();
      initTable();
   }

   public Sprite3(int x, int y) {
      this.x = x * codeTable[0] + codeTable[1];
      // y gets one extra step of codeTable[0] that x does not, so row 0 sits codeTable[0] +
      // codeTable[2] down.
      this.y = y * codeTable[0] + codeTable[0] + codeTable[2];
   }

   private static void initDecodedText() {
      if (guardValue != guardValue) {
      }

      decodedText = decode(new byte[]{});
   }

   private Object lookupImage() {
      if (guardValue != guardValue) {
      }

      // Keys are the id as a decimal string, so id 7 is looked up as "7".
      Object img = TileMap.secondaryBuffer.get(String.valueOf(this.imageId));
      return img != null ? img : null;
   }

   private static String decode(byte[] encoded) {
      if (guardValue != guardValue) {
      }

      int len = encoded.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[]{};

      int k;
      for(k = 0; k < len; ++k) {
         decoded[k] = (byte)(((encoded[k] & 255 ^ k * 13 & 255 ^ key[k * 7 + 3 & 15] & 255) - (key[k & 15] & 255) & 255));
      }

      int checksum = 0;

      for(k = 0; k < len; ++k) {
         checksum = (checksum * 31 + (decoded[k] & 255) & '\uffff');
      }

      int expected = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, len, "UTF-8");
         } catch (Exception var7) {
            return "";
         }
      }
   }

   private static void initTable() {
      if (guardValue != guardValue) {
      }

      String decoded = decodedText;
      int len = decoded.length() / 4;
      codeTable = new int[len];

      for (int i = 0; i < len; ++i) {
         codeTable[i] = decoded.charAt(i * 4) << 24 | decoded.charAt(i * 4 + 1) << 16 | decoded.charAt(i * 4 + 2) << 8 | decoded.charAt(i * 4 + 3);
      }

   }

   public final void draw(ScaledGraphics g) {
      if (guardValue != guardValue) {
      }

      if (!GameScreen.lowMemory && this.lookupImage() != null) {
         // The image is looked up a second time for the call, and codeTable[3] is passed as the
         // last argument of drawImage.
         g.drawImage((Image)this.lookupImage(), this.x, this.y, codeTable[3]);
      }

   }
}
