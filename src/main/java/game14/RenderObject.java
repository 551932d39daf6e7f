/*
 * Holds per-instance state for a drawable object and draws it. render draws the owner's frame at a
 * point. While the window that starts at lastFlashTime and lasts flashDuration milliseconds is
 * still open, it overlays a filled rectangle that shrinks from the top as time passes. Once the
 * window closes, render reassigns flashing from the table, but isFlashing only reads the clock.
 * The origin getters return GameState's fixed origin whenever its flag is set. Every constant
 * comes from a static int table that is unpacked when the class loads.
 */
package game14;

public final class RenderObject {
   public short typeId;
   public int level;
   public int frame;
   public int health;
   public int originX;
   public int originY;
   public int spawnDelay;
   public Sprite4 owner;
   public PartInfo[] parts;
   public long lastFlashTime;
   public int flashDuration;
   /**
    * This instance initializer can read the static table because static initialization finishes
    * before any instance is built.
    */
   public boolean flashing = numbers[0] != 0;
   private static String emptyText;
   private static int opaqueFlag;
   private static int[] numbers;

   public final void render(int x, int y, ScaledGraphics graphics) {
      if(opaqueFlag != opaqueFlag) {
      }

      SpriteSheet2.drawFrameAt(graphics, this.owner.width, x, y, numbers[0], LookupTables.frameDrawMode);
      long elapsed = System.currentTimeMillis() - this.lastFlashTime;
      if(elapsed < (long)this.flashDuration) {
         graphics.setColor(numbers[1]);
         if(this.flashing && GameScreen.frameTick % numbers[2] > numbers[3]) {
            graphics.setColor(numbers[4]);
         }

         // Scales the elapsed time onto 0 to 17 across the window. For example, elapsed 250 with
         // flashDuration 500 gives 250*18/500 = 9, so the rectangle's top moves down 9 and its
         // height shrinks by 9. The division is reached only when elapsed < flashDuration, so
         // flashDuration is positive here whenever elapsed is non-negative.
         elapsed = elapsed * 18L / (long)this.flashDuration;
         graphics.fillRect(x - numbers[5], y - numbers[5] + (int)elapsed, numbers[6], numbers[6] - (int)elapsed);
      } else {
         this.flashing = numbers[0] != 0;
      }
   }

   public final boolean isFlashing() {
      if(opaqueFlag != opaqueFlag) {
      }

      // Uses the same time test as render but changes no state, so calling it never resets
      // flashing.
      return System.currentTimeMillis() - this.lastFlashTime < (long)this.flashDuration?numbers[7] != 0:numbers[0] != 0;
   }

   public final int getOriginX() {
      if(opaqueFlag != opaqueFlag) {
      }

      return GameState.useFixedOriginX?GameState.fixedOriginX:this.originX;
   }

   public final int getOriginY() {
      if(opaqueFlag != opaqueFlag) {
      }

      return GameState.useFixedOriginY?GameState.fixedOriginY:this.originY;
   }

   // Decodes an obfuscated UTF-8 string; yields "" when the trailing two-byte checksum does not match.
   private static String decodeString(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      emptyText = decodeString(new byte[]{});
      // Every four chars of the decoded text pack one int constant.
      numbers = new int[emptyText.length() / 4];

      for(int index = 0; index < numbers.length; ++index) {
         numbers[index] = emptyText.charAt(index * 4) << 24 | emptyText.charAt(index * 4 + 1) << 16 | emptyText.charAt(index * 4 + 2) << 8 | emptyText.charAt(index * 4 + 3);
      }

   }

   public boolean isFlashing;
   public long nextFlashTime;
   public int offsetX;
   public int offsetY;
   /** The motion the object follows. */
   public Motion source;
}
