/*
 * Tracks pointer drags over a rectangular view of equal-sized cells, scrolls along one axis and
 * reports a tapped or long-pressed cell. configure sets the view rectangle, the cell size and the
 * scroll limit. update reads the shared MainCanvas pointer state to move the drag position and
 * pick a cell. step runs fling decay and eases the drawn position toward the target offset, and
 * render or draw clip and translate a ScaledGraphics before content is painted. Every tuning
 * constant comes from the params table, which the static block fills before any instance is built.
 */
package game20;

public final class ScrollController {
   public static ScrollController current;
   /**
    * Chooses the branch taken by update, step and centerOn, and configure overwrites it. When
    * true, the code tracks pointerY against offsetX, curX and maxX; otherwise it tracks pointerX
    * against the Y fields.
    */
   private boolean horizontal = params[1] != 0;
   private int columns;
   public int cellSize;
   public int viewX;
   public int viewY;
   public int viewWidth;
   public int viewHeight;
   /**
    * curX and curY are the drawn position and may overshoot the range during a drag. step eases
    * them toward offsetX and offsetY, which are held between zero and maxX or maxY.
    */
   public int curX;
   public int curY;
   private int offsetX;
   private int offsetY;
   /**
    * Fixed-point remainder carried from one step call to the next, so slow easing still adds up to
    * movement.
    */
   private int fracX;
   private int fracY;
   private int velX;
   private int velY;
   /**
    * Pointer coordinate at touch-down. update compares it with the current pointer to detect a
    * long press or a tap, and sets it to params[5] once a cell is picked.
    */
   private int lastPos;
   private int maxX;
   private int maxY;
   private int flingSpeed;
   /**
    * Reported as ScrollResult.scrollPos. params[3] serves as the no-cell value, since every branch
    * tests targetCell against it.
    */
   private int targetCell;
   private boolean touching;
   /**
    * Set at touch-down when a fling was still moving, so that touch only stops the fling and
    * cannot pick a cell.
    */
   private boolean locked;
   private int idleTicks;
   /**
    * Recent pointer positions along the scroll axis, with the newest at params[2]. The array is
    * sized from params[0], so params must already be filled when an instance is created.
    */
   private int[] history = new int[params[0]];
   private static int[] params;
   private static int guard;
   private static String text;

   static {
      // initText must run first, because initParams reads text.
      initText();
      initParams();
   }

   public final void render(ScaledGraphics painter, int x, int y, int width, int height) {
      if (guard != guard) {
      }
      // Clips to the given rectangle, shortened in height by params[1]. It then cancels the
      // painter's current offset so the next translate is absolute, and shifts content by the
      // negated curY along x and the negated curX along y.
      painter.setClip(x, y, width, height - params[1]);
      painter.translate(-painter.getOffsetX(), -painter.getOffsetY());
      painter.translate(-this.curY, -this.curX);
   }

   // Unpacks the constant table: every four characters of the text form one int.
   private static void initParams() {
      if (guard != guard) {
      }
      String packed = text;
      // Any chars past the last multiple of four are dropped, and empty text gives an empty table.
      int count = packed.length() / 4;
      params = new int[count];

      for (int index = 0; index < count; index++) {
         // Packs the four chars big-endian; for example, chars 0, 0, 1, 2 give 1 << 8 | 2 = 258.
         params[index] = packed.charAt(index * 4) << 24
            | packed.charAt(index * 4 + 1) << 16
            | packed.charAt(index * 4 + 2) << 8
            | packed.charAt(index * 4 + 3);
      }
   }

