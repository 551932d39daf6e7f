/*
 * Sprite shown for a set time: startTime and durationMs decide what isActive returns, and
 * drawProgress draws the model's cached image with a shrinking overlay while that time lasts. Its
 * position comes from defaultX and defaultY unless GameData turns on an override, which then gives
 * every sprite the same coordinate. The static block fills numberData and then numbers, which the
 * constructor and the drawing code read for the flag, colours and sizes.
 */
package game8;

public final class TimedSprite {
   private static int[] numbers;
   private static String numberData;
   private static int guard;
   public short typeId;
   public boolean flashOn;
   public int frame;
   public int index;
   public int defaultX;
   public int defaultY;
   public int spawnTick;
   public ResourceRef[] labels;
   public Level4 model;
   public long startTime;
   public int durationMs;
   public int elapsedMs;

   public TimedSprite() {
      // Starts with the same flashOn value that drawProgress restores once the time runs out.
      this.flashOn = numbers[0] != 0;
   }

   public final int getX() {
      if(guard != guard) {
         ;
      }

      return GameData.overrideXEnabled?GameData.overrideX:this.defaultX;
   }

   public final int getY() {
      if(guard != guard) {
         ;
      }

      return GameData.overrideYEnabled?GameData.overrideY:this.defaultY;
   }

   public final boolean isActive() {
      if(guard != guard) {
         ;
      }

      // While less than durationMs has passed, the result is the flag in numbers[7]; from
      // durationMs on, it is the flag in numbers[0].
      return System.currentTimeMillis() - this.startTime < (long)this.durationMs?numbers[7] != 0:numbers[0] != 0;
   }

   public final void drawProgress(int x, int y, ScaledGraphics graphics) {
      if(guard != guard) {
         ;
      }

      // The image is drawn on every call; only the overlay depends on the remaining time.
      ImageCache2.drawCached(graphics, this.model.id, x, y, numbers[0], Mask.defaultMask);
      long elapsed;
      if((elapsed = System.currentTimeMillis() - this.startTime) < (long)this.durationMs) {
         graphics.setColor(numbers[1]);
         // With flashing on, frames whose counter modulo numbers[2] exceeds numbers[3] use colour
         // numbers[4], so the overlay blinks between two colours.
         if(this.flashOn && GameView.frameCounter % numbers[2] > numbers[3]) {
            graphics.setColor(numbers[4]);
         }

         // Overlay shrinks from the top as the duration runs out.
         int progress = (int)(elapsed * 18L / (long)this.durationMs);
         // progress runs from 0 to 17: for durationMs 3000 and 1500 ms elapsed it is 1500*18/3000
         // = 9, so the rectangle starts 9 units lower and is 9 units shorter.
         graphics.fillRect(x - numbers[5], y - numbers[5] + progress, numbers[6], numbers[6] - progress);
      } else {
         // After the duration ends, no overlay is drawn and flashOn returns to its starting value.
         this.flashOn = numbers[0] != 0;
      }

   }

   // Unpacks four characters of the encoded string into each int.
   private static void initNumericConstants() {
      if(guard != guard) {
         ;
      }

      String data = numberData;
      // Integer division drops any trailing characters that do not fill a whole int.
      int count = data.length() / 4;
      numbers = new int[count];

      for(int index = 0; index < count; ++index) {
         numbers[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
      }

   }

   // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decodeString(byte[] data) {
      if(guard != guard) {
         ;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         // Each byte is XORed with index*13 and one key byte, and then a second key byte is
         // subtracted, modulo 256.
         decoded[index] = (byte)(((data[index] & 255 ^ index * 13 & 255 ^ key[(index * 7 + 3 & 15)] & 255) - (key[index & 15] & 255)) & 255);
      }

      int hash = 0;

      for(int index = 0; index < length; ++index) {
         // Hash with multiplier 31, kept to 16 bits to match the two trailing checksum bytes.
         hash = hash * 31 + (decoded[index] & 255) & '\uffff';
      }

      int checksum = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(hash != checksum) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      if(guard != guard) {
         ;
      }

      numberData = decodeString(new byte[0]);
   }

   static {
      // initStrings must run before initNumericConstants, which reads the numberData it sets.
      initStrings();
      initNumericConstants();
   }
    public Item3 template;
}
