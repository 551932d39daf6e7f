/*
 * Shows a row of ActionItem labels laid out left to right, one cell of rowHeight pixels per item,
 * that scrolls sideways in response to arrow keys or pointer drags and fires the chosen item's
 * action. The static initializer fills the numbers table and loads the two icons before any
 * instance exists, and the constructor and every method read their constants from that table.
 * setItems lays out a new list and must run before update or draw, since items starts null. Each
 * tick, update turns key and pointer input into a goal position (scrollOffset), a fling speed or a
 * countdown. animate then eases the drawn position (targetScroll), which draw translates by,
 * toward that goal and fires the selected item when the countdown ends.
 */
package game18;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Implements Callback so that an ActionItem built with this as its listener can route its event id
 * back to onEvent.
 */
public final class ListScreen implements Callback {

   /**
    * Every constant in the class is read from this table, so it must be filled before any instance
    * field initializer or constructor runs.
    */
   private static int[] numbers;
   public int selectedIndex;
   /**
    * Goal scroll position in pixels, kept between zero and maxScroll. It is static, so all
    * instances share it even though the code reaches it through this.
    */
   private static int scrollOffset;
   /**
    * Low bits left over from the fixed-point easing in animate, carried from one tick to the next
    * so slow easing still makes progress.
    */
   private int scrollFraction;
   /**
    * X of the first cell, chosen in setItems to centre the row when it is narrower than the
    * screen.
    */
   private int offsetX;
   public byte cooldown;
   /**
    * Resting y of the strip; listY slides toward it in animate.
    */
   private int bottomY;
   private int listY;
   /**
    * Largest scroll offset, the row width minus the screen width. setItems clamps it at zero when
    * everything fits.
    */
   private static int maxScroll;
   /**
    * Step between items along x, used for layout, wrapping width and pointer hit tests.
    */
   private int rowHeight;
   private SyncVector items;
   /**
    * Height of the strip, used for the touch rectangle and to centre text vertically.
    */
   private int topPadding;
   boolean locked;
   /**
    * Position draw actually translates by. animate eases it toward scrollOffset, and drags move it
    * directly without clamping, so it can run past either end.
    */
   private static int targetScroll;
   private int scrollDelta;
   private int bottomLimit;
   public boolean active;
   /**
    * Fling speed scaled up by numbers[19]; animate divides by the same factor when applying it.
    */
   private int scrollVelocity;
   /**
    * Pointer x at the moment of the press, compared later to tell a tap or long press from a drag.
    * It is set to numbers[15] once a selection has been made.
    */
   private int snapPos;
   public boolean notified;
   /**
    * Recent pointer x samples with the newest in slot numbers[0]. Differences between slots give
    * the drag step and the fling speed.
    */
   private int[] history;
   /**
    * True while a drag is in progress; it suspends both the fling and the easing in animate.
    */
   private boolean moving;
   /**
    * Set when a press lands while a fling is still running, so that press only stops the fling and
    * cannot select an item.
    */
   private boolean skipSnap;
   /**
    * Ticks the pointer has been held. Past numbers[11] with no movement, the press counts as a
    * long press.
    */
   private int holdTicks;
   /**
    * Countdown run by animate; reaching zero deactivates the list and fires the selected item.
    */
   private int delayTicks;
   private static int blinkLevel;
   /**
    * Only built on devices without a pointer, where it is passed to MenuScreen3.canSelect as the
    * exit trigger.
    */
   private ActionItem cursorAction;
   private ActionItem backAction = new ActionItem(StringTable.backLabel, numbers[0]);
   /**
    * Rebuilt on every update when hover is on and the selected label matches a ChatLog on channel
    * numbers[6]; consumed by the select key.
    */
   private ActionItem pendingAction;
   private static String itemIconPath;
   private static Image itemIcon;
   private static String selectedIconPath;
   private static Image selectedIcon;
   private static int guard;
   /**
    * Decoded text that packs the number table, four characters per int.
    */
   private static String encodedNumbers;


