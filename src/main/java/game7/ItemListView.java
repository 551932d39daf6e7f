/*
 * Shows a horizontal row of selectable labelled items and drives it from keys and pointer input.
 * setItems takes the list and lays out the row. update reads input each frame to move the
 * selection, start drags and record flings, while animate moves the drawn position toward its goal
 * and fires the chosen item's action once a delay runs out. paint then draws the row offset by
 * that position, and because the scroll fields are static, all instances share one scroll
 * position. A static block decodes the layout constants and loads the two item images before any
 * instance exists, and onEvent rebuilds the list from the navigator's pages when one is deleted.
 */
package game7;

import javax.microedition.lcdui.Image;

public final class ItemListView implements EventListener {
   /**
    * Decoded once in the static block; initConstants turns it into the constants table.
    */
   private static String packedConstants;
   /**
    * Recent pointer x positions, newest in slot constants[0]; update fills it on press and shifts
    * it each drag frame so the release can measure drag speed.
    */
   private int[] offsetHistory;
   /**
    * Pointer x where the current press began, used to tell a tap or long press from a drag; set to
    * constants[15] once a press has selected an item.
    */
   private int targetOffset;
   private int listX;
   private int listY;
   private int listBottom;
   private int rowHeight;
   private int topPadding;
   /**
    * The list given to setItems, held by reference, so the rebuild in onEvent changes the caller's
    * vector too.
    */
   private SyncVector items;
   /**
    * Scroll goal in pixels that animate eases the drawn position toward; the key, drag and fling
    * paths clamp it to 0..maxScrollOffset.
    */
   private static int scrollOffset;
   /**
    * Position actually drawn, since paint translates by its negative; it may leave
    * 0..maxScrollOffset while dragging past an end, and animate then pulls it back.
    */
   private static int scrollTarget;
   /**
    * Total row width minus the screen width; setItems floors it at zero.
    */
   private static int maxScrollOffset;
   private int scrollSpeed;
   public int selectedIndex;
   private int scrollDelta;
   /**
    * Fixed-point remainder carried between frames so a small easing gap still makes progress.
    */
   private int scrollFraction;
   private static int decayVelocity;
   /**
    * Frames left before animate deactivates the list and fires the selected item's action.
    */
   private int pauseTimer;
   private int frameCounter;
   /**
    * True from a pointer press inside the row until its release.
    */
   private boolean scrolling;
   private int scrollLimit;
   public boolean active;
   boolean busy;
   public boolean needsRedraw;
   /**
    * While positive, a pointer release outside the row does not close it; update counts it down
    * each frame.
    */
   public byte holdTimer;
   /**
    * Set when a press lands while a fling is still moving, which stops that press from selecting
    * anything.
    */
   private boolean wasTouched;
   private static Image itemImage;
   private static Image selectedImage;
   /**
    * Item whose action one of the keys in update sends to onEvent.
    */
   private Sprite cursorItem = new Sprite(StringTable.cursorLabel, constants[0]);
   /**
    * Delete item offered for the selected page; update rebuilds it every frame.
    */
   private Sprite pendingItem = null;
   /**
    * Exists only without a pointer, placed from the screen corner and MenuScreen3.offsetY.
    */
   private Sprite backButton = MainGameCanvas.hasPointer ? null : new Sprite(StringTable.backLabel, constants[0], MainGameCanvas.screenWidth - constants[1], MainGameCanvas.screenHeight - MenuScreen3.offsetY + constants[2]);
   /**
    * Layout, key and timing values unpacked by initConstants; the field initializers above read
    * it, which works because the static block runs before any instance is built.
    */
   private static int[] constants;
   private static String selectedImageName;
   private static int debugFlag = 0;
   private static String itemImageName;

   public ItemListView() {
      // The fling sum in update reads history slots constants[0], constants[2] and constants[6],
      // so this length must exceed each of them.
      this.offsetHistory = new int[constants[3]];
   }

