/*
 * Scrolls a list or grid of fixed-size cells under pointer control and reports taps and long
 * presses as cell selections. setBounds fixes the view rectangle and the scroll limit. Then, each
 * frame, step reads the static pointer state in GameScreen to drag, select or start a fling, and
 * animate eases the drawn position toward the target and slows the fling. draw or drawAt then
 * clips and translates a ScaledGraphics by that position before content is painted. When
 * horizontal is set the code follows pointerY with the posH and targetH fields, and otherwise
 * pointerX with posV and targetV.
 */
package game14;

public final class Scroller {
   private static int[] constants;
   public int viewW;
   private int accelV;
   public int posV;
   public int viewH;
   private static int guard;
   private int velocityV;
   private int flingVelocity;
   /**
    * Recent pointer positions along the scroll axis, newest at index constants[2]; the constructor
    * sizes it with constants[0].
    */
   private int[] history;
   private int velocityH;
   public int posH;
   /**
    * Pointer position at press time, used to tell a tap or long press from a drag; it is set to
    * constants[5] once a cell is chosen, so the long-press test stops matching.
    */
   private int anchor;
   private int maxH;
   public int viewX;
   /**
    * Set at press time from whether a fling was still running; while it is set, taps and long
    * presses select nothing and a release starts no fling.
    */
   private boolean pinned;
   public int cellSize;
   private int accelH;
   private boolean horizontal;
   private int maxV;
   public int viewY;
   /**
    * Selected cell, with constants[3] as the no-selection value that the release logic tests.
    */
   private int cellIndex;
   private int targetV;
   public static Scroller active;
   /**
    * Ticks spent pressed during the current drag, compared with constants[4] to detect a long
    * press and cleared on release.
    */
   private int holdTicks;
   private static String constantString;
   private int columns;
   private boolean dragging;
   private int targetH;

   public Scroller() {
      this.history = new int[constants[0]];
      this.horizontal = constants[1] != 0;
   }

   /**
    * Sets positions, targets, velocities, easing steps, bounds and view size to constants[2]; drag
    * state, fling, history and selection are left as they are.
    */
   public final void reset() {
      if (guard != guard) {
      }

      this.maxH = constants[2];
      this.posH = constants[2];
      this.velocityV = constants[2];
      this.posV = constants[2];
      this.viewW = constants[2];
      this.maxV = constants[2];
      this.targetH = constants[2];
      this.velocityH = constants[2];
      this.viewH = constants[2];
      this.targetV = constants[2];
      this.accelH = constants[2];
      this.accelV = constants[2];
   }

   /**
    * Only the bound for the chosen axis is recomputed, as content length minus visible extent, and
    * the other bound keeps its earlier value. For example, 10 cells of 20 in a view of 150 give
    * 200 - 150 = 50, and content shorter than the view gives a negative bound that the checks
    * below replace with constants[2].
    */
   public final void setBounds(int itemCount, int cellSize, int viewX, int viewY, int viewW, int viewH, boolean horizontal, int columns) {
      if (guard != guard) {
      }

      this.viewX = viewX;
      this.viewY = viewY;
      this.cellSize = cellSize;
      this.viewW = viewW;
      this.viewH = viewH;
      this.horizontal = horizontal;
      this.columns = columns;
      if (horizontal) {
         this.maxH = itemCount * cellSize - viewH;
      } else {
         this.maxV = itemCount * cellSize - viewW;
      }

      if (this.maxH < 0) {
         this.maxH = constants[2];
      }

      if (this.maxV < 0) {
         this.maxV = constants[2];
      }

   }

   public final void animate() {
      if (guard != guard) {
      }

      // A fling moves the target by flingVelocity / constants[10] each tick; the position jumps to
      // the target only while the target stays in range, and a clamped target is left for the
      // easing below.
      if (this.flingVelocity != 0 && !this.dragging) {
         if (this.horizontal) {
            this.targetH += this.flingVelocity / constants[10];
            if (this.targetH < 0) {
               this.targetH = constants[2];
            } else if (this.targetH > this.maxH) {
               this.targetH = this.maxH;
            } else {
               this.posH = this.targetH;
            }
         } else {
            this.targetV += this.flingVelocity / constants[10];
            if (this.targetV < 0) {
               this.targetV = constants[2];
            } else if (this.targetV > this.maxV) {
               this.targetV = this.maxV;
            } else {
               this.posV = this.targetV;
            }
         }

         // Multiplying before dividing keeps precision in integer math; the fling stops once it
         // lies strictly between constants[12] and constants[10].
         this.flingVelocity = this.flingVelocity * constants[11] / constants[8];
         if (this.flingVelocity < constants[10] && this.flingVelocity > constants[12]) {
            this.flingVelocity = constants[2];
         }
      }

      // ease the visible position toward the target using fixed-point accumulation
      if (this.posV != this.targetV && !this.dragging) {
         // The gap is shifted left by constants[6] and added to the velocity, and the position
         // moves by the velocity shifted right by constants[13]. Masking with constants[14] keeps
         // only those bits of the velocity for the next tick. Both axes are skipped while
         // dragging, because step moves the position directly then.
         this.accelV = this.targetV - this.posV << constants[6];
         this.velocityV += this.accelV;
         this.posV += this.velocityV >> constants[13];
         this.velocityV &= constants[14];
      }

      if (this.posH != this.targetH && !this.dragging) {
         this.accelH = this.targetH - this.posH << constants[6];
         this.velocityH += this.accelH;
         this.posH += this.velocityH >> constants[13];
         this.velocityH &= constants[14];
      }

   }