   /**
    * Runs first in the static initializer, so the icon paths and the packed table exist before
    * decodeNumbers and the image loads.
    */
   private static void initEncodedStrings() {
      int guardValue = guard;
      itemIconPath = decodeString(new byte[] {});
      selectedIconPath = decodeString(new byte[] {});
      //encoded numbers
      byte[] encodedNums = new byte[] {112, -41, 30, -124, -122, (byte)107, -6, 
	 -125, -82, -86, -125, -107, -97, 60, -67, -32, -96, 7, -18, (byte)40, -74, (byte)59, -86, 
	 -84, -2, -102, 83, 68, (byte)111, -20, -115, -113, -105, 48, -3, -89, -85, -120, 25, -85, 
	 -50, -54, 35, 54, (byte)63, -36, (byte)93, 67, 0, -89, -114, 49, 22, -101, 
	 10, 72, 30, 58, -13, -7, 15, -116, 48, -48, -104, -44, 33, 3, 7, -28, 126, 108, 110, 106, 
	 -61, -58, -33, 124, -3, 39, 39, -128, 109, 87, 59, 56, -87, 2, -66, 90, -109, 102, 
	 -81, 44, -51, -21, -112, 55, -2, -65, -90, 11, -102, -67, 75, 75, 92, 59, -70, 
	 83, -33, 41, -64, 103, -50, 103, 86, -37, -68, 87, 125, -6, 51, 24, -118, -108, 25, -43};
      //decode the string that packs the number table
      encodedNumbers = decodeString(encodedNums);
   }

   // Unpacks every four characters of the decoded string into one int.
   private static void decodeNumbers() {
      int guardValue = guard;
      String packed = encodedNumbers;
      int packedLength = packed.length();
      // Integer division drops any trailing one to three characters; a 10-character string yields
      // 2 ints.
      int count = packedLength / 4;
      numbers = new int[count];
      for(int index = 0; index < count; index++) {
         // Each character is shifted into its byte position and ORed in, so characters 0, 0, 1, 2
         // give (1<<8)|2 = 258. A character above 255 would spill into the next byte's bits.
         numbers[index] = packed
               .charAt(index*4)<<24|
               packed.charAt(index*4+1)<<16|
               packed.charAt(index*4+2)<<8|
               packed.charAt(index*4+3);
      }
    
   }

   public ListScreen() {
      this.pendingAction = null;
      // On pointer devices no cursor action exists; otherwise it is placed relative to the right
      // screen edge and the bottom offset of MenuScreen3.
      this.cursorAction = MainGameCanvas.hasPointer?null:new ActionItem(StringTable.selectLabel, numbers[0], MainGameCanvas.screenWidth - numbers[1], MainGameCanvas.screenHeight - MenuScreen3.offsetY + numbers[2]);
      // Sample history length comes from the table; fling speed reads the first three slots.
      this.history = new int[numbers[3]];
   }

   /**
    * Has effect only on pointer devices with a non-empty list; otherwise selectedIndex is left as
    * it is.
    */
   public final void resetSelection() {
      int guardValue = guard;
      if(MainGameCanvas.hasPointer && this.items != null && this.items.size() > 0) {
         this.selectedIndex = numbers[0];
      }

   }

   // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decodeString(byte[] encBytes) {
      int guardValue = guard;
      // The final two bytes hold the checksum, so only the bytes before them are payload.
      int length = encBytes.length - 2;
      byte[] text = new byte[length];
      byte[] key = new byte[]{};
      int index = 0;

      while(index < length) {
         // Each byte is XORed with index*13 mod 256 and with the key byte at (index*7+3) mod 16,
         // then the key byte at index mod 16 is subtracted mod 256. At index 2 that is mask 26,
         // mix slot 1 and offset slot 2.
         int indexMask = index * 13 & 255;
         int mixByte = key[index * 7 + 3 & 15] & 255;
         int mixed = encBytes[index] & 255 ^ indexMask ^ mixByte;
         int offsetByte = key[index & 15] & 255;
         text[index] = (byte)(mixed - offsetByte & 255);
         ++index;
      }

      int checksum = 0;
      int position = 0;

      while(position < length) {
         // Rolling hash, times 31 plus each decoded byte, truncated to 16 bits at every step.
         checksum = checksum * 31 + (text[position] & 255) & '\uffff';
         ++position;
      }

