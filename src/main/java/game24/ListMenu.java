/*
 * Drives a horizontally scrolling row of menu entries. setItems installs and lays out a
 * caller-owned vector of MenuItem, tick reads keys and pointer state each frame to move the
 * selection, drag or fling, animate eases the scroll offset and counts down a delayed activation,
 * and paint draws icons and wrapped labels shifted by that offset. The scroll state (scrollTarget,
 * displayOffset and maxScrollOffset) is static, so every instance shares it. Every tuning value
 * comes from the constants table, which the static initializer fills before any constructor or
 * method can run. An entry is chosen through pendingAction, focusItem or pendingStep, and onEvent
 * rebuilds the list when a marked entry is removed.
 */
package game24;

import javax.microedition.lcdui.Image;

public final class ListMenu implements Callback {
   /**
    * Holds the vector passed to setItems itself; onEvent clears and refills it in place, so the
    * caller sees those changes.
    */
   private SyncVector items;
   private MenuItem footerItem;
   private MenuItem focusItem;
   /**
    * Index of the highlighted column; touch mode also parks it at constants[8], which the code
    * treats as having no selection.
    */
   public int selectedIndex;
   private int listX;
   private int itemY;
   private int scrollDelta;
   public boolean active;
   /**
    * Recent pointer x samples, newest at index 0, used to measure drag deltas and swipe speed.
    */
   private int[] history;
   private boolean dragging;
   /**
    * Set when a press starts while a fling is still moving; it blocks tap and hold selection for
    * that press.
    */
   private boolean wrapped;
   private int holdTicks;
   private int rowHeight;
   /**
    * Used as the width of the touch hit box, capped in setItems.
    */
   private int contentHeight;
   private int bottomY;
   private int itemHeight;
   /**
    * Fling speed scaled up by constants[19]; animate moves scrollTarget by the quotient each
    * frame.
    */
   private int scrollVelocity;
   /**
    * Pointer x at press start; it becomes constants[15] once a hold or tap has picked an item.
    */
   private int lastValue;
   public boolean animating;
   boolean busy;
   /**
    * Mark action for the current selection, built at the end of one tick and consumed by the key
    * check of the next.
    */
   private MenuItem pendingAction;
   /**
    * Low bits of the fixed-point easing sum, carried between animate calls.
    */
   private int scrollRemainder;
   /**
    * Frames left before the selected item fires; zero means nothing is pending.
    */
   private int pendingStep;
   public byte cooldown;
   /**
    * Where the scroll should rest, kept within 0..maxScrollOffset by every writer.
    */
   private static int scrollTarget;
   private static int flashTicks;
   private static int maxScrollOffset;
   private static Image normalIcon;
   private static Image focusedIcon;
   private static int[] constants;
   private static String encodedTableA;
   private static String encodedTextB;
   private static int opaqueFlag;
   private static String encodedTextC;
   /**
    * Scroll offset actually drawn; during a drag it may leave the 0..maxScrollOffset range, and
    * animate eases it back toward scrollTarget.
    */
   private static int displayOffset;

   public ListMenu() {
      // The focus item always exists, while the footer item is created only without touch input
      // and is placed from the screen's right and bottom edges.
      this.focusItem = new MenuItem(StringTable.focusLabel, constants[0]);
      this.footerItem = GameScreen.IS_TOUCH?null:new MenuItem(StringTable.footerLabel, constants[0], GameScreen.screenWidth - constants[1], GameScreen.screenHeight - MenuScreen2.offsetY + constants[2]);
      this.pendingAction = null;
      // The history length is constants[3]; the swipe code reads indexes 0, constants[2] and
      // constants[6], which must fit inside it.
      this.history = new int[constants[3]];
   }

   public final void resetSelection() {

      // Only touch mode with a non-empty list is reset; otherwise the selection stays as it is.
      if(GameScreen.IS_TOUCH && this.items != null && this.items.size() > 0) {
         this.selectedIndex = constants[0];
      }

   }

