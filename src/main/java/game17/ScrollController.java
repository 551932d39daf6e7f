/*
 * Turns pointer input into scrolling for a list or grid of equally sized cells, and sets the clip
 * and translation used to draw it. configure sets the viewport, cell size and scroll limit. Each
 * frame, update reads GameCanvas pointer state to drag the target offset, detect taps and long
 * presses that pick a cell, and start a fling on release. animate then advances the fling and
 * eases the drawn offset toward the target. posX/posY hold the clamped target, and
 * displayX/displayY hold the drawn offset, which may overshoot the ends while dragging and is
 * pulled back by animate.
 */
package game17;

public final class ScrollController {
   private static int[] constants;
   private static String decodedText;
   public static ScrollController current;
   private boolean horizontal;
   public int displayX;
   /**
    * Recent pointer samples along the scroll axis, with the newest at index constants[2]. Its
    * length comes from constants[0], and release reads three of them to estimate swipe speed.
    */
   private int[] history;
   private boolean dragging;
   private static int opaqueGuard;
   private int maxX;
   /**
    * Chosen at press time from whether a fling was running; while it is set, the drag yields no
    * tap, long press or new fling.
    */
   private boolean pinned;
   /**
    * Frames counted during a drag; once the count passes constants[4] with the pointer still at
    * touchAnchor, the hold becomes a long press.
    */
   private int idleFrames;
   private int accelY;
   private int accelX;
   public int viewX;
   /**
    * Pointer coordinate at press time; replaced by constants[5] once a long press or tap has been
    * taken.
    */
   private int touchAnchor;
   private int maxY;
   public int viewHeight;
   public int displayY;
   private int posY;
   public int viewWidth;
   private int velocityX;
   public int viewY;
   private int columns;
   private int velocityY;
   private int pageIndex;
   /**
    * Fling speed scaled up by constants[10]; animate adds fling / constants[10] to the target each
    * frame.
    */
   private int fling;
   private int posX;
   public int cellSize;

