/*
 * Plays one sprite animation from World.animations as an entry on the shared updateList, either
 * for a time span (spawnTimed), for a count of loops at a point (spawnAt, spawnLooping, spawn), or
 * following a Unit (spawnAttached, attach). Each factory fills in a new instance and adds it to
 * updateList. From then on, update advances and ends the effect and render draws its current
 * frame. The static block must fill the numbers table before any instance exists, because the
 * field initializers read it.
 */
package game6;

/**
 * A nonzero endTime selects timed mode in update; otherwise loopsLeft decides when the effect
 * ends.
 */
public final class AnimEffect extends Behavior {
   /**
    * Index into grid.entries; update keeps it below entries.length so render can index safely.
    */
   private int frameIndex;
   private Grid grid;
   private int posY;
   /**
    * Multiplies each frame's offsetX in render and picks the flip argument passed to
    * SpriteSheet.drawFrame.
    */
   private int mirror = numbers[0];
   private static String numberText;
   private short loopsLeft = (short)numbers[1];
   private static int[] numbers;
   /**
    * Wall-clock deadline in milliseconds; zero means the effect is loop-counted instead of timed.
    */
   private long endTime = 0L;
   private int posX;
   /**
    * When set, render copies this unit's position every frame and update drops the effect once the
    * unit is no longer active.
    */
   private Unit unit;
   private static int guardValue;

   public static void spawnTimed(int index, Unit u, int duration) {

      AnimEffect owner;
      (owner = new AnimEffect()).grid = World.animations[index];
      owner.unit = u;
      // The duration is scaled by numbers[2] before being added to the current time, giving an
      // absolute deadline that update compares against.
      owner.endTime = System.currentTimeMillis() + (long)(duration * numbers[2]);
      updateList.addElement(owner);
   }

   // The four-argument form spawns the effect unmirrored.
   public static void spawnAt(int animIndex, int x, int y, int loopCount) {
      spawnAt(animIndex, x, y, loopCount, (byte) 0);
   }

   public static void spawnAt(int animIndex, int x, int y, int loopCount, byte mirrorFlag) {

      AnimEffect owner;
      (owner = new AnimEffect()).grid = World.animations[animIndex];
      owner.posX = x;
      owner.posY = y;
      owner.loopsLeft = (short)loopCount;
      owner.mirror = mirrorFlag;
      updateList.addElement(owner);
   }

   // The last two bytes of the input hold a checksum of the decoded text.
   private static String decodeText(byte[] data) {

      // The last two bytes are not text, so only the bytes before them are decoded.
      int len = data.length - 2;
      byte[] decrypted = new byte[len];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < len; ++i) {
         decrypted[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int check = 0;

      for(i = 0; i < len; ++i) {
         // Rolling hash kept to 16 bits; for decoded bytes {1, 2} it goes 1, then 1*31+2 = 33, so
         // the stored pair must be 0x00, 0x21.
         check = check * 31 + (decrypted[i] & 255) & '\uffff';
      }

      // The stored checksum is read big-endian; a mismatch or a failed UTF-8 conversion yields an
      // empty string instead of an exception.
      if(check != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decrypted, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initNumbers() {

      String s = numberText;
      // Four characters make one int, and any trailing characters beyond a multiple of four are
      // ignored.
      int count = s.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         int a = s.charAt(i * 4) << 24;
         int b = s.charAt(i * 4 + 1) << 16;
         int c = s.charAt(i * 4 + 2) << 8;
         int d = s.charAt(i * 4 + 3);
         // Characters are ORed after shifting, so "\0\0\1\2" gives 1<<8 | 2 = 258; a character
         // above 255 would overlap the next slot's bits.
         numbers[i] = a | b | c | d;
      }

   }

   public static void spawnAttached(int animIndex, Unit u, int loopCount) {

      AnimEffect owner;
      (owner = new AnimEffect()).grid = World.animations[animIndex];
      owner.unit = u;
      owner.loopsLeft = (short)loopCount;
      updateList.addElement(owner);
   }

   private static void initStrings() {

      numberText = decodeText(new byte[]{});
   }

   public static void spawnLooping(int animIndex, int x, int y, int loopCount) {

      AnimEffect owner;
      (owner = new AnimEffect()).grid = World.animations[animIndex];
      owner.posX = x;
      owner.posY = y;
      owner.loopsLeft = (short)loopCount;
      updateList.addElement(owner);
   }

   @Override
   public final void update() {

      if(this.endTime != 0L) {
         this.frameIndex += numbers[0];
         // In timed mode the frames wrap back to numbers[1] with no loop counting; only the
         // deadline ends the effect.
         if(this.frameIndex >= this.grid.entries.length) {
            this.frameIndex = numbers[1];
         }

         // Subtracting before comparing keeps the test correct as long as the difference fits in a
         // long.
         if(System.currentTimeMillis() - this.endTime > 0L) {
            // Grids whose count equals numbers[5] set GameCanvas.shaking when they finish.
            if(this.grid.count == numbers[5]) {
               GameCanvas.shaking = numbers[1] != 0;
            }

            updateList.removeElement(this);
         }
      } else {
         this.frameIndex += numbers[0];
         if(this.frameIndex >= this.grid.entries.length) {
            // Each pass past the last frame consumes numbers[0] from loopsLeft; the effect is
            // removed once the count reaches zero or below.
            this.loopsLeft = (short)(this.loopsLeft - numbers[0]);
            if(this.loopsLeft <= 0) {
               if(this.grid.count == numbers[5]) {
                  GameCanvas.shaking = numbers[1] != 0;
               }

               updateList.removeElement(this);
            } else {
               this.frameIndex = numbers[1];
            }
         }
      }

      // Checked only on ticks divisible by numbers[6]; effects following Unit.instance() are never
      // removed here.
      if(GameCanvas.frameTicks % numbers[6] == 0 && this.unit != null && this.unit != Unit.instance() && !World.activeUnits.contains(this.unit)) {
         updateList.removeElement(this);
      }

   }

   @Override
   public final void render(ScaledGraphics g) {

      if(this.unit != null) {
         // Following the unit here, not in update, keeps the drawn position current even between
         // update calls.
         this.posX = this.unit.posX;
         this.posY = this.unit.posY;
      }

      int drawX = this.posX + this.grid.entries[this.frameIndex].offsetX * this.mirror;
      int drawY = this.posY + this.grid.entries[this.frameIndex].offsetY;
      // Frames whose offset position falls outside the view are skipped.
      if(GameCanvas.isInsideView(drawX, drawY)) {
         SpriteSheet.drawFrame(g, this.grid.entries[this.frameIndex].frameId, drawX, drawY, this.mirror == numbers[0]?numbers[1]:numbers[3], numbers[4]);
      }

   }

   static {
      // initStrings must run first because initNumbers parses numberText.
      initStrings();
      initNumbers();
   }

    public static void attach(int animIndex, Unit unit, int loopCount) {
        spawnAttached(animIndex, unit, loopCount);
    }
    public static void spawn(int animIndex, int x, int y, int loopCount) {
        spawnLooping(animIndex, x, y, loopCount);
    }
}
