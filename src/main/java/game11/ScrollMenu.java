/*
 * Runs a row of Button items as a scrollable menu that is laid out along x, one item step per
 * entry, and drawn at a sliding y position. Keys move a wrapping selection, and touch input drags,
 * flings or taps the row. setItems loads the list and resets the state that handleKeys, update and
 * paint then use on every tick. Scrolling keeps two static positions: scrollOffset is the clamped
 * logical position, and targetOffset is the drawn position, which can overshoot and is eased back
 * toward scrollOffset. A chosen item is dispatched only after a pendingMove countdown runs out in
 * update.
 */
package game11;

import javax.microedition.lcdui.Image;

public final class ScrollMenu implements Callback {
   /**
    * Largest allowed scrollOffset: total row length minus screen width. It is static, so every
    * ScrollMenu instance shares it along with the other static scroll fields.
    */
   private static int maxScroll;
   /**
    * Logical scroll position, always clamped to the range 0 to maxScroll by the code that writes
    * it.
    */
   private static int scrollOffset;
   /**
    * Offset that paint actually translates by; it may sit outside the range 0 to maxScroll while a
    * drag overshoots, and update eases it back toward scrollOffset.
    */
   private static int targetOffset;
   /**
    * Reset to numbers[7] by setItems and shifted right on each update until it reaches zero.
    */
   private static int decayTimer;
   private static int[] numbers;
   private static String packedNumbers;
   private static String itemImageName;
   private static String selectImageName;
   /**
    * Fling speed, stored multiplied by numbers[19]; update divides by that factor before moving
    * scrollOffset, then decays the value.
    */
   private int flingVelocity;
   /**
    * Current y of the row; update slides it toward bottomY.
    */
   private int yOffset;
   /**
    * Step between items along x, also used as the wrap width for labels (minus numbers[5]).
    */
   private int itemHeight;

   public byte cooldown;
   private int bottomY;
   private int listHeight;
   /**
    * Rebuilt on each handleKeys tick from the selected item's matching ChatLog; it is the action
    * that the key numbers[11] runs.
    */
   private Button pendingItem;
   private static Image itemImage;
   private static Image selectImage;
   private int topPadding;
   /**
    * Buttons shown in the row; setItems replaces this list and handle rebuilds it in place.
    */
   private SyncVector items;
   private Button scrollBar;
   private int lastTarget;
   /**
    * Recent pointerX samples, newest at index numbers[0], used for drag deltas and the release
    * fling.
    */
   private int[] offsetHistory;
   private boolean dragging;
   private boolean locked;
   public int selectedIndex;
   boolean paused;
   public boolean active;
   public boolean animating;
   /**
    * Ticks the pointer has stayed down during a drag; more than numbers[11] counts as a long
    * press.
    */
   private int holdTicks;
   private int scrollRemainder;
   private int scrollDelta;
   /**
    * Built in a field initializer, so it relies on the static block having already filled numbers;
    * Java runs static initialization before any constructor.
    */
   private Button cursorItem = new Button(StringTable.cancelLabel, numbers[0]);
   private int pendingMove;
   private int maxOffset;

   static {
      // Order matters here: initStrings sets packedNumbers and the image names, unpackNumbers
      // needs packedNumbers, and every later use of numbers needs unpackNumbers to have run.
      initStrings();
      unpackNumbers();
      itemImage = MainCanvas.loadImage(itemImageName);
      selectImage = MainCanvas.loadImage(selectImageName);
   }

   /**
    * Only in touch mode with a non-empty list does this move the highlight back to index
    * numbers[0]; otherwise selectedIndex is left as it is.
    */
   public final void resetSelection() {
      if (MainCanvas.touchMode && this.items != null && this.items.size() > 0) {
         this.selectedIndex = numbers[0];
      }
   }