   private static void initDecodedText() {
      if (opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      decodedText = decodeString(new byte[]{});
   }

   private static void initConstants() {
      if (opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // Each constant is packed into four consecutive chars of the decoded text.
      String text = decodedText;
      int count = text.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
      }

   }

   static {
      initDecodedText();
      initConstants();
   }

   public ScrollController() {
      // Only the history buffer and the axis are set here; limits, viewport and cell size stay
      // unset until configure runs.
      this.history = new int[constants[0]];
      this.horizontal = constants[1] != 0;
   }

   public void configure(int itemCount, int cellSize, int viewX, int viewY, int viewWidth, int viewHeight, boolean horizontal, int columns) {
      if (opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      this.viewX = viewX;
      this.viewY = viewY;
      this.cellSize = cellSize;
      this.viewWidth = viewWidth;
      this.viewHeight = viewHeight;
      this.horizontal = horizontal;
      this.columns = columns;
      // Only the limit for the chosen axis is recomputed; for example, 10 items of 20 pixels in a
      // 120-pixel view give 10 * 20 - 120 = 80. Horizontal mode measures against viewHeight and
      // vertical mode against viewWidth.
      if (this.horizontal) {
         this.maxX = itemCount * this.cellSize - viewHeight;
      } else {
         this.maxY = itemCount * this.cellSize - viewWidth;
      }

      // A list shorter than the view gives a negative limit, which is replaced by constants[2].
      // The axis not recomputed keeps its earlier limit and is checked here too.
      if (this.maxX < 0) {
         this.maxX = constants[2];
      }

      if (this.maxY < 0) {
         this.maxY = constants[2];
      }

   }

   public void reset() {
      if (opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // Offsets, motion, limits and view size all go to constants[2]; fling, dragging, history and
      // cellSize are left as they are, so configure must run again before scrolling has a usable
      // limit.
      this.posX = constants[2];
      this.posY = constants[2];
      this.displayX = constants[2];
      this.displayY = constants[2];
      this.accelY = constants[2];
      this.accelX = constants[2];
      this.velocityY = constants[2];
      this.velocityX = constants[2];
      this.maxY = constants[2];
      this.maxX = constants[2];
      this.viewWidth = constants[2];
      this.viewHeight = constants[2];
   }

   public void animate() {
      if (opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // A fling moves the target only while no drag is active. The target is clamped to the ends,
      // and the display offset is copied from it only when it lands strictly inside, which leaves
      // the spring below to settle an edge hit.
      if (this.fling != 0 && !this.dragging) {
         if (this.horizontal) {
            this.posX += this.fling / constants[10];
            if (this.posX < 0) {
               this.posX = constants[2];
            } else if (this.posX > this.maxX) {
               this.posX = this.maxX;
            } else {
               this.displayX = this.posX;
            }
         } else {
            this.posY += this.fling / constants[10];
            if (this.posY < 0) {
               this.posY = constants[2];
            } else if (this.posY > this.maxY) {
               this.posY = this.maxY;
            } else {
               this.displayY = this.posY;
            }
         }

         // Decays the fling by the ratio constants[11] / constants[8] each frame; once it falls
         // between constants[12] and constants[10], it is cut to constants[2], ending the fling.
         this.fling = this.fling * constants[11] / constants[8];
         if (this.fling < constants[10] && this.fling > constants[12]) {
            this.fling = constants[2];
         }
      }

      // Spring step toward the target: the gap is shifted left by constants[6] to form an
      // acceleration and added to velocity, and velocity shifted right by constants[13] moves the
      // display. Masking with constants[14] keeps only those velocity bits for the next frame.
      if (this.displayY != this.posY && !this.dragging) {
         this.accelY = this.posY - this.displayY << constants[6];
         this.velocityY += this.accelY;
         this.displayY += this.velocityY >> constants[13];
         this.velocityY &= constants[14];
      }

      if (this.displayX != this.posX && !this.dragging) {
         this.accelX = this.posX - this.displayX << constants[6];
         this.velocityX += this.accelX;
         this.displayX += this.velocityX >> constants[13];
         this.velocityX &= constants[14];
      }

   }

   public void centerOn(int index) {
      if (opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // The argument is used directly as a coordinate on the scroll axis, not multiplied by
      // cellSize; with viewHeight 120 and cellSize 20, it is reduced by 100 / constants[6] before
      // clamping. Only the target moves here, so animate slides the display there.
      if (this.horizontal) {
         this.posX = index - (this.viewHeight - this.cellSize) / constants[6];
         if (this.posX < 0) {
            this.posX = constants[2];
         }

         if (this.posX > this.maxX) {
            this.posX = this.maxX;
         }
      } else {
         this.posY = index - (this.viewWidth - this.cellSize) / constants[6];
         if (this.posY < 0) {
            this.posY = constants[2];
         }

         if (this.posY > this.maxY) {
            this.posY = this.maxY;
         }
      }

   }

   public void drawAt(ScaledGraphics graphics, int x, int y, int width, int height) {
      if (opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // Clips to the rectangle with constants[1] taken off its height, cancels the existing
      // translation by undoing the graphics origin, then shifts by the display offsets, with
      // displayY on the x axis and displayX on the y axis. The clip and translation stay in force
      // for the caller's drawing.
      graphics.setClip(x, y, width, height - constants[1]);
      graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
      graphics.translate(-this.displayY, -this.displayX);
   }

   public ScrollStep update() {
      if (opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      int width;
      int height;
      int left;
      int top;
      int index;
      int offset;
      // Both branches follow the same press, drag and release sequence. Horizontal mode reads
      // pointerY, moves posX/displayX and can pick a cell in a grid. index doubles as the result
      // flag: it holds constants[1] when a tap or long press completed a selection, and
      // constants[2] otherwise.
      if (this.horizontal) {
         left = this.viewX;
         top = this.viewY;
         width = this.viewWidth;
         height = this.viewHeight;
         if (GameCanvas.pointerDown) {
            // A new press counts only inside the view rectangle and only while no drag is running.
            // It seeds the history and anchor, clears any selection to constants[3], and stops a
            // running fling.
            if (!this.dragging && GameCanvas.isPointerInRect(left, top, width, height)) {
               for(int fill = constants[2]; fill < this.history.length; ++fill) {
                  this.history[constants[2]] = GameCanvas.pointerY;
               }

               this.touchAnchor = GameCanvas.pointerY;
               this.dragging = constants[1] != 0;
               this.pageIndex = constants[3];
               this.pinned = this.fling != 0 ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
               this.fling = constants[2];
            } else if (this.dragging) {
               this.idleFrames += constants[1];
               // Long press picks the cell under the pointer. In a grid, the row comes from posX
               // and the column from posY: posX 40, pointerY 70, top 10 and cellSize 20 give row
               // 5, posY 0, pointerX 45 and left 5 give column 2, so with 3 columns the page is 5
               // * 3 + 2 = 17.
               if (this.idleFrames > constants[4] && this.touchAnchor == GameCanvas.pointerY && !this.pinned) {
                  this.touchAnchor = constants[5];
                  if (this.columns > constants[1]) {
                     index = (this.posX + GameCanvas.pointerY - top) / this.cellSize;
                     offset = (this.posY + GameCanvas.pointerX - left) / this.cellSize;
                     this.pageIndex = index * this.columns + offset;
                  } else {
                     this.pageIndex = (this.posX + GameCanvas.pointerY - top) / this.cellSize;
                  }
               }

               int moved;
               // Any movement since the last sample cancels a pending selection, so a held press
               // that starts moving goes back to being a drag.
               if ((moved = GameCanvas.pointerY - this.history[constants[2]]) != 0 && this.pageIndex != constants[3]) {
                  this.pageIndex = constants[3];
               }

               // Copies from the end backward, so no sample is overwritten before it has been
               // shifted along; the newest value then goes in front.
               for(index = this.history.length - constants[1]; index > 0; --index) {
                  this.history[index] = this.history[index - constants[1]];
               }

               this.history[constants[2]] = GameCanvas.pointerY;
               // The target is clamped to the limits but the display is not. Past either end the
               // step is divided by constants[6], and animate later pulls the overshoot back.
               this.posX -= moved;
               if (this.posX < 0) {
                  this.posX = constants[2];
               }

               if (this.posX > this.maxX) {
                  this.posX = this.maxX;
               }

               if (this.displayX < 0 || this.displayX > this.maxX) {
                  moved /= constants[6];
               }

               this.displayX -= moved;
            }
         }

         index = constants[2];
         // Release is handled once per drag; pointerActive is cleared at once so a later frame
         // does not see the same release.
         if (GameCanvas.pointerActive && this.dragging) {
            offset = GameCanvas.pointerY - this.history[constants[2]];
            GameCanvas.pointerActive = constants[2] != 0;
            // Tap: little motion in the last frame and since the press, and no pin. The fling
            // stops, the target snaps to the drawn offset, and the cell under the pointer becomes
            // the page.
            if (TrigMath.abs(offset) < constants[7] && TrigMath.abs(GameCanvas.pointerY - this.touchAnchor) < constants[7] && !this.pinned) {
               this.fling = constants[2];
               this.posX = this.displayX;
               this.touchAnchor = constants[5];
               if (this.columns > constants[1]) {
                  height = (this.posX + GameCanvas.pointerY - top) / this.cellSize;
                  width = (this.posY + GameCanvas.pointerX - left) / this.cellSize;
                  this.pageIndex = height * this.columns + width;
               } else {
                  this.pageIndex = (this.posX + GameCanvas.pointerY - top) / this.cellSize;
               }

               this.idleFrames = constants[2];
               index = constants[1];
            } else if (this.pageIndex != constants[3] && this.idleFrames > constants[4]) {
               this.idleFrames = constants[2];
               index = constants[1];
            } else if (this.pageIndex == constants[3] && !this.pinned) {
               // Swipe release: past an end, the target goes back to that end for animate to
               // spring to. Otherwise, the three summed differences reduce to pointerY -
               // history[constants[6]].
               if (this.displayX < 0) {
                  this.posX = constants[2];
               } else if (this.displayX > this.maxX) {
                  this.posX = this.maxX;
               } else {
                  int moved;
                  // Values above constants[8] or below constants[9] are held at those bounds, and
                  // anything between becomes constants[2]. A fast enough swipe therefore starts a
                  // fling in the direction the drag was moving the offset.
                  if ((moved = GameCanvas.pointerY - this.history[constants[2]] + (this.history[constants[2]] - this.history[constants[1]]) + (this.history[constants[1]] - this.history[constants[6]])) > constants[8]) {
                     moved = constants[8];
                  } else if (moved < constants[9]) {
                     moved = constants[9];
                  } else {
                     moved = constants[2];
                  }

                  this.fling = -moved * constants[10];
               }
            }

            // Every release ends the drag and resets the idle counter, whichever branch ran.
            this.dragging = constants[2] != 0;
            this.idleFrames = constants[2];
            GameCanvas.pointerActive = constants[2] != 0;
         }

         // A new ScrollStep is built on each call; its dragging field reports whether a drag is
         // still running after this frame.
         ScrollStep result = new ScrollStep();
         result.page = this.pageIndex;
         result.moving = (index & 1) != 0;
         result.dragging = this.dragging;
         return result;
      } else {
         left = this.viewX;
         top = this.viewY;
         width = this.viewWidth;
         height = this.viewHeight;
         if (GameCanvas.pointerDown) {
            // Vertical mode mirrors the branch above using pointerX; its picks ignore columns and
            // divide the offset by cellSize alone.
            if (!this.dragging && GameCanvas.isPointerInRect(left, top, width, height)) {
               for(int fill = constants[2]; fill < this.history.length; ++fill) {
                  this.history[constants[2]] = GameCanvas.pointerX;
               }

               this.touchAnchor = GameCanvas.pointerX;
               this.dragging = constants[1] != 0;
               this.pageIndex = constants[3];
               this.pinned = this.fling != 0 ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
               this.fling = constants[2];
            } else if (this.dragging) {
               this.idleFrames += constants[1];
               if (this.idleFrames > constants[4] && this.touchAnchor == GameCanvas.pointerX && !this.pinned) {
                  this.touchAnchor = constants[5];
                  this.pageIndex = (this.posY + GameCanvas.pointerX - left) / this.cellSize;
               }

               int moved;
               if ((moved = GameCanvas.pointerX - this.history[constants[2]]) != 0 && this.pageIndex != constants[3]) {
                  this.pageIndex = constants[3];
               }

               for(index = this.history.length - constants[1]; index > 0; --index) {
                  this.history[index] = this.history[index - constants[1]];
               }

               this.history[constants[2]] = GameCanvas.pointerX;
               this.posY -= moved;
               if (this.posY < 0) {
                  this.posY = constants[2];
               }

               if (this.posY > this.maxY) {
                  this.posY = this.maxY;
               }

               if (this.displayY < 0 || this.displayY > this.maxY) {
                  moved /= constants[6];
               }

               this.displayY -= moved;
            }
         }

         index = constants[2];
         if (GameCanvas.pointerActive && this.dragging) {
            offset = GameCanvas.pointerX - this.history[constants[2]];
            GameCanvas.pointerActive = constants[2] != 0;
            if (TrigMath.abs(offset) < constants[7] && TrigMath.abs(GameCanvas.pointerX - this.touchAnchor) < constants[7] && !this.pinned) {
               this.fling = constants[2];
               this.posY = this.displayY;
               this.touchAnchor = constants[5];
               this.pageIndex = (this.posY + GameCanvas.pointerX - left) / this.cellSize;
               this.idleFrames = constants[2];
               index = constants[1];
            } else if (this.pageIndex != constants[3] && this.idleFrames > constants[4]) {
               this.idleFrames = constants[2];
               index = constants[1];
            } else if (this.pageIndex == constants[3] && !this.pinned) {
               if (this.displayY < 0) {
                  this.posY = constants[2];
               } else if (this.displayY > this.maxY) {
                  this.posY = this.maxY;
               } else {
                  int moved;
                  if ((moved = GameCanvas.pointerX - this.history[constants[2]] + (this.history[constants[2]] - this.history[constants[1]]) + (this.history[constants[1]] - this.history[constants[6]])) > constants[8]) {
                     moved = constants[8];
                  } else if (moved < constants[9]) {
                     moved = constants[9];
                  } else {
                     moved = constants[2];
                  }

                  this.fling = -moved * constants[10];
               }
            }

            this.dragging = constants[2] != 0;
            this.idleFrames = constants[2];
            GameCanvas.pointerActive = constants[2] != 0;
         }

         ScrollStep result = new ScrollStep();
         result.page = this.pageIndex;
         result.moving = (index & 1) != 0;
         result.dragging = this.dragging;
         return result;
      }
   }

   public void draw(ScaledGraphics graphics) {
      if (opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // Same steps as drawAt, using the rectangle stored by configure.
      graphics.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight - constants[1]);
      graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
      graphics.translate(-this.displayY, -this.displayX);
   }

   private static String decodeString(byte[] encoded) {
      if (opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)(((encoded[i] & 255) ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      i = 0;

      for(length = 0; length < decoded.length; ++length) {
         // If the hash or the UTF-8 conversion fails, an empty string is returned, which yields an
         // empty constant table.
         i = i * 31 + (decoded[length] & 255) & '\uffff';
      }

      // The last two bytes carry a checksum of the decoded text.
      if (i != ((encoded[decoded.length] & 255) << 8 | encoded[decoded.length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, decoded.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
