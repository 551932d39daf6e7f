/*
 * Animates and draws a set of sprites placed relative to the level camera, with behavior chosen by
 * kind: kinds 1 and 3 move and draw, and any other kind does nothing. The static block decodes two
 * image paths and the numbers table, then loads both images. The constructor builds the shared
 * TileStrip for its kind on first use and creates count Position objects at random spots.
 * Positions are stored multiplied by numbers[1] and divided back to get screen coordinates. update
 * moves each sprite and respawns those leaving view through resetSprite, and draw renders each
 * sprite from its sheet.
 */
package game11;

import javax.microedition.lcdui.Image;

public final class SpriteField extends Actor3 {

   /**
    * Selects the branch taken in the constructor, update, draw and resetSprite.
    */
   private byte kind;
   /**
    * Number of sprites iterated; for kind 1 the constructor replaces it with numbers[1].
    */
   private int count;
   /**
    * Position objects created by the constructor and reused by resetSprite instead of being
    * replaced.
    */
   private SyncVector sprites;

   private static String sheetThreePath;
   private static String sheetOnePath;
   private static String encodedNumbers;

   /**
    * Constant table every size, speed and offset in this class is read from; initNumbers fills it.
    */
   private static int[] numbers;
   private static TileStrip sheetThree;
   private static Image sheetThreeImage;
   private static TileStrip sheetOne;
   private static Image sheetOneImage;
   {
      // Runs before the constructor body, which overwrites kind and count straight away.
      this.kind = (byte)numbers[0];
      this.count = numbers[0];
      this.sprites = new SyncVector();
   }