   /**
    * setItems must be called before handleKeys or paint, since both read items without a null
    * check.
    */
   public ScrollMenu() {
      // The scroll bar button exists only for key input; in touch mode it stays null. Its position
      // is measured back from the right edge and from the bottom of the screen.
      this.scrollBar = MainCanvas.touchMode
         ? null
         : new Button(
            StringTable.backLabel,
            numbers[0],
            MainCanvas.screenWidth - numbers[1],
            MainCanvas.screenHeight - BattleTargetMenu.attackOffset + numbers[2]
         );
      this.pendingItem = null;
      // The history length numbers[3] sets how many pointer samples feed the drag and fling maths.
      this.offsetHistory = new int[numbers[3]];
   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      // The last two bytes of data are not payload: they hold a 16-bit checksum, high byte first,
      // so length counts the payload only.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for (int i = 0; i < length; i++) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         // Rolling hash over the decoded bytes, multiplying by 31 and keeping the low 16 bits each
         // step, so it can be compared with the two stored checksum bytes.
         checksum = checksum * 31 + (decoded[i] & 255) & 65535;
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      // A failed UTF-8 conversion also yields the empty string, so callers cannot tell it apart
      // from a checksum mismatch.
      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Callback entry point. Only the action numbers[14] does anything; it expects data to be a
    * ChatLog, as built for pendingItem in handleKeys.
    */
   @Override
   public final void handle(int action, Object data) {
      if (action == numbers[14]) {
         ChatLog chatLog = (ChatLog)data;
         // The whole list is cleared and rebuilt, because removing the ChatLog shifts the index
         // each remaining sender Button carries as its data.
         this.items.removeAllElements();
         MenuCursor.getInstance().removeSelected(chatLog.sender);
         MenuCursor.getInstance().menuItems.removeElement(chatLog);

         // Each remaining entry becomes a Button with action numbers[25] and its new position as
         // data; a final add Button with action numbers[26] always closes the list.
         for (int i = numbers[0]; i < MenuCursor.getInstance().menuItems.size(); i++) {
            ChatLog entry = (ChatLog)MenuCursor.getInstance().menuItems.elementAt(i);
            this.items.addElement(new Button(entry.sender, (Callback)null, numbers[25], Integer.valueOf(i)));
         }

         this.items.addElement(new Button(StringTable.addLabel, null, numbers[26], null));

         // Labels wider than the item step minus numbers[5] are split into options lines, the same
         // rule setItems applies.
         for (int i = numbers[0]; i < this.items.size(); i++) {
            Button button = (Button)this.items.elementAt(i);
            if (BitmapFont.fontCaption.stringWidth(button.text) > this.itemHeight - numbers[5]) {
               button.options = BitmapFont.fontCaption.wrapLines(button.text, this.itemHeight - numbers[5]);
            }
         }

         // Unlike setItems, no floor at zero is applied here, so a list shorter than the screen
         // gives a negative maxScroll.
         maxScroll = this.items.size() * this.itemHeight - MainCanvas.screenWidth;
         // Division binds first: the offset puts the far edge of the selected item at screenWidth
         // / numbers[6] into the view. For example, index 3 with step 40 puts that edge at 160,
         // and then the clamps below apply.
         scrollOffset = this.selectedIndex * this.itemHeight + this.itemHeight - MainCanvas.screenWidth / numbers[6];
         if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
         }

         if (scrollOffset < 0) {
            scrollOffset = numbers[0];
         }

         // At the first or last item the drawn offset jumps straight to the new position instead
         // of easing there.
         if (this.selectedIndex == this.items.size() - numbers[2] || this.selectedIndex == 0) {
            targetOffset = scrollOffset;
         }
      }
   }

   // Each int is packed big-endian into four chars of the decoded string.
   private static void unpackNumbers() {
      // Each int is built from four consecutive chars, first char highest. For example, chars 0,
      // 0, 1, 44 give 256 + 44 = 300.
      String packed = packedNumbers;
      // Integer division drops any trailing chars that do not fill a whole group of four.
      numbers = new int[packed.length() / 4];

      for (int i = 0; i < numbers.length; i++) {
         numbers[i] = packed.charAt(i * 4) << 24
            | packed.charAt(i * 4 + 1) << 16
            | packed.charAt(i * 4 + 2) << 8
            | packed.charAt(i * 4 + 3);
      }
   }

