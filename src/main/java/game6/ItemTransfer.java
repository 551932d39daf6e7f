/*
 * Hands items from the local unit's equipment slots to a unit found by name. When itemType equals
 * the first table entry, any unselected item qualifies; otherwise only items whose template typeId
 * matches do. tick checks stock, approaches the target, sends a throttled request, picks up to a
 * table-capped number of items, sends them, then waits while GameScreen.running stays set. The
 * outcome is written to GameConfig through recordStatus, and clearing Settings.activeTask ends the
 * task on several paths.
 */
package game6;

public class ItemTransfer extends BaseTask {
   private String targetName;
   private int itemType;
   private long lastTransferTime = 0L;
   /**
    * Starts at zero, so the first request is never held back by the 500 ms throttle.
    */
   private long lastRequestTime;
   private static int[] intTable;
   private static String textA;
   private static String textB;
   private static String textC;
   private static String textD;
   private static String textE;
   private static String textF;
   private static String textG;
   private static int opaqueFlag;

   public ItemTransfer(String targetName, int itemType) {
      super.init();
      this.targetName = targetName;
      this.itemType = itemType;
   }

   public ItemTransfer(String targetName) {
      super.init();
      this.targetName = targetName;
      // The one-argument form uses the first table entry as itemType, the value that lets any
      // unselected item qualify.
      this.itemType = this.intTable[0];
   }

   private boolean hasUnselectedItems() {

      Unit2[] slots = Unit.instance().equipSlots;

      for(int i = this.intTable[1]; i < slots.length; ++i) {
         if (slots[i] != null && !slots[i].selected) {
            // Returns as soon as one non-null unselected slot is found; no further slots are
            // checked.
            return this.intTable[2] != 0;
         }
      }

      return this.intTable[1] != 0;
   }

   private int countOccupied(Unit2[] selected) {

      int count = this.intTable[1];
      if (selected == null) {
         // A null array yields the table base count rather than a scan.
         return this.intTable[1];
      } else {
         for(int i = this.intTable[1]; i < selected.length; ++i) {
            if (selected[i] != null) {
               ++count;
            }
         }

         return count;
      }
   }

   private boolean isPending() {

      // The first branch applies only when task is a RouteTask and itemType is a specific type
      // rather than the "any item" value.
      return this.task instanceof RouteTask && this.itemType != this.intTable[0] ? this.intTable[2] != 0 : this.intTable[1] != 0;
   }

   private void finishTransfer(String reason, int sentCount, boolean isQuestRelated) {

      this.recordStatus(this.intTable[1] != 0, reason, sentCount);
      // The extra anchorY call is made only when the flag is set and GameScreen is still running.
      if (isQuestRelated && GameScreen.running) {
         GameScreen.getInstance().anchorY();
      }

      Settings.activeTask = null;
   }

   private int countUsable() {

      Unit2[] slots = Unit.instance().equipSlots;
      int count = this.intTable[1];

      for(int i = this.intTable[1]; i < slots.length; ++i) {
         if (slots[i] != null && !slots[i].selected) {
            ++count;
         }
      }

      return count;
   }

   static {
      initTexts();
      initIntTable();
   }

