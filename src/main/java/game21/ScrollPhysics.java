/*
 * Tracks a scrollable list area and turns per-frame pointer input into scroll offsets, tap or hold
 * selection, and momentum. configure sets the box, the cell size and the maximum scroll along the
 * axis chosen by horizontal. update runs each frame: it follows a drag, records recent pointer
 * positions, picks a cell index on a tap or hold, and starts a fling on release. animate then
 * advances the fling and eases offsetX and offsetY toward targetX and targetY in fixed point.
 * Pointer state is read from, and cleared on, GameScreen's static fields.
 */
package game21;

public final class ScrollPhysics {

   public static ScrollPhysics current = null;
   private boolean horizontal;
   public int x;
   public int y;
   public int width;
   public int height;
   public int offsetX;
   public int offsetY;
   /**
    * Scroll position that the offset eases toward; drags, flings and alignTo clamp it to the
    * scroll range.
    */
   private int targetX;
   private int targetY;
   private int velocityX;
   private int velocityY;
   /**
    * Fixed-point remainder carried between animate calls, so small steps still accumulate. It is
    * masked with pool entry 14 after each step.
    */
   private int fracX;
   private int fracY;
   /**
    * Largest scroll offset. configure replaces a negative result with pool entry 2.
    */
   private int maxX;
   private int maxY;
   public int cellSize;
   private static int[] intPool;
   private int columnCount;
   /**
    * Momentum set on release, scaled up by pool entry 10, which animate divides back out when
    * moving the target.
    */
   private int flingVelocity;
   /**
    * Cell chosen by a tap or hold. It is reset to pool entry 3 on each press and whenever the
    * pointer moves during a drag.
    */
   private int pageIndex;
   /**
    * Set on press from pool entry 1 or 2, depending on whether a fling was running. While it is
    * set, it blocks hold selection, tap selection and the release fling.
    */
   private boolean flingInterrupted;
   private boolean dragging;
   /**
    * Recent pointer coordinates along the scroll axis; the length comes from pool entry 0.
    */
   private int[] pointerHistory = new int[intPool[0]];
   /**
    * Pointer coordinate at press. It is replaced with pool entry 5 once a hold or tap selects a
    * cell.
    */
   private int pressPosition;
   /**
    * Frames the pointer has stayed down in this drag, compared with pool entry 4 to tell a hold
    * from a short press.
    */
   private int holdTicks;
   private static String encodedPool;
   private static int opaque = 0;


