/*
 * Animated sprite at a fixed position whose kind chooses one of six World sheets and the frame
 * size used to draw it. advance moves the frame counter forward, on every call for kind 0 and once
 * every numbers[2] ticks for the other five kinds. draw cuts the current frame from a vertical
 * strip and paints it at the stored position, with an offset for some kinds. Static initialization
 * sets the string and unpacks the table before any instance exists, which the field initializers
 * rely on.
 */
package game23;

public final class Walker {
   private static int[] numbers;
   private int posX;
   private static int guard;
   private int posY;
   /**
    * These initializers read the number table, which the static block has filled before any
    * constructor runs.
    */
   public int frame = numbers[0];
   private int ticks = numbers[0];
   private static String numbersEncoded;
   private int kind;

   public Walker(int posX, int posY, int kind) {
      this.posX = posX;
      this.posY = posY;
      this.kind = kind;
   }

   // Unpacks the number table: every four chars form one int.
   private static void initNumbers() {

      String table = numbersEncoded;
      // Four chars per value: a 12-char table gives 3 values, and a 10-char table gives 2, with
      // the trailing chars ignored.
      int count = table.length() / 4;
      numbers = new int[count];

      for(int idx = 0; idx < count; ++idx) {
         numbers[idx] = table.charAt(idx * 4) << 24 | table.charAt(idx * 4 + 1) << 16 | table.charAt(idx * 4 + 2) << 8 | table.charAt(idx * 4 + 3);
      }
   }

   public final void draw(ScaledGraphics graphics) {

      // Each kind reads frames from a vertical strip whose source y is the frame times the frame
      // height; for example, frame 2 with height h starts at 2h. The two shift sheets instead use
      // frame shifted left by numbers[3]. A kind that matches no branch draws nothing.
      if (this.kind == 0) {
         graphics.drawRegion(World.walkerSheet, numbers[0], this.frame * numbers[3], numbers[3], numbers[3], numbers[0], this.posX, this.posY, numbers[0]);
      } else if (this.kind == numbers[1]) {
         graphics.drawRegion(World.anchoredWalkerSheet, numbers[0], this.frame * numbers[6], numbers[6], numbers[6], numbers[0], this.posX, this.posY, numbers[7]);
      } else if (this.kind == numbers[2]) {
         graphics.drawRegion(World.rectangularWalkerSheet, numbers[0], this.frame * numbers[8], numbers[9], numbers[8], numbers[0], this.posX + numbers[6], this.posY + numbers[4], numbers[6]);
      } else if (this.kind == numbers[3]) {
         graphics.drawRegion(World.shiftFrameSheet, numbers[0], this.frame << numbers[3], numbers[10], numbers[10], numbers[0], this.posX + numbers[6], this.posY + numbers[4], numbers[6]);
      } else if (this.kind == numbers[4]) {
         graphics.drawRegion(World.alternateShiftFrameSheet, numbers[0], this.frame << numbers[3], numbers[10], numbers[10], numbers[0], this.posX + numbers[6], this.posY + numbers[4], numbers[6]);
      } else if (this.kind == numbers[5]) {
         graphics.drawRegion(World.squareFrameSheet, numbers[0], this.frame * numbers[9], numbers[9], numbers[9], numbers[0], this.posX + numbers[6], this.posY + numbers[4], numbers[6]);
      }

   }

   private static void initStrings() {

      numbersEncoded = decodeString(new byte[]{});
   }

   // Decodes an obfuscated string; the last two bytes hold a 16-bit checksum of the result.
   private static String decodeString(byte[] data) {

      // Undoes the keyed byte mix, then returns the UTF-8 text only when its 16-bit factor-31 hash
      // matches the last two bytes, and an empty string otherwise.
      int len = data.length - 2;
      byte[] out = new byte[len];
      byte[] key = {};

      int checksum;
      int idx;
      for(checksum = 0; checksum < len; ++checksum) {
         idx = data[checksum] & 255;
         int mix = key[checksum * 7 + 3 & 15] & 255;
         idx ^= checksum * 13 & 255;
         idx ^= mix;
         idx -= key[checksum & 15] & 255;
         out[checksum] = (byte)(idx & 255);
      }

      checksum = 0;

      for(idx = 0; idx < len; ++idx) {
         checksum = checksum * 31 + (out[idx] & 255) & '\uffff';
      }

      idx = (data[len] & 255) << 8 | data[len + 1] & 255;
      if (checksum != idx) {
         return "";
      } else {
         try {
            return new String(out, 0, len, "UTF-8");
         } catch (Exception error) {
            return "";
         }
      }
   }

   /**
    * Kind 0 moves forward on every call. The other five listed kinds count ticks and move forward
    * only when the count is a multiple of numbers[2]. The frame is not wrapped here.
    */
   public final void advance() {

      if (this.kind == numbers[1]) {
         this.ticks += numbers[1];
         if (this.ticks % numbers[2] == 0) {
            this.frame += numbers[1];
         }
      } else if (this.kind == 0) {
         this.frame += numbers[1];
      } else if (this.kind == numbers[2] || this.kind == numbers[3] || this.kind == numbers[4] || this.kind == numbers[5]) {
         this.ticks += numbers[1];
         if (this.ticks % numbers[2] == 0) {
            this.frame += numbers[1];
         }
      }

   }

   static {
      // initStrings must come first, because initNumbers reads numbersEncoded.
      initStrings();
      initNumbers();
   }
}