   public final ScrollResult update() {
      if (guard != guard) {
      }
      // The two branches mirror each other: this one reads pointerY and moves the X fields, while
      // the other reads pointerX and moves the Y fields.
      if (this.horizontal) {
         int x = this.viewX;
         int y = this.viewY;
         int width = this.viewWidth;
         int height = this.viewHeight;
         if (MainCanvas.pointerDown) {
            // On touch-down inside the view, the whole history is filled with the start position,
            // so the first deltas and the release velocity measure from that point rather than
            // from stale entries.
            if (!this.touching && MainCanvas.isPointerInside(x, y, width, height)) {
               for (int index = params[2]; index < this.history.length; index++) {
                  this.history[index] = MainCanvas.pointerY;
               }

               this.lastPos = MainCanvas.pointerY;
               this.touching = params[1] != 0;
               this.targetCell = params[3];
               this.locked = this.flingSpeed != 0 ? (params[1] & 1) != 0 : (params[2] & 1) != 0;
               this.flingSpeed = params[2];
            } else if (this.touching) {
               // Counts update calls since touch-down, for the long-press test against params[4].
               this.idleTicks += params[1];
               // holding still long enough selects the cell under the pointer
               if (this.idleTicks > params[4] && this.lastPos == MainCanvas.pointerY && !this.locked) {
                  this.lastPos = params[5];
                  if (this.columns > params[1]) {
                     // Maps the pointer to a grid cell. For example, offsetX 40, a pointer 30
                     // below y and cellSize 20 give row 3; offsetY 0 and a pointer 25 right of x
                     // give column 1; with 4 columns the cell is 13.
                     int row = (this.offsetX + MainCanvas.pointerY - y) / this.cellSize;
                     int column = (this.offsetY + MainCanvas.pointerX - x) / this.cellSize;
                     this.targetCell = row * this.columns + column;
                  } else {
                     this.targetCell = (this.offsetX + MainCanvas.pointerY - y) / this.cellSize;
                  }
               }

               int delta;
               // Any movement since the previous update cancels a picked cell, so a drag that
               // begins after a long press does not report that cell.
               if ((delta = MainCanvas.pointerY - this.history[params[2]]) != 0 && this.targetCell != params[3]) {
                  this.targetCell = params[3];
               }

               // Shifts the history one place toward the end, dropping the oldest entry before the
               // newest is stored.
               for (int index = this.history.length - params[1]; index > 0; index--) {
                  this.history[index] = this.history[index - params[1]];
               }

               this.history[params[2]] = MainCanvas.pointerY;
               // The target offset is clamped while curX follows the raw drag, so the view can be
               // pulled past an edge; step later eases curX back.
               this.offsetX -= delta;
               if (this.offsetX < 0) {
                  this.offsetX = params[2];
               }

               if (this.offsetX > this.maxX) {
                  this.offsetX = this.maxX;
               }

               if (this.curX < 0 || this.curX > this.maxX) {
                  // Past an edge, the drag is divided by params[6], which gives resistance.
                  delta /= params[6];
               }

               this.curX -= delta;
            }
         }

         int selected = params[2];
         // Release handling runs once per release, because pointerHeld is cleared here.
         if (MainCanvas.pointerHeld && this.touching) {
            int delta = MainCanvas.pointerY - this.history[params[2]];
            MainCanvas.pointerHeld = params[2] != 0;
            // A tap: little movement in the last update and since touch-down, and no fling was
            // being stopped.
            if (TrigMath.abs(delta) < params[7]
               && TrigMath.abs(MainCanvas.pointerY - this.lastPos) < params[7]
               && !this.locked) {
               this.flingSpeed = params[2];
               this.offsetX = this.curX;
               this.lastPos = params[5];
               if (this.columns > params[1]) {
                  int row = (this.offsetX + MainCanvas.pointerY - y) / this.cellSize;
                  int column = (this.offsetY + MainCanvas.pointerX - x) / this.cellSize;
                  this.targetCell = row * this.columns + column;
               } else {
                  this.targetCell = (this.offsetX + MainCanvas.pointerY - y) / this.cellSize;
               }

               this.idleTicks = params[2];
               selected = params[1];
            } else if (this.targetCell != params[3] && this.idleTicks > params[4]) {
               this.idleTicks = params[2];
               selected = params[1];
            } else if (this.targetCell == params[3] && !this.locked) {
               // Released past an edge, the target offset snaps to that edge instead of starting a
               // fling.
               if (this.curX < 0) {
                  this.offsetX = params[2];
               } else if (this.curX > this.maxX) {
                  this.offsetX = this.maxX;
               } else {
                  // fling speed from the last three pointer movements
                  int velocity;
                  int clamped;
                  // The three differences telescope to pointerY minus history[params[6]], the
                  // total movement across that stretch of the history.
                  if ((velocity = MainCanvas.pointerY - this.history[params[2]]
                     + (this.history[params[2]] - this.history[params[1]])
                     + (this.history[params[1]] - this.history[params[6]])) > params[8]) {
                     clamped = params[8];
                  } else if (velocity < params[9]) {
                     clamped = params[9];
                  } else {
                     clamped = params[2];
                  }

                  // Stored scaled by params[10]; step divides by the same value when it moves the
                  // offset.
                  this.flingSpeed = -clamped * params[10];
               }
            }

            // Clears the drag state, so the fling and easing in step, which both skip while
            // touching, can run.
            this.touching = params[2] != 0;
            this.idleTicks = params[2];
            MainCanvas.pointerHeld = params[2] != 0;
         }

         ScrollResult result;
         (result = new ScrollResult()).scrollPos = this.targetCell;
         // The low bit of selected marks whether a cell was picked on this call.
         result.moved = (selected & 1) != 0;
         result.dragging = this.touching;
         return result;
      } else {
         int x = this.viewX;
         int y = this.viewY;
         int width = this.viewWidth;
         int height = this.viewHeight;
         if (MainCanvas.pointerDown) {
            if (!this.touching && MainCanvas.isPointerInside(x, y, width, height)) {
               for (int index = params[2]; index < this.history.length; index++) {
                  this.history[index] = MainCanvas.pointerX;
               }

               this.lastPos = MainCanvas.pointerX;
               this.touching = params[1] != 0;
               this.targetCell = params[3];
               this.locked = this.flingSpeed != 0 ? (params[1] & 1) != 0 : (params[2] & 1) != 0;
               this.flingSpeed = params[2];
            } else if (this.touching) {
               this.idleTicks += params[1];
               if (this.idleTicks > params[4] && this.lastPos == MainCanvas.pointerX && !this.locked) {
                  this.lastPos = params[5];
                  this.targetCell = (this.offsetY + MainCanvas.pointerX - x) / this.cellSize;
               }

               int delta;
               if ((delta = MainCanvas.pointerX - this.history[params[2]]) != 0 && this.targetCell != params[3]) {
                  this.targetCell = params[3];
               }

               for (int index = this.history.length - params[1]; index > 0; index--) {
                  this.history[index] = this.history[index - params[1]];
               }

               this.history[params[2]] = MainCanvas.pointerX;
               this.offsetY -= delta;
               if (this.offsetY < 0) {
                  this.offsetY = params[2];
               }

               if (this.offsetY > this.maxY) {
                  this.offsetY = this.maxY;
               }

               if (this.curY < 0 || this.curY > this.maxY) {
                  delta /= params[6];
               }

               this.curY -= delta;
            }
         }

         int selected = params[2];
         if (MainCanvas.pointerHeld && this.touching) {
            int delta = MainCanvas.pointerX - this.history[params[2]];
            MainCanvas.pointerHeld = params[2] != 0;
            if (TrigMath.abs(delta) < params[7]
               && TrigMath.abs(MainCanvas.pointerX - this.lastPos) < params[7]
               && !this.locked) {
               this.flingSpeed = params[2];
               this.offsetY = this.curY;
               this.lastPos = params[5];
               this.targetCell = (this.offsetY + MainCanvas.pointerX - x) / this.cellSize;
               this.idleTicks = params[2];
               selected = params[1];
            } else if (this.targetCell != params[3] && this.idleTicks > params[4]) {
               this.idleTicks = params[2];
               selected = params[1];
            } else if (this.targetCell == params[3] && !this.locked) {
               if (this.curY < 0) {
                  this.offsetY = params[2];
               } else if (this.curY > this.maxY) {
                  this.offsetY = this.maxY;
               } else {
                  int velocity;
                  int clamped;
                  if ((velocity = MainCanvas.pointerX - this.history[params[2]]
                     + (this.history[params[2]] - this.history[params[1]])
                     + (this.history[params[1]] - this.history[params[6]])) > params[8]) {
                     clamped = params[8];
                  } else if (velocity < params[9]) {
                     clamped = params[9];
                  } else {
                     clamped = params[2];
                  }

                  this.flingSpeed = -clamped * params[10];
               }
            }

            this.touching = params[2] != 0;
            this.idleTicks = params[2];
            MainCanvas.pointerHeld = params[2] != 0;
         }

         ScrollResult result;
         (result = new ScrollResult()).scrollPos = this.targetCell;
         result.moved = (selected & 1) != 0;
         result.dragging = this.touching;
         return result;
      }
   }

