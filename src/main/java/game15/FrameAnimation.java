/*
 * Plays a looping sprite animation taken from World.effect, either pinned to a point or following
 * a Unit, and removes itself from the shared effects list when it ends. Each spawn method builds
 * an instance, fills in sprite data, position or target and lifetime, then adds it to effects.
 * update advances frameIndex and decides removal either by a wall-clock deadline or by counting
 * completed loops, while paint draws the current frame offset from the position. Numeric settings
 * come from intTable, which the static block builds from a decoded string before any instance
 * exists.
 */
package game15;

public final class FrameAnimation extends Effect {
   private int x;
   private static int[] intTable;
   private static String tableSource;
   private int frameIndex;
   private short lifeCount;
   private int y;
   private Layer spriteData;
   private Unit target;
   private long expireTime;
   private int direction;

   // Decodes a byte array into a string, returning "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      int len = data.length - 2;
      byte[] out = new byte[len];
      byte[] key = new byte[0];
      int k = 0;

      while (true) {
         if (k < len) {
            out[k] = (byte)((data[k] & 255 ^ k * 13 & 255 ^ key[k * 7 + 3 & 15] & 255) - (key[k & 15] & 255) & 255);
            ++k;
            continue;
         }

         int checksum = 0;

         for (int j = 0; j < len; ++j) {
            checksum = (checksum * 31 + (out[j] & 255)) & '\uffff';
         }

         if (checksum != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
            return "";
         }

         try {
            return new String(out, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Builds the int table from the source string, four chars per value.
   private static void initIntTable() {
      // Packs four consecutive chars into one int, first char highest, so an 8-char source gives
      // two entries and a trailing partial group is dropped.
      String source = tableSource;
      int len = source.length() / 4;
      intTable = new int[len];

      for (int k = 0; k < len; k++) {
         intTable[k] = (source.charAt(k * 4) << 24) | (source.charAt(k * 4 + 1) << 16)
               | (source.charAt(k * 4 + 2) << 8) | source.charAt(k * 4 + 3);
      }
   }

   public FrameAnimation() {
      // Defaults are direction and lifeCount from table entries 0 and 1. An expireTime of 0
      // selects the loop-counting mode of update unless spawnTimed sets a deadline.
      this.direction = intTable[0];
      this.expireTime = 0L;
      this.lifeCount = (short) intTable[1];
   }

   @Override
   public final void paint(ScaledGraphics graphics) {
      // A followed target's current position is copied on every paint, so the effect moves with
      // the unit.
      if (this.target != null) {
         this.x = this.target.posX;
         this.y = this.target.posY;
      }

      // The frame's dx is multiplied by direction, so a negative direction mirrors the horizontal
      // offset; dy is used as is.
      int drawX = this.x + this.spriteData.items[this.frameIndex].dx * this.direction;
      int drawY = this.y + this.spriteData.items[this.frameIndex].dy;
      if (GameScreen.isInView(drawX, drawY)) {
         // The drawing flag depends on whether direction still equals its default, table entry 0.
         SpriteCache.drawFrameAt(graphics, this.spriteData.items[this.frameIndex].frameId, drawX, drawY,
               this.direction == intTable[0] ? intTable[1] : intTable[3], intTable[4]);
      }
   }

   @Override
   public final void update() {
      // In timed mode, frames loop back to entry 1 until the current time passes expireTime.
      if (this.expireTime != 0L) {
         this.frameIndex = this.frameIndex + intTable[0];
         if (this.frameIndex >= this.spriteData.items.length) {
            this.frameIndex = intTable[1];
         }

         if (System.currentTimeMillis() - this.expireTime > 0L) {
            // When an effect whose sprite data count equals table entry 5 ends, GameScreen's
            // scrolling flag is set from table entry 1.
            if (this.spriteData.count == intTable[5]) {
               GameScreen.isScrolling = intTable[1] != 0;
            }

            effects.removeElement(this);
         }
      } else {
         // In counted mode, each pass beyond the last frame uses up lifeCount by table entry 0.
         // The effect is removed once lifeCount is zero or less; otherwise it restarts at entry 1.
         this.frameIndex = this.frameIndex + intTable[0];
         if (this.frameIndex >= this.spriteData.items.length) {
            this.lifeCount = (short) (this.lifeCount - intTable[0]);
            if (this.lifeCount <= 0) {
               if (this.spriteData.count == intTable[5]) {
                  GameScreen.isScrolling = intTable[1] != 0;
               }

               effects.removeElement(this);
            } else {
               this.frameIndex = intTable[1];
            }
         }
      }

      // On every frame that is a multiple of table entry 6, an effect tied to a unit that is
      // neither the local player nor still in World.units is dropped, so it does not outlive its
      // unit.
      if (GameScreen.frameCounter % intTable[6] == 0 && this.target != null
            && this.target != Unit.getLocalPlayer() && !World.units.contains(this.target)) {
         effects.removeElement(this);
      }
   }

   public static void spawnTimed(int index, Unit target, int duration) {
      FrameAnimation c = new FrameAnimation();
      c.spriteData = World.effect[index];
      c.target = target;
      // duration is scaled by table entry 2 before it is added to the current millisecond time.
      c.expireTime = System.currentTimeMillis() + duration * intTable[2];
      effects.addElement(c);
   }

   /**
    * Only this spawn method sets direction, which paint uses to mirror frame offsets.
    */
   public static void spawnAt(int index, int x, int y, int life, byte direction) {
      FrameAnimation c = new FrameAnimation();
      c.spriteData = World.effect[index];
      c.x = x;
      c.y = y;
      c.lifeCount = (short) life;
      c.direction = direction;
      effects.addElement(c);
   }

   public static void spawnLinked(int index, Unit target, int life) {
      FrameAnimation c = new FrameAnimation();
      c.spriteData = World.effect[index];
      c.target = target;
      c.lifeCount = (short) life;
      effects.addElement(c);
   }

   private static void initStrings() {
      tableSource = decodeString(new byte[] {});
   }

   public static void spawnFixed(int index, int x, int y, int life) {
      FrameAnimation c = new FrameAnimation();
      c.spriteData = World.effect[index];
      c.x = x;
      c.y = y;
      c.lifeCount = (short) life;
      effects.addElement(c);
   }

   static {
      // Strings must be decoded first because initIntTable reads tableSource. Both must finish
      // before any constructor reads intTable.
      initStrings();
      initIntTable();
   }

	public int frameCount;
}