   @Override
   protected void tick() {

      // Computed once at the start so that every later branch of this tick uses the same mode.
      boolean isQuestRelated = this.isPending();
      // In "any item" mode availability comes from hasUnselectedItems; otherwise a positive
      // countItemsOfType picks table entry 2.
      int hasItems = this.itemType == this.intTable[0] ? (this.hasUnselectedItems() ? 1 : 0) : (this.countItemsOfType(this.itemType) > 0 ? this.intTable[2] : this.intTable[1]);
      if (this.isDone(Unit.instance())) {
         this.finish(this.intTable[1] != 0);
      } else {
         int popCount;
         if (hasItems != 0) {
            Unit2[] selected = new Unit2[this.intTable[3]];
            Unit targetUser;
            // A missing target skips approach and request, but selection below still goes ahead if
            // the screen is running.
            if ((targetUser = GameEngine.findLevel(this.targetName)) != null) {
               // Within range on both axes the request is sent; otherwise the unit walks toward
               // the target's position.
               if (Math.abs(targetUser.posX - Unit.instance().posX) <= this.intTable[4] && Math.abs(targetUser.posY - Unit.instance().posY) <= this.intTable[4]) {
                  // Requests are spaced at least 500 ms apart by lastRequestTime.
                  if (System.currentTimeMillis() - this.lastRequestTime >= 500L && (this.lastTransferTime == 0L || System.currentTimeMillis() - this.lastTransferTime >= 0L)) {
                     PacketSender.getInstance().sendIntRequestS(targetUser.spriteId);
                     this.lastRequestTime = System.currentTimeMillis();
                  }
               } else {
                  Unit.moveTo(targetUser.posX, targetUser.posY);
               }
            }

            // Items are selected and sent only while GameScreen.running is set.
            if (!GameScreen.running) {
               return;
            }

            popCount = this.itemType == this.intTable[0] ? this.countUsable() : this.countItemsOfType(this.itemType);
            // The batch is the smaller of available items and the table cap; for example, 7 usable
            // items and a cap of 5 give 5.
            int remaining = popCount >= this.intTable[3] ? this.intTable[3] : popCount;
            GameScreen.getInstance().busyFlag = this.intTable[1];
            // selectItems relies on this cap so that it never needs more entries than its array
            // holds.
            selected = this.selectItems(remaining, this.itemType);
            int sentCount;
            // If nothing was picked, the batch is dropped, and the task ends too when the flag is
            // set.
            if ((sentCount = this.countOccupied(selected)) <= 0) {
               if (isQuestRelated) {
                  Settings.activeTask = null;
               }

               return;
            }

            GameScreen.selectedUnits = selected;
            PacketSender.getInstance().sendIntWithUnits(this.intTable[1], GameScreen.selectedUnits);
            GameScreen.getInstance().stage = this.intTable[2];

            long waitStart = System.currentTimeMillis();
            // A 300 ms window polled every 100 ms; if the screen closes inside it, a flagged
            // transfer finishes with textF.
            while(System.currentTimeMillis() - waitStart < 300L) {
               GameEngine.sleepMillis(100L);
               if (!GameScreen.running) {
                  if (isQuestRelated) {
                     this.finishTransfer(textF, sentCount, this.intTable[1] != 0);
                  }

                  return;
               }
            }

            PacketSender.getInstance().sendEventOmicron();
            GameScreen.getInstance().stage = this.intTable[2];
            int j;
            // Without the flag, the sent items' slots are emptied at once; with it, they are
            // emptied only if the screen closes within the timeout.
            if (!isQuestRelated) {
               for(j = this.intTable[1]; j < this.intTable[3]; ++j) {
                  if (selected[j] != null) {
                     int slotIdx = selected[j].slot;
                     Unit.instance().equipSlots[slotIdx] = null;
                  }
               }
            }

            if (isQuestRelated) {
               long now = System.currentTimeMillis();

               // Waits at most 15 seconds in 200 ms steps for the screen to close.
               while(GameScreen.running && System.currentTimeMillis() - now < 15000L) {
                  GameEngine.sleepMillis(200L);
               }

               if (GameScreen.running) {
                  // If the screen is still open after 15 seconds, the transfer ends through
                  // finishTransfer with textE.
                  this.finishTransfer(textE, sentCount, this.intTable[2] != 0);
               } else {
                  for(j = this.intTable[1]; j < this.intTable[3]; ++j) {
                     if (selected[j] != null) {
                        int replaySeed = selected[j].slot;
                        Unit.instance().equipSlots[replaySeed] = null;
                     }
                  }

                  this.recordStatus(this.intTable[2] != 0, textA, sentCount);
                  // Stored only on this path, after the slots are cleared and the status is
                  // recorded.
                  this.lastTransferTime = System.currentTimeMillis();
               }
            } else {
               // Without the flag there is no timeout; the loop blocks until GameScreen.running
               // turns false.
               while(GameScreen.running) {
                  GameEngine.sleepMillis(200L);
               }
            }

         } else {
            // No matching items: log textG and end the task.
            Settings.logMessage(textG);
            Settings.activeTask = null;
         }
      }
   }

