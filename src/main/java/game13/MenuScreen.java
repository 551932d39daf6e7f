/*
 * A horizontal strip menu: setItems lays the entries out side by side, selectItemsTick turns keys
 * and pointer drags into selection, scrolling and fling speed, animate eases the drawn offset and
 * fires the chosen item's action after a short delay, and paint draws the strip at that offset.
 * The static initializer must run initStrings before initConstants, because the int table is
 * unpacked from the string the first one produces, and every member reads that table. setItems has
 * to be called before the tick, animate and paint methods, which all index into items.
 * scrollOffset, scrollLimit and fadeTimer are static, so every instance shares them.
 */
package game13;

import javax.microedition.lcdui.Image;

public final class MenuScreen implements Listener {
   /**
    * Entries drawn side by side; setItems replaces the list, and onEvent empties and refills the
    * same list.
    */
   private SyncVector items;
   /**
    * Recent pointer x samples, newest at index 0; seeded with the press x and shifted once per
    * drag tick, and the first three feed the fling estimate.
    */
   private int[] history;
   private boolean dragging;
   /**
    * Pointer x at press; overwritten with constants[15] once a hold or tap has picked an item, so
    * the hold test stops matching.
    */
   private int lastSample;
   /**
    * Set when a press lands while the strip is still gliding; such a press only stops the glide
    * and blocks tap, hold and fling handling for that drag.
    */
   private boolean inverted;
   /**
    * Fling speed in units of constants[19] per pixel step; animate applies it and decays it.
    */
   private int scrollVelocity;
   /**
    * Largest scroll offset allowed: total strip length minus screen width.
    */
   private static int scrollLimit;
   private int scrollDelta;
   private int scrollFraction;
   /**
    * Offset that paint actually uses; animate eases it toward scrollOffset, and a drag moves it
    * directly, even past 0 or scrollLimit.
    */
   private int targetScroll;
   /**
    * Width of the pointer hit rectangle: strip length clipped to the screen width minus
    * constants[6].
    */
   private int maxScroll;
   /**
    * In pointer mode, constants[8] here marks that nothing is chosen; any drag movement stores it.
    */
   public int selectedIndex;
   public byte cooldown;
   private int leftX;
   private int baseY;
   /**
    * Current top y of the strip; animate slides it back to baseY whenever it is larger.
    */
   private int listY;
   /**
    * Ticks left before the selected item's action fires; zero means none is pending.
    */
   private int selectDelay;
   /**
    * Horizontal step from one item to the next; text wider than this minus constants[5] gets
    * wrapped.
    */
   private int itemHeight;
   /**
    * Vertical extent of the strip, used for the hit test and for centring the text.
    */
   private int itemWidth;
   private int holdTicks;
   // only ever compared with itself; the guarded branches never run
   private static int guard;
   public boolean scrolling;
   public boolean paused;
   /**
    * Set by setItems and shifted right in every animate tick until it reaches zero.
    */
   private static int fadeTimer;
   boolean busy;
   /**
    * Requested scroll offset, kept between 0 and scrollLimit; targetScroll follows it.
    */
   private static int scrollOffset;
   /**
    * Only built without pointer support; hovering it or pressing key constants[13] closes the
    * menu.
    */
   private MenuItem backButton;
   private MenuItem defaultItem;
   /**
    * Delete action for the selected entry, rebuilt each tick while delete mode is on; the select
    * key runs it in place of scheduling a selection.
    */
   private MenuItem pendingAction;
   private static String itemImageName;
   private static String selectedImageName;
   private static Image itemImage;
   private static Image selectedImage;
   private static String constantsData;
   private static int[] constants;

   /**
    * Reads the constants table, so it depends on the static initializer having completed.
    */
   public MenuScreen() {
      this.defaultItem = new MenuItem(StringTable.selectLabel, constants[0]);
      // With no pointer, the back button is placed near the bottom-right corner, measured from the
      // screen edges and MenuScreen3.offsetY.
      this.backButton = MainCanvas.hasPointer ? null : new MenuItem(StringTable.backLabel, constants[0], MainCanvas.screenWidth - constants[1], MainCanvas.screenHeight - MenuScreen3.offsetY + constants[2]);
      this.pendingAction = null;
      this.history = new int[constants[3]];
   }