   // Decodes an obfuscated byte block; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] encoded) {

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         // Each byte is first XORed with the low byte of index * 13, so equal input bytes at
         // different positions decode differently.
         int value = (encoded[index] & 255) ^ index * 13 & 255;
         // Next come an XOR and a subtraction with two key entries, picked by index * 7 + 3 and by
         // index, both wrapped into 0..15, and the result is masked back to one byte.
         value ^= key[index * 7 + 3 & 15] & 255;
         value -= key[index & 15] & 255;
         value &= 255;
         decoded[index] = (byte)value;
      }

      int checksum = 0;

      for(index = 0; index < length; ++index) {
         // Running hash: multiply by 31, add the byte, keep 16 bits through the 0xFFFF mask.
         checksum = (checksum * 31 + (decoded[index] & 255)) & '\uffff';
      }

      // The stored checksum is big-endian, so trailing bytes 0x12 and 0x34 give 0x1234.
      int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
      // A mismatch returns an empty string rather than partly decoded text, and so does a failed
      // UTF-8 conversion.
      if(checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Handles only action constants[14], which tick queues through pendingAction with a MessageLog
    * payload; other ids do nothing. It drops that entry from MenuState and rebuilds this list from
    * MenuState's remaining items, each with action constants[25] and its position as payload. It
    * then appends a back entry, rewraps long labels and re-aims the scroll at the current
    * selection.
    */
   @Override
   public final void onEvent(int actionId, Object payload) {

      if(actionId == constants[14]) {
         MessageLog removed = (MessageLog)payload;
         // Clearing first means the rebuilt list holds only what MenuState still contains.
         this.items.removeAllElements();
         MenuState.getInstance().removeMarked(removed.label);
         MenuState.getInstance().items.removeElement(removed);

         for(int index = constants[0]; index < MenuState.getInstance().items.size(); ++index) {
            MessageLog entry = (MessageLog)MenuState.getInstance().items.elementAt(index);
            this.items.addElement(new MenuItem(entry.label, null, constants[25], Integer.valueOf(index)));
         }

         this.items.addElement(new MenuItem(StringTable.backLabel, null, constants[26], null));

         for(int index = constants[0]; index < this.items.size(); ++index) {
            MenuItem item = (MenuItem)this.items.elementAt(index);
            if(BitmapFont.fontTitle.measureWidth(item.text) > this.rowHeight - constants[5]) {
               item.options = BitmapFont.fontTitle.wrapText(item.text, this.rowHeight - constants[5]);
            }
         }

         maxScrollOffset = this.items.size() * this.rowHeight - GameScreen.screenWidth;
         // Aims the selected column's right edge at screenWidth / constants[6]; with rowHeight 40
         // and that quotient equal to 88, index 3 gives 3 * 40 + 40 - 88 = 72.
         scrollTarget = this.selectedIndex * this.rowHeight + this.rowHeight - GameScreen.screenWidth / constants[6];
         if(scrollTarget > maxScrollOffset) {
            scrollTarget = maxScrollOffset;
         }

         if(scrollTarget < 0) {
            scrollTarget = constants[0];
         }

         // At the first or last entry the drawn offset jumps straight to the target instead of
         // easing.
         if(this.selectedIndex == this.items.size() - constants[2] || this.selectedIndex == 0) {
            displayOffset = scrollTarget;
         }
      }

   }

   // Unpacks the constant table: every four chars form one big-endian int.
   private static void initConstants() {

      // Needs encodedTableA already set by initEncodedStrings. For example, chars 0x00, 0x01,
      // 0x02, 0x03 pack into 0x00010203, and integer division drops a trailing partial group.
      String table = encodedTableA;
      int count = table.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         int value = table.charAt(index * 4) << 24;
         value |= table.charAt(index * 4 + 1) << 16;
         value |= table.charAt(index * 4 + 2) << 8;
         value |= table.charAt(index * 4 + 3);
         constants[index] = value;
      }

   }

   public final void setItems(SyncVector itemsList) {

      // The busy and animating flags, the speech bubble and the banner are cleared even when the
      // new list is empty.
      this.busy = constants[0] != 0;
      this.animating = constants[0] != 0;
      SpeechBubble.current = null;
      Banner.reset();
      // An empty list changes nothing more: the previous items, layout and active flag stay.
      if(itemsList.size() != 0) {
         this.items = itemsList;
         this.rowHeight = constants[4];
         this.itemHeight = constants[4];

         for(int index = constants[0]; index < itemsList.size(); ++index) {
            MenuItem item = (MenuItem)itemsList.elementAt(index);
            // Labels wider than the column minus a constants[5] margin are split into lines stored
            // in options, which paint prefers over text.
            if(BitmapFont.fontTitle.measureWidth(item.text) > this.rowHeight - constants[5]) {
               item.options = BitmapFont.fontTitle.wrapText(item.text, this.rowHeight - constants[5]);
            }
         }

         // listX divides the leftover width by constants[6]; when the row is as wide as the screen
         // or wider, it falls back to constants[2].
         this.listX = (GameScreen.screenWidth - itemsList.size() * this.rowHeight) / constants[6];
         if(this.listX <= 0) {
            this.listX = constants[2];
         }

         // The row sits above the bottom edge and leaves room for the frame's scroll width; touch
         // mode raises it by a further constants[3].
         this.bottomY = GameScreen.screenHeight - this.itemHeight - (FramePainter.scrollWidth + constants[2]);
         if(GameScreen.IS_TOUCH) {
            this.bottomY -= constants[3];
         }

         // animate moves itemY only while it is below bottomY, so the row starts at rest here.
         this.itemY = this.bottomY;
         this.active = constants[2] != 0;
         this.selectedIndex = constants[0];
         // For example, 5 columns of 40 on a 176-wide screen give 200 - 176 = 24 pixels of scroll;
         // a row narrower than the screen gives a negative value, which is clamped to
         // constants[0].
         maxScrollOffset = this.items.size() * this.rowHeight - GameScreen.screenWidth;
         if(maxScrollOffset < 0) {
            maxScrollOffset = constants[0];
         }

         scrollTarget = constants[0];
         displayOffset = constants[0];
         flashTicks = constants[7];
         // Hit-box width is the row width minus constants[2], capped at screenWidth -
         // constants[6].
         this.contentHeight = itemsList.size() * this.rowHeight - constants[2];
         if(this.contentHeight > GameScreen.screenWidth - constants[6]) {
            this.contentHeight = GameScreen.screenWidth - constants[6];
         }

         // Touch users start with nothing highlighted.
         if(GameScreen.IS_TOUCH) {
            this.selectedIndex = constants[8];
         }

      }
   }

   /**
    * Runs only while active. The keys form a single chain, so at most one key acts per frame,
    * checked in this order: back, forward, confirm, focus, close. Pointer handling follows.
    */
   public final void tick() {

      if(this.active) {
         if(this.cooldown > 0) {
            this.cooldown -= constants[2];
         }

         int moved = constants[0];
         // Either of two keys steps back and wraps from the first entry to the last; the next pair
         // steps forward and wraps to the first.
         if(!GameScreen.keyHeld[constants[6]] && !GameScreen.keyHeld[constants[9]]) {
            if(!GameScreen.keyHeld[constants[5]] && !GameScreen.keyHeld[constants[10]]) {
               if(GameScreen.keyHeld[constants[11]]) {
                  // pendingAction comes from the previous tick, because it is rebuilt below after
                  // the selection moves. A positive action id goes to the HUD when that is its
                  // listener, and otherwise to onEvent.
                  if(this.pendingAction != null) {
                     if(this.pendingAction.actionId > 0) {
                        if(this.pendingAction.listener == World.getHud()) {
                           World.getHud().onEvent(this.pendingAction.actionId, this.pendingAction.payload);
                        } else {
                           this.onEvent(this.pendingAction.actionId, this.pendingAction.payload);
                        }
                     }
                  } else {
                     // Without a mark action, the confirm key starts the delayed fire that animate
                     // completes.
                     this.pendingStep = constants[6];
                  }
               } else if(GameScreen.keyHeld[constants[12]]) {
                  if(this.focusItem.actionId > 0) {
                     this.onEvent(this.focusItem.actionId, this.focusItem.payload);
                  } else {
                     this.pendingStep = constants[6];
                  }
               } else if(!this.busy && (GameScreen.keyHeld[constants[13]] || MenuScreen2.canSelect(this.footerItem))) {
                  this.active = constants[0] != 0;
                  Banner.reset();
                  if(this.animating) {
                     MessageSender.getInstance().sendBytesA((byte)constants[2], Unit.getInstance().body.type.id, constants[8], constants[0]);
                     this.animating = constants[0] != 0;
                  }
               }
            } else {
               moved = constants[2];
               this.selectedIndex += constants[2];
               if(this.selectedIndex > this.items.size() - constants[2]) {
                  this.selectedIndex = constants[0];
               }
            }
         } else {
            moved = constants[2];
            this.selectedIndex -= constants[2];
            if(this.selectedIndex < 0) {
               this.selectedIndex = this.items.size() - constants[2];
            }
         }

         this.pendingAction = null;
         // With hints on, keypad mode and a real selection, an entry whose MenuState record has
         // groupId constants[6] gets a mark action for the next tick.
         if(World.hintsEnabled && !GameScreen.IS_TOUCH && this.selectedIndex != constants[8]) {
            MenuItem selected = (MenuItem)this.items.elementAt(this.selectedIndex);
            MessageLog entry;
            if((entry = MenuState.getInstance().findItem(selected.text)) != null) {
               if(entry.groupId == constants[6]) {
                  this.pendingAction = new MenuItem(StringTable.markLabel, this, constants[14], entry);
               }
            }
         }

         // Only key moves re-aim the scroll here; pointer drags change scrollTarget directly
         // below.
         if(moved != 0) {
            scrollTarget = this.selectedIndex * this.rowHeight + this.rowHeight - GameScreen.screenWidth / constants[6];
            if(scrollTarget > maxScrollOffset) {
               scrollTarget = maxScrollOffset;
            }

            if(scrollTarget < 0) {
               scrollTarget = constants[0];
            }

            if(this.selectedIndex == this.items.size() - constants[2] || this.selectedIndex == 0) {
               displayOffset = scrollTarget;
            }
         }

         // A release outside the list closes it.
         if(this.cooldown <= 0 && !this.busy && GameScreen.inputLocked && !GameScreen.isInsideRect(this.listX, this.bottomY, this.contentHeight, this.itemHeight) && !this.dragging) {
            this.holdTicks = this.lastValue = constants[0];
            this.dragging = constants[0] != 0;
            this.active = constants[0] != 0;
            GameScreen.inputLocked = constants[0] != 0;
            return;
         } else {
            if(GameScreen.pointerDown) {
               // A press inside the hit box starts a drag; every history slot is filled with the
               // current x, so the first delta is zero. The press also stops any running fling.
               if(!this.dragging && GameScreen.isInsideRect(this.listX, this.bottomY, this.contentHeight, this.itemHeight)) {
                  for(int index = constants[0]; index < this.history.length; ++index) {
                     this.history[index] = GameScreen.pointerX;
                  }

                  this.lastValue = GameScreen.pointerX;
                  this.dragging = constants[2] != 0;
                  this.wrapped = this.scrollVelocity != 0?(constants[2] & 1) != 0:(constants[0] & 1) != 0;
                  this.scrollVelocity = constants[0];
               } else if(this.dragging) {
                  this.holdTicks += constants[2];
                  // Holding still for more than constants[11] frames picks the column under the
                  // pointer: scrollTarget 30, pointerX 100, listX 10 and rowHeight 40 give (30 +
                  // 100 - 10) / 40 = 3.
                  if(this.holdTicks > constants[11] && this.lastValue == GameScreen.pointerX && !this.wrapped) {
                     this.lastValue = constants[15];
                     this.selectedIndex = (scrollTarget + GameScreen.pointerX - this.listX) / this.rowHeight;
                  }

                  int delta = GameScreen.pointerX - this.history[constants[0]];
                  // Any movement drops the selection to the no-selection marker, so a moving drag
                  // does not fire an item.
                  if(delta != 0 && this.selectedIndex != constants[8]) {
                     this.selectedIndex = constants[8];
                  }

                  for(int index = this.history.length - constants[2]; index > 0; --index) {
                     this.history[index] = this.history[index - constants[2]];
                  }

                  this.history[constants[0]] = GameScreen.pointerX;
                  // scrollTarget follows the finger within bounds while displayOffset follows
                  // unclamped; beyond either end the delta is divided by constants[6], so the row
                  // resists overscroll.
                  scrollTarget -= delta;
                  if(scrollTarget < 0) {
                     scrollTarget = constants[0];
                  }

                  if(scrollTarget > maxScrollOffset) {
                     scrollTarget = maxScrollOffset;
                  }

                  if(displayOffset < 0 || displayOffset > maxScrollOffset) {
                     delta /= constants[6];
                  }

                  displayOffset -= delta;
               }
            }

            // A release during a drag has three outcomes. A near-still tap selects the column
            // under the pointer and fires after constants[17] animate frames. A hold that kept its
            // selection fires after constants[2]. Otherwise the row springs back from overscroll
            // or starts a fling.
            if(GameScreen.inputLocked && this.dragging) {
               int delta = GameScreen.pointerX - this.history[constants[0]];
               GameScreen.inputLocked = constants[0] != 0;
               // A tap needs both the last step and the total movement from the press point to
               // stay under constants[16] pixels.
               if(TrigUtil.abs(delta) < constants[16] && TrigUtil.abs(GameScreen.pointerX - this.lastValue) < constants[16] && !this.wrapped) {
                  this.scrollVelocity = constants[0];
                  // Syncing scrollTarget to the drawn offset first makes the column math match
                  // what is on screen.
                  scrollTarget = displayOffset;
                  this.lastValue = constants[15];
                  this.selectedIndex = (scrollTarget + GameScreen.pointerX - this.listX) / this.rowHeight;
                  this.holdTicks = constants[0];
                  this.pendingStep = constants[17];
               } else if(this.selectedIndex != constants[8] && this.holdTicks > constants[11]) {
                  this.holdTicks = constants[0];
                  this.pendingStep = constants[2];
               } else if(this.selectedIndex == constants[8] && !this.wrapped) {
                  // An overscrolled row is sent back to the nearest end, and animate then eases
                  // displayOffset there.
                  if(displayOffset < 0) {
                     scrollTarget = constants[0];
                  } else if(displayOffset > maxScrollOffset) {
                     scrollTarget = maxScrollOffset;
                  } else {
                     int step;
                     int swipe;
                     // The three differences telescope to pointerX - history[constants[6]], the
                     // movement over the last few samples.
                     swipe = GameScreen.pointerX - this.history[constants[0]] + (this.history[constants[0]] - this.history[constants[2]]) + (this.history[constants[2]] - this.history[constants[6]]);
                     if(swipe > constants[17]) {
                        step = constants[17];
                     } else if(swipe < constants[18]) {
                        step = constants[18];
                     } else {
                        step = constants[0];
                     }

                     // Negated so that moving the pointer right lowers the offset; scaling by
                     // constants[19] means animate's division moves scrollTarget by -step on the
                     // first fling frame.
                     this.scrollVelocity = -step * constants[19];
                  }
               }

               this.dragging = constants[0] != 0;
               this.holdTicks = constants[0];
               GameScreen.inputLocked = constants[0] != 0;
            }

            // Keys are cleared on every active tick that gets this far.
            GameScreen.clearKeys();
            GameScreen.clearKeyEnabled();
         }
      }
   }

   public final void paint(ScaledGraphics graphics) {

      try {
         // Resets the translation to the origin and then shifts left by displayOffset, so column x
         // positions are in row coordinates. The touch and keypad branches differ only in that
         // keypad lifts icons and text by constants[21].
         graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
         graphics.translate(-displayOffset, constants[0]);
         String[] lines;
         int lineY;
         int index;
         if(GameScreen.IS_TOUCH) {
            for(index = constants[0]; index < this.items.size(); ++index) {
               if(index == this.selectedIndex) {
                  // The selected column uses the focused icon and the others use the normal one.
                  graphics.drawImage(focusedIcon, this.listX + index * this.rowHeight + constants[2], this.itemY + constants[2], constants[0]);
               } else {
                  graphics.drawImage(normalIcon, this.listX + index * this.rowHeight + constants[2], this.itemY + constants[2], constants[0]);
               }

               // An unwrapped label becomes a one-line array, so both cases share the drawing
               // loop.
               if((lines = ((MenuItem)this.items.elementAt(index)).options) == null) {
                  lines = new String[constants[2]];
                  lines[constants[0]] = ((MenuItem)this.items.elementAt(index)).text;
               }

               // Lines are centred vertically within the item height and spaced constants[20]
               // pixels apart.
               lineY = this.itemY + (this.itemHeight - lines.length * constants[20]) / constants[6] + constants[2];

               for(int line = constants[0]; line < lines.length; ++line) {
                  if(World.hintsEnabled) {
                     if(MenuState.getInstance().isMarked(lines[line])) {
                        // With hints on, a marked label alternates between the caption and title
                        // fonts as frameCounter cycles modulo constants[17], so it blinks.
                        if(GameScreen.frameCounter % constants[17] > constants[11]) {
                           // Text x is the column start plus rowHeight / constants[6], minus
                           // constants[6], with constants[6] also passed as the anchor.
                           BitmapFont.fontCaption.draw(graphics, lines[line], this.listX + index * this.rowHeight + this.rowHeight / constants[6] - constants[6], lineY + line * constants[20], constants[6]);
                        } else {
                           BitmapFont.fontTitle.draw(graphics, lines[line], this.listX + index * this.rowHeight + this.rowHeight / constants[6] - constants[6], lineY + line * constants[20], constants[6]);
                        }
                     } else {
                        BitmapFont.fontTitle.draw(graphics, lines[line], this.listX + index * this.rowHeight + this.rowHeight / constants[6] - constants[6], lineY + line * constants[20], constants[6]);
                     }
                  } else {
                     BitmapFont.fontTitle.draw(graphics, lines[line], this.listX + index * this.rowHeight + this.rowHeight / constants[6] - constants[6], lineY + line * constants[20], constants[6]);
                  }
               }
            }
         } else {
            for(index = constants[0]; index < this.items.size(); ++index) {
               if(index == this.selectedIndex) {
                  graphics.drawImage(focusedIcon, this.listX + index * this.rowHeight + constants[2], this.itemY + constants[2] - constants[21], constants[0]);
               } else {
                  graphics.drawImage(normalIcon, this.listX + index * this.rowHeight + constants[2], this.itemY + constants[2] - constants[21], constants[0]);
               }

               if((lines = ((MenuItem)this.items.elementAt(index)).options) == null) {
                  lines = new String[constants[2]];
                  lines[constants[0]] = ((MenuItem)this.items.elementAt(index)).text;
               }

               lineY = this.itemY + (this.itemHeight - lines.length * constants[20]) / constants[6] + constants[2] - constants[21];

               for(int line = constants[0]; line < lines.length; ++line) {
                  if(World.hintsEnabled) {
                     if(MenuState.getInstance().isMarked(lines[line])) {
                        if(GameScreen.frameCounter % constants[17] > constants[11]) {
                           BitmapFont.fontCaption.draw(graphics, lines[line], this.listX + index * this.rowHeight + this.rowHeight / constants[6] - constants[6], lineY + line * constants[20], constants[6]);
                        } else {
                           BitmapFont.fontTitle.draw(graphics, lines[line], this.listX + index * this.rowHeight + this.rowHeight / constants[6] - constants[6], lineY + line * constants[20], constants[6]);
                        }
                     } else {
                        BitmapFont.fontTitle.draw(graphics, lines[line], this.listX + index * this.rowHeight + this.rowHeight / constants[6] - constants[6], lineY + line * constants[20], constants[6]);
                     }
                  } else {
                     BitmapFont.fontTitle.draw(graphics, lines[line], this.listX + index * this.rowHeight + this.rowHeight / constants[6] - constants[6], lineY + line * constants[20], constants[6]);
                  }
               }
            }
         }

         // Restores the origin so later drawing is not shifted.
         graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      } catch (Exception e) {
         ;
      }
   }

   private static void initEncodedStrings() {

      // Produces the two icon names and then the packed constant table, each through decodeString;
      // this must run before initConstants.
      encodedTextC = decodeString(new byte[]{});
      encodedTextB = decodeString(new byte[]{});
      // decodeString treats the last two bytes of this table as the checksum of the rest.
      byte[] table = new byte[128];
      table[0] = (byte)112;
      table[1] = (byte)215;
      table[2] = (byte)30;
      table[3] = (byte)132;
      table[4] = (byte)134;
      table[5] = (byte)107;
      table[6] = (byte)250;
      table[7] = (byte)131;
      table[8] = (byte)174;
      table[9] = (byte)170;
      table[10] = (byte)131;
      table[11] = (byte)149;
      table[12] = (byte)159;
      table[13] = (byte)60;
      table[14] = (byte)189;
      table[15] = (byte)224;
      table[16] = (byte)160;
      table[17] = (byte)7;
      table[18] = (byte)238;
      table[19] = (byte)40;
      table[20] = (byte)182;
      table[21] = (byte)59;
      table[22] = (byte)170;
      table[23] = (byte)172;
      table[24] = (byte)254;
      table[25] = (byte)154;
      table[26] = (byte)83;
      table[27] = (byte)68;
      table[28] = (byte)111;
      table[29] = (byte)236;
      table[30] = (byte)141;
      table[31] = (byte)143;
      table[32] = (byte)151;
      table[33] = (byte)48;
      table[34] = (byte)253;
      table[35] = (byte)167;
      table[36] = (byte)171;
      table[37] = (byte)136;
      table[38] = (byte)25;
      table[39] = (byte)171;
      table[40] = (byte)206;
      table[41] = (byte)202;
      table[42] = (byte)35;
      table[43] = (byte)54;
      table[44] = (byte)63;
      table[45] = (byte)220;
      table[46] = (byte)93;
      table[47] = (byte)67;
      table[49] = (byte)167;
      table[50] = (byte)142;
      table[51] = (byte)49;
      table[52] = (byte)22;
      table[53] = (byte)155;
      table[54] = (byte)10;
      table[55] = (byte)72;
      table[56] = (byte)30;
      table[57] = (byte)58;
      table[58] = (byte)243;
      table[59] = (byte)249;
      table[60] = (byte)15;
      table[61] = (byte)140;
      table[62] = (byte)48;
      table[63] = (byte)208;
      table[64] = (byte)152;
      table[65] = (byte)212;
      table[66] = (byte)33;
      table[67] = (byte)3;
      table[68] = (byte)7;
      table[69] = (byte)228;
      table[70] = (byte)126;
      table[71] = (byte)108;
      table[72] = (byte)110;
      table[73] = (byte)106;
      table[74] = (byte)195;
      table[75] = (byte)198;
      table[76] = (byte)223;
      table[77] = (byte)124;
      table[78] = (byte)253;
      table[79] = (byte)39;
      table[80] = (byte)39;
      table[81] = (byte)128;
      table[82] = (byte)109;
      table[83] = (byte)87;
      table[84] = (byte)59;
      table[85] = (byte)56;
      table[86] = (byte)169;
      table[87] = (byte)2;
      table[88] = (byte)190;
      table[89] = (byte)90;
      table[90] = (byte)147;
      table[91] = (byte)102;
      table[92] = (byte)175;
      table[93] = (byte)44;
      table[94] = (byte)205;
      table[95] = (byte)235;
      table[96] = (byte)144;
      table[97] = (byte)55;
      table[98] = (byte)254;
      table[99] = (byte)191;
      table[100] = (byte)166;
      table[101] = (byte)11;
      table[102] = (byte)154;
      table[103] = (byte)189;
      table[104] = (byte)75;
      table[105] = (byte)75;
      table[106] = (byte)92;
      table[107] = (byte)59;
      table[108] = (byte)186;
      table[109] = (byte)83;
      table[110] = (byte)223;
      table[111] = (byte)41;
      table[112] = (byte)192;
      table[113] = (byte)103;
      table[114] = (byte)206;
      table[115] = (byte)103;
      table[116] = (byte)86;
      table[117] = (byte)219;
      table[118] = (byte)188;
      table[119] = (byte)87;
      table[120] = (byte)125;
      table[121] = (byte)250;
      table[122] = (byte)51;
      table[123] = (byte)24;
      table[124] = (byte)138;
      table[125] = (byte)148;
      table[126] = (byte)25;
      table[127] = (byte)213;
      encodedTableA = decodeString(table);
   }

   public final void animate() {

      int step;
      // Flings pause while dragging. When a step would pass an end, scrollTarget is clamped and
      // displayOffset is left for the easing below.
      if(this.scrollVelocity != 0 && !this.dragging) {
         scrollTarget += this.scrollVelocity / constants[19];
         if(scrollTarget < 0) {
            scrollTarget = constants[0];
         } else if(scrollTarget > maxScrollOffset) {
            scrollTarget = maxScrollOffset;
         } else {
            displayOffset = scrollTarget;
         }

         // Velocity shrinks by the ratio constants[22] / constants[17] each frame and is zeroed
         // once it falls between constants[23] and constants[19].
         this.scrollVelocity = this.scrollVelocity * constants[22] / constants[17];
         if(this.scrollVelocity < constants[19] && this.scrollVelocity > constants[23]) {
            this.scrollVelocity = constants[0];
         }
      }

      if(displayOffset != scrollTarget && !this.dragging) {
         // Fixed-point easing: the gap is shifted up by constants[6] and added to the carried
         // remainder. Only the whole units left after shifting down by constants[9] move
         // displayOffset, and masking with constants[24] keeps the rest for the next frame, so
         // small gaps still close.
         this.scrollDelta = scrollTarget - displayOffset << constants[6];
         this.scrollRemainder += this.scrollDelta;
         displayOffset += this.scrollRemainder >> constants[9];
         this.scrollRemainder &= constants[24];
      }

      // While itemY is below its resting row, it moves up by the gap shifted right by
      // constants[2], or by constants[2] when that shift gives zero or less.
      if(this.itemY > this.bottomY) {
         step = this.itemY - this.bottomY >> constants[2];
         if(step <= 0) {
            step = constants[2];
         }

         this.itemY -= step;
      }

      // flashTicks is shifted right each frame until it reaches zero, and a negative value is
      // forced to constants[0].
      if(flashTicks != 0) {
         flashTicks >>= constants[2];
         if(flashTicks < 0) {
            flashTicks = constants[0];
         }
      }

      // Hints are switched off on each frame the countdown runs; the item fires only when the
      // count lands exactly on zero, and the list deactivates at that moment.
      if(this.pendingStep > 0) {
         this.pendingStep -= constants[2];
         World.hintsEnabled = constants[0] != 0;
         if(this.pendingStep == 0) {
            this.active = constants[0] != 0;
            MenuItem selected;
            // A negative selection index skips firing.
            if(this.selectedIndex >= 0 && (selected = (MenuItem)this.items.elementAt(this.selectedIndex)) != null) {
               selected.fire();
            }
         }
      }

   }

   static {
      // The order matters: strings first, then the constant table built from one of them, then the
      // icons loaded by the other two names.
      initEncodedStrings();
      initConstants();
      normalIcon = GameScreen.loadImage(encodedTextC);
      focusedIcon = GameScreen.loadImage(encodedTextB);
   }
}