   private static void initTexts() {

      textF = decodeString(new byte[]{});
      textE = decodeString(new byte[]{});
      textA = decodeString(new byte[]{});
      textG = decodeString(new byte[]{});
      textD = decodeString(new byte[]{});
      textC = decodeString(new byte[]{});
      textB = decodeString(new byte[]{});
   }

   @Override
   public String toString() {

      // The label shows only the target name in "any item" mode; otherwise it shows type and name
      // separated by a slash.
      return this.itemType == this.intTable[0] ? new StringBuilder(textD).append(this.targetName).toString() : new StringBuilder(textC).append(this.itemType).append("/").append(this.targetName).toString();
   }

   // Stackable items count by their amount, others count once each.
   private int countItemsOfType(int itemId) {

      Unit2[] slots = Unit.instance().equipSlots;
      int count = this.intTable[1];

      for(int i = this.intTable[1]; i < slots.length; ++i) {
         Unit2 item;
         if ((item = slots[i]) != null && !item.selected && item.template.typeId == itemId) {
            if (item.template.stackable) {
               count += item.stamp;
            } else {
               ++count;
            }
         }
      }

      return count;
   }

   // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields an empty string.
   private static String decodeString(byte[] encoded) {

      int payloadLen = encoded.length - 2;
      byte[] decoded = new byte[payloadLen];
      byte[] mask = new byte[]{};

      for(int i = 0; i < payloadLen; ++i) {
         int v = encoded[i] & 255;
         v ^= i * 13 & 255;
         v ^= mask[i * 7 + 3 & 15] & 255;
         v -= mask[i & 15] & 255;
         decoded[i] = (byte)(v & 255);
      }

      int sum = 0;

      for(int i = 0; i < payloadLen; ++i) {
         sum = (sum * 31 + (decoded[i] & 255)) & '\uffff';
      }

      int expected = (encoded[payloadLen] & 255) << 8 | encoded[payloadLen + 1] & 255;
      if (sum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, payloadLen, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks four chars of the encoded table into each int.
   private static void initIntTable() {

      String s = textB;
      int count = s.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         intTable[i] = s.charAt(i * 4 + 0) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   private void recordStatus(boolean isQuestRelated, String errorMsg, int requestedAmount) {

      if (!this.isPending()) {
         // Writes nothing unless isPending holds when this is called.
         return;
      } else {
         GameConfig.pendingCount = this.itemType;
         GameConfig.pendingX = requestedAmount;
         if (isQuestRelated) {
            // A true first argument resets pendingY; false adds table entry 2 and reduces a
            // positive sessionId by that entry.
            GameConfig.pendingY = this.intTable[1];
         } else {
            GameConfig.pendingY += this.intTable[2];
            if (GameConfig.sessionId > 0) {
               GameConfig.sessionId -= this.intTable[2];
            }
         }

      }
   }

   public Unit2[] selectItems(int needed, int itemType) {

      Unit2[] items = Unit.instance().equipSlots;
      Unit2[] selected = new Unit2[this.intTable[3]];
      int idx = this.intTable[1];

      for(int i = this.intTable[1]; i < items.length; ++i) {
         // Slots are taken in order; once needed reaches zero, later slots are skipped even if
         // they match.
         if (items[i] != null && !items[i].selected && needed > 0 && (itemType == this.intTable[0] || items[i].template.typeId == itemType)) {
            // The output is packed from the base index with no gaps, while source slots keep their
            // own positions.
            selected[idx++] = items[i];
            --needed;
         }
      }

      return selected;
   }

    public BaseTask task;
}