   /**
    * An empty list is ignored apart from the resets above the size check, so the previous items
    * stay in place.
    */
   public final void setItems(SyncVector list) {
      // paused and active are both set from numbers[0] != 0 each time a list is loaded, before the
      // size check.
      this.paused = numbers[0] != 0;
      this.active = numbers[0] != 0;
      SpeechBubble.current = null;
      MessageBanner.reset();
      if (list.size() != 0) {
         this.items = list;
         this.itemHeight = numbers[4];
         this.listHeight = numbers[4];

         // Any label wider than the item step minus numbers[5] gets pre-wrapped lines in options,
         // which paint draws in place of text.
         for (int i = numbers[0]; i < list.size(); i++) {
            Button button = (Button)list.elementAt(i);
            if (BitmapFont.fontCaption.stringWidth(button.text) > this.itemHeight - numbers[5]) {
               button.options = BitmapFont.fontCaption.wrapLines(button.text, this.itemHeight - numbers[5]);
            }
         }

         // Centres the row: the spare width is split by numbers[6]. For example, 4 items of 40 on
         // a 240-wide screen leave 80 spare. If the row is wider than the screen, the padding
         // falls back to numbers[2].
         this.topPadding = (MainCanvas.screenWidth - list.size() * this.itemHeight) / numbers[6];
         // A zero or negative padding means the row fills or overflows the screen.
         if (this.topPadding <= 0) {
            this.topPadding = numbers[2];
         }

         // Resting y is above the bottom border; touch mode lifts it further by numbers[3].
         this.bottomY = MainCanvas.screenHeight - this.listHeight - (WidgetRenderer.borderWidth + numbers[2]);
         if (MainCanvas.touchMode) {
            this.bottomY -= numbers[3];
         }

         // The row starts at its resting y; update only moves yOffset while it is greater than
         // bottomY.
         this.yOffset = this.bottomY;
         this.animating = numbers[2] != 0;
         this.selectedIndex = numbers[0];
         // When the row fits on screen, maxScroll is floored at numbers[0] so the clamps in
         // handleKeys and update hold.
         maxScroll = this.items.size() * this.itemHeight - MainCanvas.screenWidth;
         if (maxScroll < 0) {
            maxScroll = numbers[0];
         }

         scrollOffset = numbers[0];
         targetOffset = numbers[0];
         decayTimer = numbers[7];
         // maxOffset is the width passed to MainCanvas.inBounds for hit tests, capped at
         // screenWidth - numbers[6].
         this.maxOffset = list.size() * this.itemHeight - numbers[2];
         if (this.maxOffset > MainCanvas.screenWidth - numbers[6]) {
            this.maxOffset = MainCanvas.screenWidth - numbers[6];
         }

         // In touch mode the list opens with selectedIndex at numbers[8], the value handleKeys
         // treats as no selection.
         if (MainCanvas.touchMode) {
            this.selectedIndex = numbers[8];
         }
      }
   }

