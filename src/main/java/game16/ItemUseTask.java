/*
 * Runs a task that hands inventory items to a unit found by name, either items of one type or any
 * items when the type equals intConstants[0]. On each tick it walks toward that unit, or sends it
 * a request at most once every 500 ms. When the trade screen is open, it selects up to
 * intConstants[3] items, publishes them, waits, confirms and clears the traded slots from the
 * local inventory. It shares static state with World, Analytics and GameSettings. isSelfTarget
 * decides whether it waits for the trade to close and records the outcome.
 */
package game16;

public class ItemUseTask extends BaseTask {
   private int slotIndex;
   private String itemName;
   private long lastPickTime;
   private long lastUseTime;
   private static String messageInterrupted;
   private static String messageTimeout;
   private static String messageDone;
   private static String messageNoTarget;
   private static String prefixNoSlot;
   private static String prefixSlot;
   private static String encodedConstants;
   private static int opaqueFlag = 0;
   private static int[] intConstants;

   static {
      initStrings();
      initIntConstants();
   }

   /**
    * The base state is reset first, then the unit name and the item type to restrict selection to
    * are stored.
    */
   public ItemUseTask(String itemName, int slotIndex) {
      this.lastUseTime = 0L;
      super.reset();
      this.itemName = itemName;
      this.slotIndex = slotIndex;
   }

   /**
    * Storing intConstants[0] as the slot index means no type filter: tick counts every item,
    * selectItems accepts any type and toString uses prefixNoSlot.
    */
   public ItemUseTask(String itemName) {
      this.lastUseTime = 0L;
      super.reset();
      this.itemName = itemName;
      this.slotIndex = intConstants[0];
   }

   // Unpacks four chars of the encoded string into each int constant.
   private static void initIntConstants() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      String encoded = encodedConstants;
      // Characters beyond a multiple of four are ignored, so a 10-character string yields 2
      // constants.
      int count = encoded.length() / 4;
      intConstants = new int[count];

      for(int index = 0; index < count; ++index) {
         intConstants[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
      }

   }

   /**
    * Null slots and slots flagged changed are skipped, and the scan stops at the first usable one.
    */
   private boolean hasUsableItems() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      Post[] slots = Unit.getInstance().itemSlots;

      for(int index = intConstants[1]; index < slots.length; ++index) {
         if(slots[index] != null && !slots[index].changed) {
            return intConstants[2] != 0;
         }
      }