   /**
    * Clips to the view, less constants[1] at the bottom, and cancels the translation the graphics
    * already has, so the scroll offset is applied from the origin. x shifts by posV and y by posH,
    * and content is then painted in its own coordinates.
    */
   public final void draw(ScaledGraphics g) {
      if (guard != guard) {
      }

      g.setClip(this.viewX, this.viewY, this.viewW, this.viewH - constants[1]);
      g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
      g.translate(-this.posV, -this.posH);
   }

   /**
    * Works like draw but clips to the given rectangle instead of the stored view.
    */
   public final void drawAt(ScaledGraphics g, int x, int y, int w, int h) {
      if (guard != guard) {
      }

      g.setClip(x, y, w, h - constants[1]);
      g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
      g.translate(-this.posV, -this.posH);
   }

   /**
    * index is combined directly with the view extent and cellSize, so it is a position in the same
    * units. Only the target moves, clamped to the scroll range, and animate eases the position
    * there.
    */
   public final void centerAt(int index) {
      if (guard != guard) {
      }

      if (this.horizontal) {
         this.targetH = index - (this.viewH - this.cellSize) / constants[6];
         if (this.targetH < 0) {
            this.targetH = constants[2];
         }

         if (this.targetH > this.maxH) {
            this.targetH = this.maxH;
            return;
         }
      } else {
         this.targetV = index - (this.viewW - this.cellSize) / constants[6];
         if (this.targetV < 0) {
            this.targetV = constants[2];
         }

         if (this.targetV > this.maxV) {
            this.targetV = this.maxV;
         }
      }

   }

