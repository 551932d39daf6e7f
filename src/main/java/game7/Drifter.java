/*
 * Animates a floating effect in one of two modes chosen by the constructor: a single sprite that
 * climbs (decreasing y) to a random height and then homes in on a target Actor, or a group of
 * sprites that float upward while swaying sideways around a centre. All tuning values come from
 * drifterNumbers, which the static block fills by decoding drifterText and unpacking it, so it
 * must be ready before any instance is built or drawn. update moves the sprites and removes the
 * object from GameState.objects once the effect ends, and draw renders the current positions with
 * a two-frame animation keyed to MainGameCanvas.frameCounter.
 */
package game7;

public final class Drifter {
   private static int drifterGuard;
   /**
    * Selects the behaviour: drifterNumbers[2] for the single target-following sprite,
    * drifterNumbers[3] for the group; draw treats every other value like the group.
    */
   private int mode;
   private Actor target;
   private int x;
   private static int[] drifterNumbers;
   /**
    * Per-sprite positions and sway directions for group mode; left null in single mode, which uses
    * x and y instead.
    */
   private int[] xs;
   private int[] ys;
   private int y;
   /**
    * Only read in single mode: drifterNumbers[2] while climbing toward bottom, drifterNumbers[3]
    * while homing on the target.
    */
   private int phase;
   /**
    * In single mode this counts down the homing frames; it is reset every frame while climbing, so
    * the countdown starts only once homing begins.
    */
   private int timer;
   private int[] directions;
   /**
    * The y value the single sprite climbs to before it starts homing.
    */
   private int bottom;
   /**
    * Horizontal centre; the group sway bounces within drifterNumbers[1] of it.
    */
   private int originX;
   private static String drifterText;

   static {
      // The text must be decoded before the numbers are unpacked from it.
      initDrifterText();
      initDrifterNumbers();
   }

   public Drifter(int startX, int startY, Actor target) {
      this.x = startX;
      this.y = startY;
      this.originX = startX;
      // Climb height is random: a value below drifterNumbers[0] plus drifterNumbers[1], subtracted
      // from startY so the turning point lies above the start.
      this.bottom = startY - (TrigTables.nextRandomBelow(drifterNumbers[0]) + drifterNumbers[1]);
      this.phase = drifterNumbers[2];
      this.mode = drifterNumbers[2];
      this.target = target;
   }

   public Drifter(int centerX, int baseY) {
      this.phase = drifterNumbers[2];
      this.mode = drifterNumbers[3];
      this.originX = centerX;
      this.bottom = baseY;
      // All three arrays share one length, so update and draw can index them together.
      this.xs = new int[drifterNumbers[4]];
      this.ys = new int[drifterNumbers[4]];
      this.directions = new int[drifterNumbers[4]];
      this.timer = drifterNumbers[5];

      for(int index = drifterNumbers[6]; index < this.xs.length; ++index) {
         // Start positions are scattered within drifterNumbers[1] of the centre, the same band
         // that update keeps the sway inside.
         this.xs[index] = TrigTables.randomInRange(centerX - drifterNumbers[1], centerX + drifterNumbers[1]);
         this.ys[index] = baseY - drifterNumbers[7];
         // alternate the initial drift direction between neighbours
         this.directions[index] = index % drifterNumbers[3] == 0?drifterNumbers[2]:drifterNumbers[8];
      }

   }

   public final void draw(ScaledGraphics graphics) {
      if(drifterGuard != drifterGuard) {
         drifterGuard = drifterGuard;
      }

      if(this.mode == drifterNumbers[2]) {
         // The remainder of frameCounter picks between two sprite frames, so the image flips as
         // the counter advances.
         if(MainGameCanvas.frameCounter % drifterNumbers[4] > drifterNumbers[3]) {
            SpriteCache.drawSprite(graphics, drifterNumbers[14], this.x, this.y, drifterNumbers[6], drifterNumbers[9]);
         } else {
            SpriteCache.drawSprite(graphics, drifterNumbers[15], this.x, this.y, drifterNumbers[6], drifterNumbers[9]);
         }
      } else {
         // Any mode other than the single one draws every sprite of the group.
         for(int index = drifterNumbers[6]; index < this.xs.length; ++index) {
            if(MainGameCanvas.frameCounter % drifterNumbers[4] > drifterNumbers[3]) {
               SpriteCache.drawSprite(graphics, drifterNumbers[14], this.xs[index], this.ys[index], drifterNumbers[6], drifterNumbers[9]);
            } else {
               SpriteCache.drawSprite(graphics, drifterNumbers[15], this.xs[index], this.ys[index], drifterNumbers[6], drifterNumbers[9]);
            }
         }
      }

   }

