/*
 * A touch-driven list or grid scroller for one axis at a time. setup sizes the scroll range, and
 * update is called each frame with the shared GameScreen pointer state. update turns drags into
 * content offsets, taps or long presses into a selected cell index, and releases into a fling,
 * then reports the result in a new ScrollState. stepPhysics advances the fling and eases the drawn
 * offsets toward their targets. draw or clipRect then clips and translates the graphics so that
 * content is painted at those offsets. Every tuning number is read from the constants table, which
 * is decoded from packed when the class loads.
 */
package game24;

public final class FlingScroller {
   private static int guard;
   public int anchorX;
   public int anchorY;
   public int cellSize;
   public int viewHeight;
   public int viewWidth;
   private int targetY;
   private int targetX;
   public int offsetY;
   public int offsetX;
   private int accelY;
   private int accelX;
   private int velocityY;
   private int velocityX;
   private int maxOffsetY;
   private int maxOffsetX;
   /**
    * Initialized per instance from the table, which is safe because the static block below fills
    * constants before any instance exists; setup overwrites it.
    */
   private boolean horizontal = constants[1] != 0;
   private static int[] constants;
   private static String packed;
   private int startPointer;
   private boolean atEdge;
   private boolean dragging;
   private int pageIndex;
   private int columns;
   // recent pointer positions, newest first
   private int[] positionHistory = new int[constants[0]];
   public static FlingScroller sharedInstance;
   private int flingVelocity;
   private int idleFrames;

   /**
    * Same steps as draw but for a caller-given rectangle: clip, cancel whatever translation is
    * already applied, then shift by the negative offsets so content is drawn in its own
    * coordinates; without the cancelling step the offsets would stack on an earlier translate.
    */
   public final void clipRect(ScaledGraphics graphics, int x, int y, int width, int height) {

      graphics.setClip(x, y, width, height - constants[1]);
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.translate(-this.offsetY, -this.offsetX);
   }