   /**
    * Processes one tick of input while the menu is open. It reads keyTriggered and pointer flags,
    * then clears them at the end so each press is handled once.
    */
   public final void handleKeys() {
      if (this.animating) {
         if (this.cooldown > 0) {
            this.cooldown = (byte)(this.cooldown - numbers[2]);
         }

         int moved = numbers[0];
         // Moving back from the first item wraps to the last one; moving forward past the last
         // wraps to the first.
         if (MainCanvas.keyTriggered[numbers[6]] || MainCanvas.keyTriggered[numbers[9]]) {
            moved = numbers[2];
            this.selectedIndex = this.selectedIndex - numbers[2];
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.items.size() - numbers[2];
            }
         } else if (MainCanvas.keyTriggered[numbers[5]] || MainCanvas.keyTriggered[numbers[10]]) {
            moved = numbers[2];
            this.selectedIndex = this.selectedIndex + numbers[2];
            if (this.selectedIndex > this.items.size() - numbers[2]) {
               this.selectedIndex = numbers[0];
            }
         } else if (MainCanvas.keyTriggered[numbers[11]]) {
            if (this.pendingItem != null) {
               if (this.pendingItem.actionId > 0) {
                  if (this.pendingItem.listener == Level2.getGame()) {
                     Level2.getGame().dispatchAction(this.pendingItem.actionId, this.pendingItem.data);
                  } else {
                     this.handle(this.pendingItem.actionId, this.pendingItem.data);
                  }
               }
            } else {
               this.pendingMove = numbers[6];
            }
         } else if (MainCanvas.keyTriggered[numbers[12]]) {
            if (this.cursorItem.actionId > 0) {
               this.handle(this.cursorItem.actionId, this.cursorItem.data);
            } else {
               this.pendingMove = numbers[6];
            }
         } else if (!this.paused && (MainCanvas.keyTriggered[numbers[13]] || BattleTargetMenu.isTargetable(this.scrollBar))) {
            this.animating = numbers[0] != 0;
            MessageBanner.reset();
            if (this.active) {
               ServerCommands.getInstance()
                  .sendFourBytes((byte)numbers[2], Actor.getInstance().renderer.account.id, numbers[8], numbers[0]);
               this.active = numbers[0] != 0;
            }
         }

         // pendingItem is recomputed every tick, so it always matches the current selection.
         this.pendingItem = null;
         // A ChatLog whose text matches the selected label and whose priority is numbers[6] gets a
         // Button that routes action numbers[14] back to this menu's handle.
         if (Level2.labelsVisible && !MainCanvas.touchMode && this.selectedIndex != numbers[8]) {
            Button selected = (Button)this.items.elementAt(this.selectedIndex);
            ChatLog chatLog;
            if ((chatLog = MenuCursor.getInstance().findItem(selected.text)) != null && chatLog.priority == numbers[6]) {
               this.pendingItem = new Button(StringTable.actionLabel, this, numbers[14], chatLog);
            }
         }

         // Only key movement recentres; touch scrolling manages the offsets below.
         if (moved != 0) {
            scrollOffset = this.selectedIndex * this.itemHeight + this.itemHeight - MainCanvas.screenWidth / numbers[6];
            if (scrollOffset > maxScroll) {
               scrollOffset = maxScroll;
            }

            if (scrollOffset < 0) {
               scrollOffset = numbers[0];
            }

            if (this.selectedIndex == this.items.size() - numbers[2] || this.selectedIndex == 0) {
               targetOffset = scrollOffset;
            }
         }

         // A release outside the list closes the menu.
         if (this.cooldown <= 0
            && !this.paused
            && MainCanvas.clearKeyFlag
            && !MainCanvas.inBounds(this.topPadding, this.bottomY, this.maxOffset, this.listHeight)
            && !this.dragging) {
            // A release outside the hit area, with no drag running, no pause and no cooldown left,
            // closes the menu and resets the drag state.
            this.holdTicks = this.lastTarget = numbers[0];
            this.dragging = numbers[0] != 0;
            this.animating = numbers[0] != 0;
            MainCanvas.clearKeyFlag = numbers[0] != 0;
            return;
         }

         if (MainCanvas.pointerDown) {
            // A new press inside the row fills the whole history with the current x, so the first
            // deltas measure from the press point.
            if (!this.dragging && MainCanvas.inBounds(this.topPadding, this.bottomY, this.maxOffset, this.listHeight)) {
               for (int i = numbers[0]; i < this.offsetHistory.length; i++) {
                  this.offsetHistory[i] = MainCanvas.pointerX;
               }

               this.lastTarget = MainCanvas.pointerX;
               this.dragging = numbers[2] != 0;
               // locked records whether a fling was still running at press time, choosing between
               // two table values; while locked, a press only stops the fling and does not select.
               this.locked = this.flingVelocity != 0
                  ? (numbers[2] & 1) != 0
                  : (numbers[0] & 1) != 0;
               this.flingVelocity = numbers[0];
            } else if (this.dragging) {
               // Held without horizontal movement past numbers[11] ticks, the press selects the
               // item under the pointer. For example, scrollOffset 80, x 100, padding 20 and step
               // 40 give (80 + 100 - 20) / 40 = 4.
               this.holdTicks += numbers[2];
               if (this.holdTicks > numbers[11] && this.lastTarget == MainCanvas.pointerX && !this.locked) {
                  this.lastTarget = numbers[15];
                  // lastTarget is overwritten with numbers[15] just before this, so the long-press
                  // test compares against that value on later ticks.
                  this.selectedIndex = (scrollOffset + MainCanvas.pointerX - this.topPadding) / this.itemHeight;
               }

               int delta;
               // Any movement since the last sample drops the selection to numbers[8].
               if ((delta = MainCanvas.pointerX - this.offsetHistory[numbers[0]]) != 0 && this.selectedIndex != numbers[8]) {
                  this.selectedIndex = numbers[8];
               }

               // Shifts the history one slot older, from the end backward so no sample is
               // overwritten before it is copied.
               for (int i = this.offsetHistory.length - numbers[2]; i > 0; i--) {
                  this.offsetHistory[i] = this.offsetHistory[i - numbers[2]];
               }

               this.offsetHistory[numbers[0]] = MainCanvas.pointerX;
               // The logical position moves opposite to the finger and is clamped to the range 0
               // to maxScroll.
               scrollOffset -= delta;
               if (scrollOffset < 0) {
                  scrollOffset = numbers[0];
               }

               if (scrollOffset > maxScroll) {
                  scrollOffset = maxScroll;
               }

               // Once the drawn offset is already past either end, the delta is divided by
               // numbers[6], so dragging further gives resistance.
               if (targetOffset < 0 || targetOffset > maxScroll) {
                  delta /= numbers[6];
               }

               // The drawn offset takes the delta without clamping; update eases it back after
               // release.
               targetOffset -= delta;
            }
         }

         // Release ends a drag in one of three ways: a tap selects, a long press with a selection
         // dispatches, and otherwise the row snaps back at an overshoot or flings.
         if (MainCanvas.clearKeyFlag && this.dragging) {
            int delta = MainCanvas.pointerX - this.offsetHistory[numbers[0]];
            MainCanvas.clearKeyFlag = numbers[0] != 0;
            // A tap needs both the last step and the total movement from the press point below
            // numbers[16], and no fling running at press time.
            if (TrigTables.abs(delta) < numbers[16]
               && TrigTables.abs(MainCanvas.pointerX - this.lastTarget) < numbers[16]
               && !this.locked) {
               this.flingVelocity = numbers[0];
               scrollOffset = targetOffset;
               this.lastTarget = numbers[15];
               this.selectedIndex = (scrollOffset + MainCanvas.pointerX - this.topPadding) / this.itemHeight;
               this.holdTicks = numbers[0];
               // The tap's dispatch waits numbers[17] update ticks.
               this.pendingMove = numbers[17];
            } else if (this.selectedIndex != numbers[8] && this.holdTicks > numbers[11]) {
               this.holdTicks = numbers[0];
               this.pendingMove = numbers[2];
            } else if (this.selectedIndex == numbers[8] && !this.locked) {
               // After an overshoot, only scrollOffset snaps to the bound; update then eases the
               // drawn offset back to it.
               if (targetOffset < 0) {
                  scrollOffset = numbers[0];
               } else if (targetOffset > maxScroll) {
                  scrollOffset = maxScroll;
               } else {
                  // Fling speed from the last few recorded pointer positions.
                  int velocity;
                  // The three differences telescope to pointerX minus the history entry at
                  // numbers[6], the movement over the last few samples.
                  if ((velocity = MainCanvas.pointerX
                        - this.offsetHistory[numbers[0]]
                        + (this.offsetHistory[numbers[0]] - this.offsetHistory[numbers[2]])
                        + (this.offsetHistory[numbers[2]] - this.offsetHistory[numbers[6]])) > numbers[17]) {
                     velocity = numbers[17];
                  } else if (velocity < numbers[18]) {
                     velocity = numbers[18];
                  } else {
                     velocity = numbers[0];
                  }

                  // Negated because moving the finger right scrolls the row back toward offset
                  // zero; the value is scaled by numbers[19] to match update's fixed-point units.
                  this.flingVelocity = -velocity * numbers[19];
               }
            }

            this.dragging = numbers[0] != 0;
            this.holdTicks = numbers[0];
            MainCanvas.clearKeyFlag = numbers[0] != 0;
         }

         // Input flags are consumed every tick, whatever branch ran.
         MainCanvas.clearKeys();
         MainCanvas.clearDrawn();
      }
   }

   /**
    * Draws every item relative to the drawn offset, with background images and centred labels.
    * Touch and key modes differ only by the numbers[21] lift applied in key mode.
    */
   public final void paint(ScaledGraphics graphics) {
      try {
         // Any earlier translation is undone first, so the row is placed from the screen origin.
         graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
         // Shifting left by targetOffset scrolls all items at once; each item is then drawn at its
         // unscrolled x.
         graphics.translate(-targetOffset, numbers[0]);
         if (MainCanvas.touchMode) {
            for (int i = numbers[0]; i < this.items.size(); i++) {
               if (i == this.selectedIndex) {
                  graphics.drawImage(
                     selectImage, this.topPadding + i * this.itemHeight + numbers[2], this.yOffset + numbers[2], numbers[0]
                  );
               } else {
                  graphics.drawImage(
                     itemImage, this.topPadding + i * this.itemHeight + numbers[2], this.yOffset + numbers[2], numbers[0]
                  );
               }

               String[] lines;
               // An item without wrapped options is drawn as one line of its text.
               if ((lines = ((Button)this.items.elementAt(i)).options) == null) {
                  lines = new String[numbers[2]];
                  lines[numbers[0]] = ((Button)this.items.elementAt(i)).text;
               }

               // Centres the text block within listHeight. For example, listHeight 40 with two
               // lines at a step of 12 leaves 16 spare, which is divided by numbers[6].
               int textY = this.yOffset + (this.listHeight - lines.length * numbers[20]) / numbers[6] + numbers[2];

               for (int line = numbers[0]; line < lines.length; line++) {
                  if (Level2.labelsVisible) {
                     if (MenuCursor.getInstance().isSelected(lines[line])) {
                        // While labels are visible, items that MenuCursor marks as selected blink,
                        // switching between the two fonts by frame count.
                        if (MainCanvas.frameCounter % numbers[17] > numbers[11]) {
                           BitmapFont.fontSpecial
                              .drawString(
                                 graphics,
                                 lines[line],
                                 this.topPadding
                                    + i * this.itemHeight
                                    + this.itemHeight / numbers[6]
                                    - numbers[6],
                                 textY + line * numbers[20],
                                 numbers[6]
                              );
                        } else {
                           BitmapFont.fontCaption
                              .drawString(
                                 graphics,
                                 lines[line],
                                 this.topPadding
                                    + i * this.itemHeight
                                    + this.itemHeight / numbers[6]
                                    - numbers[6],
                                 textY + line * numbers[20],
                                 numbers[6]
                              );
                        }
                     } else {
                        BitmapFont.fontCaption
                           .drawString(
                              graphics,
                              lines[line],
                              this.topPadding
                                 + i * this.itemHeight
                                 + this.itemHeight / numbers[6]
                                 - numbers[6],
                              textY + line * numbers[20],
                              numbers[6]
                           );
                     }
                  } else {
                     BitmapFont.fontCaption
                        .drawString(
                           graphics,
                           lines[line],
                           this.topPadding + i * this.itemHeight + this.itemHeight / numbers[6] - numbers[6],
                           textY + line * numbers[20],
                           numbers[6]
                        );
                  }
               }
            }
         } else {
            // Same layout as the touch branch, with every y raised by numbers[21].
            for (int i = numbers[0]; i < this.items.size(); i++) {
               if (i == this.selectedIndex) {
                  graphics.drawImage(
                     selectImage, this.topPadding + i * this.itemHeight + numbers[2], this.yOffset + numbers[2] - numbers[21], numbers[0]
                  );
               } else {
                  graphics.drawImage(
                     itemImage, this.topPadding + i * this.itemHeight + numbers[2], this.yOffset + numbers[2] - numbers[21], numbers[0]
                  );
               }

               String[] lines;
               if ((lines = ((Button)this.items.elementAt(i)).options) == null) {
                  lines = new String[numbers[2]];
                  lines[numbers[0]] = ((Button)this.items.elementAt(i)).text;
               }

               int textY = this.yOffset + (this.listHeight - lines.length * numbers[20]) / numbers[6] + numbers[2] - numbers[21];

               for (int line = numbers[0]; line < lines.length; line++) {
                  if (Level2.labelsVisible) {
                     if (MenuCursor.getInstance().isSelected(lines[line])) {
                        if (MainCanvas.frameCounter % numbers[17] > numbers[11]) {
                           BitmapFont.fontSpecial
                              .drawString(
                                 graphics,
                                 lines[line],
                                 this.topPadding
                                    + i * this.itemHeight
                                    + this.itemHeight / numbers[6]
                                    - numbers[6],
                                 textY + line * numbers[20],
                                 numbers[6]
                              );
                        } else {
                           BitmapFont.fontCaption
                              .drawString(
                                 graphics,
                                 lines[line],
                                 this.topPadding
                                    + i * this.itemHeight
                                    + this.itemHeight / numbers[6]
                                    - numbers[6],
                                 textY + line * numbers[20],
                                 numbers[6]
                              );
                        }
                     } else {
                        BitmapFont.fontCaption
                           .drawString(
                              graphics,
                              lines[line],
                              this.topPadding
                                 + i * this.itemHeight
                                 + this.itemHeight / numbers[6]
                                 - numbers[6],
                              textY + line * numbers[20],
                              numbers[6]
                           );
                     }
                  } else {
                     BitmapFont.fontCaption
                        .drawString(
                           graphics,
                           lines[line],
                           this.topPadding + i * this.itemHeight + this.itemHeight / numbers[6] - numbers[6],
                           textY + line * numbers[20],
                           numbers[6]
                        );
                  }
               }
            }
         }

         // Resets the origin again so later drawing is not left shifted by the scroll.
         graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
      } catch (Exception e) {
      }
   }

   /**
    * Fills the static strings that the static block needs before unpackNumbers and the image
    * loads.
    */
   private static void initStrings() {
      itemImageName = decodeString(new byte[]{});
      selectImageName = decodeString(new byte[]{});
      // The table's final two bytes are the checksum that decodeString compares against.
      byte[] data = new byte[128];
      data[0] = 112;
      data[1] = -41;
      data[2] = 30;
      data[3] = -124;
      data[4] = -122;
      data[5] = 107;
      data[6] = -6;
      data[7] = -125;
      data[8] = -82;
      data[9] = -86;
      data[10] = -125;
      data[11] = -107;
      data[12] = -97;
      data[13] = 60;
      data[14] = -67;
      data[15] = -32;
      data[16] = -96;
      data[17] = 7;
      data[18] = -18;
      data[19] = 40;
      data[20] = -74;
      data[21] = 59;
      data[22] = -86;
      data[23] = -84;
      data[24] = -2;
      data[25] = -102;
      data[26] = 83;
      data[27] = 68;
      data[28] = 111;
      data[29] = -20;
      data[30] = -115;
      data[31] = -113;
      data[32] = -105;
      data[33] = 48;
      data[34] = -3;
      data[35] = -89;
      data[36] = -85;
      data[37] = -120;
      data[38] = 25;
      data[39] = -85;
      data[40] = -50;
      data[41] = -54;
      data[42] = 35;
      data[43] = 54;
      data[44] = 63;
      data[45] = -36;
      data[46] = 93;
      data[47] = 67;
      data[49] = -89;
      data[50] = -114;
      data[51] = 49;
      data[52] = 22;
      data[53] = -101;
      data[54] = 10;
      data[55] = 72;
      data[56] = 30;
      data[57] = 58;
      data[58] = -13;
      data[59] = -7;
      data[60] = 15;
      data[61] = -116;
      data[62] = 48;
      data[63] = -48;
      data[64] = -104;
      data[65] = -44;
      data[66] = 33;
      data[67] = 3;
      data[68] = 7;
      data[69] = -28;
      data[70] = 126;
      data[71] = 108;
      data[72] = 110;
      data[73] = 106;
      data[74] = -61;
      data[75] = -58;
      data[76] = -33;
      data[77] = 124;
      data[78] = -3;
      data[79] = 39;
      data[80] = 39;
      data[81] = -128;
      data[82] = 109;
      data[83] = 87;
      data[84] = 59;
      data[85] = 56;
      data[86] = -87;
      data[87] = 2;
      data[88] = -66;
      data[89] = 90;
      data[90] = -109;
      data[91] = 102;
      data[92] = -81;
      data[93] = 44;
      data[94] = -51;
      data[95] = -21;
      data[96] = -112;
      data[97] = 55;
      data[98] = -2;
      data[99] = -65;
      data[100] = -90;
      data[101] = 11;
      data[102] = -102;
      data[103] = -67;
      data[104] = 75;
      data[105] = 75;
      data[106] = 92;
      data[107] = 59;
      data[108] = -70;
      data[109] = 83;
      data[110] = -33;
      data[111] = 41;
      data[112] = -64;
      data[113] = 103;
      data[114] = -50;
      data[115] = 103;
      data[116] = 86;
      data[117] = -37;
      data[118] = -68;
      data[119] = 87;
      data[120] = 125;
      data[121] = -6;
      data[122] = 51;
      data[123] = 24;
      data[124] = -118;
      data[125] = -108;
      data[126] = 25;
      data[127] = -43;
      packedNumbers = decodeString(data);
   }

   /**
    * Advances the animations once per tick: fling, easing of the drawn offset, the slide-in, the
    * timer and the pending dispatch countdown.
    */
   public final void update() {
      // A fling only moves the row while no drag is in progress.
      if (this.flingVelocity != 0 && !this.dragging) {
         scrollOffset += this.flingVelocity / numbers[19];
         // At either bound scrollOffset clamps, and the drawn offset is left for the easing step,
         // so an overshoot is eased back instead of stopping dead.
         if (scrollOffset < 0) {
            scrollOffset = numbers[0];
         } else if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
         } else {
            targetOffset = scrollOffset;
         }

         // Each tick the speed is multiplied by numbers[22] / numbers[17], and it stops once it
         // falls between numbers[23] and numbers[19].
         this.flingVelocity = this.flingVelocity * numbers[22] / numbers[17];
         if (this.flingVelocity < numbers[19] && this.flingVelocity > numbers[23]) {
            this.flingVelocity = numbers[0];
         }
      }

      // Ease the drawn offset toward the scroll position in fixed point.
      if (targetOffset != scrollOffset && !this.dragging) {
         // The gap is shifted left by numbers[6] and added to an accumulator. Its part above
         // numbers[9] bits moves the drawn offset, and the low bits kept by the mask numbers[24]
         // carry the fraction to the next tick, so small gaps still close.
         this.scrollDelta = scrollOffset - targetOffset << numbers[6];
         this.scrollRemainder = this.scrollRemainder + this.scrollDelta;
         targetOffset = targetOffset + (this.scrollRemainder >> numbers[9]);
         this.scrollRemainder = this.scrollRemainder & numbers[24];
      }

      // The slide toward bottomY moves by the remaining gap shifted right by numbers[2], and by at
      // least numbers[2] per tick, so it always ends.
      if (this.yOffset > this.bottomY) {
         int step;
         if ((step = this.yOffset - this.bottomY >> numbers[2]) <= 0) {
            step = numbers[2];
         }

         this.yOffset -= step;
      }

      // The timer halves each tick; a negative result is reset to numbers[0].
      if (decayTimer != 0 && (decayTimer = decayTimer >> numbers[2]) < 0) {
         decayTimer = numbers[0];
      }

      // Labels stay hidden while the countdown runs; at zero the menu closes and the selected
      // Button dispatches.
      if (this.pendingMove > 0) {
         this.pendingMove -= numbers[2];
         Level2.labelsVisible = numbers[0] != 0;
         if (this.pendingMove == 0) {
            this.animating = numbers[0] != 0;
            // A negative index skips dispatch, so the countdown can end with nothing chosen.
            if (this.selectedIndex >= 0) {
               Button selected;
               if ((selected = (Button)this.items.elementAt(this.selectedIndex)) != null) {
                  selected.dispatch();
               }
            }
         }
      }
   }
    public boolean headless;
}
