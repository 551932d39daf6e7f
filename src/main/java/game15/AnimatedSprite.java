/*
 * Holds one animated effect at a fixed screen position and draws its current frame from a strip
 * image held in World. The kind given to the constructor picks the image, the frame size and
 * offsets in draw, and how fast advance moves frameIndex on. The caller drives it by calling
 * advance each tick and draw with a ScaledGraphics. Every size, offset and kind code comes from
 * intConstants, so the static block must decode constantsData before unpacking it.
 */
package game15;

public final class AnimatedSprite {
   /**
    * Zero-based frame within the strip; draw multiplies or shifts it to find the source y of the
    * frame.
    */
   public int frameIndex;
   private static int[] intConstants;
   private static String constantsData;
   /**
    * Counts advance calls for the slower kinds, whose frameIndex steps only when ticks reaches a
    * multiple of intConstants[2].
    */
   private int ticks;
   private int kind;
   private int screenX;
   private static int opaqueFlag;
   private int screenY;

   static {
      // Order matters: initConstants unpacks constantsData, which initStrings sets.
      initStrings();
      initConstants();
   }

   public AnimatedSprite(int x, int y, int kind) {
      this.frameIndex = intConstants[0];
      this.ticks = intConstants[0];
      this.screenX = x;
      this.screenY = y;
      this.kind = kind;
   }

   // Unpacks four chars of constantsData into each int.
   private static void initConstants() {
      if (opaqueFlag != opaqueFlag) {
      }

      String packed = constantsData;
      int count = packed.length() / 4;
      intConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         // Each char is shifted by 24, 16, 8 or 0 and ORed in, e.g. chars 0, 0, 1, 2 give 1<<8 | 2
         // = 258; a last group shorter than four chars is dropped by the division above.
         intConstants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   public final void draw(ScaledGraphics graphics) {
      if (opaqueFlag != opaqueFlag) {
      }

      // Each branch draws one frame of a vertically stacked strip, e.g. frame 2 of 16-pixel frames
      // starts at source y 32; a kind with no branch draws nothing.
      if (this.kind == 0) {
         graphics.drawRegion(World.effectStripImage, intConstants[0], this.frameIndex * intConstants[3], intConstants[3], intConstants[3], intConstants[0], this.screenX, this.screenY, intConstants[0]);
      } else if (this.kind == intConstants[1]) {
         graphics.drawRegion(World.anchoredEffectImage, intConstants[0], this.frameIndex * intConstants[6], intConstants[6], intConstants[6], intConstants[0], this.screenX, this.screenY, intConstants[7]);
      } else if (this.kind == intConstants[2]) {
         // Width and height differ here, intConstants[9] wide and intConstants[8] tall, and the
         // target is offset from screenX and screenY.
         graphics.drawRegion(World.centeredEffectImage, intConstants[0], this.frameIndex * intConstants[8], intConstants[9], intConstants[8], intConstants[0], this.screenX + intConstants[6], this.screenY + intConstants[4], intConstants[6]);
      } else if (this.kind == intConstants[3]) {
         // The shift multiplies frameIndex by a power of two rather than by the frame height; this
         // branch and the next share every size and differ only in the image.
         graphics.drawRegion(World.shiftedEffectImage, intConstants[0], this.frameIndex << intConstants[3], intConstants[10], intConstants[10], intConstants[0], this.screenX + intConstants[6], this.screenY + intConstants[4], intConstants[6]);
      } else if (this.kind == intConstants[4]) {
         graphics.drawRegion(World.shiftedEffectImageAlt, intConstants[0], this.frameIndex << intConstants[3], intConstants[10], intConstants[10], intConstants[0], this.screenX + intConstants[6], this.screenY + intConstants[4], intConstants[6]);
      } else if (this.kind == intConstants[5]) {
         graphics.drawRegion(World.squareEffectImage, intConstants[0], this.frameIndex * intConstants[9], intConstants[9], intConstants[9], intConstants[0], this.screenX + intConstants[6], this.screenY + intConstants[4], intConstants[6]);
      }

   }

   private static void initStrings() {
      if (opaqueFlag != opaqueFlag) {
      }

      constantsData = decodeString(new byte[]{});
   }

   // Decodes an embedded string; the last two bytes hold a checksum, and "" is returned when it does not match.
   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
      }

      // The last two bytes are the checksum, so the payload is two bytes shorter than the input.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // A base-31 rolling hash kept to 16 bits, compared below with the two trailing bytes read
         // big-endian.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public final void advance() {
      if (opaqueFlag != opaqueFlag) {
      }

      // This kind and the group below step one frame only every intConstants[2] calls, e.g. with 3
      // there, ticks 3, 6 and 9 each add a frame.
      if (this.kind == intConstants[1]) {
         this.ticks += intConstants[1];
         if (this.ticks % intConstants[2] == 0) {
            this.frameIndex += intConstants[1];
         }
      } else if (this.kind == 0) {
         // This kind steps a frame on every call and never touches ticks; a kind not matched by
         // any branch never changes frame.
         this.frameIndex += intConstants[1];
      } else if (this.kind == intConstants[2] || this.kind == intConstants[3] || this.kind == intConstants[4] || this.kind == intConstants[5]) {
         this.ticks += intConstants[1];
         if (this.ticks % intConstants[2] == 0) {
            this.frameIndex += intConstants[1];
         }
      }

   }
}
