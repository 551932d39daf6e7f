/*
 * Tracks a drag-scrolled list or grid along one axis and turns pointer input into offsets, a
 * picked cell index and fling motion. configure sets the viewport, cell size and scroll limits.
 * computeScroll reads the shared GameView pointer state to follow drags, detect taps and holds and
 * start flings, and advance moves flings and eases drawn offsets toward their targets. draw or
 * drawOffset then clips and translates a ScaledGraphics by the drawn offsets. Each axis keeps a
 * target offset (primaryPos, secondaryPos) and a drawn offset (primaryDisplay, secondaryDisplay)
 * that may overshoot while dragging, and the static block must fill constTable before any instance
 * is used.
 */
package game12;

public final class Scroller {

   private static String encodedString;

   private static int[] constTable;
   /**
    * Offset actually used for drawing on the primary axis; during a drag it follows the pointer
    * without clamping, so it can run below 0 or past primaryMax until advance eases it back toward
    * primaryPos.
    */
   public int primaryDisplay;
   public int secondaryDisplay;
   /**
    * Target offset on the primary axis; drag, fling and scrollTo clamp it to primaryMax and to a
    * lower bound taken from constTable[2].
    */
   private int primaryPos;
   private int secondaryPos;
   /**
    * Fixed-point easing velocity: advance adds it, shifted down by constTable[13], to the drawn
    * offset and then masks it with constTable[14].
    */
   private int primaryVelocity;
   private int secondaryVelocity;
   private int primaryAccel;
   private int secondaryAccel;
   private boolean dragging;
   private int primaryMax;
   private int secondaryMax;
   /**
    * Fling speed scaled by constTable[10]; set on release, applied and decayed by advance, and
    * read at the next press to choose locked.
    */
   private int flingVelocity;
   /**
    * Pointer coordinate at press time; a hold compares the pointer against it, and it is replaced
    * with constTable[5] once a hold or tap picks a cell.
    */
   private int edgeMark;
   /**
    * Counts computeScroll calls during a drag; a hold picks a cell only after it passes
    * constTable[4].
    */
   private int idleFrames;
   /**
    * Index of the picked cell; constTable[3] is the value used for no pick, set at each press and
    * whenever the pointer moves.
    */
   private int snapTarget;
   /**
    * Chosen at press time from bit 0 of constTable[1] if a fling was running, else of
    * constTable[2]; while true it blocks hold picks, tap picks and the release fling.
    */
   private boolean locked;
   public int viewX;
   public int viewY;
   public int viewWidth;
   public int viewHeight;
   public int cellSize;
   /**
    * Cells per row; when above constTable[1], picks on the primary axis are computed as row times
    * columnCount plus column.
    */
   private int columnCount;
   public static Scroller sharedInstance;
   /**
    * Recent pointer samples on the active axis, newest at index constTable[2]; its length comes
    * from constTable[0] in the constructor.
    */
   private int[] history;
   private boolean horizontal;
   private static int opaqueFlag;

   /**
    * Same transform as draw but with a caller-given clip rectangle whose height is cut by
    * constTable[1]; the first translate gets the negated current offsets of the graphics, the
    * second the negated drawn offsets (secondary for x, primary for y), so content moves opposite
    * to the scroll.
    */
   public final void drawOffset(ScaledGraphics graphics, int x, int y, int width, int height) {
      if(opaqueFlag != opaqueFlag) {
      }

      graphics.setClip(x, y, width, height - constTable[1]);
      graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
      graphics.translate(-this.secondaryDisplay, -this.primaryDisplay);
   }