   // Unpacks the decoded string into ints, four chars per value.
   private static void initConstants() {
      if(opaque != opaque) {
      }

      String encoded = encodedPool;
      int count = encoded.length() / 4;
      intPool = new int[count];

      int index;
      for(index = 0; index < count; ++index) {
         intPool[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
      }

   }
   public ScrollPhysics() {
      this.horizontal = intPool[1] != 0;
   }

   public final void configure(int itemCount, int cellSize, int x, int y, int width, int height, boolean horizontal, int columnCount) {
      if(opaque != opaque) {
      }

      this.x = x;
      this.y = y;
      this.cellSize = cellSize;
      this.width = width;
      this.height = height;
      this.horizontal = horizontal;
      this.columnCount = columnCount;
      // Only the scrolled axis gets a new maximum: content length (itemCount × cellSize) minus
      // height when horizontal, or minus width otherwise. For example, 20 items of 16 against 100
      // give 220.
      if(horizontal) {
         this.maxX = itemCount * cellSize - height;
      } else {
         this.maxY = itemCount * cellSize - width;
      }

      // Content shorter than the box gives a negative maximum. The axis not being configured keeps
      // whatever maximum it already had.
      if(this.maxX < 0) {
         this.maxX = intPool[2];
      }

      if(this.maxY < 0) {
         this.maxY = intPool[2];
      }

   }

   public final void setClip(ScaledGraphics graphics, int clipX, int clipY, int clipWidth, int clipHeight) {
      if(opaque != opaque) {
      }

      // Clip height is reduced by pool entry 1. Translation is reset to the origin first, so the
      // offsets are applied absolutely rather than stacking on earlier translates; x is shifted by
      // offsetY and y by offsetX.
      graphics.setClip(clipX, clipY, clipWidth, clipHeight - intPool[1]);
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.translate(-this.offsetY, -this.offsetX);
   }

   public final void applyClip(ScaledGraphics graphics) {
      if(opaque != opaque) {
      }

      // Same as setClip, but this area's own box is the clip.
      graphics.setClip(this.x, this.y, this.width, this.height - intPool[1]);
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.translate(-this.offsetY, -this.offsetX);
   }

   public final ScrollState update() {
      if(opaque != opaque) {
      }

      // The horizontal and vertical branches mirror each other on pointerX/offsetX/targetX or
      // pointerY/offsetY/targetY. Each builds a fresh ScrollState.
      if (this.horizontal) {
         int x = this.x;
         int y = this.y;
         int width = this.width;
         int height = this.height;
         if (GameScreen.pointerEnabled) {
            // A press inside the box while not dragging starts a drag. It records the press
            // coordinate, clears pageIndex, sets flingInterrupted from whether a fling was
            // running, and stops that fling.
            if (!this.dragging && GameScreen.isPointerInBox(x, y, width, height)) {
               for (int i = intPool[2]; i < this.pointerHistory.length; i++) {
                  this.pointerHistory[intPool[2]] = GameScreen.pointerX;
               }
               this.pressPosition = GameScreen.pointerX;
               this.dragging = intPool[1] != 0;
               this.pageIndex = intPool[3];
               this.flingInterrupted = (this.flingVelocity == 0) ? ((intPool[2] & 0x1) != 0) : ((intPool[1] & 0x1) != 0);
               this.flingVelocity = intPool[2];
            } else if (this.dragging) {
               this.holdTicks += intPool[1];
               // A hold is recognised once holdTicks exceeds pool entry 4 with the pointer exactly
               // at the press coordinate. The cell is the scroll target plus the pointer position
               // relative to the box, divided by cellSize. With several columns a second
               // coordinate gives the column: row 2, column 1 with 3 columns gives index 7.
               if (this.holdTicks > intPool[4] && this.pressPosition == GameScreen.pointerX && !this.flingInterrupted) {
                  this.pressPosition = intPool[5];
                  if (this.columnCount > intPool[1]) {
                     int row = (this.targetX + GameScreen.pointerX - y) / this.cellSize;
                     int column = (this.targetY + GameScreen.pointerY - x) / this.cellSize;
                     this.pageIndex = row * this.columnCount + column;
                  } else {
                     this.pageIndex = (this.targetX + GameScreen.pointerX - y) / this.cellSize;
                  }
               }
               // Any movement since the last sample cancels a pending selection.
               int deltaX = GameScreen.pointerX - this.pointerHistory[intPool[2]];
               if (deltaX != 0 && this.pageIndex != intPool[3]) {
                  this.pageIndex = intPool[3];
               }
               // Older samples are moved to higher slots before the new coordinate is stored.
               for (int i = this.pointerHistory.length - intPool[1]; i > 0; i--) {
                  this.pointerHistory[i] = this.pointerHistory[i - intPool[1]];
               }
               this.pointerHistory[intPool[2]] = GameScreen.pointerX;
               // The target follows the finger within the scroll range, while offsetX is moved
               // directly below, so the content tracks the drag without easing.
               this.targetX -= deltaX;
               if (this.targetX < 0) {
                  this.targetX = intPool[2];
               }
               if (this.targetX > this.maxX) {
                  this.targetX = this.maxX;
               }
               // Dragging past the edges moves the content more slowly.
               deltaX = (this.offsetX < 0 || this.offsetX > this.maxX) ? (deltaX / intPool[6]) : deltaX;
               this.offsetX -= deltaX;
            }
         }
         int selected = intPool[2];
         // On release the shared pointer-down flag is cleared, so this release is handled only
         // once.
         if (GameScreen.isPointerDown && this.dragging) {
            int deltaX = GameScreen.pointerX - this.pointerHistory[intPool[2]];
            GameScreen.isPointerDown = (intPool[2] != 0);
            // A release that moved less than pool entry 7, both in the last frame and since the
            // press, counts as a tap. Scrolling halts where it is, and the cell under the pointer
            // becomes pageIndex and is reported through selected.
            if (TrigTables.absValue(deltaX) < intPool[7] && TrigTables.absValue(GameScreen.pointerX - this.pressPosition) < intPool[7] && !this.flingInterrupted) {
               this.flingVelocity = intPool[2];
               this.targetX = this.offsetX;
               this.pressPosition = intPool[5];
               if (this.columnCount > intPool[1]) {
                  int row = (this.targetX + GameScreen.pointerX - y) / this.cellSize;
                  int column = (this.targetY + GameScreen.pointerY - x) / this.cellSize;
                  this.pageIndex = row * this.columnCount + column;
               } else {
                  this.pageIndex = (this.targetX + GameScreen.pointerX - y) / this.cellSize;
               }
               this.holdTicks = intPool[2];
               selected = intPool[1];
            } else if (this.pageIndex == intPool[3] || this.holdTicks <= intPool[4]) {
               if (this.pageIndex == intPool[3] && !this.flingInterrupted) {
                  if (this.offsetX < 0) {
                     this.targetX = intPool[2];
                  } else if (this.offsetX > this.maxX) {
                     this.targetX = this.maxX;
                  } else {
                     // Fling speed from the movement over the last few samples.
                     deltaX = GameScreen.pointerX - this.pointerHistory[intPool[2]] + (this.pointerHistory[intPool[2]] - this.pointerHistory[intPool[1]]) + (this.pointerHistory[intPool[1]] - this.pointerHistory[intPool[6]]);
                     // The summed movement becomes one of three steps: pool entry 8 if above it,
                     // pool entry 9 if below that entry, otherwise pool entry 2. The step is then
                     // negated and scaled by pool entry 10.
                     int limitedDelta = (deltaX > intPool[8]) ? intPool[8] : ((deltaX < intPool[9]) ? intPool[9] : intPool[2]);
                     this.flingVelocity = -limitedDelta * intPool[10];
                  }
               }
            } else {
               // A hold that already chose a cell reports it as selected on release.
               this.holdTicks = intPool[2];
               selected = intPool[1];
            }
            // Drag state is cleared on every release, so the next press starts fresh.
            this.dragging = (intPool[2] != 0);
            this.holdTicks = intPool[2];
            GameScreen.isPointerDown = (intPool[2] != 0);
         }
         // scrolled is the low bit of selected, which is set only on the tap and hold-release
         // paths.
         ScrollState retval = new ScrollState();
         retval.pageIndex = this.pageIndex;
         retval.scrolled = (selected & 1) != 0;
         retval.dragging = this.dragging;
         return retval;
      }
      // Vertical case: the same drag, tap and fling logic on the y axis, with no column handling.
      int x = this.x;
      int y = this.y;
      int width = this.width;
      int height = this.height;
      if (GameScreen.pointerEnabled) {
         if (!this.dragging && GameScreen.isPointerInBox(x, y, width, height)) {
            for (int i = intPool[2]; i < this.pointerHistory.length; i++) {
               this.pointerHistory[intPool[2]] = GameScreen.pointerY;
            }
            this.pressPosition = GameScreen.pointerY;
            this.dragging = intPool[1] != 0;
            this.pageIndex = intPool[3];
            this.flingInterrupted = (this.flingVelocity == 0) ? ((intPool[2] & 0x1) != 0) : ((intPool[1] & 0x1) != 0);
            this.flingVelocity = intPool[2];
         } else if (this.dragging) {
            this.holdTicks += intPool[1];
            if (this.holdTicks > intPool[4] && this.pressPosition == GameScreen.pointerY && !this.flingInterrupted) {
               this.pressPosition = intPool[5];
               // Single-column hold selection: the offset pointer coordinate divided by cellSize.
               this.pageIndex = (this.targetY + GameScreen.pointerY - x) / this.cellSize;
            }
            int deltaY = GameScreen.pointerY - this.pointerHistory[intPool[2]];
            if (deltaY != 0 && this.pageIndex != intPool[3]) {
               this.pageIndex = intPool[3];
            }
            for (int i = this.pointerHistory.length - intPool[1]; i > 0; i--) {
               this.pointerHistory[i] = this.pointerHistory[i - intPool[1]];
            }
            this.pointerHistory[intPool[2]] = GameScreen.pointerY;
            this.targetY -= deltaY;
            if (this.targetY < 0) {
               this.targetY = intPool[2];
            }
            if (this.targetY > this.maxY) {
               this.targetY = this.maxY;
            }
            // Dragging past the edges moves the content more slowly.
            deltaY = (this.offsetY < 0 || this.offsetY > this.maxY) ? (deltaY / intPool[6]) : deltaY;
            this.offsetY -= deltaY;
         }
      }
      int selected = intPool[2];
      if (GameScreen.isPointerDown && this.dragging) {
         int deltaY = GameScreen.pointerY - this.pointerHistory[intPool[2]];
         GameScreen.isPointerDown = (intPool[2] != 0);
         if (TrigTables.absValue(deltaY) < intPool[7] && TrigTables.absValue(GameScreen.pointerY - this.pressPosition) < intPool[7] && !this.flingInterrupted) {
            this.flingVelocity = intPool[2];
            this.targetY = this.offsetY;
            this.pressPosition = intPool[5];
            // A tap picks its cell from the target just frozen at the current offset.
            this.pageIndex = (this.targetY + GameScreen.pointerY - x) / this.cellSize;
            this.holdTicks = intPool[2];
            selected = intPool[1];
         } else if (this.pageIndex == intPool[3] || this.holdTicks <= intPool[4]) {
            if (this.pageIndex == intPool[3] && !this.flingInterrupted) {
               if (this.offsetY < 0) {
                  this.targetY = intPool[2];
               } else if (this.offsetY > this.maxY) {
                  this.targetY = this.maxY;
               } else {
                  // Fling speed from the movement over the last few samples.
                  deltaY = GameScreen.pointerY - this.pointerHistory[intPool[2]] + (this.pointerHistory[intPool[2]] - this.pointerHistory[intPool[1]]) + (this.pointerHistory[intPool[1]] - this.pointerHistory[intPool[6]]);
                  int limitedDelta = (deltaY > intPool[8]) ? intPool[8] : ((deltaY < intPool[9]) ? intPool[9] : intPool[2]);
                  // Same three-step fling as the horizontal branch, applied later to targetY.
                  this.flingVelocity = -limitedDelta * intPool[10];
               }
            }
         } else {
            this.holdTicks = intPool[2];
            selected = intPool[1];
         }
         this.dragging = (intPool[2] != 0);
         this.holdTicks = intPool[2];
         GameScreen.isPointerDown = (intPool[2] != 0);
      }
      ScrollState retval = new ScrollState();
      retval.pageIndex = this.pageIndex;
      retval.scrolled = (selected & 1) != 0;
      retval.dragging = this.dragging;
      return retval;
   }

   public final void alignTo(int position) {
      if(opaque != opaque) {
      }

      // The target becomes position minus (extent − cellSize) divided by pool entry 6, then is
      // clamped. Only the target moves, so animate eases the view there over later frames.
      if(this.horizontal) {
         this.targetX = position - (this.height - this.cellSize) / intPool[6];
         if(this.targetX < 0) {
            this.targetX = intPool[2];
         }

         if(this.targetX > this.maxX) {
            this.targetX = this.maxX;
            return;
         }
      } else {
         this.targetY = position - (this.width - this.cellSize) / intPool[6];
         if(this.targetY < 0) {
            this.targetY = intPool[2];
         }

         if(this.targetY > this.maxY) {
            this.targetY = this.maxY;
         }
      }

   }

   public final void reset() {
      if(opaque != opaque) {
      }

      // Every offset, target, velocity, fraction, maximum and the box size take pool entry 2.
      // configure must run again to restore the maximums.
      this.offsetX = this.offsetY = intPool[2];
      this.targetX = this.targetY = intPool[2];
      this.velocityX = this.velocityY = intPool[2];
      this.fracX = this.fracY = intPool[2];
      this.maxX = this.maxY = intPool[2];
      this.width = this.height = intPool[2];
   }

   public final void animate() {
      if(opaque != opaque) {
      }

      // A fling runs only after release. At either end the target is clamped and the offset is
      // left for the easing below to settle.
      if(this.flingVelocity != 0 && !this.dragging) {
         if(this.horizontal) {
            this.targetX += this.flingVelocity / intPool[10];
            if(this.targetX < 0) {
               this.targetX = intPool[2];
            } else if(this.targetX > this.maxX) {
               this.targetX = this.maxX;
            } else {
               // Inside the range the offset jumps straight to the target, so the fling has no
               // easing lag.
               this.offsetX = this.targetX;
            }

         } else {
            this.targetY += this.flingVelocity / intPool[10];
            if(this.targetY < 0) {
               this.targetY = intPool[2];
            } else if(this.targetY > this.maxY) {
               this.targetY = this.maxY;
            } else {
               this.offsetY = this.targetY;
            }

         }

         // Decay: each frame the velocity is multiplied by pool entry 11 and divided by pool entry
         // 8. It is cut to pool entry 2 once it falls strictly between pool entries 12 and 10.
         this.flingVelocity = this.flingVelocity * intPool[11] / intPool[8];
         if(this.flingVelocity < intPool[10] && this.flingVelocity > intPool[12]) {
            this.flingVelocity = intPool[2];
         }
      }

      // Eases the offsets toward their targets in fixed point.
      if(this.offsetY != this.targetY && !this.dragging) {
         // The subtraction binds before the shift, so the gap is shifted left by pool entry 6.
         // Shifting the running sum right by pool entry 13 moves a fraction of the gap each frame,
         // and the remainder masked by pool entry 14 carries to the next call.
         this.velocityY = this.targetY - this.offsetY << intPool[6];
         this.fracY += this.velocityY;
         this.offsetY += this.fracY >> intPool[13];
         this.fracY &= intPool[14];
      }

      if(this.offsetX != this.targetX && !this.dragging) {
         // Same easing on the x axis. Both axes are skipped while dragging, so they do not fight
         // the finger's direct offset changes.
         this.velocityX = this.targetX - this.offsetX << intPool[6];
         this.fracX += this.velocityX;
         this.offsetX += this.fracX >> intPool[13];
         this.fracX &= intPool[14];
      }

   }
   private static String decodeString(byte[] data) {
      if(opaque != opaque) {
      }

      // The final two bytes are a big-endian checksum, so only data.length − 2 bytes are decoded.
      // A mismatch or a failed UTF-8 conversion yields an empty string.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      int index;
      for(index = 0; index < length; ++index) {
         decoded[index] = (byte)(((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255));
      }

      index = 0;

      int checksum;
      for(checksum = 0; checksum < length; ++checksum) {
         index = ((index * 31) + (decoded[checksum] & 255)) & '\uffff';
      }

      checksum = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(index != checksum) {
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
         if(opaque != opaque) {
         }

         encodedPool = decodeString(new byte[]{});
      }

   static {
      // initStrings must run first, because initConstants unpacks encodedPool. Each instance's
      // pointerHistory initializer and constructor then read intPool.
      initStrings();
      initConstants();
   }
}