   /**
    * Only acts with pointer support and a non-empty list.
    */
   public final void selectFirst() {
      if(guard != guard) {
      }

      if(MainCanvas.hasPointer && this.items != null && this.items.size() > 0) {
         this.selectedIndex = constants[0];
      }

   }

   // decodes an obfuscated string; the last two bytes hold a checksum, a mismatch gives ""
   private static String decodeChecked(byte[] data) {
      if(guard != guard) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         // Each output byte is the input byte XORed with i*13 and one key byte, minus a second key
         // byte, kept within 0..255.
         decoded[i] = (byte)(((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255);
      }

      int hash = 0;

      for(int j = 0; j < length; ++j) {
         // A 31-multiplier rolling hash, masked to 16 bits at every step; decoded bytes 1 and 2
         // give 1*31+2 = 33.
         hash = hash * 31 + (decoded[j] & 255) & '\uffff';
      }

      // The stored checksum is the last two bytes read big-endian; a mismatch returns "" without
      // building a string.
      if(hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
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
    * Handles only the delete event that selectItemsTick queues with a MessageLog as data: the
    * message goes from the controller, the strip is rebuilt from the controller's remaining items,
    * and the scroll is re-centred.
    */
   @Override
   public final void onEvent(int id, Object data) {
      if(guard != guard) {
      }

      if(id == constants[14]) {
         MessageLog message = (MessageLog)data;
         this.items.removeAllElements();
         MenuController.getInstance().removeOption(message.label);
         MenuController.getInstance().items.removeElement(message);

         for(int i = constants[0]; i < MenuController.getInstance().items.size(); ++i) {
            MessageLog entry = (MessageLog)MenuController.getInstance().items.elementAt(i);
            // Each rebuilt entry carries its position in the controller's list as Integer data,
            // with action constants[25].
            this.items.addElement(new MenuItem(entry.label, (String[])null, constants[25], Integer.valueOf(i)));
         }

         // A close entry always goes last, so the strip is never empty after a delete.
         this.items.addElement(new MenuItem(StringTable.closeLabel, (String[])null, constants[26], (Object)null));

         for(int i = constants[0]; i < this.items.size(); ++i) {
            MenuItem item = (MenuItem)this.items.elementAt(i);
            if(BitmapFont.fontItalic.measureWidth(item.text) > this.itemHeight - constants[5]) {
               item.options = BitmapFont.fontItalic.splitText(item.text, this.itemHeight - constants[5]);
            }
         }

         // Unlike setItems, this does not floor a negative limit; the clamp below still brings
         // scrollOffset back to constants[0] in that case.
         scrollLimit = this.items.size() * this.itemHeight - MainCanvas.screenWidth;
         // Places the selected item near the middle of the screen, then clamps the result to
         // 0..scrollLimit.
         scrollOffset = this.selectedIndex * this.itemHeight - MainCanvas.screenWidth / constants[6] + this.itemHeight;
         if(scrollOffset > scrollLimit) {
            scrollOffset = scrollLimit;
         }

         if(scrollOffset < 0) {
            scrollOffset = constants[0];
         }

         // Only the first and last items snap targetScroll straight away, so a wrap-around does
         // not glide across the whole strip.
         if(this.selectedIndex == this.items.size() - constants[2] || this.selectedIndex == 0) {
            this.targetScroll = scrollOffset;
         }

      }
   }

   // unpacks four chars per int into the constants table
   private static void initConstants() {
      if(guard != guard) {
      }

      // Runs after initStrings, which fills constantsData.
      String packed = constantsData;
      // Any chars past the last full group of four are ignored.
      int count = packed.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         // Chars combine big-endian; chars 0, 0, 1, 2 give 1<<8 | 2 = 258.
         constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   /**
    * An empty list returns early after the reset, leaving the previous items, layout and scroll
    * state in place.
    */
   public final void setItems(SyncVector items) {
      if(guard != guard) {
      }

      // Clears busy and paused, and drops any speech bubble and notice, even when the new list is
      // empty.
      this.busy = constants[0] != 0;
      this.paused = constants[0] != 0;
      SpeechBubble.current = null;
      NoticeBox.reset();
      if(items.size() != 0) {
         this.items = items;
         // Both cell sizes come from constants[4], so every cell is square.
         this.itemHeight = constants[4];
         this.itemWidth = constants[4];

         for(int i = constants[0]; i < items.size(); ++i) {
            MenuItem item = (MenuItem)items.elementAt(i);
            // Pre-wraps long labels so paint can draw them as several lines.
            if(BitmapFont.fontItalic.measureWidth(item.text) > this.itemHeight - constants[5]) {
               item.options = BitmapFont.fontItalic.splitText(item.text, this.itemHeight - constants[5]);
            }
         }

         // Centres the strip horizontally; if it does not fit, it starts at constants[2] instead.
         this.leftX = (MainCanvas.screenWidth - items.size() * this.itemHeight) / constants[6];
         if(this.leftX <= 0) {
            this.leftX = constants[2];
         }

         // Sits the strip above the bottom border, raised by constants[3] more when a pointer is
         // present.
         this.baseY = MainCanvas.screenHeight - this.itemWidth - (PanelPainter.borderWidth + constants[2]);
         if(MainCanvas.hasPointer) {
            this.baseY -= constants[3];
         }

         this.listY = this.baseY;
         this.scrolling = constants[2] != 0;
         this.selectedIndex = constants[0];
         // Six 40-pixel cells on a 240-wide screen give 6*40-240 = 0, so there is no scrolling;
         // four cells give -80, which is replaced by constants[0].
         scrollLimit = this.items.size() * this.itemHeight - MainCanvas.screenWidth;
         if(scrollLimit < 0) {
            scrollLimit = constants[0];
         }

         scrollOffset = constants[0];
         this.targetScroll = constants[0];
         fadeTimer = constants[7];
         this.maxScroll = items.size() * this.itemHeight - constants[2];
         if(this.maxScroll > MainCanvas.screenWidth - constants[6]) {
            this.maxScroll = MainCanvas.screenWidth - constants[6];
         }

         if(MainCanvas.hasPointer) {
            this.selectedIndex = constants[8];
         }

      }
   }

   /**
    * One frame of motion, in order: apply the fling, ease the drawn offset, slide the strip into
    * place, fade, then count down to the delayed action.
    */
   public final void animate() {
      if(guard != guard) {
      }

      if(this.scrollVelocity != 0 && !this.dragging) {
         // Divides by the same constants[19] that selectItemsTick multiplies in when it builds the
         // velocity.
         scrollOffset += this.scrollVelocity / constants[19];
         if(scrollOffset < 0) {
            scrollOffset = constants[0];
         } else if(scrollOffset > scrollLimit) {
            scrollOffset = scrollLimit;
         } else {
            // targetScroll only follows directly while in range; at an edge, scrollOffset clamps
            // and the easing below brings targetScroll to it.
            this.targetScroll = scrollOffset;
         }

         // Decays by the ratio constants[22]/constants[17]; inside the band tested next, the speed
         // is zeroed.
         this.scrollVelocity = this.scrollVelocity * constants[22] / constants[17];
         if(this.scrollVelocity < constants[19] && this.scrollVelocity > constants[23]) {
            this.scrollVelocity = constants[0];
         }
      }

      if(this.targetScroll != scrollOffset && !this.dragging) {
         // Fixed-point easing: the gap is shifted left and added to scrollFraction, the integer
         // part moves targetScroll, and the mask keeps the remainder for the next tick.
         this.scrollDelta = scrollOffset - this.targetScroll << constants[6];
         this.scrollFraction += this.scrollDelta;
         this.targetScroll += this.scrollFraction >> constants[9];
         this.scrollFraction &= constants[24];
      }

      int step;
      if(this.listY > this.baseY) {
         // Closes a fraction of the gap each tick, but at least constants[2], so the slide always
         // ends.
         step = this.listY - this.baseY >> constants[2];
         if(step <= 0) {
            step = constants[2];
         }

         this.listY -= step;
      }

      if(fadeTimer != 0) {
         fadeTimer >>= constants[2];
         if(fadeTimer < 0) {
            fadeTimer = constants[0];
         }
      }

      if(this.selectDelay > 0) {
         this.selectDelay -= constants[2];
         // Delete mode is switched off on every tick while a selection is pending.
         World.deleteMode = constants[0] != 0;
         // Fires only when the countdown lands exactly on zero; it closes the strip before running
         // the item's action.
         if(this.selectDelay == 0) {
            this.scrolling = constants[0] != 0;
            if(this.selectedIndex >= 0) {
               MenuItem item = (MenuItem)this.items.elementAt(this.selectedIndex);
               if(item != null) {
                  item.fireAction();
               }
            }
         }
      }

   }

   /**
    * Any exception during drawing is swallowed, so with no items nothing is drawn and the
    * translation is left as it was.
    */
   public final void paint(ScaledGraphics g) {
      if(guard != guard) {
      }

      try {
         g.translate(-g.getOffsetX(), -g.getOffsetY());
         // Clears any existing translation, then shifts left by targetScroll so that scrolled
         // items line up.
         g.translate(-this.targetScroll, constants[0]);
         int i;
         int textY;
         if(MainCanvas.hasPointer) {
            for(i = constants[0]; i < this.items.size(); ++i) {
               if(i == this.selectedIndex) {
                  g.drawImage(selectedImage, this.leftX + i * this.itemHeight + constants[2], this.listY + constants[2], constants[0]);
               } else {
                  g.drawImage(itemImage, this.leftX + i * this.itemHeight + constants[2], this.listY + constants[2], constants[0]);
               }

               String[] lines;
               // Entries without wrapped lines are drawn as a single line of their text.
               if((lines = ((MenuItem)this.items.elementAt(i)).options) == null) {
                  lines = new String[constants[2]];
                  lines[constants[0]] = ((MenuItem)this.items.elementAt(i)).text;
               }

               // Centres the text block vertically: the cell height minus the lines times the line
               // height constants[20], divided by constants[6].
               textY = this.listY + (this.itemWidth - lines.length * constants[20]) / constants[6] + constants[2];

               for(int line = constants[0]; line < lines.length; ++line) {
                  if(World.deleteMode) {
                     if(MenuController.getInstance().hasOption(lines[line])) {
                        // In delete mode, labels the controller knows blink between the symbol and
                        // italic fonts as frameCounter cycles through constants[17].
                        if(MainCanvas.frameCounter % constants[17] > constants[11]) {
                           BitmapFont.fontSymbol.drawText(g, lines[line], this.leftX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                        } else {
                           BitmapFont.fontItalic.drawText(g, lines[line], this.leftX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                        }
                     } else {
                        BitmapFont.fontItalic.drawText(g, lines[line], this.leftX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                     }
                  } else {
                     BitmapFont.fontItalic.drawText(g, lines[line], this.leftX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                  }
               }
            }
         } else {
            // Without a pointer, the same layout is drawn raised by constants[21].
            for(i = constants[0]; i < this.items.size(); ++i) {
               if(i == this.selectedIndex) {
                  g.drawImage(selectedImage, this.leftX + i * this.itemHeight + constants[2], this.listY + constants[2] - constants[21], constants[0]);
               } else {
                  g.drawImage(itemImage, this.leftX + i * this.itemHeight + constants[2], this.listY + constants[2] - constants[21], constants[0]);
               }

               String[] lines;
               if((lines = ((MenuItem)this.items.elementAt(i)).options) == null) {
                  lines = new String[constants[2]];
                  lines[constants[0]] = ((MenuItem)this.items.elementAt(i)).text;
               }

               textY = this.listY + (this.itemWidth - lines.length * constants[20]) / constants[6] + constants[2] - constants[21];

               for(int line = constants[0]; line < lines.length; ++line) {
                  if(World.deleteMode) {
                     if(MenuController.getInstance().hasOption(lines[line])) {
                        if(MainCanvas.frameCounter % constants[17] > constants[11]) {
                           BitmapFont.fontSymbol.drawText(g, lines[line], this.leftX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                        } else {
                           BitmapFont.fontItalic.drawText(g, lines[line], this.leftX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                        }
                     } else {
                        BitmapFont.fontItalic.drawText(g, lines[line], this.leftX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                     }
                  } else {
                     BitmapFont.fontItalic.drawText(g, lines[line], this.leftX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                  }
               }
            }
         }

         g.translate(-g.getOffsetX(), -g.getOffsetY());
         return;
      } catch (Exception e) {
      }
   }

   /**
    * Must run before initConstants; the static block keeps that order.
    */
   private static void initStrings() {
      if(guard != guard) {
      }

      byte[] itemImageData = new byte[]{};
      byte[] selectedImageData = new byte[]{};
      // Names of the plain and highlighted cell images, which the static block loads.
      itemImageName = decodeChecked(itemImageData);
      selectedImageName = decodeChecked(selectedImageData);
      byte[] packed = new byte[128];
      packed[0] = 112;
      packed[1] = -41;
      packed[2] = 30;
      packed[3] = -124;
      packed[4] = -122;
      packed[5] = 107;
      packed[6] = -6;
      packed[7] = -125;
      packed[8] = -82;
      packed[9] = -86;
      packed[10] = -125;
      packed[11] = -107;
      packed[12] = -97;
      packed[13] = 60;
      packed[14] = -67;
      packed[15] = -32;
      packed[16] = -96;
      packed[17] = 7;
      packed[18] = -18;
      packed[19] = 40;
      packed[20] = -74;
      packed[21] = 59;
      packed[22] = -86;
      packed[23] = -84;
      packed[24] = -2;
      packed[25] = -102;
      packed[26] = 83;
      packed[27] = 68;
      packed[28] = 111;
      packed[29] = -20;
      packed[30] = -115;
      packed[31] = -113;
      packed[32] = -105;
      packed[33] = 48;
      packed[34] = -3;
      packed[35] = -89;
      packed[36] = -85;
      packed[37] = -120;
      packed[38] = 25;
      packed[39] = -85;
      packed[40] = -50;
      packed[41] = -54;
      packed[42] = 35;
      packed[43] = 54;
      packed[44] = 63;
      packed[45] = -36;
      packed[46] = 93;
      packed[47] = 67;
      packed[48] = 0;
      packed[49] = -89;
      packed[50] = -114;
      packed[51] = 49;
      packed[52] = 22;
      packed[53] = -101;
      packed[54] = 10;
      packed[55] = 72;
      packed[56] = 30;
      packed[57] = 58;
      packed[58] = -13;
      packed[59] = -7;
      packed[60] = 15;
      packed[61] = -116;
      packed[62] = 48;
      packed[63] = -48;
      packed[64] = -104;
      packed[65] = -44;
      packed[66] = 33;
      packed[67] = 3;
      packed[68] = 7;
      packed[69] = -28;
      packed[70] = 126;
      packed[71] = 108;
      packed[72] = 110;
      packed[73] = 106;
      packed[74] = -61;
      packed[75] = -58;
      packed[76] = -33;
      packed[77] = 124;
      packed[78] = -3;
      packed[79] = 39;
      packed[80] = 39;
      packed[81] = -128;
      packed[82] = 109;
      packed[83] = 87;
      packed[84] = 59;
      packed[85] = 56;
      packed[86] = -87;
      packed[87] = 2;
      packed[88] = -66;
      packed[89] = 90;
      packed[90] = -109;
      packed[91] = 102;
      packed[92] = -81;
      packed[93] = 44;
      packed[94] = -51;
      packed[95] = -21;
      packed[96] = -112;
      packed[97] = 55;
      packed[98] = -2;
      packed[99] = -65;
      packed[100] = -90;
      packed[101] = 11;
      packed[102] = -102;
      packed[103] = -67;
      packed[104] = 75;
      packed[105] = 75;
      packed[106] = 92;
      packed[107] = 59;
      packed[108] = -70;
      packed[109] = 83;
      packed[110] = -33;
      packed[111] = 41;
      packed[112] = -64;
      packed[113] = 103;
      packed[114] = -50;
      packed[115] = 103;
      packed[116] = 86;
      packed[117] = -37;
      packed[118] = -68;
      packed[119] = 87;
      packed[120] = 125;
      packed[121] = -6;
      packed[122] = 51;
      packed[123] = 24;
      packed[124] = -118;
      packed[125] = -108;
      packed[126] = 25;
      packed[127] = -43;
      // Source string for the constants table.
      constantsData = decodeChecked(packed);
   }

   /**
    * Does work only while the strip is open: it reads keys, refreshes the pending delete, follows
    * the selection, then handles press, drag and release, and finally clears the key state.
    */
   public final void selectItemsTick() {
      if(guard != guard) {
      }

      if(this.scrolling) {
         // While positive, it blocks the close-on-outside-release check below.
         if(this.cooldown > 0) {
            this.cooldown -= constants[2];
         }

         int moved = constants[0];
         MessageLog message;
         if(MainCanvas.keysDown[constants[6]] || MainCanvas.keysDown[constants[9]]) {
            moved = constants[2];
            this.selectedIndex -= constants[2];
            if(this.selectedIndex < 0) {
               // Wraps around: moving left from index 0 selects the last item, and moving right
               // from the last selects index 0.
               this.selectedIndex = this.items.size() - constants[2];
            }
         } else if(MainCanvas.keysDown[constants[5]] || MainCanvas.keysDown[constants[10]]) {
            moved = constants[2];
            this.selectedIndex += constants[2];
            if(this.selectedIndex > this.items.size() - constants[2]) {
               this.selectedIndex = constants[0];
            }
         } else if(MainCanvas.keysDown[constants[11]]) {
            // The select key runs the pending delete right away, through World when World is its
            // listener and otherwise through onEvent; with none pending, it schedules the selected
            // item instead.
            if(this.pendingAction != null) {
               if(this.pendingAction.actionId > 0) {
                  if(this.pendingAction.listener == World.getInstance()) {
                     World.getInstance().handleAction(this.pendingAction.actionId, this.pendingAction.data);
                  } else {
                     this.onEvent(this.pendingAction.actionId, this.pendingAction.data);
                  }
               }
            } else {
               this.selectDelay = constants[6];
            }
         } else if(MainCanvas.keysDown[constants[12]]) {
            if(this.defaultItem.actionId > 0) {
               this.onEvent(this.defaultItem.actionId, this.defaultItem.data);
            } else {
               this.selectDelay = constants[6];
            }
         } else if(!this.busy && (MainCanvas.keysDown[constants[13]] || MenuScreen3.isHovered(this.backButton))) {
            this.scrolling = constants[0] != 0;
            NoticeBox.reset();
            if(this.paused) {
               PacketSender.getInstance().sendThreeBytes((byte)constants[2], Unit.getInstance().owner.profile.id, constants[8], constants[0]);
               this.paused = constants[0] != 0;
            }
         }

         this.pendingAction = null;
         // Key mode only: a delete is offered just for entries the controller finds at level
         // constants[6].
         if(World.deleteMode && !MainCanvas.hasPointer && this.selectedIndex != constants[8]) {
            MenuItem selected = (MenuItem)this.items.elementAt(this.selectedIndex);
            if((message = MenuController.getInstance().findItem(selected.text)) != null && message.level == constants[6]) {
               this.pendingAction = new MenuItem(StringTable.deleteLabel, this, constants[14], message);
            }
         }

         if(moved != 0) {
            // Same re-centring as onEvent, but only after a key moved the selection.
            scrollOffset = this.selectedIndex * this.itemHeight - MainCanvas.screenWidth / constants[6] + this.itemHeight;
            if(scrollOffset > scrollLimit) {
               scrollOffset = scrollLimit;
            }

            if(scrollOffset < 0) {
               scrollOffset = constants[0];
            }

            if(this.selectedIndex == this.items.size() - constants[2] || this.selectedIndex == 0) {
               this.targetScroll = scrollOffset;
            }
         }

         // a release outside the list closes the menu
         if(this.cooldown <= 0 && !this.busy && MainCanvas.allKeysClear && !MainCanvas.inPointerRect(this.leftX, this.baseY, this.maxScroll, this.itemWidth) && !this.dragging) {
            // Returns before clearKeys, so that call does not run on this tick.
            this.holdTicks = this.lastSample = constants[0];
            this.dragging = constants[0] != 0;
            this.scrolling = constants[0] != 0;
            MainCanvas.allKeysClear = constants[0] != 0;
            return;
         }

         if(MainCanvas.pointerPressed) {
            // A press inside the strip fills the whole history with the current x, so the first
            // drag delta is zero.
            if(!this.dragging && MainCanvas.inPointerRect(this.leftX, this.baseY, this.maxScroll, this.itemWidth)) {
               for(int i = 0; i < this.history.length; ++i) {
                  this.history[i] = MainCanvas.pointerX;
               }

               this.lastSample = MainCanvas.pointerX;
               this.dragging = constants[2] != 0;
               this.inverted = this.scrollVelocity != 0 ? (constants[2] & 1) != 0 : (constants[0] & 1) != 0;
               this.scrollVelocity = constants[0];
            } else if(this.dragging) {
               this.holdTicks += constants[2];
               // Holding still longer than constants[11] ticks picks the item under the pointer:
               // scrollOffset 0, x 100, leftX 20 and a 40-pixel step give (0+100-20)/40 = 2.
               if(this.holdTicks > constants[11] && this.lastSample == MainCanvas.pointerX && !this.inverted) {
                  this.lastSample = constants[15];
                  this.selectedIndex = (scrollOffset + MainCanvas.pointerX - this.leftX) / this.itemHeight;
               }

               int delta;
               // Any movement since the last sample drops the selection.
               if((delta = MainCanvas.pointerX - this.history[constants[0]]) != 0 && this.selectedIndex != constants[8]) {
                  this.selectedIndex = constants[8];
               }

               for(int i = this.history.length - constants[2]; i > 0; --i) {
                  this.history[i] = this.history[i - constants[2]];
               }

               this.history[constants[0]] = MainCanvas.pointerX;
               // scrollOffset is clamped here but targetScroll is not, which lets the strip be
               // pulled past its ends.
               scrollOffset -= delta;
               if(scrollOffset < 0) {
                  scrollOffset = constants[0];
               }

               if(scrollOffset > scrollLimit) {
                  scrollOffset = scrollLimit;
               }

               // dragging past either end moves at half speed
               if(this.targetScroll < 0 || this.targetScroll > scrollLimit) {
                  delta /= constants[6];
               }

               this.targetScroll -= delta;
            }
         }

         if(MainCanvas.allKeysClear && this.dragging) {
            // Classifies the release as a tap, the end of a hold, or a fling.
            int releaseDelta = MainCanvas.pointerX - this.history[constants[0]];
            MainCanvas.allKeysClear = constants[0] != 0;
            // A tap moved less than constants[16] in both tests: it stops any glide, picks the
            // item under the pointer and fires it after constants[17] ticks.
            if(TrigMath.absolute(releaseDelta) < constants[16] && TrigMath.absolute(MainCanvas.pointerX - this.lastSample) < constants[16] && !this.inverted) {
               this.scrollVelocity = constants[0];
               scrollOffset = this.targetScroll;
               this.lastSample = constants[15];
               this.selectedIndex = (scrollOffset + MainCanvas.pointerX - this.leftX) / this.itemHeight;
               this.holdTicks = constants[0];
               this.selectDelay = constants[17];
            } else if(this.selectedIndex != constants[8] && this.holdTicks > constants[11]) {
               this.holdTicks = constants[0];
               this.selectDelay = constants[2];
            } else if(this.selectedIndex == constants[8] && !this.inverted) {
               // When released past an end, scrollOffset is set to that end and animate eases
               // targetScroll back.
               if(this.targetScroll < 0) {
                  scrollOffset = constants[0];
               } else if(this.targetScroll > scrollLimit) {
                  scrollOffset = scrollLimit;
               } else {
                  int step;
                  int velocity;
                  int sum;
                  // The three deltas telescope to x minus history[2]; a sum past either threshold
                  // picks a fixed step, otherwise constants[0].
                  if((sum = MainCanvas.pointerX - this.history[constants[0]] + (this.history[constants[0]] - this.history[constants[2]]) + (this.history[constants[2]] - this.history[constants[6]])) > constants[17]) {
                     step = constants[17];
                  } else if(sum < constants[18]) {
                     step = constants[18];
                  } else {
                     step = constants[0];
                  }

                  // Negated so the glide keeps going the way the finger was pushing the strip,
                  // matching scrollOffset -= delta during the drag.
                  velocity = -step * constants[19];
                  this.scrollVelocity = velocity;
               }
            }

            this.dragging = constants[0] != 0;
            this.holdTicks = constants[0];
            MainCanvas.allKeysClear = constants[0] != 0;
         }

         // Consumes this tick's key presses so that they are not handled twice.
         MainCanvas.clearKeys();
         MainCanvas.clearKeyAllowed();
      }
   }

   static {
      // Order matters: initConstants reads the string that initStrings sets, and the images load
      // from the decoded names.
      initStrings();
      initConstants();
      itemImage = MainCanvas.loadImage(itemImageName);
      selectedImage = MainCanvas.loadImage(selectedImageName);
   }
    public boolean lowMemory;
    public boolean shown;
}