   /**
    * Runs one input pass and returns a fresh ScrollResult holding snapTarget, whether this pass
    * picked a cell on release, and whether a drag is still active. With horizontal set it follows
    * pointerY and drives the primary offsets; otherwise the mirror branch follows pointerX and the
    * secondary ones.
    */
   public final ScrollResult computeScroll() {
      if(opaqueFlag != opaqueFlag) {
      }

      if(this.horizontal) {
         int left = this.viewX;
         int top = this.viewY;
         int width = this.viewWidth;
         int height = this.viewHeight;
         if(GameView.pointerDown) {
            // A press inside the viewport starts a drag; filling every history slot with the
            // current coordinate makes the first delta and the fling estimate start from rest
            // instead of from stale samples.
            if(!this.dragging && GameView.isPointerInRegion(left, top, width, height)) {
               for(int index = constTable[2]; index < this.history.length; ++index) {
                  this.history[index] = GameView.pointerY;
               }

               this.edgeMark = GameView.pointerY;
               this.dragging = constTable[1] != 0;
               this.snapTarget = constTable[3];
               // Must read flingVelocity before the next line overwrites it, because whether a
               // fling was running decides the lock.
               this.locked = this.flingVelocity != 0?(constTable[1] & 1) != 0:(constTable[2] & 1) != 0;
               this.flingVelocity = constTable[2];
            } else if(this.dragging) {
               this.idleFrames += constTable[1];
               // Holding still long enough picks the item under the pointer.
               if(this.idleFrames > constTable[4] && this.edgeMark == GameView.pointerY && !this.locked) {
                  this.edgeMark = constTable[5];
                  if(this.columnCount > constTable[1]) {
                     // Example: primaryPos 100, pointerY 150, top 50 and cellSize 40 give row
                     // 200/40 = 5; secondaryPos 0, pointerX 90 and left 10 give column 80/40 = 2;
                     // with 4 columns the pick is 5*4+2 = 22.
                     int row = (this.primaryPos + GameView.pointerY - top) / this.cellSize;
                     int column = (this.secondaryPos + GameView.pointerX - left) / this.cellSize;
                     this.snapTarget = row * this.columnCount + column;
                  } else {
                     this.snapTarget = (this.primaryPos + GameView.pointerY - top) / this.cellSize;
                  }
               }

               int delta;
               // Any movement since the previous sample cancels a pick made by holding.
               if((delta = GameView.pointerY - this.history[constTable[2]]) != 0 && this.snapTarget != constTable[3]) {
                  this.snapTarget = constTable[3];
               }

               // Copies each sample to the slot constTable[1] further along, walking from the end
               // down, before the current coordinate is stored at the head.
               for(int index = this.history.length - constTable[1]; index > 0; --index) {
                  int[] samples;
                  (samples = this.history)[index] = samples[index - constTable[1]];
               }

               this.history[constTable[2]] = GameView.pointerY;
               // The target moves opposite to the pointer and is clamped to the scroll limits,
               // while the drawn offset below is not.
               this.primaryPos -= delta;
               if(this.primaryPos < 0) {
                  this.primaryPos = constTable[2];
               }

               if(this.primaryPos > this.primaryMax) {
                  this.primaryPos = this.primaryMax;
               }

               // Once the drawn offset is past either limit the step is divided by constTable[6],
               // so pulling beyond the ends moves the content by a reduced amount.
               if(this.primaryDisplay < 0 || this.primaryDisplay > this.primaryMax) {
                  delta /= constTable[6];
               }

               this.primaryDisplay -= delta;
            }
         }

         int selected = constTable[2];
         // Release handling; it runs once per drag because touchDown and dragging are both cleared
         // at its end.
         if(GameView.touchDown && this.dragging) {
            int moved = GameView.pointerY - this.history[constTable[2]];
            GameView.touchDown = constTable[2] != 0;
            // A release that moved less than constTable[7] both since the last sample and since
            // the press counts as a tap: setting the target to the drawn offset stops further
            // easing, and the cell under the pointer is picked.
            if(TrigLookup.abs(moved) < constTable[7] && TrigLookup.abs(GameView.pointerY - this.edgeMark) < constTable[7] && !this.locked) {
               this.flingVelocity = constTable[2];
               this.primaryPos = this.primaryDisplay;
               this.edgeMark = constTable[5];
               if(this.columnCount > constTable[1]) {
                  int row = (this.primaryPos + GameView.pointerY - top) / this.cellSize;
                  int column = (this.secondaryPos + GameView.pointerX - left) / this.cellSize;
                  this.snapTarget = row * this.columnCount + column;
               } else {
                  this.snapTarget = (this.primaryPos + GameView.pointerY - top) / this.cellSize;
               }

               this.idleFrames = constTable[2];
               selected = constTable[1];
            } else if(this.snapTarget != constTable[3] && this.idleFrames > constTable[4]) {
               this.idleFrames = constTable[2];
               selected = constTable[1];
            } else if(this.snapTarget == constTable[3] && !this.locked) {
               // A release past either end sets the target back to that end, so advance eases the
               // content back instead of flinging.
               if(this.primaryDisplay < 0) {
                  this.primaryPos = constTable[2];
               } else if(this.primaryDisplay > this.primaryMax) {
                  this.primaryPos = this.primaryMax;
               } else {
                  // Fling speed from the movement over the last few samples.
                  int travel;
                  int step;
                  // The three differences telescope to the pointer's distance from
                  // history[constTable[6]]: pointer 200 with samples 190, 175, 160 gives 10+15+15
                  // = 40 = 200-160. Above constTable[8] or below constTable[9] the step takes that
                  // bound; in between it takes constTable[2].
                  if((travel = GameView.pointerY - this.history[constTable[2]] + (this.history[constTable[2]] - this.history[constTable[1]]) + (this.history[constTable[1]] - this.history[constTable[6]])) > constTable[8]) {
                     step = constTable[8];
                  } else if(travel < constTable[9]) {
                     step = constTable[9];
                  } else {
                     step = constTable[2];
                  }

                  // Negated because content moves opposite to the pointer; advance divides by
                  // constTable[10] again when applying it.
                  this.flingVelocity = -step * constTable[10];
               }
            }

            this.dragging = constTable[2] != 0;
            this.idleFrames = constTable[2];
            GameView.touchDown = constTable[2] != 0;
         }

         ScrollResult result;
         (result = new ScrollResult()).position = this.snapTarget;
         result.scrolled = (selected & 1) != 0;
         result.dragging = this.dragging;
         return result;
      } else {
         int left = this.viewX;
         int top = this.viewY;
         int width = this.viewWidth;
         int height = this.viewHeight;
         if(GameView.pointerDown) {
            if(!this.dragging && GameView.isPointerInRegion(left, top, width, height)) {
               for(int index = constTable[2]; index < this.history.length; ++index) {
                  this.history[index] = GameView.pointerX;
               }

               this.edgeMark = GameView.pointerX;
               this.dragging = constTable[1] != 0;
               this.snapTarget = constTable[3];
               this.locked = this.flingVelocity != 0?(constTable[1] & 1) != 0:(constTable[2] & 1) != 0;
               this.flingVelocity = constTable[2];
            } else if(this.dragging) {
               this.idleFrames += constTable[1];
               if(this.idleFrames > constTable[4] && this.edgeMark == GameView.pointerX && !this.locked) {
                  this.edgeMark = constTable[5];
                  this.snapTarget = (this.secondaryPos + GameView.pointerX - left) / this.cellSize;
               }

               int delta;
               if((delta = GameView.pointerX - this.history[constTable[2]]) != 0 && this.snapTarget != constTable[3]) {
                  this.snapTarget = constTable[3];
               }

               for(int index = this.history.length - constTable[1]; index > 0; --index) {
                  int[] samples;
                  (samples = this.history)[index] = samples[index - constTable[1]];
               }

               this.history[constTable[2]] = GameView.pointerX;
               this.secondaryPos -= delta;
               if(this.secondaryPos < 0) {
                  this.secondaryPos = constTable[2];
               }

               if(this.secondaryPos > this.secondaryMax) {
                  this.secondaryPos = this.secondaryMax;
               }

               if(this.secondaryDisplay < 0 || this.secondaryDisplay > this.secondaryMax) {
                  delta /= constTable[6];
               }

               this.secondaryDisplay -= delta;
            }
         }

         int selected = constTable[2];
         if(GameView.touchDown && this.dragging) {
            int moved = GameView.pointerX - this.history[constTable[2]];
            GameView.touchDown = constTable[2] != 0;
            if(TrigLookup.abs(moved) < constTable[7] && TrigLookup.abs(GameView.pointerX - this.edgeMark) < constTable[7] && !this.locked) {
               this.flingVelocity = constTable[2];
               this.secondaryPos = this.secondaryDisplay;
               this.edgeMark = constTable[5];
               this.snapTarget = (this.secondaryPos + GameView.pointerX - left) / this.cellSize;
               this.idleFrames = constTable[2];
               selected = constTable[1];
            } else if(this.snapTarget != constTable[3] && this.idleFrames > constTable[4]) {
               this.idleFrames = constTable[2];
               selected = constTable[1];
            } else if(this.snapTarget == constTable[3] && !this.locked) {
               if(this.secondaryDisplay < 0) {
                  this.secondaryPos = constTable[2];
               } else if(this.secondaryDisplay > this.secondaryMax) {
                  this.secondaryPos = this.secondaryMax;
               } else {
                  int travel;
                  int step;
                  if((travel = GameView.pointerX - this.history[constTable[2]] + (this.history[constTable[2]] - this.history[constTable[1]]) + (this.history[constTable[1]] - this.history[constTable[6]])) > constTable[8]) {
                     step = constTable[8];
                  } else if(travel < constTable[9]) {
                     step = constTable[9];
                  } else {
                     step = constTable[2];
                  }

                  this.flingVelocity = -step * constTable[10];
               }
            }

            this.dragging = constTable[2] != 0;
            this.idleFrames = constTable[2];
            GameView.touchDown = constTable[2] != 0;
         }

         ScrollResult result;
         (result = new ScrollResult()).position = this.snapTarget;
         result.scrolled = (selected & 1) != 0;
         result.dragging = this.dragging;
         return result;
      }
   }