   // Each group of four chars in the decoded text packs one int constant
   private static void initNumbers() {
      // Needs initStrings to have set encodedNumbers; leftover chars beyond a multiple of four are
      // dropped, so 10 chars give 2 entries.
      numbers = new int[encodedNumbers.length() / 4];

      for(int i = 0; i < numbers.length; ++i) {
         numbers[i] = encodedNumbers.charAt(i * 4) << 24 | encodedNumbers.charAt(i * 4 + 1) << 16 | encodedNumbers.charAt(i * 4 + 2) << 8 | encodedNumbers.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields ""
   private static String decodeString(byte[] data) {
      // The final two bytes are the stored checksum, not payload.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         // Each byte is XORed with i*13 and one key byte, then has a second key byte subtracted,
         // all kept to 8 bits.
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Rolling hash of the decoded bytes, multiplied by 31 each step and kept to 16 bits.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The stored checksum is read big-endian, high byte first.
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

   @Override
   public final void update() {
      switch(this.kind) {
      case 1:
         SpriteField field = this;

         for(int i = numbers[0]; i < field.count; ++i) {
            Position sprite = (Position)field.sprites.elementAt(i);
            // Falls by numbers[1] scaled units each frame, so one screen unit per frame.
            sprite.y += numbers[1];
            // left is the horizontal drift per frame in screen units, picked by randomRange in the
            // constructor.
            sprite.x += sprite.left * numbers[1];
            // right is an animation counter that restarts at numbers[0] once it reaches the
            // sprite's period in bottom.
            sprite.right += numbers[10];
            if(sprite.right >= sprite.bottom) {
               sprite.right = numbers[0];
            }

            // Respawns when the sprite drops past a depth limit that depends on its layer in top,
            // or drifts more than half a screen width beyond either side of the view.
            if(sprite.y / numbers[1] > Level2.cameraY + MainCanvas.screenHeight - (numbers[6] - sprite.top) * numbers[5] || sprite.x / numbers[1] < Level2.cameraX - MainCanvas.halfWidth || sprite.x / numbers[1] > Level2.cameraX + MainCanvas.screenWidth + MainCanvas.halfWidth) {
               // Only sprites past numbers[14] in screen units leave an ImpactEffect at their
               // camera-shifted position before respawning.
               if(sprite.y / numbers[1] > numbers[14]) {
                  int hitX = sprite.x / numbers[1] + Level2.cameraX;
                  int hitY = sprite.y / numbers[1] + Level2.cameraY;
                  Position impact = new Position(hitX, hitY);
                  impact.bottom = numbers[12];
                  TrigTables.randomBelow(numbers[7]);
                  new ImpactEffect(field, impact, hitX, hitY);
               }

               field.resetSprite(sprite);
            }
         }

         return;
      case 2:
      default:
         break;
      case 3:
         SpriteField layered = this;

         for(int i = numbers[0]; i < layered.count; ++i) {
            Position sprite = (Position)layered.sprites.elementAt(i);
            // Deeper layers, those with a larger top, fall faster.
            sprite.y += (sprite.top + numbers[10]) * numbers[3];
            // The shift applies to the whole sum top + numbers[10], not only to numbers[10].
            sprite.x += sprite.top + numbers[10] << numbers[10];
            if(sprite.y / numbers[1] > Level2.cameraY + MainCanvas.screenHeight - (numbers[6] - sprite.top) * numbers[15]) {
               layered.resetSprite(sprite);
            }

            // horizontal shift that depends on the sprite's layer; sprites leaving one side wrap to the other
            int offset = Level2.cameraX * (numbers[8] - sprite.top) * numbers[4] / numbers[13];
            // The wrap distance is the screen width plus numbers[4], converted to scaled units, so
            // the sprite reappears just beyond the opposite edge.
            if(sprite.x / numbers[1] + offset < Level2.cameraX - numbers[1]) {
               sprite.x += (MainCanvas.screenWidth + numbers[4]) * numbers[1];
            }

            if(sprite.x / numbers[1] + offset > Level2.cameraX + MainCanvas.screenWidth + numbers[1]) {
               sprite.x -= (MainCanvas.screenWidth + numbers[4]) * numbers[1];
            }
         }
      }

   }

   @Override
   public final void draw(ScaledGraphics g) {
      // Cancels any translation so the coordinates below are screen positions, camera subtracted.
      g.translate(-g.getOriginX(), -g.getOriginY());
      g.setClip(numbers[0], numbers[11], MainCanvas.screenWidth, numbers[12] + MainCanvas.screenHeight);
      switch(this.kind) {
      case 1:
         SpriteField field = this;

         for(int i = numbers[0]; i < field.count; ++i) {
            Position sprite = (Position)field.sprites.elementAt(i);
            // The frame comes from right divided by a step of bottom / numbers[7]; bottom must be
            // at least numbers[7] or the step is zero and the division throws.
            sheetOne.drawRow(sprite.right / (sprite.bottom / numbers[7]), sprite.x / numbers[1] - Level2.cameraX, sprite.y / numbers[1] - Level2.cameraY, numbers[0], numbers[6], g);
         }

         return;
      case 2:
      default:
         return;
      case 3:
         for(int i = numbers[0]; i < this.count; ++i) {
            Position sprite;
            // Sprites with top of zero are skipped; each drawn sprite calls playSound.
            if((sprite = (Position)this.sprites.elementAt(i)).top > 0) {
               Level2.playSound();
               // Creates the shared Scroller on first use so posY can be read.
               if(Scroller.instance == null) {
                  Scroller.instance = new Scroller();
               }

               // Layer offset works like the one in update but is taken from the Scroller's posY.
               int offset = Scroller.instance.posY * (numbers[8] - sprite.top) * numbers[4] / numbers[13] - Level2.cameraX;
               sheetThree.drawRow(sprite.top, offset + sprite.x / numbers[1], sprite.y / numbers[1] - Level2.cameraY, numbers[8], numbers[0], g);
            }
         }
      }

   }

   /**
    * Must run before initNumbers and the image loads, which read these fields.
    */
   private static void initStrings() {
      sheetThreePath = decodeString(new byte[]{});
      sheetOnePath = decodeString(new byte[]{});
      encodedNumbers = decodeString(new byte[]{});
   }

   /**
    * Moves a sprite to a random grid spot near the camera and picks a new layer; bottom, left and
    * right keep their values.
    */
   private void resetSprite(Position sprite) {
      // x lies on a grid of numbers[3] across the screen width plus numbers[5], starting
      // numbers[4] left of the camera, then is scaled by numbers[1].
      sprite.x = (Level2.cameraX - numbers[4] + TrigTables.randomBelow((MainCanvas.screenWidth + numbers[5]) / numbers[3]) * numbers[3]) * numbers[1];
      // y lies on the same grid, starting half a screen height above the camera.
      sprite.y = (Level2.cameraY - MainCanvas.halfHeight + TrigTables.randomBelow(MainCanvas.screenHeight / numbers[3]) * numbers[3]) * numbers[1];
      if(this.kind == numbers[6]) {
         sprite.top = TrigTables.randomBelow(numbers[6]);
      } else {
         sprite.top = TrigTables.randomBelow(numbers[7]);
      }
   }

   public SpriteField(byte kind, boolean flag, int count) {
      this.kind = kind;
      this.count = count;
      switch(this.kind) {
      case 1:
         // For kind 1 the count argument is ignored, and the loop below creates numbers[1]
         // sprites.
         count = numbers[1];
         this.count = count;
         if(sheetOne == null) {
            sheetOne = new TileStrip(sheetOneImage, numbers[2], numbers[1]);
         }
         break;
      case 3:
         // The sheets are static, so only the first field of each kind builds one, and later
         // fields share it.
         if(sheetThree == null) {
            sheetThree = new TileStrip(sheetThreeImage, numbers[3], numbers[3]);
         }
      // Case 3 falls through to this break.
      case 2:
      default:
         break;
      }

      for(int i = numbers[0]; i < count; ++i) {
         // Same grid placement as resetSprite, except y starts numbers[4] above the camera instead
         // of half a screen height.
         Position sprite = new Position((Level2.cameraX - numbers[4] + TrigTables.randomBelow((MainCanvas.screenWidth + numbers[5]) / numbers[3]) * numbers[3]) * numbers[1], (Level2.cameraY - numbers[4] + TrigTables.randomBelow(MainCanvas.screenHeight / numbers[3]) * numbers[3]) * numbers[1]);
         if(kind == numbers[6]) {
            sprite.top = TrigTables.randomBelow(numbers[6]);
         } else {
            sprite.top = TrigTables.randomBelow(numbers[7]);
         }

         // bottom is the animation period: numbers[2] plus a random value shifted left by
         // numbers[8].
         sprite.bottom = numbers[2] + (TrigTables.randomBelow(numbers[6]) << numbers[8]);
         sprite.left = TrigTables.randomRange(numbers[9], numbers[10]);
         // Random starting phase below the period, so sprites do not animate in step.
         sprite.right = TrigTables.randomBelow(sprite.bottom);
         this.sprites.addElement(sprite);
      }

   }

   static {
      // Order matters: strings, then the numbers they hold, then the images at the decoded paths.
      initStrings();
      initNumbers();
      new Scroller();
      sheetThreeImage = MainCanvas.loadImage(sheetThreePath);
      sheetOneImage = MainCanvas.loadImage(sheetOnePath);
   }
}