   public final void reset() {
      if (guard != guard) {
      }
      // Sets offsets, positions, easing remainders, limits and view size to params[2]. The view
      // origin, cell size, columns, fling speed and selection are left as they were.
      this.offsetY = params[2];
      this.offsetX = params[2];
      this.curY = params[2];
      this.curX = params[2];
      this.velY = params[2];
      this.velX = params[2];
      this.fracY = params[2];
      this.fracX = params[2];
      this.maxY = params[2];
      this.maxX = params[2];
      this.viewWidth = params[2];
      this.viewHeight = params[2];
   }

   public final void draw(ScaledGraphics painter) {
      if (guard != guard) {
      }
      // Applies the same clip and translation as render, but to the configured view rectangle.
      painter.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight - params[1]);
      painter.translate(-painter.getOffsetX(), -painter.getOffsetY());
      painter.translate(-this.curY, -this.curX);
   }

   // Decodes an obfuscated byte array; the last two bytes hold a checksum of the decoded text.
   private static String decodeText(byte[] data) {
      if (guard != guard) {
      }
      // The last two bytes are not decoded; they are read as a big-endian checksum.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int index = 0; index < length; index++) {
         decoded[index] = (byte)(
            (data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255)
                  - (key[index & 15] & 255)
               & 255
         );
      }

      int checksum = 0;

      for (int index = 0; index < length; index++) {
         // A running hash kept to 16 bits: bytes 65 then 66 give 65, then 65 * 31 + 66 = 2081.
         checksum = checksum * 31 + (decoded[index] & 255) & 65535;
      }

      // A checksum mismatch or a failed UTF-8 conversion returns an empty string, which leaves
      // params empty.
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

   private static void initText() {
      if (guard != guard) {
      }
      text = decodeText(new byte[]{});
   }

   public final void step() {
      if (guard != guard) {
      }
      // The fling applies only after release, because touching blocks it.
      if (this.flingSpeed != 0 & !this.touching) {
         if (this.horizontal) {
            this.offsetX += this.flingSpeed / params[10];
            if (this.offsetX < 0) {
               this.offsetX = params[2];
            } else if (this.offsetX > this.maxX) {
               this.offsetX = this.maxX;
            } else {
               this.curX = this.offsetX;
            }
         } else {
            this.offsetY += this.flingSpeed / params[10];
            if (this.offsetY < 0) {
               this.offsetY = params[2];
            } else if (this.offsetY > this.maxY) {
               this.offsetY = this.maxY;
            } else {
               this.curY = this.offsetY;
            }
         }

         // Each step, the speed is scaled by params[11] over params[8], and it is set to params[2]
         // once it falls strictly between params[12] and params[10].
         this.flingSpeed = this.flingSpeed * params[11] / params[8];
         if (this.flingSpeed < params[10] && this.flingSpeed > params[12]) {
            this.flingSpeed = params[2];
         }
      }

      // ease the current position towards the target offset in fixed point
      if (this.curY != this.offsetY && !this.touching) {
         // The gap is shifted left by params[6] and added to the remainder. The whole part,
         // shifted right by params[13], moves curY, and params[14] masks off the fraction kept for
         // the next step.
         this.velY = this.offsetY - this.curY << params[6];
         this.fracY += this.velY;
         this.curY += this.fracY >> params[13];
         this.fracY &= params[14];
      }

      if (this.curX != this.offsetX && !this.touching) {
         this.velX = this.offsetX - this.curX << params[6];
         this.fracX += this.velX;
         this.curX += this.fracX >> params[13];
         this.fracX &= params[14];
      }
   }

   public final void centerOn(int position) {
      if (guard != guard) {
      }
      if (this.horizontal) {
         // Subtracts the view length minus one cell, divided by params[6], so the position sits
         // inside the view, then clamps to the scroll range. curX or curY catch up in step.
         this.offsetX = position - (this.viewHeight - this.cellSize) / params[6];
         if (this.offsetX < 0) {
            this.offsetX = params[2];
         }

         if (this.offsetX > this.maxX) {
            this.offsetX = this.maxX;
         }
      } else {
         this.offsetY = position - (this.viewWidth - this.cellSize) / params[6];
         if (this.offsetY < 0) {
            this.offsetY = params[2];
         }

         if (this.offsetY > this.maxY) {
            this.offsetY = this.maxY;
         }
      }
   }

   public final void configure(int
    count, int
    cellSize, int
    x, int
    y, int
    width, int
    height, boolean
    horizontal, int
    columns) {
      if (guard != guard) {
      }
      this.viewX = x;
      this.viewY = y;
      this.cellSize = cellSize;
      this.viewWidth = width;
      this.viewHeight = height;
      this.horizontal = horizontal;
      this.columns = columns;
      // Only the active axis gets a new limit. For example, 10 cells of 20 in a view 120 high give
      // maxX 200 - 120 = 80, while 3 cells give -60, which the check below replaces with
      // params[2]. The other axis keeps its old limit.
      if (horizontal) {
         this.maxX = count * cellSize - height;
      } else {
         this.maxY = count * cellSize - width;
      }

      if (this.maxX < 0) {
         this.maxX = params[2];
      }

      if (this.maxY < 0) {
         this.maxY = params[2];
      }
   }
}