      // The stored checksum is big-endian: the first trailing byte is the high half.
      int expected = (encBytes[length] & 255) << 8 | encBytes[length + 1] & 255;
      if(checksum != expected) {
         return "";
      } else {
         try {
            // Bytes that are not valid UTF-8 fall into the catch and also return "".
            String decoded = new String(text, 0, length, "UTF-8");
            return decoded;
         } catch (Exception e) {
            return "";
         }
      }
   }


   /**
    * Only event id numbers[14] is handled, the id carried by pendingAction, whose data is the
    * ChatLog to remove. Any other id is ignored.
    */
   @Override
   public final void onEvent(int eventId, Object eventData) {
      int guardValue = guard;
      if(eventId == numbers[14]) {
         ChatLog chatLog = (ChatLog)eventData;
         // The list is rebuilt from Navigator's remaining items after the log is removed there.
         // Each entry carries its Navigator index as an Integer, and one extra entry is appended
         // at the end.
         this.items.removeAllElements();
         Navigator.getInstance().removeFlag(chatLog.name);
         Navigator.getInstance().items.removeElement(chatLog);

         for(int i = numbers[0]; i < Navigator.getInstance().items.size(); ++i) {
            ChatLog action = (ChatLog)Navigator.getInstance().items.elementAt(i);
            this.items.addElement(new ActionItem(action.name, null, numbers[25], Integer.valueOf(i)));
         }

         this.items.addElement(new ActionItem(StringTable.extraLabel, null, numbers[26], null));

         // Labels wider than a cell minus numbers[5] get wrapped lines, which draw prefers over
         // the plain text.
         for(int i = numbers[0]; i < this.items.size(); ++i) {
            ActionItem actionItem = (ActionItem)this.items.elementAt(i);
            if(BitmapFont.scoreFont.stringWidth(actionItem.text) > this.rowHeight - numbers[5]) {
               actionItem.options = BitmapFont.scoreFont.wrapLines(actionItem.text, this.rowHeight - numbers[5]);
            }
         }

         maxScroll = this.items.size() * this.rowHeight - MainGameCanvas.screenWidth;
         // Centres the selected cell. With selectedIndex 3, rowHeight 40 and screenWidth /
         // numbers[6] equal to 120, the goal is 3*40+40-120 = 40, then clamped to the range zero
         // to maxScroll.
         this.scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight - MainGameCanvas.screenWidth / numbers[6];
         if(this.scrollOffset > maxScroll) {
            this.scrollOffset = maxScroll;
         }

         if(this.scrollOffset < 0) {
            this.scrollOffset = numbers[0];
         }

         // At the first or last item the drawn position jumps straight to the goal instead of
         // easing.
         if(this.selectedIndex == this.items.size() - numbers[2] || this.selectedIndex == 0) {
            targetScroll = this.scrollOffset;
         }
      }

   }

   /**
    * An empty vector keeps the previous list but still resets the flags, bubble and caption above.
    */
   public final void setItems(SyncVector items) {
      int guardValue = guard;
      this.locked = (numbers[0] != 0);
      this.notified = (numbers[0] != 0);
      SpeechBubble.current = null;
      Caption.reset();
      if(items.size() != 0) {
         this.items = items;
         this.rowHeight = numbers[4];
         this.topPadding = numbers[4];

         for(int i = numbers[0]; i < items.size(); ++i) {
            ActionItem actionItem = (ActionItem)items.elementAt(i);
            if(BitmapFont.scoreFont.stringWidth(actionItem.text) > this.rowHeight - numbers[5]) {
               actionItem.options = BitmapFont.scoreFont.wrapLines(actionItem.text, this.rowHeight - numbers[5]);
            }
         }

         // Centres the row when it fits. When the row is as wide as the screen or wider, the
         // result is zero or less and numbers[2] is used instead.
         this.offsetX = (MainGameCanvas.screenWidth - items.size() * this.rowHeight) / numbers[6];
         if(this.offsetX <= 0) {
            this.offsetX = numbers[2];
         }

         // Places the strip above the scroll bar; pointer devices lift it a further numbers[3]
         // pixels.
         this.bottomY = MainGameCanvas.screenHeight - this.topPadding - (WidgetRenderer.scrollBarWidth + numbers[2]);
         if(MainGameCanvas.hasPointer) {
            this.bottomY -= numbers[3];
         }

         // listY starts at bottomY, so animate has no slide to perform for a freshly set list.
         this.listY = this.bottomY;
         this.active = (numbers[2] != 0);
         this.selectedIndex = numbers[0];
         maxScroll = this.items.size() * this.rowHeight - MainGameCanvas.screenWidth;
         if(maxScroll < 0) {
            maxScroll = numbers[0];
         }

         this.scrollOffset = numbers[0];
         targetScroll = numbers[0];
         blinkLevel = numbers[7];
         // Width of the touch rectangle, which is the row width capped just inside the screen
         // width.
         this.bottomLimit = items.size() * this.rowHeight - numbers[2];
         if(this.bottomLimit > MainGameCanvas.screenWidth - numbers[6]) {
            this.bottomLimit = MainGameCanvas.screenWidth - numbers[6];
         }

         // Pointer devices start with the marker value that update checks before indexing items,
         // so nothing is selected until a tap.
         if(MainGameCanvas.hasPointer) {
            this.selectedIndex = numbers[8];
         }

      }
   }

   /**
    * Runs once per tick while active. Key handling comes first, then pointer drag and release, and
    * the input flags are cleared at the end.
    */
   public final void update() {
      int guardValue = guard;
      if(this.active) {
         // While cooldown is above zero, update skips the branch that closes the list on a touch
         // outside the strip.
         if(this.cooldown > 0) {
            this.cooldown = (byte)(this.cooldown - numbers[2]);
         }

         boolean moved = numbers[0] != 0;
         // Previous and next keys wrap around: stepping back from the first item lands on the
         // last, and forward from the last lands on the first.
         if(MainGameCanvas.screenVisited[numbers[6]] || MainGameCanvas.screenVisited[numbers[9]]) {
            moved = numbers[2] != 0;
            this.selectedIndex -= numbers[2];
            if(this.selectedIndex < 0) {
               this.selectedIndex = this.items.size() - numbers[2];
            }
         } else if(MainGameCanvas.screenVisited[numbers[5]] || MainGameCanvas.screenVisited[numbers[10]]) {
            moved = numbers[2] != 0;
            this.selectedIndex += numbers[2];
            if(this.selectedIndex > this.items.size() - numbers[2]) {
               this.selectedIndex = numbers[0];
            }
         } else if(MainGameCanvas.screenVisited[numbers[11]]) {
            // The select key routes pendingAction to the world's local state when that is its
            // listener, otherwise to this onEvent. With no pending action, the selected item fires
            // after numbers[6] ticks.
            if(this.pendingAction != null) {
               if(this.pendingAction.actionId > 0) {
                  if(this.pendingAction.listener == World.getLocalState()) {
                     World.getLocalState().handleEvent(this.pendingAction.actionId, this.pendingAction.data);
                  } else {
                     this.onEvent(this.pendingAction.actionId, this.pendingAction.data);
                  }
               }
            } else {
               this.delayTicks = numbers[6];
            }
         } else if(MainGameCanvas.screenVisited[numbers[12]]) {
            if(this.backAction.actionId > 0) {
               this.onEvent(this.backAction.actionId, this.backAction.data);
            } else {
               this.delayTicks = numbers[6];
            }
         } else if(!this.locked && (MainGameCanvas.screenVisited[numbers[13]] || MenuScreen3.canSelect(this.cursorAction))) {
            this.active = (numbers[0] != 0);
            Caption.reset();
            if(this.notified) {
               NetworkSender.getInstance().sendTriple((byte)numbers[2], Player.getLocalPlayer().stats.core.unitId, numbers[8], numbers[0]);
               this.notified = (numbers[0] != 0);
            }
         }

         // Cleared every tick so a pending action never outlives the selection that produced it.
         this.pendingAction = null;
         if(World.hoverEnabled && !MainGameCanvas.hasPointer && this.selectedIndex != numbers[8]) {
            ActionItem selected = (ActionItem)this.items.elementAt(this.selectedIndex);
            ChatLog chatLog = Navigator.getInstance().findItem(selected.text);
            if(chatLog != null && chatLog.channel == numbers[6]) {
               this.pendingAction = new ActionItem(StringTable.actionLabel, this, numbers[14], chatLog);
            }
         }

         // After a key move the goal recentres on the new selection, using the same formula as
         // onEvent.
         if(moved) {
            this.scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight - MainGameCanvas.screenWidth / numbers[6];
            if(this.scrollOffset > maxScroll) {
               this.scrollOffset = maxScroll;
            }

            if(this.scrollOffset < 0) {
               this.scrollOffset = numbers[0];
            }

            if(this.selectedIndex == this.items.size() - numbers[2] || this.selectedIndex == 0) {
               targetScroll = this.scrollOffset;
            }
         }

         // A touch outside the strip while not moving, locked or cooling down falls to the else
         // branch, which ends any drag and closes the list.
         if(this.cooldown > 0 || this.locked || !MainGameCanvas.isInteracting || MainGameCanvas.isTouchInRect(this.offsetX, this.bottomY, this.bottomLimit, this.topPadding) || this.moving) {
            if(MainGameCanvas.isPointerDown) {
               // On a fresh press inside the strip, every history slot is filled with the current
               // x so the first drag step is zero, and any running fling is stopped.
               if(!this.moving && MainGameCanvas.isTouchInRect(this.offsetX, this.bottomY, this.bottomLimit, this.topPadding)) {
                  for(int i = numbers[0]; i < this.history.length; ++i) {
                     this.history[i] = MainGameCanvas.pointerX;
                  }

                  this.snapPos = MainGameCanvas.pointerX;
                  this.moving = (numbers[2] != 0);
                  this.skipSnap = this.scrollVelocity != 0?(numbers[2] & 1) != 0:(numbers[0] & 1) != 0;
                  this.scrollVelocity = numbers[0];
               } else if(this.moving) {
                  this.holdTicks += numbers[2];
                  // Long press: selects the cell under the pointer. With scrollOffset 40, pointerX
                  // 100, offsetX 20 and rowHeight 40, the index is 120/40 = 3.
                  if(this.holdTicks > numbers[11] && this.snapPos == MainGameCanvas.pointerX && !this.skipSnap) {
                     this.snapPos = numbers[15];
                     this.selectedIndex = (this.scrollOffset + MainGameCanvas.pointerX - this.offsetX) / this.rowHeight;
                  }

                  int delta;
                  // Any movement since the last sample drops the selection, so a drag never fires
                  // an item.
                  if((delta = MainGameCanvas.pointerX - this.history[numbers[0]]) != 0 && this.selectedIndex != numbers[8]) {
                     this.selectedIndex = numbers[8];
                  }

                  for(int i = this.history.length - numbers[2]; i > 0; --i) {
                     this.history[i] = this.history[i - numbers[2]];
                  }

                  this.history[numbers[0]] = MainGameCanvas.pointerX;
                  // The goal moves opposite to the pointer and is clamped, while the drawn
                  // position moves by the same step unclamped and can overshoot.
                  this.scrollOffset -= delta;
                  if(this.scrollOffset < 0) {
                     this.scrollOffset = numbers[0];
                  }

                  if(this.scrollOffset > maxScroll) {
                     this.scrollOffset = maxScroll;
                  }

                  // dampen dragging past either end
                  if(targetScroll < 0 || targetScroll > maxScroll) {
                     delta /= numbers[6];
                  }

                  targetScroll -= delta;
               }
            }
         } else {
            this.holdTicks = this.snapPos = numbers[0];
            this.moving = numbers[0] != 0;
            this.active = numbers[0] != 0;
            MainGameCanvas.isInteracting = numbers[0] != 0;
            return;
         }

         // Release handling runs only on the tick the interaction ends during a drag.
         if(MainGameCanvas.isInteracting && this.moving) {
            int delta = MainGameCanvas.pointerX - this.history[numbers[0]];
            MainGameCanvas.isInteracting = numbers[0] != 0;
            // A tap moved less than numbers[16] both in its last step and since the press. The
            // drawn position snaps to the goal and the tapped cell fires after numbers[17] ticks.
            if(Trig.abs(delta) < numbers[16] && Trig.abs(MainGameCanvas.pointerX - this.snapPos) < numbers[16] && !this.skipSnap) {
               this.scrollVelocity = numbers[0];
               this.scrollOffset = targetScroll;
               this.snapPos = numbers[15];
               this.selectedIndex = (this.scrollOffset + MainGameCanvas.pointerX - this.offsetX) / this.rowHeight;
               this.holdTicks = numbers[0];
               this.delayTicks = numbers[17];
            } else if(this.selectedIndex != numbers[8] && this.holdTicks > numbers[11]) {
               this.holdTicks = numbers[0];
               this.delayTicks = numbers[2];
            } else if(this.selectedIndex == numbers[8] && !this.skipSnap) {
               if(targetScroll < 0) {
                  this.scrollOffset = numbers[0];
               } else if(targetScroll > maxScroll) {
                  this.scrollOffset = maxScroll;
               } else {
                  // fling speed from the movement over the last few ticks
                  delta = MainGameCanvas.pointerX - this.history[numbers[0]] + (this.history[numbers[0]] - this.history[numbers[2]]) + (this.history[numbers[2]] - this.history[numbers[6]]);
                  int fling;
                  // Only a swipe beyond either limit flings, at the fixed limit speed; slower
                  // releases stop dead.
                  if(delta > numbers[17]) {
                     fling = numbers[17];
                  } else if(delta < numbers[18]) {
                     fling = numbers[18];
                  } else {
                     fling = numbers[0];
                  }

                  this.scrollVelocity = -fling * numbers[19];
               }
            }

            this.moving = numbers[0] != 0;
            this.holdTicks = numbers[0];
            MainGameCanvas.isInteracting = numbers[0] != 0;
         }

         // Touch and draw flags are cleared each tick so the same input is not handled twice.
         MainGameCanvas.resetTouchFlags();
         MainGameCanvas.clearDrawFlags();
      }

   }

   /**
    * Both branches draw the same way, except that devices without a pointer lift icons and text by
    * numbers[21].
    */
   public final void draw(ScaledGraphics g) {
      int guardValue = guard;
      try {
         g.translate(-g.getTranslateX(), -g.getTranslateY());
         // Shifts the drawing left by the drawn scroll position; the vertical offset comes from
         // the table.
         g.translate(-targetScroll, numbers[0]);
         if(MainGameCanvas.hasPointer) {
            for(int i = numbers[0]; i < this.items.size(); ++i) {
               if(i == this.selectedIndex) {
                  g.drawImage(selectedIcon, this.offsetX + i * this.rowHeight + numbers[2], this.listY + numbers[2], numbers[0]);
               } else {
                  g.drawImage(itemIcon, this.offsetX + i * this.rowHeight + numbers[2], this.listY + numbers[2], numbers[0]);
               }

               String[] lines;
               // Wrapped lines from setItems or onEvent are used when present; otherwise the label
               // is drawn as one line.
               if((lines = ((ActionItem)this.items.elementAt(i)).options) == null) {
                  lines = new String[numbers[2]];
                  lines[numbers[0]] = ((ActionItem)this.items.elementAt(i)).text;
               }

               // Centres the text block vertically in the strip, each line being numbers[20]
               // pixels high.
               int textY = this.listY + (this.topPadding - lines.length * numbers[20]) / numbers[6] + numbers[2];

               for(int line = numbers[0]; line < lines.length; ++line) {
                  // With hover on, labels Navigator has flagged switch between the default and
                  // score fonts on part of every numbers[17]-frame cycle, so they blink.
                  if(!World.hoverEnabled) {
                     BitmapFont.scoreFont.drawString(g, lines[line], this.offsetX + i * this.rowHeight + this.rowHeight / numbers[6] - numbers[6], textY + line * numbers[20], numbers[6]);
                  } else if(Navigator.getInstance().hasFlag(lines[line])) {
                     if(MainGameCanvas.frameCounter % numbers[17] > numbers[11]) {
                        BitmapFont.defaultFont.drawString(g, lines[line], this.offsetX + i * this.rowHeight + this.rowHeight / numbers[6] - numbers[6], textY + line * numbers[20], numbers[6]);
                     } else {
                        BitmapFont.scoreFont.drawString(g, lines[line], this.offsetX + i * this.rowHeight + this.rowHeight / numbers[6] - numbers[6], textY + line * numbers[20], numbers[6]);
                     }
                  } else {
                     BitmapFont.scoreFont.drawString(g, lines[line], this.offsetX + i * this.rowHeight + this.rowHeight / numbers[6] - numbers[6], textY + line * numbers[20], numbers[6]);
                  }
               }
            }
         } else {
            for(int i = numbers[0]; i < this.items.size(); ++i) {
               if(i == this.selectedIndex) {
                  g.drawImage(selectedIcon, this.offsetX + i * this.rowHeight + numbers[2], this.listY + numbers[2] - numbers[21], numbers[0]);
               } else {
                  g.drawImage(itemIcon, this.offsetX + i * this.rowHeight + numbers[2], this.listY + numbers[2] - numbers[21], numbers[0]);
               }

               String[] lines;
               if((lines = ((ActionItem)this.items.elementAt(i)).options) == null) {
                  lines = new String[numbers[2]];
                  lines[numbers[0]] = ((ActionItem)this.items.elementAt(i)).text;
               }

               int textY = this.listY + (this.topPadding - lines.length * numbers[20]) / numbers[6] + numbers[2] - numbers[21];

               for(int line = numbers[0]; line < lines.length; ++line) {
                  if(!World.hoverEnabled) {
                     BitmapFont.scoreFont.drawString(g, lines[line], this.offsetX + i * this.rowHeight + this.rowHeight / numbers[6] - numbers[6], textY + line * numbers[20], numbers[6]);
                  } else if(Navigator.getInstance().hasFlag(lines[line])) {
                     if(MainGameCanvas.frameCounter % numbers[17] > numbers[11]) {
                        BitmapFont.defaultFont.drawString(g, lines[line], this.offsetX + i * this.rowHeight + this.rowHeight / numbers[6] - numbers[6], textY + line * numbers[20], numbers[6]);
                     } else {
                        BitmapFont.scoreFont.drawString(g, lines[line], this.offsetX + i * this.rowHeight + this.rowHeight / numbers[6] - numbers[6], textY + line * numbers[20], numbers[6]);
                     }
                  } else {
                     BitmapFont.scoreFont.drawString(g, lines[line], this.offsetX + i * this.rowHeight + this.rowHeight / numbers[6] - numbers[6], textY + line * numbers[20], numbers[6]);
                  }
               }
            }
         }

         g.translate(-g.getTranslateX(), -g.getTranslateY());
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Runs once per tick after update. It applies the fling, eases the drawn position, slides the
    * strip into place, decays blinkLevel and counts down to firing.
    */
   public final void animate() {
      int guardValue = guard;
      if(this.scrollVelocity != 0 && !this.moving) {
         // The drawn position follows the fling directly only while the goal stays in range. At an
         // end, the easing below takes over.
         this.scrollOffset += this.scrollVelocity / numbers[19];
         if(this.scrollOffset < 0) {
            this.scrollOffset = numbers[0];
         } else if(this.scrollOffset > maxScroll) {
            this.scrollOffset = maxScroll;
         } else {
            targetScroll = this.scrollOffset;
         }

         // Velocity decays by the ratio numbers[22]/numbers[17] each tick and is zeroed once it
         // falls inside the band between numbers[23] and numbers[19].
         this.scrollVelocity = this.scrollVelocity * numbers[22] / numbers[17];
         if(this.scrollVelocity < numbers[19] && this.scrollVelocity > numbers[23]) {
            this.scrollVelocity = numbers[0];
         }
      }

      // ease the drawn position toward the scroll offset in fixed point
      if(targetScroll != this.scrollOffset && !this.moving) {
         // Fixed-point easing. With a gap of 10, a left shift of 2 and a right shift of 4, the
         // accumulator gains 40, the drawn position moves 2 and the masked remainder carries 8 to
         // the next tick.
         this.scrollDelta = this.scrollOffset - targetScroll << numbers[6];
         this.scrollFraction += this.scrollDelta;
         targetScroll += this.scrollFraction >> numbers[9];
         this.scrollFraction &= numbers[24];
      }

      if(this.listY > this.bottomY) {
         int step;
         // Each tick the strip moves by the remaining gap shifted right, and by numbers[2] once
         // that shift reaches zero, so it always arrives.
         if((step = this.listY - this.bottomY >> numbers[2]) <= 0) {
            step = numbers[2];
         }

         this.listY -= step;
      }

      if(blinkLevel != 0) {
         blinkLevel >>= numbers[2];
         if(blinkLevel < 0) {
            blinkLevel = numbers[0];
         }
      }

      // While counting down, hover is switched off. At zero the list deactivates and fires the
      // selected item, but only for a non-negative index.
      if(this.delayTicks > 0) {
         this.delayTicks -= numbers[2];
         World.hoverEnabled = numbers[0] != 0;
         if(this.delayTicks == 0) {
            this.active = numbers[0] != 0;
            ActionItem actionItem;
            if(this.selectedIndex >= 0 && (actionItem = (ActionItem)this.items.elementAt(this.selectedIndex)) != null) {
               actionItem.fireAction();
            }
         }
      }

   }

   static {
      // Order matters: strings first, then the number table built from them, then the icons loaded
      // from the decoded paths.
      initEncodedStrings();
      decodeNumbers();
      itemIcon = MainGameCanvas.loadImage(itemIconPath);
      selectedIcon = MainGameCanvas.loadImage(selectedIconPath);
   }
    public boolean isLowMemory;
    public boolean scrollEnabled;
}
