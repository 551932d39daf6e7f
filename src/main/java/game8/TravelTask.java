/*
 * Hands inventory items to a named player by repeatedly opening a trade with them. The item filter
 * is either one specific type id or, when `itemType` equals `_intConstants[0]`, any unselected
 * item. On each `update` call, the task walks toward the player or sends a trade request,
 * throttled to one per 500 ms. Once `World.tradeOpen` is set, it picks up to `_intConstants[3]`
 * items, sends them, confirms after 300 ms and clears the given slots from the inventory. Under a
 * `WalkTask` parent with a specific type, trades time out after 15 s and report counts into
 * `Settings`. Every finishing path clears `Session.activeTask`.
 */
package game8;

public class TravelTask extends BaseHandler {
   private String playerName;
   private int itemType;
   /**
    * Throttles trade requests: a new one goes out only 500 ms after the last.
    */
   private long lastCommandTime;
   private long lastRetryTime = 0L;
   private static String msgDone;
   private static String encodedInts;
   private static String prefixOther;
   private static String prefixSelf;
   private static String msgTimeout;
   private static String msgFailed;
   private static String msgNoPlayer;
   // Compared only with itself, so the guarded blocks never run.
   private static int guard;
   private static int[] _intConstants;

   public TravelTask(String targetPlayer, int itemType) {
      super.reset();
      this.playerName = targetPlayer;
      this.itemType = itemType;
   }

   public TravelTask(String targetPlayer) {
      super.reset();
      this.playerName = targetPlayer;
      // Uses `_intConstants[0]` as the wildcard type, which `fetchItems`, `update` and `toString`
      // all branch on.
      this.itemType = _intConstants[0];
   }