   /**
    * Must run after initPacked, because it reads packed; trailing characters that do not fill a
    * group of four are ignored.
    */
   private static void initConstants() {

      String source = packed;
      int count = source.length() / 4;
      constants = new int[count];

      // every four chars pack one int, high byte first
      for(int i = 0; i < count; ++i) {
         constants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   /**
    * Called once per frame; the horizontal branch tracks pointerY and drives targetX and offsetX,
    * while the other branch tracks pointerX and drives targetY and offsetY.
    */
   public final ScrollState update() {

      if(this.horizontal) {
         FlingScroller scroller = this;
         int rectX = this.anchorX;
         int rectY = this.anchorY;
         int rectWidth = this.viewHeight;
         int rectHeight = this.viewWidth;
         if(GameScreen.pointerDown) {
            // A press that starts inside the view begins a drag; a press outside is ignored until
            // the next one.
            if(!this.dragging && GameScreen.isInsideRect(rectX, rectY, rectWidth, rectHeight)) {
               // Fills every history slot with the press position, so the first frame's delta and
               // fling sums measure from the press rather than from stale samples.
               for(int i = constants[2]; i < scroller.positionHistory.length; ++i) {
                  scroller.positionHistory[i] = GameScreen.pointerY;
               }

               scroller.startPointer = GameScreen.pointerY;
               scroller.dragging = constants[1] != 0;
               scroller.pageIndex = constants[3];
               // Records whether a fling was still running when this press began; a press that
               // stops a fling is later barred from selecting a cell.
               scroller.atEdge = scroller.flingVelocity != 0?(constants[1] & 1) != 0:(constants[2] & 1) != 0;
               scroller.flingVelocity = constants[2];
            } else if(this.dragging) {
               this.idleFrames += constants[1];
               // a press held still long enough picks the cell under the pointer
               if(this.idleFrames > constants[4] && this.startPointer == GameScreen.pointerY && !this.atEdge) {
                  this.startPointer = constants[5];
                  if(this.columns > constants[1]) {
                     // Grid case, for example targetX 45, pointerY 130, rectY 100, cellSize 20
                     // gives row (45+30)/20 = 3, and the column is worked out the same way from
                     // targetY and pointerX.
                     int row = (this.targetX + GameScreen.pointerY - rectY) / this.cellSize;
                     int column = (this.targetY + GameScreen.pointerX - rectX) / this.cellSize;
                     this.pageIndex = row * this.columns + column;
                  } else {
                     this.pageIndex = (this.targetX + GameScreen.pointerY - rectY) / this.cellSize;
                  }
               }

               int delta;
               // The assignment sits in the left operand, so delta is always computed; any
               // movement cancels a pending long-press selection.
               if((delta = GameScreen.pointerY - this.positionHistory[constants[2]]) != 0 && this.pageIndex != constants[3]) {
                  this.pageIndex = constants[3];
               }

               // Moves older samples one slot toward the end, so the head slot can take the
               // current pointer.
               for(int i = this.positionHistory.length - constants[1]; i > 0; --i) {
                  scroller.positionHistory[i] = scroller.positionHistory[i - constants[1]];
               }

               scroller.positionHistory[constants[2]] = GameScreen.pointerY;
               // The target is clamped to the range, but offsetX below is not, so the content can
               // overshoot while dragging and is eased back by stepPhysics after release.
               scroller.targetX = scroller.targetX - delta;
               if(scroller.targetX < 0) {
                  scroller.targetX = constants[2];
               }

               if(scroller.targetX > scroller.maxOffsetX) {
                  scroller.targetX = scroller.maxOffsetX;
               }

               // beyond the bounds the content follows the pointer more slowly
               if(scroller.offsetX < 0 || scroller.offsetX > scroller.maxOffsetX) {
                  delta /= constants[6];
               }

               scroller.offsetX -= delta;
            }
         }

         // Becomes constants[1] only when this frame concludes with a selection; its low bit
         // becomes ScrollState.snapped.
         int selected = constants[2];
         // A set inputLocked during a drag concludes the gesture; the flag is cleared here so the
         // same gesture is handled once.
         if(GameScreen.inputLocked && scroller.dragging) {
            int lastDelta = GameScreen.pointerY - scroller.positionHistory[constants[2]];
            GameScreen.inputLocked = constants[2] != 0;
            // A tap means both the last frame's movement and the total movement since the press
            // are under constants[7]; it stops any fling and picks the cell under the pointer.
            if(TrigUtil.abs(lastDelta) < constants[7] && TrigUtil.abs(GameScreen.pointerY - scroller.startPointer) < constants[7] && !scroller.atEdge) {
               scroller.flingVelocity = constants[2];
               scroller.targetX = scroller.offsetX;
               scroller.startPointer = constants[5];
               if(scroller.columns > constants[1]) {
                  int row = (scroller.targetX + GameScreen.pointerY - rectY) / scroller.cellSize;
                  int column = (scroller.targetY + GameScreen.pointerX - rectX) / scroller.cellSize;
                  scroller.pageIndex = row * scroller.columns + column;
               } else {
                  scroller.pageIndex = (scroller.targetX + GameScreen.pointerY - rectY) / scroller.cellSize;
               }

               scroller.idleFrames = constants[2];
               selected = constants[1];
            } else if(scroller.pageIndex != constants[3] && scroller.idleFrames > constants[4]) {
               scroller.idleFrames = constants[2];
               selected = constants[1];
            } else if(scroller.pageIndex == constants[3] && !scroller.atEdge) {
               // Overscroll at release snaps the target back to the nearest bound instead of
               // flinging.
               if(scroller.offsetX < 0) {
                  scroller.targetX = constants[2];
               } else if(scroller.offsetX > scroller.maxOffsetX) {
                  scroller.targetX = scroller.maxOffsetX;
               } else {
                  // fling speed from the movement over the last frames, clamped
                  int swipe;
                  int speed;
                  // The three differences telescope to pointerY minus
                  // positionHistory[constants[6]], the travel across the recent samples.
                  if((swipe = GameScreen.pointerY - scroller.positionHistory[constants[2]] + (scroller.positionHistory[constants[2]] - scroller.positionHistory[constants[1]]) + (scroller.positionHistory[constants[1]] - scroller.positionHistory[constants[6]])) > constants[8]) {
                     speed = constants[8];
                  } else if(swipe < constants[9]) {
                     speed = constants[9];
                  } else {
                     // A swipe between the two bounds gives this value rather than the swipe
                     // itself; only a swipe past a bound yields that bound.
                     speed = constants[2];
                  }

                  // Scaled up by constants[10]; stepPhysics divides by the same factor, so the
                  // first fling step moves the target by -speed.
                  scroller.flingVelocity = -speed * constants[10];
               }
            }

            scroller.dragging = constants[2] != 0;
            scroller.idleFrames = constants[2];
            GameScreen.inputLocked = constants[2] != 0;
         }

         ScrollState state;
         (state = new ScrollState()).pageIndex = scroller.pageIndex;
         state.snapped = (selected & 1) != 0;
         state.dragging = scroller.dragging;
         return state;
      } else {
         FlingScroller scroller = this;
         int rectX = this.anchorX;
         int rectY = this.anchorY;
         int rectWidth = this.viewHeight;
         int rectHeight = this.viewWidth;
         if(GameScreen.pointerDown) {
            if(!this.dragging && GameScreen.isInsideRect(rectX, rectY, rectWidth, rectHeight)) {
               for(int i = constants[2]; i < scroller.positionHistory.length; ++i) {
                  scroller.positionHistory[i] = GameScreen.pointerX;
               }

               scroller.startPointer = GameScreen.pointerX;
               scroller.dragging = constants[1] != 0;
               scroller.pageIndex = constants[3];
               scroller.atEdge = scroller.flingVelocity != 0?(constants[1] & 1) != 0:(constants[2] & 1) != 0;
               scroller.flingVelocity = constants[2];
            } else if(this.dragging) {
               this.idleFrames += constants[1];
               if(this.idleFrames > constants[4] && this.startPointer == GameScreen.pointerX && !this.atEdge) {
                  this.startPointer = constants[5];
                  this.pageIndex = (this.targetY + GameScreen.pointerX - rectX) / this.cellSize;
               }

               int delta;
               if((delta = GameScreen.pointerX - this.positionHistory[constants[2]]) != 0 && this.pageIndex != constants[3]) {
                  this.pageIndex = constants[3];
               }

               for(int i = this.positionHistory.length - constants[1]; i > 0; --i) {
                  scroller.positionHistory[i] = scroller.positionHistory[i - constants[1]];
               }

               scroller.positionHistory[constants[2]] = GameScreen.pointerX;
               scroller.targetY = scroller.targetY - delta;
               if(scroller.targetY < 0) {
                  scroller.targetY = constants[2];
               }

               if(scroller.targetY > scroller.maxOffsetY) {
                  scroller.targetY = scroller.maxOffsetY;
               }

               if(scroller.offsetY < 0 || scroller.offsetY > scroller.maxOffsetY) {
                  delta /= constants[6];
               }

               scroller.offsetY -= delta;
            }
         }

         int selected = constants[2];
         if(GameScreen.inputLocked && scroller.dragging) {
            int lastDelta = GameScreen.pointerX - scroller.positionHistory[constants[2]];
            GameScreen.inputLocked = constants[2] != 0;
            if(TrigUtil.abs(lastDelta) < constants[7] && TrigUtil.abs(GameScreen.pointerX - scroller.startPointer) < constants[7] && !scroller.atEdge) {
               scroller.flingVelocity = constants[2];
               scroller.targetY = scroller.offsetY;
               scroller.startPointer = constants[5];
               scroller.pageIndex = (scroller.targetY + GameScreen.pointerX - rectX) / scroller.cellSize;
               scroller.idleFrames = constants[2];
               selected = constants[1];
            } else if(scroller.pageIndex != constants[3] && scroller.idleFrames > constants[4]) {
               scroller.idleFrames = constants[2];
               selected = constants[1];
            } else if(scroller.pageIndex == constants[3] && !scroller.atEdge) {
               if(scroller.offsetY < 0) {
                  scroller.targetY = constants[2];
               } else if(scroller.offsetY > scroller.maxOffsetY) {
                  scroller.targetY = scroller.maxOffsetY;
               } else {
                  int swipe;
                  int speed;
                  if((swipe = GameScreen.pointerX - scroller.positionHistory[constants[2]] + (scroller.positionHistory[constants[2]] - scroller.positionHistory[constants[1]]) + (scroller.positionHistory[constants[1]] - scroller.positionHistory[constants[6]])) > constants[8]) {
                     speed = constants[8];
                  } else if(swipe < constants[9]) {
                     speed = constants[9];
                  } else {
                     speed = constants[2];
                  }

                  scroller.flingVelocity = -speed * constants[10];
               }
            }

            scroller.dragging = constants[2] != 0;
            scroller.idleFrames = constants[2];
            GameScreen.inputLocked = constants[2] != 0;
         }

         ScrollState state;
         (state = new ScrollState()).pageIndex = scroller.pageIndex;
         state.snapped = (selected & 1) != 0;
         state.dragging = scroller.dragging;
         return state;
      }
   }

   /**
    * Clears positions, velocities, scroll range and view size; anchor, cellSize, columns,
    * orientation, drag state and any fling velocity are kept.
    */
   public final void reset() {

      this.targetY = constants[2];
      this.targetX = constants[2];
      this.offsetY = constants[2];
      this.offsetX = constants[2];
      this.accelY = constants[2];
      this.accelX = constants[2];
      this.velocityY = constants[2];
      this.velocityX = constants[2];
      this.maxOffsetY = constants[2];
      this.maxOffsetX = constants[2];
      this.viewHeight = constants[2];
      this.viewWidth = constants[2];
   }

   public final void draw(ScaledGraphics graphics) {

      // The clip height is reduced by constants[1].
      graphics.setClip(this.anchorX, this.anchorY, this.viewHeight, this.viewWidth - constants[1]);
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.translate(-this.offsetY, -this.offsetX);
   }

   /**
    * Each byte is XORed with its position times 13 and one key byte, and then a second key byte is
    * subtracted, all modulo 256. A 16-bit hash with multiplier 31 over the result must match the
    * two trailing bytes (read big-endian); if it does not, or UTF-8 decoding fails, the result is
    * an empty string.
    */
   private static String decodeString(byte[] encoded) {

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         int position = i;
         int keyByte = key[i * 7 + 3 & 15];
         decoded[i] = (byte)(position * 13 & 255 ^ encoded[i] & 255 ^ keyByte & 255);
         decoded[i] = (byte)((decoded[i] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // the last two bytes hold the expected checksum
      int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
      if(checksum != expected) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch(Exception e) {
         return "";
      }
   }

   private static void initPacked() {

      byte[] encoded = new byte[]{};
      String decoded = decodeString(encoded);
      packed = decoded;
   }

   static {
      initPacked();
      initConstants();
   }

   public final void stepPhysics() {

      // A fling only moves the target after release; while dragging, update moves the offsets
      // directly.
      if(this.flingVelocity != 0 && !this.dragging) {
         if(this.horizontal) {
            this.targetX = this.targetX + this.flingVelocity / constants[10];
            if(this.targetX < 0) {
               this.targetX = constants[2];
            } else if(this.targetX > this.maxOffsetX) {
               this.targetX = this.maxOffsetX;
            } else {
               // When the target hits a bound it is clamped and the offset is left to the easing
               // step below, rather than jumping to the bound.
               this.offsetX = this.targetX;
            }
         } else {
            this.targetY = this.targetY + this.flingVelocity / constants[10];
            if(this.targetY < 0) {
               this.targetY = constants[2];
            } else if(this.targetY > this.maxOffsetY) {
               this.targetY = this.maxOffsetY;
            } else {
               this.offsetY = this.targetY;
            }
         }

         // Decays by the ratio constants[11]/constants[8] per frame and is zeroed once it lies
         // strictly between constants[12] and constants[10].
         this.flingVelocity = this.flingVelocity * constants[11] / constants[8];
         if(this.flingVelocity < constants[10] && this.flingVelocity > constants[12]) {
            this.flingVelocity = constants[2];
         }
      }

      // ease the offsets toward their targets in fixed point
      if(this.offsetY != this.targetY && !this.dragging) {
         // Shift binds looser than subtraction, so the whole distance to the target is shifted;
         // the accumulated velocity is added back after a right shift, and the mask keeps only its
         // low bits for the next frame.
         this.accelY = this.targetY - this.offsetY << constants[6];
         this.velocityY = this.velocityY + this.accelY;
         this.offsetY += this.velocityY >> constants[13];
         this.velocityY &= constants[14];
      }

      if(this.offsetX != this.targetX && !this.dragging) {
         this.accelX = this.targetX - this.offsetX << constants[6];
         this.velocityX = this.velocityX + this.accelX;
         this.offsetX += this.velocityX >> constants[13];
         this.velocityX &= constants[14];
      }

   }

   /**
    * Sets the target so that the item starting at position sits centred in the view, then clamps
    * it to the scroll range; offsets follow through stepPhysics.
    */
   public final void centerOn(int position) {

      if(this.horizontal) {
         this.targetX = position - (this.viewWidth - this.cellSize) / constants[6];
         if(this.targetX < 0) {
            this.targetX = constants[2];
         }

         if(this.targetX > this.maxOffsetX) {
            this.targetX = this.maxOffsetX;
            return;
         }
      } else {
         this.targetY = position - (this.viewHeight - this.cellSize) / constants[6];
         if(this.targetY < 0) {
            this.targetY = constants[2];
         }

         if(this.targetY > this.maxOffsetY) {
            this.targetY = this.maxOffsetY;
            return;
         }
      }

   }

   /**
    * Only the active axis gets a new maximum offset, computed as content length minus view length
    * (for example 10 items of 20 in a 100-wide view gives 100). The other axis keeps its old
    * value, and any negative maximum, such as 3 items giving -40, is replaced by constants[2].
    */
   public final void setup(int itemCount, int cellSize, int anchorX, int anchorY, int viewHeight, int viewWidth, boolean horizontal, int columns) {

      this.anchorX = anchorX;
      this.anchorY = anchorY;
      this.cellSize = cellSize;
      this.viewHeight = viewHeight;
      this.viewWidth = viewWidth;
      this.horizontal = horizontal;
      this.columns = columns;
      if(horizontal) {
         this.maxOffsetX = itemCount * cellSize - viewWidth;
      } else {
         this.maxOffsetY = itemCount * cellSize - viewHeight;
      }

      if(this.maxOffsetX < 0) {
         this.maxOffsetX = constants[2];
      }

      if(this.maxOffsetY < 0) {
         this.maxOffsetY = constants[2];
      }

   }
}