   /**
    * Pointer devices only: puts the selection back on item constants[0] when the list has items;
    * key devices keep their index.
    */
   public final void resetSelection() {
      if (debugFlag != debugFlag) {
      }

      if (MainGameCanvas.hasPointer && this.items != null && this.items.size() > 0) {
         this.selectedIndex = constants[0];
      }
   }

   // Decodes an encoded string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (debugFlag != debugFlag) {
      }

      // The last two bytes carry the checksum, so they are left out of the text.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int i = 0; i < length; ++i) {
         // Each byte is XORed with its index times 13 and with one key byte, then another key byte
         // is subtracted, all kept to 8 bits.
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      int i;
      for(i = 0; i < length; ++i) {
         // Rolling hash: multiply by 31, add the byte, keep the low 16 bits; it is compared with
         // the two trailing bytes read high byte first.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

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

   /**
    * Only action constants[14] is handled, the delete action that update attaches to pendingItem
    * with the page as data. It drops the page from the navigator and rebuilds items as one entry
    * per remaining page carrying its index, plus a closing entry. It then rewraps labels and
    * re-scrolls the same way setItems and update do.
    */
   @Override
   public final void onEvent(int action, Object data) {
      if (debugFlag != debugFlag) {
      }

      if (action == constants[14]) {
         TextLog page = (TextLog)data;
         // items is the list passed to setItems, so clearing it empties the caller's vector as
         // well.
         this.items.removeAllElements();
         Navigator.getInstance().removeTag(page.name);
         Navigator.getInstance().pages.removeElement(page);

         int i;
         for(i = constants[0]; i < Navigator.getInstance().pages.size(); ++i) {
            TextLog other = (TextLog)Navigator.getInstance().pages.elementAt(i);
            this.items.addElement(new Sprite(other.name, (EventListener)null, constants[25], Integer.valueOf(i)));
         }

         // Appended after the pages so the closing entry stays last.
         this.items.addElement(new Sprite(StringTable.listCloseLabel, (EventListener)null, constants[26], (Object)null));

         for(i = constants[0]; i < this.items.size(); ++i) {
            Sprite item = (Sprite)this.items.elementAt(i);
            // Labels wider than a row minus constants[5] are split into lines that paint stacks.
            if (BitmapFont.defaultFont.stringWidth(item.text) > this.rowHeight - constants[5]) {
               item.lines = BitmapFont.defaultFont.splitLines(item.text, this.rowHeight - constants[5]);
            }
         }

         // Not floored here; when it is negative the clamps below end at constants[0]. Example: 8
         // rows of 40 on a 240-wide screen give 320 - 240 = 80.
         maxScrollOffset = this.items.size() * this.rowHeight - MainGameCanvas.screenWidth;
         // Brings the selected row into view: index times rowHeight plus one row, minus the screen
         // width divided by constants[6], where the division binds first. Index 3 with 40-pixel
         // rows gives 160 before that subtraction.
         scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight - MainGameCanvas.screenWidth / constants[6];
         if (scrollOffset > maxScrollOffset) {
            scrollOffset = maxScrollOffset;
         }

         if (scrollOffset < 0) {
            scrollOffset = constants[0];
         }

         // At either end the drawn position jumps straight to the goal instead of easing.
         if (this.selectedIndex == this.items.size() - constants[2] || this.selectedIndex == 0) {
            scrollTarget = scrollOffset;
         }
      }

   }

   // Unpacks four chars of the decoded string into each int.
   private static void initConstants() {
      if (debugFlag != debugFlag) {
      }

      String packed = packedConstants;
      // A trailing group of fewer than four chars is dropped.
      int count = packed.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         // Big-endian packing: chars 0, 0, 1, 44 would give 1 << 8 | 44 = 300.
         constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   /**
    * Must run before update, animate or paint, which all read items. An empty list only clears the
    * busy and redraw flags, the dialog bubble and the subtitle, and keeps any earlier items and
    * layout.
    */
   public final void setItems(SyncVector list) {
      if (debugFlag != debugFlag) {
      }

      this.busy = constants[0] != 0;
      this.needsRedraw = constants[0] != 0;
      DialogBubble.current = null;
      Subtitle.reset();
      if (list.size() != 0) {
         this.items = list;
         // rowHeight is each item's width along the row and topPadding its height; both start from
         // constants[4].
         this.rowHeight = constants[4];
         this.topPadding = constants[4];

         for(int i = constants[0]; i < list.size(); ++i) {
            Sprite item = (Sprite)list.elementAt(i);
            if (BitmapFont.defaultFont.stringWidth(item.text) > this.rowHeight - constants[5]) {
               item.lines = BitmapFont.defaultFont.splitLines(item.text, this.rowHeight - constants[5]);
            }
         }

         // Centres the row: 4 items of 40 on a 240 screen leave 80, which is divided by
         // constants[6]; a row as wide as the screen or wider falls back to constants[2].
         this.listX = (MainGameCanvas.screenWidth - list.size() * this.rowHeight) / constants[6];
         if (this.listX <= 0) {
            this.listX = constants[2];
         }

         // The row sits above the status bar; pointer devices reserve constants[3] more.
         this.listBottom = MainGameCanvas.screenHeight - this.topPadding - (StatusBar.height + constants[2]);
         if (MainGameCanvas.hasPointer) {
            this.listBottom -= constants[3];
         }

         this.listY = this.listBottom;
         this.active = constants[2] != 0;
         this.selectedIndex = constants[0];
         maxScrollOffset = this.items.size() * this.rowHeight - MainGameCanvas.screenWidth;
         if (maxScrollOffset < 0) {
            maxScrollOffset = constants[0];
         }

         scrollOffset = constants[0];
         scrollTarget = constants[0];
         decayVelocity = constants[7];
         // Hit width for the pointer checks: the row width less constants[2], capped to the screen
         // width less constants[6].
         this.scrollLimit = list.size() * this.rowHeight - constants[2];
         if (this.scrollLimit > MainGameCanvas.screenWidth - constants[6]) {
            this.scrollLimit = MainGameCanvas.screenWidth - constants[6];
         }

         // With a pointer nothing starts selected; constants[8] is the index the pointer code
         // treats as no pick.
         if (MainGameCanvas.hasPointer) {
            this.selectedIndex = constants[8];
         }
      }

   }

   /**
    * Runs once per frame while active. Keys are checked in a fixed priority, and only the first
    * held one counts. Then the delete offer is refreshed, the scroll goal follows any key move,
    * and pointer press, drag and release are processed. Held and released keys are cleared at the
    * end so each press acts once.
    */
   public final void update() {
      if (debugFlag != debugFlag) {
      }

      if (this.active) {
         if (this.holdTimer > 0) {
            this.holdTimer -= constants[2];
         }

         int moved = constants[0];
         // Keys constants[6] or constants[9] move back, wrapping from the first item to the last.
         if (!MainGameCanvas.keyHeld[constants[6]] && !MainGameCanvas.keyHeld[constants[9]]) {
            // Keys constants[5] or constants[10] move forward, wrapping from the last item to the
            // first.
            if (!MainGameCanvas.keyHeld[constants[5]] && !MainGameCanvas.keyHeld[constants[10]]) {
               if (MainGameCanvas.keyHeld[constants[11]]) {
                  // With a delete offer, confirm runs it, through GameState when that is its
                  // listener and through onEvent otherwise. Without one, confirm starts the
                  // pauseTimer delay after which animate fires the selected item.
                  if (this.pendingItem != null) {
                     if (this.pendingItem.actionId > 0) {
                        if (this.pendingItem.listener == GameState.getInstance()) {
                           GameState.getInstance().handleAction(this.pendingItem.actionId, this.pendingItem.data);
                        } else {
                           this.onEvent(this.pendingItem.actionId, this.pendingItem.data);
                        }
                     }
                  } else {
                     this.pauseTimer = constants[6];
                  }
               } else if (MainGameCanvas.keyHeld[constants[12]]) {
                  if (this.cursorItem.actionId > 0) {
                     this.onEvent(this.cursorItem.actionId, this.cursorItem.data);
                  } else {
                     this.pauseTimer = constants[6];
                  }
               } else if (!this.busy && (MainGameCanvas.keyHeld[constants[13]] || MenuScreen3.isHit(this.backButton))) {
                  this.active = constants[0] != 0;
                  Subtitle.reset();
                  if (this.needsRedraw) {
                     PacketSender.getInstance().sendByteAndThreeInts((byte)constants[2], Actor.getLocalPlayer().movement.tileDef.code, constants[8], constants[0]);
                     this.needsRedraw = constants[0] != 0;
                  }
               }
            } else {
               moved = constants[2];
               this.selectedIndex += constants[2];
               if (this.selectedIndex > this.items.size() - constants[2]) {
                  this.selectedIndex = constants[0];
               }
            }
         } else {
            moved = constants[2];
            this.selectedIndex -= constants[2];
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.items.size() - constants[2];
            }
         }

         this.pendingItem = null;
         // Key devices only: if the selected label names a navigator page whose level is
         // constants[6], a delete item for that page is offered; otherwise pendingItem stays null.
         if (GameState.showNewEntries && !MainGameCanvas.hasPointer && this.selectedIndex != constants[8]) {
            Sprite item = (Sprite)this.items.elementAt(this.selectedIndex);
            TextLog page = Navigator.getInstance().findPage(item.text);
            if (page != null && page.level == constants[6]) {
               this.pendingItem = new Sprite(StringTable.deleteLabel, this, constants[14], page);
            }
         }

         // Same follow-and-clamp as in onEvent, so a key move scrolls the selected row into view.
         if (moved != 0) {
            scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight - MainGameCanvas.screenWidth / constants[6];
            if (scrollOffset > maxScrollOffset) {
               scrollOffset = maxScrollOffset;
            }

            if (scrollOffset < 0) {
               scrollOffset = constants[0];
            }

            if (this.selectedIndex == this.items.size() - constants[2] || this.selectedIndex == 0) {
               scrollTarget = scrollOffset;
            }
         }

         // A release outside the row closes the list and consumes the release, returning early,
         // but only with no drag under way, no hold time left and not busy.
         if (this.holdTimer <= 0 && !this.busy && MainGameCanvas.pointerReleased && !MainGameCanvas.isPointerInRectBounds(this.listX, this.listBottom, this.scrollLimit, this.topPadding) && !this.scrolling) {
            this.frameCounter = this.targetOffset = constants[0];
            this.scrolling = constants[0] != 0;
            this.active = constants[0] != 0;
            MainGameCanvas.pointerReleased = constants[0] != 0;
            return;
         }

         if (MainGameCanvas.pointerDown) {
            // Press inside the row: every history slot gets the pointer x so the first drag delta
            // starts at zero, the press point is stored, and any running fling stops.
            if (!this.scrolling && MainGameCanvas.isPointerInRectBounds(this.listX, this.listBottom, this.scrollLimit, this.topPadding)) {
               for(int i = constants[0]; i < this.offsetHistory.length; ++i) {
                  this.offsetHistory[i] = MainGameCanvas.pointerX;
               }

               this.targetOffset = MainGameCanvas.pointerX;
               this.scrolling = constants[2] != 0;
               // Takes the low bit of constants[2] when a fling was still moving, and that of
               // constants[0] otherwise.
               this.wasTouched = this.scrollSpeed != 0 ? (constants[2] & 1) != 0 : (constants[0] & 1) != 0;
               this.scrollSpeed = constants[0];
            } else if (this.scrolling) {
               this.frameCounter += constants[2];
               // Long press: once more than constants[11] frames pass with the pointer back on the
               // press point, the item under it is selected. Example: goal 80, pointer 130, listX
               // 10 and rows of 40 give (80 + 130 - 10) / 40 = 5.
               if (this.frameCounter > constants[11] && this.targetOffset == MainGameCanvas.pointerX && !this.wasTouched) {
                  this.targetOffset = constants[15];
                  this.selectedIndex = (scrollOffset + MainGameCanvas.pointerX - this.listX) / this.rowHeight;
               }

               int delta;
               // Any movement since the last frame drops the selection.
               if ((delta = MainGameCanvas.pointerX - this.offsetHistory[constants[0]]) != 0 && this.selectedIndex != constants[8]) {
                  this.selectedIndex = constants[8];
               }

               for(int i = this.offsetHistory.length - constants[2]; i > 0; --i) {
                  this.offsetHistory[i] = this.offsetHistory[i - constants[2]];
               }

               this.offsetHistory[constants[0]] = MainGameCanvas.pointerX;
               // Dragging right lowers the goal, which is clamped; the drawn position below moves
               // by the same delta.
               scrollOffset -= delta;
               if (scrollOffset < 0) {
                  scrollOffset = constants[0];
               }

               if (scrollOffset > maxScrollOffset) {
                  scrollOffset = maxScrollOffset;
               }

               // Past either end the drawn position follows at delta divided by constants[6],
               // giving a resisting overscroll that animate later eases back to the clamped goal.
               if (scrollTarget < 0 || scrollTarget > maxScrollOffset) {
                  delta /= constants[6];
               }

               scrollTarget -= delta;
            }
         }

         if (MainGameCanvas.pointerReleased && this.scrolling) {
            int releaseDelta = MainGameCanvas.pointerX - this.offsetHistory[constants[0]];
            MainGameCanvas.pointerReleased = constants[0] != 0;
            // Tap: both the last-frame move and the whole move since the press are under
            // constants[16] pixels. The goal freezes where the row is drawn, the item under the
            // pointer is picked, and pauseTimer gets constants[17] frames before animate fires it.
            if (TrigTables.abs(releaseDelta) < constants[16] && TrigTables.abs(MainGameCanvas.pointerX - this.targetOffset) < constants[16] && !this.wasTouched) {
               this.scrollSpeed = constants[0];
               scrollOffset = scrollTarget;
               this.targetOffset = constants[15];
               this.selectedIndex = (scrollOffset + MainGameCanvas.pointerX - this.listX) / this.rowHeight;
               this.frameCounter = constants[0];
               this.pauseTimer = constants[17];
            } else if (this.selectedIndex != constants[8] && this.frameCounter > constants[11]) {
               this.frameCounter = constants[0];
               this.pauseTimer = constants[2];
            } else if (this.selectedIndex == constants[8] && !this.wasTouched) {
               if (scrollTarget < 0) {
                  scrollOffset = constants[0];
               } else if (scrollTarget > maxScrollOffset) {
                  scrollOffset = maxScrollOffset;
               } else {
                  // The three differences cancel to pointerX minus the older history slot
                  // constants[6], e.g. 100 - 70 = 30. Values above constants[17] use
                  // constants[17], values below constants[18] use constants[18], and others use
                  // constants[0]. The sign flips so a rightward flick scrolls back, and the result
                  // is scaled by constants[19].
                  int flingDistance = MainGameCanvas.pointerX - this.offsetHistory[constants[0]] + (this.offsetHistory[constants[0]] - this.offsetHistory[constants[2]]) + (this.offsetHistory[constants[2]] - this.offsetHistory[constants[6]]);
                  this.scrollSpeed = -(flingDistance > constants[17] ? constants[17] : (flingDistance < constants[18] ? constants[18] : constants[0])) * constants[19];
               }
            }

            this.scrolling = constants[0] != 0;
            this.frameCounter = constants[0];
            MainGameCanvas.pointerReleased = constants[0] != 0;
         }

         MainGameCanvas.clearKeyHeld();
         MainGameCanvas.clearKeyReleased();
      }

   }

   /**
    * Per-frame motion, run without checking active: fling momentum, easing of the drawn position,
    * the row's vertical slide, decay, and the delayed firing.
    */
   public final void animate() {
      if (debugFlag != debugFlag) {
      }

      if (this.scrollSpeed != 0 && !this.scrolling) {
         // Speed is stored scaled by constants[19]. Inside the range the drawn position snaps to
         // the goal; at an end the goal is clamped and the easing below closes the gap.
         scrollOffset += this.scrollSpeed / constants[19];
         if (scrollOffset < 0) {
            scrollOffset = constants[0];
         } else if (scrollOffset > maxScrollOffset) {
            scrollOffset = maxScrollOffset;
         } else {
            scrollTarget = scrollOffset;
         }

         // Friction: speed times constants[22] divided by constants[17] each frame, zeroed once it
         // lies between constants[23] and constants[19].
         this.scrollSpeed = this.scrollSpeed * constants[22] / constants[17];
         if (this.scrollSpeed < constants[19] && this.scrollSpeed > constants[23]) {
            this.scrollSpeed = constants[0];
         }
      }

      if (scrollTarget != scrollOffset && !this.scrolling) {
         // Easing: the gap, shifted left by constants[6], accumulates in scrollFraction. The part
         // above constants[9] bits moves the drawn position and the mask constants[24] keeps the
         // remainder, so small gaps still close over several frames.
         this.scrollDelta = scrollOffset - scrollTarget << constants[6];
         this.scrollFraction += this.scrollDelta;
         scrollTarget += this.scrollFraction >> constants[9];
         this.scrollFraction &= constants[24];
      }

      if (this.listY > this.listBottom) {
         int step;
         // Slides listY down to listBottom by the gap shifted right by constants[2], at least
         // constants[2] per frame, so the move slows as it nears.
         if ((step = this.listY - this.listBottom >> constants[2]) <= 0) {
            step = constants[2];
         }

         this.listY -= step;
      }

      if (decayVelocity != 0) {
         // A negative value would never shift down to zero, so it is reset.
         decayVelocity >>= constants[2];
         if (decayVelocity < 0) {
            decayVelocity = constants[0];
         }
      }

      // While counting, new-entry highlighting is turned off. At zero the list deactivates and the
      // selected item fires its action; a negative selection fires nothing.
      if (this.pauseTimer > 0) {
         this.pauseTimer -= constants[2];
         GameState.showNewEntries = constants[0] != 0;
         if (this.pauseTimer == 0) {
            this.active = constants[0] != 0;
            if (this.selectedIndex >= 0) {
               Sprite item;
               if ((item = (Sprite)this.items.elementAt(this.selectedIndex)) != null) {
                  item.fireAction();
               }
            }
         }
      }

   }

   /**
    * Draws each item at listX plus its index times rowHeight, shifted left by the drawn scroll
    * position; key devices draw the row constants[21] higher. Text is centred vertically within
    * topPadding at constants[20] pixels per line. Any exception ends the frame's drawing quietly,
    * and the final origin reset is then skipped.
    */
   public final void paint(ScaledGraphics graphics) {
      if (debugFlag != debugFlag) {
      }

      try {
         // Resets the origin first so earlier translations do not add up.
         graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
         graphics.translate(-scrollTarget, constants[0]);
         int i;
         if (MainGameCanvas.hasPointer) {
            for(i = constants[0]; i < this.items.size(); ++i) {
               if (i == this.selectedIndex) {
                  graphics.drawImage(selectedImage, this.listX + i * this.rowHeight + constants[2], this.listY + constants[2], constants[0]);
               } else {
                  graphics.drawImage(itemImage, this.listX + i * this.rowHeight + constants[2], this.listY + constants[2], constants[0]);
               }

               String[] lines;
               if ((lines = ((Sprite)this.items.elementAt(i)).lines) == null) {
                  // An unwrapped label is drawn as a single line.
                  lines = new String[constants[2]];
                  lines[constants[0]] = ((Sprite)this.items.elementAt(i)).text;
               }

               int textY = this.listY + (this.topPadding - lines.length * constants[20]) / constants[6] + constants[2];
               for(int line = constants[0]; line < lines.length; ++line) {
                  int textX = this.listX + i * this.rowHeight + this.rowHeight / constants[6] - constants[6];
                  int lineY = textY + line * constants[20];
                  if (GameState.showNewEntries) {
                     if (Navigator.getInstance().hasTag(lines[line])) {
                        // Tagged labels blink: fontL is used on frames whose count modulo
                        // constants[17] is above constants[11], and the default font otherwise.
                        if (MainGameCanvas.frameCounter % constants[17] > constants[11]) {
                           BitmapFont.fontL.drawString(graphics, lines[line], textX, lineY, constants[6]);
                        } else {
                           BitmapFont.defaultFont.drawString(graphics, lines[line], textX, lineY, constants[6]);
                        }
                     } else {
                        BitmapFont.defaultFont.drawString(graphics, lines[line], textX, lineY, constants[6]);
                     }
                  } else {
                     BitmapFont.defaultFont.drawString(graphics, lines[line], textX, lineY, constants[6]);
                  }
               }
            }
         } else {
            for(i = constants[0]; i < this.items.size(); ++i) {
               if (i == this.selectedIndex) {
                  graphics.drawImage(selectedImage, this.listX + i * this.rowHeight + constants[2], this.listY + constants[2] - constants[21], constants[0]);
               } else {
                  graphics.drawImage(itemImage, this.listX + i * this.rowHeight + constants[2], this.listY + constants[2] - constants[21], constants[0]);
               }

               String[] lines;
               if ((lines = ((Sprite)this.items.elementAt(i)).lines) == null) {
                  lines = new String[constants[2]];
                  lines[constants[0]] = ((Sprite)this.items.elementAt(i)).text;
               }

               int textY = this.listY + (this.topPadding - lines.length * constants[20]) / constants[6] + constants[2] - constants[21];
               for(int line = constants[0]; line < lines.length; ++line) {
                  int textX = this.listX + i * this.rowHeight + this.rowHeight / constants[6] - constants[6];
                  int lineY = textY + line * constants[20];
                  if (GameState.showNewEntries) {
                     if (Navigator.getInstance().hasTag(lines[line])) {
                        if (MainGameCanvas.frameCounter % constants[17] > constants[11]) {
                           BitmapFont.fontL.drawString(graphics, lines[line], textX, lineY, constants[6]);
                        } else {
                           BitmapFont.defaultFont.drawString(graphics, lines[line], textX, lineY, constants[6]);
                        }
                     } else {
                        BitmapFont.defaultFont.drawString(graphics, lines[line], textX, lineY, constants[6]);
                     }
                  } else {
                     BitmapFont.defaultFont.drawString(graphics, lines[line], textX, lineY, constants[6]);
                  }
               }
            }
         }

         graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
      } catch (Exception e) {
      }

   }

   /**
    * Must run before initConstants, which reads packedConstants, and before the images are loaded
    * from the two names.
    */
   private static void initStrings() {
      if (debugFlag != debugFlag) {
      }

      itemImageName = decodeString(new byte[0]);
      selectedImageName = decodeString(new byte[0]);
      // If this table's checksum does not match, decodeString returns an empty string and
      // initConstants then builds an empty table.
      byte[] encoded = new byte[128];
      encoded[0] = 112;
      encoded[1] = -41;
      encoded[2] = 30;
      encoded[3] = -124;
      encoded[4] = -122;
      encoded[5] = 107;
      encoded[6] = -6;
      encoded[7] = -125;
      encoded[8] = -82;
      encoded[9] = -86;
      encoded[10] = -125;
      encoded[11] = -107;
      encoded[12] = -97;
      encoded[13] = 60;
      encoded[14] = -67;
      encoded[15] = -32;
      encoded[16] = -96;
      encoded[17] = 7;
      encoded[18] = -18;
      encoded[19] = 40;
      encoded[20] = -74;
      encoded[21] = 59;
      encoded[22] = -86;
      encoded[23] = -84;
      encoded[24] = -2;
      encoded[25] = -102;
      encoded[26] = 83;
      encoded[27] = 68;
      encoded[28] = 111;
      encoded[29] = -20;
      encoded[30] = -115;
      encoded[31] = -113;
      encoded[32] = -105;
      encoded[33] = 48;
      encoded[34] = -3;
      encoded[35] = -89;
      encoded[36] = -85;
      encoded[37] = -120;
      encoded[38] = 25;
      encoded[39] = -85;
      encoded[40] = -50;
      encoded[41] = -54;
      encoded[42] = 35;
      encoded[43] = 54;
      encoded[44] = 63;
      encoded[45] = -36;
      encoded[46] = 93;
      encoded[47] = 67;
      encoded[49] = -89;
      encoded[50] = -114;
      encoded[51] = 49;
      encoded[52] = 22;
      encoded[53] = -101;
      encoded[54] = 10;
      encoded[55] = 72;
      encoded[56] = 30;
      encoded[57] = 58;
      encoded[58] = -13;
      encoded[59] = -7;
      encoded[60] = 15;
      encoded[61] = -116;
      encoded[62] = 48;
      encoded[63] = -48;
      encoded[64] = -104;
      encoded[65] = -44;
      encoded[66] = 33;
      encoded[67] = 3;
      encoded[68] = 7;
      encoded[69] = -28;
      encoded[70] = 126;
      encoded[71] = 108;
      encoded[72] = 110;
      encoded[73] = 106;
      encoded[74] = -61;
      encoded[75] = -58;
      encoded[76] = -33;
      encoded[77] = 124;
      encoded[78] = -3;
      encoded[79] = 39;
      encoded[80] = 39;
      encoded[81] = -128;
      encoded[82] = 109;
      encoded[83] = 87;
      encoded[84] = 59;
      encoded[85] = 56;
      encoded[86] = -87;
      encoded[87] = 2;
      encoded[88] = -66;
      encoded[89] = 90;
      encoded[90] = -109;
      encoded[91] = 102;
      encoded[92] = -81;
      encoded[93] = 44;
      encoded[94] = -51;
      encoded[95] = -21;
      encoded[96] = -112;
      encoded[97] = 55;
      encoded[98] = -2;
      encoded[99] = -65;
      encoded[100] = -90;
      encoded[101] = 11;
      encoded[102] = -102;
      encoded[103] = -67;
      encoded[104] = 75;
      encoded[105] = 75;
      encoded[106] = 92;
      encoded[107] = 59;
      encoded[108] = -70;
      encoded[109] = 83;
      encoded[110] = -33;
      encoded[111] = 41;
      encoded[112] = -64;
      encoded[113] = 103;
      encoded[114] = -50;
      encoded[115] = 103;
      encoded[116] = 86;
      encoded[117] = -37;
      encoded[118] = -68;
      encoded[119] = 87;
      encoded[120] = 125;
      encoded[121] = -6;
      encoded[122] = 51;
      encoded[123] = 24;
      encoded[124] = -118;
      encoded[125] = -108;
      encoded[126] = 25;
      encoded[127] = -43;
      packedConstants = decodeString(encoded);
   }

   static {
      // Order matters: names and packed text first, then the table, then the images from the
      // decoded names.
      initStrings();
      initConstants();
      itemImage = MainGameCanvas.loadImage(itemImageName);
      selectedImage = MainGameCanvas.loadImage(selectedImageName);
   }
}