      return intConstants[1] != 0;
   }

   /**
    * Every non-null entry counts, whether or not it is flagged changed; a null array gives the
    * starting value.
    */
   private int countItems(Post[] items) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      int count = intConstants[1];
      if(items == null) {
         return intConstants[1];
      } else {
         for(int index = intConstants[1]; index < items.length; ++index) {
            if(items[index] != null) {
               ++count;
            }
         }

         return count;
      }
   }

   /**
    * Self-target mode needs both a WalkToTargetTask as the current subtask and a specific item
    * type.
    */
   private boolean isSelfTarget() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      return this.currentTask instanceof WalkToTargetTask && this.slotIndex != intConstants[0]?intConstants[2] != 0:intConstants[1] != 0;
   }

   /**
    * Records the outcome, optionally closes an open trade screen, and clears Analytics.activeTask
    * so the task no longer runs.
    */
   private void onFinish(String message, int count, boolean closeTrade) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      this.updateStatus(intConstants[1] != 0, message, count);
      if(closeTrade && World.tradeOpen) {
         World.getTradeScreen().close();
      }

      Analytics.activeTask = null;
   }

   /**
    * Counts one per occupied slot, ignoring stack sizes, unlike countItemsOfType.
    */
   private int countInventory() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      Post[] slots = Unit.getInstance().itemSlots;
      int count = intConstants[1];

      for(int index = intConstants[1]; index < slots.length; ++index) {
         if(slots[index] != null && !slots[index].changed) {
            ++count;
         }
      }

      return count;
   }

   @Override
   protected void tick() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      // Computed once, before any waiting, so every later branch in this tick uses the same mode.
      boolean selfTarget = this.isSelfTarget();
      // With no type filter, only the presence of an item matters; with a type, the stacked count
      // must be positive.
      boolean hasItems = this.slotIndex == intConstants[0]?this.hasUsableItems():this.countItemsOfType(this.slotIndex) > 0;
      if(this.isFinished(Unit.getInstance())) {
         this.complete(intConstants[1] != 0);
      } else if(hasItems) {
         Post[] selected = new Post[intConstants[3]];
         Unit target;
         // If no unit has this name, movement and the request are skipped, but an open trade is
         // still handled.
         if((target = SessionManager.findByName(this.itemName)) != null) {
            // Either axis offset alone beyond intConstants[4] is enough to trigger a move.
            if(Math.abs(target.posX - Unit.getInstance().posX) > intConstants[4] || Math.abs(target.posY - Unit.getInstance().posY) > intConstants[4]) {
               Unit.moveTo(target.posX, target.posY);
            } else if(System.currentTimeMillis() - this.lastPickTime >= 500L && (this.lastUseTime == 0L || System.currentTimeMillis() - this.lastUseTime >= 0L)) {
               PacketSender.getInstance().sendHealth(target.entityId);
               this.lastPickTime = System.currentTimeMillis();
            }
         }

         if(World.tradeOpen) {
            int available = this.slotIndex == intConstants[0]?this.countInventory():this.countItemsOfType(this.slotIndex);
            // The amount is capped at the capacity of the selection array, which selectItems
            // fills.
            int amount = available >= intConstants[3]?intConstants[3]:available;
            World.getTradeScreen().selectionIndex = intConstants[1];
            selected = this.selectItems(amount, this.slotIndex);
            int selectedCount;
            // If nothing was selected, the tick ends; in self-target mode the task is also
            // dropped.
            if((selectedCount = this.countItems(selected)) <= 0) {
               if(selfTarget) {
                  Analytics.activeTask = null;
               }

               return;
            }

            // The selection is stored in World before it is sent, so the same array is both
            // published and transmitted.
            World.tradeItems = selected;
            PacketSender.getInstance().sendSelection(intConstants[1], World.tradeItems);
            World.getTradeScreen().confirmState = intConstants[2];
            long startTime = System.currentTimeMillis();

            // Waits about 300 ms in 100 ms steps; if the trade closes early, nothing is confirmed
            // and the slots stay untouched.
            while(System.currentTimeMillis() - startTime < 300L) {
               SessionManager.sleepFor(100L);
               if(!World.tradeOpen) {
                  if(selfTarget) {
                     this.onFinish(messageInterrupted, selectedCount, intConstants[1] != 0);
                  }

                  return;
               }
            }

            PacketSender.getInstance().sendDone();
            World.getTradeScreen().confirmState = intConstants[2];
            // Outside self-target mode, the traded slots are cleared at once, using each item's
            // weight as its slot index.
            if(!selfTarget) {
               for(int index = intConstants[1]; index < intConstants[3]; ++index) {
                  if(selected[index] != null) {
                     final int slot = selected[index].weight;
                     Unit.getInstance().itemSlots[slot] = null;
                  }
               }
            }

            if(selfTarget) {
               startTime = System.currentTimeMillis();

               // Waits up to 15 seconds, polling every 200 ms, for the other side to close the
               // trade.
               while(World.tradeOpen && System.currentTimeMillis() - startTime < 15000L) {
                  SessionManager.sleepFor(200L);
               }

               // The trade is still open after the wait, so it is reported as a timeout and
               // intConstants[2] is passed as the close flag.
               if(World.tradeOpen) {
                  this.onFinish(messageTimeout, selectedCount, intConstants[2] != 0);
                  return;
               }

               // In self-target mode, slots are cleared only after the trade has closed.
               for(int index = intConstants[1]; index < intConstants[3]; ++index) {
                  if(selected[index] != null) {
                     final int slot = selected[index].weight;
                     Unit.getInstance().itemSlots[slot] = null;
                  }
               }

               this.updateStatus(intConstants[2] != 0, messageDone, selectedCount);
               // Marks when the last successful handover finished.
               this.lastUseTime = System.currentTimeMillis();
            } else {
               // Outside self-target mode, it blocks until the trade closes, with no time limit.
               while(World.tradeOpen) {
                  SessionManager.sleepFor(200L);
               }
            }
         }
      } else {
         // No matching items: show the message and drop the task.
         Analytics.showMessage(messageNoTarget);
         Analytics.activeTask = null;
      }

   }

   /**
    * This must run before initIntConstants, which parses encodedConstants, so the static block
    * calls the two in this order.
    */
   private static void initStrings() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      messageInterrupted = decodeString(new byte[]{});
      messageTimeout = decodeString(new byte[]{});
      messageDone = decodeString(new byte[]{});
      messageNoTarget = decodeString(new byte[]{});
      prefixNoSlot = decodeString(new byte[]{});
      prefixSlot = decodeString(new byte[]{});
      encodedConstants = decodeString(new byte[]{});
   }

   @Override
   public String toString() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      // Output is prefixNoSlot plus the name, or prefixSlot plus type, a slash and the name.
      return this.slotIndex == intConstants[0]?(new StringBuilder(prefixNoSlot)).append(this.itemName).toString():(new StringBuilder(prefixSlot)).append(this.slotIndex).append("/").append(this.itemName).toString();
   }

   /**
    * A stackable item adds its group size, so a stack of 20 plus two non-stackable items of the
    * type gives 22.
    */
   private int countItemsOfType(int type) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      Post[] slots = Unit.getInstance().itemSlots;
      int count = intConstants[1];

      for(int index = intConstants[1]; index < slots.length; ++index) {
         Post item;
         if((item = slots[index]) != null && !item.changed && item.info.type == type) {
            if(item.info.stackable) {
               count += item.group;
            } else {
               ++count;
            }
         }
      }

      return count;
   }

   // Decodes the payload and checks it against the trailing two-byte checksum.
   private static String decodeString(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         // Each byte is XORed with index*13 and one key byte, then another key byte is subtracted,
         // keeping the low 8 bits.
         decoded[index] = (byte)(((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255)) & 'ÿ');
      }

      int checksum = 0;

      for(index = 0; index < length; ++index) {
         // A 16-bit rolling hash with multiplier 31, masked at each step.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      // On a checksum mismatch or encoding failure, an empty string is returned instead of
      // throwing.
      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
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
    * Writes settings only in self-target mode. Success resets retryCount; failure increments it
    * and lowers hintCount while it is positive.
    */
   private void updateStatus(boolean success, String message, int count) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      if(this.isSelfTarget()) {
         GameSettings.pauseCount = this.slotIndex;
         GameSettings.restartCount = count;
         if(success) {
            GameSettings.retryCount = intConstants[1];
         } else {
            GameSettings.retryCount += intConstants[2];
            if(GameSettings.hintCount > 0) {
               GameSettings.hintCount -= intConstants[2];
            }
         }

      }
   }

   /**
    * Packs matching, unchanged items into the array in slot order until the amount runs out;
    * unused entries stay null.
    */
   public Post[] selectItems(int amount, int type) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      Post[] slots = Unit.getInstance().itemSlots;
      Post[] selected = new Post[intConstants[3]];
      int next = intConstants[1];

      for(int index = intConstants[1]; index < slots.length; ++index) {
         if(slots[index] != null && !slots[index].changed && amount > 0 && (type == intConstants[0] || slots[index].info.type == type)) {
            selected[next++] = slots[index];
            --amount;
         }
      }

      return selected;
   }
}
