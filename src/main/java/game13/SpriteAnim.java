/*
 * Draws and steps one effect animation at a fixed screen point, where kind picks the World effect
 * image, the frame size and the anchor. advance moves the frame counter, either on every call or
 * once every numbers[2] calls, depending on kind. draw cuts the current frame out of a vertical
 * strip by setting the source y to frame times the frame height. The packed int table, unpacked
 * when the class loads, gives sizes, offsets, anchors and kind codes.
 */
package game13;

public final class SpriteAnim {
   private int originX;
   private int originY;
   private int kind;
   /**
    * The static block runs before any instance exists, so the table is ready when this initializer
    * reads it.
    */
   public int frame = numbers[0];
   /**
    * Counts advance calls for the kinds that step the frame only every few calls.
    */
   private int tick;
   private static String numbersData;
   private static int[] numbers;
   private static int guard;

   static {
      // initNumbers reads numbersData, so initStrings must run first.
      initStrings();
      initNumbers();
   }

   public SpriteAnim(int originX, int originY, int kind) {
      this.tick = numbers[0];
      this.originX = originX;
      this.originY = originY;
      this.kind = kind;
   }

   // Unpacks four chars into each int.
   private static void initNumbers() {
      if(guard != guard) {
      }

      String data = numbersData;
      int count = data.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   public final void draw(ScaledGraphics g) {
      if(guard != guard) {
      }

      // Kind 0 is matched as a literal, while the other kinds are matched against table entries; a
      // kind that matches none draws nothing.
      if(this.kind == 0) {
         // The source y is frame times the frame size; frame 2 with a size of s starts at 2s.
         g.drawRegion(World.effectA, numbers[0], this.frame * numbers[3], numbers[3], numbers[3], numbers[0], this.originX, this.originY, numbers[0]);
      } else if(this.kind == numbers[1]) {
         g.drawRegion(World.effectB, numbers[0], this.frame * numbers[6], numbers[6], numbers[6], numbers[0], this.originX, this.originY, numbers[7]);
      } else if(this.kind == numbers[2]) {
         // This kind and the ones below draw at the origin shifted by table offsets, while the
         // first two kinds draw at the origin itself.
         g.drawRegion(World.effectC, numbers[0], this.frame * numbers[8], numbers[9], numbers[8], numbers[0], this.originX + numbers[6], this.originY + numbers[4], numbers[6]);
      } else if(this.kind == numbers[3]) {
         // A left shift multiplies frame by a power of two; with a shift of 5, frame 3 starts at
         // source y 96.
         g.drawRegion(World.effectD, numbers[0], this.frame << numbers[3], numbers[10], numbers[10], numbers[0], this.originX + numbers[6], this.originY + numbers[4], numbers[6]);
      } else if(this.kind == numbers[4]) {
         g.drawRegion(World.effectE, numbers[0], this.frame << numbers[3], numbers[10], numbers[10], numbers[0], this.originX + numbers[6], this.originY + numbers[4], numbers[6]);
      } else if(this.kind == numbers[5]) {
         g.drawRegion(World.effectF, numbers[0], this.frame * numbers[9], numbers[9], numbers[9], numbers[0], this.originX + numbers[6], this.originY + numbers[4], numbers[6]);
      }

   }

   private static void initStrings() {
      if(guard != guard) {
      }

      numbersData = decryptString(new byte[]{});
   }

   // Decodes an obfuscated string; returns an empty string if the checksum does not match.
   private static String decryptString(byte[] data) {
      if(guard != guard) {
      }

      // Same scheme as in the other classes: the trailing two bytes are a big-endian 16-bit
      // checksum, and a mismatch or a bad UTF-8 decode gives an empty string.
      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         int value = data[index] & 255;
         int offset = index * 13 & 255;
         int mixed = value ^ offset;
         int keyIndex = index * 7 + 3 & 15;
         int keyByte = key[keyIndex] & 255;
         int xored = mixed ^ keyByte;
         int shiftIndex = index & 15;
         int shiftByte = key[shiftIndex] & 255;
         int result = xored - shiftByte & 255;
         plain[index] = (byte)result;
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         int product = checksum * 31;
         int current = plain[index] & 255;
         int sum = product + current;
         checksum = sum & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(checksum != expected) {
         return "";
      } else {
         try {
            return new String(plain, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public final void advance() {
      if(guard != guard) {
      }

      // Stepped kinds add one tick per call and move the frame when the tick is a multiple of
      // numbers[2]; kind 0 moves every call, and unknown kinds never move.
      if(this.kind == numbers[1]) {
         this.tick += numbers[1];
         if(this.tick % numbers[2] == 0) {
            this.frame += numbers[1];
         }
      } else if(this.kind == 0) {
         this.frame += numbers[1];
      } else if(this.kind == numbers[2] || this.kind == numbers[3] || this.kind == numbers[4] || this.kind == numbers[5]) {
         this.tick += numbers[1];
         if(this.tick % numbers[2] == 0) {
            this.frame += numbers[1];
         }
      }

   }
    public Tile3[] frames;
}