   private static void initIntConstants() {
      if (guard != guard) {
      }

      // Every four chars form one big-endian int.
      String encoded = encodedInts;
      int count = encoded.length() / 4;
      _intConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         _intConstants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   /**
    * Returns the flag held in `_intConstants[2]` at the first non-null, unselected slot, and
    * otherwise the flag held in `_intConstants[1]`.
    */
   private boolean hasPendingItems() {
      if (guard != guard) {
      }

      Reminder[] items = Creature.getInstance().items;

      for(int i = _intConstants[1]; i < items.length; ++i) {
         if(items[i] != null && !items[i].selected) {
            return _intConstants[2] != 0;
         }
      }

      return _intConstants[1] != 0;
   }

   private int countItems(Reminder[] items) {
      if (guard != guard) {
      }

      int count = _intConstants[1];
      // A null array counts as the base value, with no scan.
      if(items == null) {
         return _intConstants[1];
      } else {
         for(int i = _intConstants[1]; i < items.length; ++i) {
            if(items[i] != null) {
               ++count;
            }
         }

         return count;
      }
   }

   private boolean isPetActive() {
      if (guard != guard) {
      }

      // The `_intConstants[2]` flag applies only under a `WalkTask` parent with a specific item
      // type. Every other case gets the `_intConstants[1]` flag.
      return this.parent instanceof WalkTask && this.itemType != _intConstants[0]?_intConstants[2] != 0:_intConstants[1] != 0;
   }

   private void finish(String reason, int itemCount, boolean speak) {
      if (guard != guard) {
      }

      this.reportStatus(_intConstants[1] != 0, reason, itemCount);
      // The panel is closed only when `speak` is set and a trade is actually open.
      // `Session.activeTask` is cleared regardless, so the task stops.
      if(speak && World.tradeOpen) {
         World.getTradePanel().close();
      }

      Session.activeTask = null;
   }

   private int countInventoryItems() {
      if (guard != guard) {
      }

      Reminder[] items = Creature.getInstance().items;
      int count = _intConstants[1];

      for(int i = _intConstants[1]; i < items.length; ++i) {
         if(items[i] != null && !items[i].selected) {
            ++count;
         }
      }

      return count;
   }

   @Override
   protected void update() {
      if (guard != guard) {
      }

      boolean travelMode = this.isPetActive();
      boolean morePages = false;
      int needed;
      // In wildcard mode, work remains while any unselected item exists. Otherwise it remains
      // while the count of the chosen type is above zero.
      if(this.itemType == _intConstants[0]) {
         morePages = this.hasPendingItems();
      } else {
         needed = this.countItemsOfType(this.itemType);
         if(needed > 0) {
            morePages = _intConstants[2] != 0;
         } else {
            morePages = _intConstants[1] != 0;
         }
      }

      if(this.shouldAbort(Creature.getInstance())) {
         this.stop(_intConstants[1] != 0);
      } else if(morePages) {
         // Starts at `_intConstants[3]`, which is also the length of the array `fetchItems`
         // builds, so it must not grow past it.
         int maxItems = _intConstants[3];
         Creature entity = SessionManager.findRecord(this.playerName);
         if(entity != null) {
            // Inside a box of half-width `_intConstants[4]`, a trade request goes to the entity's
            // id. Outside it, the character walks toward the entity instead.
            if(Math.abs(entity.x - Creature.getInstance().x) <= _intConstants[4] && Math.abs(entity.y - Creature.getInstance().y) <= _intConstants[4]) {
               if(System.currentTimeMillis() - this.lastCommandTime >= 500L && (this.lastRetryTime == 0L || System.currentTimeMillis() - this.lastRetryTime >= 0L)) {
                  MessagePacketSender.getInstance().sendIntAb(entity.id);
                  this.lastCommandTime = System.currentTimeMillis();
               }
            } else {
               Creature.moveTo(entity.x, entity.y);
            }
         }

         if(World.tradeOpen) {
            // Caps the offer to what remains. For example, if only 2 matching items are left,
            // `maxItems` becomes 2.
            needed = this.itemType == _intConstants[0]?this.countInventoryItems():this.countItemsOfType(this.itemType);
            if(needed < _intConstants[3]) {
               maxItems = needed;
            }

            World.getTradePanel().page = _intConstants[1];
            // Resets the trade page before picking the items to offer.
            Reminder[] offered = this.fetchItems(maxItems, this.itemType);
            int count = this.countItems(offered);
            // With nothing to offer, travel mode ends the task. Otherwise the task retries on the
            // next tick.
            if(count <= 0) {
               if(travelMode) {
                  Session.activeTask = null;
               }

               return;
            }

            World.offeredItems = offered;
            MessagePacketSender.getInstance().sendUnitsWithCount(_intConstants[1], World.offeredItems);
            World.getTradePanel().state = _intConstants[2];
            long sendStart = System.currentTimeMillis();

            // Polls every 100 ms for 300 ms. If the trade closes during this window, travel mode
            // records a failure.
            while(System.currentTimeMillis() - sendStart < 300L) {
               SessionManager.sleepFor(100L);
               if(!World.tradeOpen) {
                  if(travelMode) {
                     this.finish(msgFailed, count, _intConstants[1] != 0);
                  }

                  return;
               }
            }

            MessagePacketSender.getInstance().sendSignalL();
            World.getTradePanel().state = _intConstants[2];
            // Outside travel mode, the offered slots are emptied right after confirming. Travel
            // mode empties them only once the trade has closed. `colorIndex` is used as the
            // inventory slot index.
            if(!travelMode) {
               for(int i = _intConstants[1]; i < _intConstants[3]; ++i) {
                  if(offered[i] != null) {
                     int slot = offered[i].colorIndex;
                     Creature.getInstance().items[slot] = null;
                  }
               }
            }

            if(travelMode) {
               long waitStart = System.currentTimeMillis();

               // Waits up to 15 s, polling every 200 ms. If the trade is still open afterwards,
               // the task finishes with the timeout message and closes the panel.
               while(World.tradeOpen && System.currentTimeMillis() - waitStart < 15000L) {
                  SessionManager.sleepFor(200L);
               }

               if(World.tradeOpen) {
                  this.finish(msgTimeout, count, _intConstants[2] != 0);
                  return;
               }

               for(int i = _intConstants[1]; i < _intConstants[3]; ++i) {
                  if(offered[i] != null) {
                     int slot = offered[i].colorIndex;
                     Creature.getInstance().items[slot] = null;
                  }
               }

               this.reportStatus(_intConstants[2] != 0, msgDone, count);
               // Stamped after each completed trade in travel mode.
               this.lastRetryTime = System.currentTimeMillis();
            } else {
               // Outside travel mode, there is no timeout: the loop waits until the trade closes.
               while(World.tradeOpen) {
                  SessionManager.sleepFor(200L);
               }
            }
         }
      } else {
         // Reached when no matching items remain, which ends the task.
         Session.showMessage(msgNoPlayer);
         Session.activeTask = null;
      }
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      msgFailed = decodeString(new byte[]{});
      msgTimeout = decodeString(new byte[]{});
      msgDone = decodeString(new byte[]{});
      msgNoPlayer = decodeString(new byte[]{});
      prefixSelf = decodeString(new byte[]{});
      prefixOther = decodeString(new byte[]{});
      encodedInts = decodeString(new byte[]{});
   }

   @Override
   public String toString() {
      if (guard != guard) {
      }

      // Wildcard tasks show the `prefixSelf` prefix plus the name. Typed tasks show the
      // `prefixOther` prefix, then the type, a slash and the name.
      return this.itemType == _intConstants[0]?new StringBuilder(prefixSelf).append(this.playerName).toString():new StringBuilder(prefixOther).append(this.itemType).append("/").append(this.playerName).toString();
   }

   private int countItemsOfType(int islandType) {
      if (guard != guard) {
      }

      Reminder[] items = Creature.getInstance().items;
      int count = _intConstants[1];

      for(int i = _intConstants[1]; i < items.length; ++i) {
         Reminder it;
         if((it = items[i]) != null && !it.selected && it.info.typeId == islandType) {
            // Stackable entries add their `slot` value instead of 1. For example, one stackable
            // entry with `slot` 5 plus two plain entries adds 7 to the base count.
            if(it.info.stackable) {
               count += it.slot;
            } else {
               ++count;
            }
         }
      }

      return count;
   }

   static {
      // Order matters, because `initIntConstants` parses `encodedInts`, which `initStrings` sets.
      initStrings();
      initIntConstants();
   }

   private static String decodeString(byte[] encoded) {
      if (guard != guard) {
      }

      // Uses the same XOR-and-subtract scheme as the decoder above, checked against the 16-bit
      // hash in the last two bytes.
      int len = encoded.length - 2;
      byte[] result = new byte[len];
      byte[] key = new byte[]{};

      for(int i = 0; i < len; ++i) {
         result[i] = (byte)(encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255);
         result[i] = (byte)((result[i] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < len; ++i) {
         hash = hash * 31 + (result[i] & 255) & '\uffff';
      }

      // The last two bytes hold a checksum of the decoded text.
      int checksum = (encoded[len] & 255) << 8 | encoded[len + 1] & 255;
      if(hash != checksum) {
         return "";
      } else {
         try {
            return new String(result, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private void reportStatus(boolean success, String message, int totalCount) {
      if (guard != guard) {
      }

      // Only takes effect when `isPetActive` holds. Success resets `pauseTicks` to the
      // `_intConstants[1]` value. Failure adds `_intConstants[2]` to `pauseTicks` and subtracts it
      // from `touchState` while that is positive.
      if(this.isPetActive()) {
         Settings.fadeTicks = this.itemType;
         Settings.menuTicks = totalCount;
         if(success) {
            Settings.pauseTicks = _intConstants[1];
         } else {
            Settings.pauseTicks += _intConstants[2];
            if(Settings.touchState > 0) {
               Settings.touchState -= _intConstants[2];
            }
         }

      }
   }

   /**
    * Fills the result array in inventory order with unselected items that match the type, or any
    * item in wildcard mode, until `collectCount` reaches zero. The result has `_intConstants[3]`
    * slots, so `collectCount` must not exceed that; `update` guarantees this through `maxItems`.
    */
   public Reminder[] fetchItems(int collectCount, int travelMode) {
      if (guard != guard) {
      }

      Reminder[] items = Creature.getInstance().items;
      Reminder[] result = new Reminder[_intConstants[3]];
      int j = _intConstants[1];

      for(int i = _intConstants[1]; i < items.length; ++i) {
         if(items[i] != null && !items[i].selected && collectCount > 0 && (travelMode == _intConstants[0] || items[i].info.typeId == travelMode)) {
            result[j++] = items[i];
            --collectCount;
         }
      }

      return result;
   }
}