   private static String decodeDrifterText(byte[] data) {
      if(drifterGuard != drifterGuard) {
         drifterGuard = drifterGuard;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int index = 0; index < length; ++index) {
         // Each payload byte is XORed with index*13 and a key byte, then a second key byte is
         // subtracted, all modulo 256.
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      // the last two bytes hold a checksum of the decoded text
      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // The hash is h*31 plus the byte, kept to 16 bits and compared with the big-endian value
         // of the two trailing bytes; a mismatch or bad UTF-8 gives an empty string.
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

   public final void update() {
      if(drifterGuard != drifterGuard) {
         drifterGuard = drifterGuard;
      }

      if(this.mode == drifterNumbers[2]) {
         // A missing target ends the effect at once.
         if(this.target == null) {
            GameState.objects.removeElement(this);
            return;
         }

         if(this.phase == drifterNumbers[2]) {
            if(this.y > this.bottom) {
               this.y -= drifterNumbers[3];
               // While climbing, x shifts by drifterNumbers[2] minus a frame-counter remainder,
               // which gives a sideways wobble.
               this.x += drifterNumbers[2] - MainGameCanvas.frameCounter % drifterNumbers[9];
            } else {
               this.phase = drifterNumbers[3];
            }

            // Resetting here means the countdown below starts from full when homing begins.
            this.timer = drifterNumbers[10];
         } else {
            this.timer -= drifterNumbers[2];
            // When it is far on both axes, the gap is divided by drifterNumbers[7], otherwise by
            // drifterNumbers[12]; integer division shrinks each step as the gap narrows and yields
            // no move once the gap is smaller than the divisor.
            if(TrigTables.abs(this.target.posX - this.x) >= drifterNumbers[11] && TrigTables.abs(this.target.posY - this.y) >= drifterNumbers[11]) {
               this.x += (this.target.posX - this.x) / drifterNumbers[7];
               this.y += (this.target.posY - this.y) / drifterNumbers[7];
            } else {
               this.x += (this.target.posX - this.x) / drifterNumbers[12];
               this.y += (this.target.posY - this.y) / drifterNumbers[12];
            }

            // After the countdown runs out, the sprite snaps onto the target, raised by anchorY2
            // divided by drifterNumbers[3], and stays there until timer falls below
            // drifterNumbers[13].
            if(this.timer < 0) {
               this.x = this.target.posX;
               this.y = this.target.posY - this.target.anchorY2 / drifterNumbers[3];
               if(this.timer < drifterNumbers[13]) {
                  GameState.objects.removeElement(this);
               }
            } else if(TrigTables.abs(this.target.posX - this.x) < drifterNumbers[7] && TrigTables.abs(this.target.posY - this.y) < drifterNumbers[7]) {
               GameState.objects.removeElement(this);
               return;
            }
         }
      } else if(this.mode == drifterNumbers[3]) {
         int index = drifterNumbers[6];

         while(index < this.xs.length) {
            // Upward speed varies from frame to frame with the frame-counter remainder.
            this.ys[index] -= MainGameCanvas.frameCounter % drifterNumbers[4];
            if(this.directions[index] == drifterNumbers[8]) {
               this.xs[index] -= drifterNumbers[2];
            } else {
               this.xs[index] += drifterNumbers[2];
            }

            // Reaching either edge of the band negates the stored direction; only a value equal to
            // drifterNumbers[8] moves left.
            if(this.xs[index] <= this.originX - drifterNumbers[1] || this.xs[index] >= this.originX + drifterNumbers[1]) {
               this.directions[index] = -this.directions[index];
            }

            // One sprite passing above zero removes the whole group, and the loop still finishes
            // its pass.
            if(this.ys[index] < 0) {
               GameState.objects.removeElement(this);
            }

            ++index;
         }
      }

   }

   private static void initDrifterNumbers() {
      if(drifterGuard != drifterGuard) {
         drifterGuard = drifterGuard;
      }

      String text = drifterText;
      drifterNumbers = new int[text.length() / 4];

      for(int index = 0; index < drifterNumbers.length; ++index) {
         // Four chars pack high-first into one int, e.g. chars 0, 0, 1, 44 give 256 + 44 = 300;
         // chars left over beyond a multiple of four are dropped.
         drifterNumbers[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
      }

   }

   private static void initDrifterText() {
      if(drifterGuard != drifterGuard) {
         drifterGuard = drifterGuard;
      }

      drifterText = decodeDrifterText(new byte[]{});
   }
}