   /**
    * Returns both axes to rest: offsets, easing state and limits take constTable[2], as do
    * viewWidth and viewHeight, while viewX, viewY, cellSize and columnCount keep their values;
    * configure restores the limits.
    */
   public final void reset() {
      if(opaqueFlag != opaqueFlag) {
      }

      this.primaryDisplay = this.primaryPos = constTable[2];
      this.secondaryDisplay = this.secondaryPos = constTable[2];
      this.primaryVelocity = this.secondaryVelocity = constTable[2];
      this.primaryAccel = this.secondaryAccel = constTable[2];
      this.primaryMax = this.secondaryMax = constTable[2];
      this.viewHeight = this.viewWidth = constTable[2];
   }

   /**
    * Uses the configured viewport as the clip; the translate steps match drawOffset.
    */
   public final void draw(ScaledGraphics graphics) {
      if(opaqueFlag != opaqueFlag) {
      }

      graphics.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight - constTable[1]);
      graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
      graphics.translate(-this.secondaryDisplay, -this.primaryDisplay);
   }

   /**
    * Decodes all but the last two bytes of data one byte per index, then validates the result; an
    * empty string from a mismatch or failed UTF-8 conversion gives initIntTable an empty table.
    */
   private static String decodeString(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};
      int index = 0;

      while(true) {
         int count = length;
         if(index >= length) {
            int checksum = 0;

            for(index = 0; index < count; ++index) {
               // Rolling hash kept to 16 bits; for decoded bytes 65 and 66 it goes 65, then
               // 65*31+66 = 2081.
               checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
            }

            // The last two bytes hold a checksum of the decoded text.
            if(checksum != ((data[count] & 255) << 8 | data[count + 1] & 255)) {
               return "";
            }

            try {
               return new String(decoded, 0, count, "UTF-8");
            } catch (Exception e) {
               return "";
            }
         }

         // Each output byte XORs the input with a key byte picked by (index*7+3)&15 and with the
         // low byte of index*13, then subtracts the key byte at index&15, all modulo 256.
         int mixed = key[index * 7 + 3 & 15] & 255;
         mixed ^= index * 13 & 255;
         decoded[index] = (byte)((mixed ^ data[index] & 255) - (key[index & 15] & 255) & 255);
         ++index;
      }
   }

   private static void initEncodedString() {
      if(opaqueFlag != opaqueFlag) {
      }

      encodedString = decodeString(new byte[]{});
   }

   /**
    * Applies any fling to the active axis's target while no drag is held, then eases each drawn
    * offset toward its target. A fling that would pass a limit clamps the target and leaves the
    * drawn offset to catch up through easing.
    */
   public final void advance() {
      if(opaqueFlag != opaqueFlag) {
      }

      if(this.flingVelocity != 0 && !this.dragging) {
         if(this.horizontal) {
            this.primaryPos += this.flingVelocity / constTable[10];
            if(this.primaryPos < 0) {
               this.primaryPos = constTable[2];
            } else if(this.primaryPos > this.primaryMax) {
               this.primaryPos = this.primaryMax;
            } else {
               this.primaryDisplay = this.primaryPos;
            }
         } else {
            this.secondaryPos += this.flingVelocity / constTable[10];
            if(this.secondaryPos < 0) {
               this.secondaryPos = constTable[2];
            } else if(this.secondaryPos > this.secondaryMax) {
               this.secondaryPos = this.secondaryMax;
            } else {
               this.secondaryDisplay = this.secondaryPos;
            }
         }

         // Decays the fling by constTable[11]/constTable[8] each step and replaces it with
         // constTable[2] once it lies strictly between constTable[12] and constTable[10].
         this.flingVelocity = this.flingVelocity * constTable[11] / constTable[8];
         if(this.flingVelocity < constTable[10] && this.flingVelocity > constTable[12]) {
            this.flingVelocity = constTable[2];
         }
      }

      // Ease the displayed offsets toward their targets in fixed point.
      if(this.secondaryDisplay != this.secondaryPos && !this.dragging) {
         // The gap to the target, shifted up by constTable[6], is added to the velocity; the
         // velocity shifted down by constTable[13] moves the drawn offset, and masking trims the
         // velocity before the next step.
         this.secondaryAccel = this.secondaryPos - this.secondaryDisplay << constTable[6];
         this.secondaryVelocity += this.secondaryAccel;
         this.secondaryDisplay += this.secondaryVelocity >> constTable[13];
         this.secondaryVelocity &= constTable[14];
      }

      if(this.primaryDisplay != this.primaryPos && !this.dragging) {
         this.primaryAccel = this.primaryPos - this.primaryDisplay << constTable[6];
         this.primaryVelocity += this.primaryAccel;
         this.primaryDisplay += this.primaryVelocity >> constTable[13];
         this.primaryVelocity &= constTable[14];
      }

   }

   /**
    * Sets only the active axis's target, so the drawn offset reaches it through advance; the
    * position is moved back by (view size minus cellSize) divided by constTable[6], then clamped
    * to the limits.
    */
   public final void scrollTo(int position) {
      if(opaqueFlag != opaqueFlag) {
      }

      if(this.horizontal) {
         this.primaryPos = position - (this.viewHeight - this.cellSize) / constTable[6];
         if(this.primaryPos < 0) {
            this.primaryPos = constTable[2];
         }

         if(this.primaryPos > this.primaryMax) {
            this.primaryPos = this.primaryMax;
         }
      } else {
         this.secondaryPos = position - (this.viewWidth - this.cellSize) / constTable[6];
         if(this.secondaryPos < 0) {
            this.secondaryPos = constTable[2];
         }

         if(this.secondaryPos > this.secondaryMax) {
            this.secondaryPos = this.secondaryMax;
         }
      }

   }

   /**
    * Derives the active axis's limit as content length minus view size; the other axis's limit
    * keeps its earlier value, and either is raised to constTable[2] when negative. Example with
    * horizontal set: 10 items of 40 and height 300 give 400-300 = 100; 5 items give -100, which is
    * replaced.
    */
   public final void configure(int itemCount, int cellSize, int x, int y, int width, int height, boolean horizontal, int columnCount) {
      if(opaqueFlag != opaqueFlag) {
      }

      this.viewX = x;
      this.viewY = y;
      this.cellSize = cellSize;
      this.viewWidth = width;
      this.viewHeight = height;
      this.horizontal = horizontal;
      this.columnCount = columnCount;
      if(this.horizontal) {
         this.primaryMax = itemCount * cellSize - height;
      } else {
         this.secondaryMax = itemCount * cellSize - width;
      }

      if(this.primaryMax < 0) {
         this.primaryMax = constTable[2];
      }

      if(this.secondaryMax < 0) {
         this.secondaryMax = constTable[2];
      }

   }

   /**
    * Combines each four chars high first into one int, and trailing chars beyond a multiple of
    * four are dropped; chars 0, 0, 1, 44 give 256+44 = 300.
    */
   private static void initIntTable() {
      if(opaqueFlag != opaqueFlag) {
      }

      String packed = encodedString;
      int count = encodedString.length() / 4;
      constTable = new int[count];

      // Each constant is packed into four chars of the decoded string.
      for(int index = 0; index < count; ++index) {
         constTable[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }

   }

   /**
    * History length and the starting axis come from constTable, so the static block must already
    * have filled it; configure later replaces horizontal.
    */
   public Scroller() {
      this.history = new int[constTable[0]];
      this.horizontal = constTable[1] != 0;
   }

   static {
      // initEncodedString must run first because initIntTable unpacks the string it stores.
      initEncodedString();
      initIntTable();
   }
}