   /**
    * Runs once per frame and returns a new ScrollResult; GameScreen.pointerDown is cleared when a
    * release is handled, so each release is acted on once.
    */
   public final ScrollResult step() {
      if (guard != guard) {
      }

      if (this.horizontal) {
         Scroller sel = this;
         int boundX = this.viewX;
         int boundY = this.viewY;
         int boundW = this.viewW;
         int boundH = this.viewH;
         if (GameScreen.pointerPressed) {
            // A press starts a drag only inside the view rectangle; filling the history with the
            // current position makes the first delta and the fling sum zero.
            if (!sel.dragging && GameScreen.isPointerInRect(boundX, boundY, boundW, boundH)) {
               int idx = constants[2];

               while(idx < sel.history.length) {
                  sel.history[idx] = GameScreen.pointerY;
                  ++idx;
               }

               sel.anchor = GameScreen.pointerY;
               sel.dragging = constants[1] != 0;
               sel.cellIndex = constants[3];
               // A press during a fling pins the gesture and stops the fling, and any earlier
               // selection is cleared.
               sel.pinned = sel.flingVelocity != 0 ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
               sel.flingVelocity = constants[2];
            } else if (sel.dragging) {
               sel.holdTicks += constants[1];
               // A long press selects the cell under the pointer once holdTicks passes
               // constants[4] while the pointer is still at the anchor.
               if (sel.holdTicks > constants[4] && sel.anchor == GameScreen.pointerY && !sel.pinned) {
                  sel.anchor = constants[5];
                  if (sel.columns > constants[1]) {
                     // For a grid, the row comes from the Y offset plus targetH and the column
                     // from the X offset plus targetV. With targetH 40, Y offset 25, targetV 0, X
                     // offset 50, cell size 20 and 4 columns, the index is 3 * 4 + 2 = 14.
                     int row = (sel.targetH + GameScreen.pointerY - boundY) / sel.cellSize;
                     int col = (sel.targetV + GameScreen.pointerX - boundX) / sel.cellSize;
                     sel.cellIndex = row * sel.columns + col;
                  } else {
                     sel.cellIndex = (sel.targetH + GameScreen.pointerY - boundY) / sel.cellSize;
                  }
               }

               // The delta is taken against the newest stored sample before the history shifts,
               // and any movement cancels a pending long-press selection.
               int delta = GameScreen.pointerY - sel.history[constants[2]];
               if (delta != 0 && sel.cellIndex != constants[3]) {
                  sel.cellIndex = constants[3];
               }

               int idx = sel.history.length - constants[1];

               while(idx > 0) {
                  sel.history[idx] = sel.history[idx - constants[1]];
                  --idx;
               }

               sel.history[constants[2]] = GameScreen.pointerY;
               // Dragging moves content against the pointer. The target is clamped but the
               // position is not, so the position can overshoot the ends, and while it is past
               // them the delta is divided by constants[6]. animate pulls it back once the drag
               // ends.
               sel.targetH -= delta;
               if (sel.targetH < 0) {
                  sel.targetH = constants[2];
               }

               if (sel.targetH > sel.maxH) {
                  sel.targetH = sel.maxH;
               }

               if (sel.posH < 0 || sel.posH > sel.maxH) {
                  delta /= constants[6];
               }

               sel.posH -= delta;
            }
         }

         int moved = constants[2];
         // A release ends an active drag, and the branches below turn it into a tap selection, the
         // commit of a long-press selection, or a snap-back or fling.
         if (GameScreen.pointerDown && sel.dragging) {
            int motion = GameScreen.pointerY - sel.history[constants[2]];
            GameScreen.pointerDown = constants[2] != 0;
            // A tap is a release whose last step and total travel from the anchor are both under
            // constants[7]; it freezes the view where it is and selects the cell under the
            // pointer.
            if (Trig.absolute(motion) < constants[7] && Trig.absolute(GameScreen.pointerY - sel.anchor) < constants[7] && !sel.pinned) {
               sel.flingVelocity = constants[2];
               sel.targetH = sel.posH;
               sel.anchor = constants[5];
               if (sel.columns > constants[1]) {
                  int row = (sel.targetH + GameScreen.pointerY - boundY) / sel.cellSize;
                  int col = (sel.targetV + GameScreen.pointerX - boundX) / sel.cellSize;
                  sel.cellIndex = row * sel.columns + col;
               } else {
                  sel.cellIndex = (sel.targetH + GameScreen.pointerY - boundY) / sel.cellSize;
               }

               sel.holdTicks = constants[2];
               moved = constants[1];
            } else if (sel.cellIndex != constants[3] && sel.holdTicks > constants[4]) {
               sel.holdTicks = constants[2];
               moved = constants[1];
            } else if (sel.cellIndex == constants[3] && !sel.pinned) {
               if (sel.posH < 0) {
                  sel.targetH = constants[2];
               } else if (sel.posH > sel.maxH) {
                  sel.targetH = sel.maxH;
               } else {
                  // fling direction from the motion over the last few samples
                  if ((motion = GameScreen.pointerY - sel.history[constants[2]] + (sel.history[constants[2]] - sel.history[constants[1]]) + (sel.history[constants[1]] - sel.history[constants[6]])) > constants[8]) {
                     // The summed differences in the test reduce to the pointer minus the sample
                     // at index constants[6]. The motion is then set to constants[8], constants[9]
                     // or constants[2], so a fling starts only past those limits and always with
                     // the same strength.
                     motion = constants[8];
                  } else if (motion < constants[9]) {
                     motion = constants[9];
                  } else {
                     motion = constants[2];
                  }

                  // animate divides by constants[10], so the first fling tick moves the target by
                  // exactly -motion, against the pointer as in a drag.
                  sel.flingVelocity = -motion * constants[10];
               }
            }

            sel.dragging = constants[2] != 0;
            sel.holdTicks = constants[2];
            GameScreen.pointerDown = constants[2] != 0;
         }

         // moved reports a tap or committed long press from this call only; cellIndex keeps the
         // last selection until the next press or drag movement.
         ScrollResult result = new ScrollResult();
         result.cellIndex = sel.cellIndex;
         result.moved = (moved & 1) != 0;
         result.dragging = sel.dragging;
         return result;
      } else {
         // Mirrors the branch above on the X axis, except that selection here always uses a
         // single-row index and ignores columns.
         Scroller sel = this;
         int boundX = this.viewX;
         int boundY = this.viewY;
         int boundW = this.viewW;
         int boundH = this.viewH;
         if (GameScreen.pointerPressed) {
            if (!sel.dragging && GameScreen.isPointerInRect(boundX, boundY, boundW, boundH)) {
               int idx = constants[2];

               while(idx < sel.history.length) {
                  sel.history[idx] = GameScreen.pointerX;
                  ++idx;
               }

               sel.anchor = GameScreen.pointerX;
               sel.dragging = constants[1] != 0;
               sel.cellIndex = constants[3];
               sel.pinned = sel.flingVelocity != 0 ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
               sel.flingVelocity = constants[2];
            } else if (sel.dragging) {
               sel.holdTicks += constants[1];
               if (sel.holdTicks > constants[4] && sel.anchor == GameScreen.pointerX && !sel.pinned) {
                  sel.anchor = constants[5];
                  // The index is the X offset plus targetV divided by cellSize; a 70 pixel offset
                  // with targetV 30 and cell size 20 gives 5.
                  sel.cellIndex = (sel.targetV + GameScreen.pointerX - boundX) / sel.cellSize;
               }

               int delta = GameScreen.pointerX - sel.history[constants[2]];
               if (delta != 0 && sel.cellIndex != constants[3]) {
                  sel.cellIndex = constants[3];
               }

               int idx = sel.history.length - constants[1];

               while(idx > 0) {
                  sel.history[idx] = sel.history[idx - constants[1]];
                  --idx;
               }

               sel.history[constants[2]] = GameScreen.pointerX;
               sel.targetV -= delta;
               if (sel.targetV < 0) {
                  sel.targetV = constants[2];
               }

               if (sel.targetV > sel.maxV) {
                  sel.targetV = sel.maxV;
               }

               if (sel.posV < 0 || sel.posV > sel.maxV) {
                  delta /= constants[6];
               }

               sel.posV -= delta;
            }
         }

         int moved = constants[2];
         if (GameScreen.pointerDown && sel.dragging) {
            int motion = GameScreen.pointerX - sel.history[constants[2]];
            GameScreen.pointerDown = constants[2] != 0;
            if (Trig.absolute(motion) < constants[7] && Trig.absolute(GameScreen.pointerX - sel.anchor) < constants[7] && !sel.pinned) {
               sel.flingVelocity = constants[2];
               sel.targetV = sel.posV;
               sel.anchor = constants[5];
               sel.cellIndex = (sel.targetV + GameScreen.pointerX - boundX) / sel.cellSize;
               sel.holdTicks = constants[2];
               moved = constants[1];
            } else if (sel.cellIndex != constants[3] && sel.holdTicks > constants[4]) {
               sel.holdTicks = constants[2];
               moved = constants[1];
            } else if (sel.cellIndex == constants[3] && !sel.pinned) {
               if (sel.posV < 0) {
                  sel.targetV = constants[2];
               } else if (sel.posV > sel.maxV) {
                  sel.targetV = sel.maxV;
               } else {
                  // As in the branch above, this sum reduces to pointerX minus the sample at index
                  // constants[6].
                  if ((motion = GameScreen.pointerX - sel.history[constants[2]] + (sel.history[constants[2]] - sel.history[constants[1]]) + (sel.history[constants[1]] - sel.history[constants[6]])) > constants[8]) {
                     motion = constants[8];
                  } else if (motion < constants[9]) {
                     motion = constants[9];
                  } else {
                     motion = constants[2];
                  }

                  sel.flingVelocity = -motion * constants[10];
               }
            }

            sel.dragging = constants[2] != 0;
            sel.holdTicks = constants[2];
            GameScreen.pointerDown = constants[2] != 0;
         }

         ScrollResult result = new ScrollResult();
         result.cellIndex = sel.cellIndex;
         result.moved = (moved & 1) != 0;
         result.dragging = sel.dragging;
         return result;
      }
   }

   // unpacks four chars per int from the decoded constant string
   private static void initConstants() {
      if (guard != guard) {
      }

      String encoded = constantString;
      // Integer division drops a trailing group of fewer than four chars.
      int count = encoded.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         // The chars are shifted by 24, 16, 8 and 0 bits, so the first char of each group lands in
         // the top byte.
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   private static void initConstantString() {
      if (guard != guard) {
      }

      constantString = decodeString(new byte[]{});
   }

   private static String decodeString(byte[] encoded) {
      if (guard != guard) {
      }

      // The final two bytes carry the checksum, so only the bytes before them are decoded.
      int len = encoded.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[]{};

      for(int i = 0; i < len; ++i) {
         decoded[i] = (byte)(((encoded[i] & 255) ^ (i * 13 & 255) ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < len; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // the last two bytes hold the checksum of the decoded text
      int expected = (encoded[len] & 255) << 8 | encoded[len + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            // A failed decode also yields an empty string, so the result is either the checked
            // text or empty.
            return new String(decoded, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // The string must be decoded before initConstants reads it.
      initConstantString();
      initConstants();
   }

    public int scrollX;
    public int scrollY;
    public int darkColor;
}
