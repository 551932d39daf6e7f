/*
 * Keeps a bounded queue of item ids the current unit should own, and gets each one by buying it
 * and then sending its stored copy's uid. Ids enter through enqueue, either singly by
 * enqueueAndProcess or as the tracked snapshot that captureTracked records and requeueTracked
 * replays. processQueue makes one blocking pass that removes each id once it is owned or cannot be
 * found, while retryPending makes passes throttled to two seconds that purge owned ids and resend
 * the rest. Every lookup reads the Unit instance's ownedItems, storedItems and offeredItems
 * arrays, and all state is static and shared by these paths.
 */
package game9;

public final class DownloadQueue {
   private static int opaque;
   /**
    * Unpacked from constantsData by initConstants: slot 0 seeds counts and loop starts, slot 1
    * sizes the arrays, slot 2 is the step for counts, and slot 3 goes to NpcHelper.openMenu.
    */
   private static int[] constants;
   /**
    * Parallel to trackedIds; only the first trackedCount entries of both arrays are meaningful.
    */
   private static String[] trackedNames;
   private static String itemNamePrefix;
   /**
    * Starts at 0, so the throttle check in retryPending lets the first pass through at once.
    */
   private static long lastRetryTime;
   private static String constantsData;
   /**
    * Volatile, so other threads see processQueue's set and clear without locking.
    */
   public static volatile boolean busy;
   /**
    * Pending ids with no duplicates, since enqueue checks; only the first queueSize slots are
    * live.
    */
   private static int[] queue;
   private static int[] trackedIds;
   private static int queueSize;
   private static int trackedCount;

   static {
      // initStrings must run first because initConstants parses constantsData, and the array sizes
      // below come from constants.
      initStrings();
      initConstants();
      trackedIds = new int[constants[1]];
      trackedNames = new String[constants[1]];
      trackedCount = constants[0];
      queue = new int[constants[1]];
      queueSize = constants[0];
      lastRetryTime = 0L;
      busy = constants[0] != 0;
   }

   // Keeps requesting the item for up to seven seconds until it is owned.
   private static boolean obtain(int id) {
      if (opaque != opaque) {
      }

      // Buys only when no stored copy exists, so an item already held in storage is not bought
      // again.
      if (findStored(id) == null) {
         buy(id);
      }

      long deadline = System.currentTimeMillis() + 7000L;

      while(System.currentTimeMillis() < deadline) {
         if (isOwned(id)) {
            return constants[2] != 0;
         }

         Message item;
         // If the stored copy is gone, there is no uid left to send, so the owned check decides
         // the result at once.
         if ((item = findStored(id)) == null) {
            return isOwned(id);
         }

         Game.selectedItem = item.uid;
         PacketSender.getInstance().sendByteO(item.uid);
         // Each attempt waits on the main gate before the next owned check, so the loop is paced
         // by that gate rather than spinning until the deadline.
         WaitGate.waitMainGate();
      }

      return isOwned(id);
   }

   /**
    * Stops at the first tracked id not found in ownedItems; an empty snapshot skips the loop and
    * takes the final return.
    */
   public static boolean hasAllTracked() {
      if (opaque != opaque) {
      }

      for(int index = constants[0]; index < trackedCount; ++index) {
         if (!isOwned(trackedIds[index])) {
            return constants[0] != 0;
         }
      }

      return constants[2] != 0;
   }

   /**
    * A null slot or null info never matches, so callers can pass array slots that may be empty; a
    * match needs the same id and either available set or level 0.
    */
   public static boolean matches(Message item, int id) {
      if (opaque != opaque) {
      }

      if (item != null && item.info != null && item.info.id == id && (item.available || item.level == 0)) {
         return constants[2] != 0;
      }

      return constants[0] != 0;
   }

   /**
    * Runs a full pass over the whole queue, not only this id; the id itself is dropped by enqueue
    * if already queued or if the queue is full.
    */
   public static void enqueueAndProcess(int id) {
      if (opaque != opaque) {
      }

      enqueue(id);
      processQueue();
   }

   // Works through the queue; returns the name of the first item that could not be found anywhere.
   public static String processQueue() {
      if (opaque != opaque) {
      }

      // Without a unit the queue is left untouched and busy is not set.
      if (Unit.getInstance() == null) {
         return null;
      }

      // Set before the try so the finally always clears it, even if a lookup or send throws.
      busy = constants[2] != 0;
      String missingName = null;

      try {
         int index = constants[0];

         while(index < queueSize) {
            int id;
            if (isOwned(id = queue[index])) {
               // removeAt shifts later ids down, so the loop continues without advancing and reads
               // the next id at the same index.
               removeAt(index);
               continue;
            }

            int stored;
            // findOffered is consulted only when no stored copy exists; stored and offered are
            // flags built from constants[2] or constants[0].
            int offered = (stored = findStored(id) != null ? constants[2] : constants[0]) == 0 && findOffered(id) != null ? constants[2] : constants[0];
            if (stored == 0 && offered == 0) {
               // Keeps only the first missing name, but every missing id is still removed from the
               // queue.
               if (missingName == null) {
                  missingName = nameOf(id);
               }

               removeAt(index);
               continue;
            }

            obtain(id);
            if (isOwned(id)) {
               removeAt(index);
               continue;
            }

            // Ids still unowned after obtain stay queued, so a later retryPending or processQueue
            // call sees them again.
            ++index;
         }
      } finally {
         busy = constants[0] != 0;
      }

      return missingName;
   }

   /**
    * Empties the queue, refills it with the tracked ids in snapshot order, then returns
    * processQueue's first missing name.
    */
   public static String requeueTracked() {
      if (opaque != opaque) {
      }

      queueSize = constants[0];

      for(int index = constants[0]; index < trackedCount; ++index) {
         enqueue(trackedIds[index]);
      }

      return processQueue();
   }

   /**
    * Tries the tracked names, then owned, stored and offered items; with no match, id 42 yields
    * itemNamePrefix followed by "42".
    */
   private static String nameOf(int id) {
      if (opaque != opaque) {
      }

      for(int index = constants[0]; index < trackedCount; ++index) {
         if (trackedIds[index] == id && trackedNames[index] != null) {
            return trackedNames[index];
         }
      }

      Unit unit;
      if ((unit = Unit.getInstance()) != null) {
         String name;
         if ((name = nameIn(unit.ownedItems, id)) == null) {
            name = nameIn(unit.storedItems, id);
         }

         if (name == null) {
            name = nameIn(unit.offeredItems, id);
         }

         if (name != null) {
            return name;
         }
      }

      return itemNamePrefix.concat(String.valueOf(id));
   }

   // Unpacks four chars per int.
   private static void initConstants() {
      if (opaque != opaque) {
      }

      String data = constantsData;
      // Integer division drops any trailing chars that do not make a full group of four.
      int count = data.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         // Each char fills one byte lane, so chars above 255 overlap the next lane; chars 0, 0, 1,
         // 2 give 1 << 8 | 2 = 258.
         constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
      }
   }

   public static void clearTracked() {
      if (opaque != opaque) {
      }

      // Only the count is reset; old entries stay in the arrays and are overwritten by the next
      // captureTracked.
      trackedCount = constants[0];
   }

   private static void initStrings() {
      if (opaque != opaque) {
      }

      itemNamePrefix = decode(new byte[]{});
      constantsData = decode(new byte[]{});
   }

   public static void clearQueue() {
      if (opaque != opaque) {
      }

      queueSize = constants[0];
   }

   // Retries the queued items at most every two seconds.
   public static void retryPending() {
      if (opaque != opaque) {
      }

      // Returns before the throttle check, so lastRetryTime is not updated while the queue is
      // empty.
      if (queueSize == 0) {
         return;
      }

      Unit unit;
      if ((unit = Unit.getInstance()) != null && unit.ownedItems != null && unit.storedItems != null) {
         int index = constants[0];

         // Owned ids are purged on every call, even one the throttle below turns away.
         while(index < queueSize) {
            if (isOwned(queue[index])) {
               removeAt(index);
               continue;
            }

            ++index;
         }

         if (queueSize == 0) {
            return;
         }

         long currentTimeMillis;
         // With the last pass at 10000 ms, a call at 11500 ms returns since 1500 < 2000, and one
         // at 12000 ms runs.
         if ((currentTimeMillis = System.currentTimeMillis()) - lastRetryTime < 2000L) {
            return;
         }

         lastRetryTime = currentTimeMillis;
         // Buying is allowed only while the current node is a special tile or a diagonal node;
         // elsewhere only existing stored copies are sent.
         int canBuy = !TileMap.isSpecialTile(TileMap.currentNode) && !TileMap.isDiagonalNode(TileMap.currentNode) ? constants[0] : constants[2];

         // Unlike processQueue, this loop removes nothing; ids that became owned are purged by the
         // first loop of a later call.
         for(int position = constants[0]; position < queueSize; ++position) {
            int id;
            if (!isOwned(id = queue[position])) {
               Message item;
               if ((item = findStored(id)) == null && canBuy != 0) {
                  buy(id);
                  // buy returns nothing, so the stored copy is looked up again to get the uid to
                  // send.
                  item = findStored(id);
               }

               if (item != null) {
                  Game.selectedItem = item.uid;
                  PacketSender.getInstance().sendByteO(item.uid);
                  WaitGate.waitMainGate();
               }
            }
         }

         return;
      }
   }

   /**
    * Picks the matching stored item with the highest level; the strict comparison keeps the
    * earlier slot on ties, so levels 2, 5, 5 pick the first 5.
    */
   private static Message findStored(int id) {
      if (opaque != opaque) {
      }

      Unit unit;
      if ((unit = Unit.getInstance()) != null && unit.storedItems != null) {
         Message best = null;
         Message[] storedItems = unit.storedItems;

         for(int index = constants[0]; index < storedItems.length; ++index) {
            Message item;
            if (matches(item = storedItems[index], id) && (best == null || item.level > best.level)) {
               best = item;
            }
         }

         return best;
      }

      return null;
   }

   /**
    * Slots whose name is null are skipped, so a later slot with the same id may still supply the
    * name.
    */
   private static String nameIn(Message[] items, int id) {
      if (opaque != opaque) {
      }

      if (items == null) {
         return null;
      }

      for(int index = constants[0]; index < items.length; ++index) {
         Message item;
         if ((item = items[index]) != null && item.info != null && item.info.id == id && item.info.name != null) {
            return item.info.name;
         }
      }

      return null;
   }

   /**
    * Rebuilds the snapshot from owned items, skipping empty slots and ids already recorded, and
    * stops once trackedCount reaches capacity.
    */
   public static void captureTracked() {
      if (opaque != opaque) {
      }

      trackedCount = constants[0];
      Unit unit;
      if ((unit = Unit.getInstance()) != null && unit.ownedItems != null) {
         Message[] ownedItems = unit.ownedItems;
         // Caps the scan at the smaller of capacity and the owned array's length.
         int limit = Math.min(constants[1], ownedItems.length);

         for(int index = constants[0]; index < limit; ++index) {
            Message item;
            if ((item = ownedItems[index]) != null && item.info != null) {
               if (trackedCount < constants[1]) {
                  int duplicate = constants[0];

                  for(int position = constants[0]; position < trackedCount; ++position) {
                     if (trackedIds[position] == item.info.id) {
                        duplicate = constants[2];
                        break;
                     }
                  }

                  if (duplicate == 0) {
                     trackedIds[trackedCount] = item.info.id;
                     trackedNames[trackedCount] = item.info.name;
                     trackedCount += constants[2];
                  }

                  continue;
               }

               return;
            }
         }

         return;
      }
   }

   // Decrypts a string and checks its trailing 16-bit checksum.
   private static String decode(byte[] data) {
      if (opaque != opaque) {
      }

      // The last two bytes hold the checksum, high byte first; all bytes before them are
      // ciphertext.
      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = {};

      for(int index = 0; index < length; ++index) {
         // Each byte is XORed with a position term and a key byte, then a second key byte is
         // subtracted, all modulo 256; the 0xf masks keep key reads within sixteen positions.
         plain[index] = (byte)((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff) & 0xff);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // Rolling hash with multiplier 31, kept to 16 bits: bytes 1, 2 give 1, then 1 * 31 + 2 =
         // 33.
         checksum = checksum * 31 + (plain[index] & 0xff) & 0xffff;
      }

      // A mismatch returns an empty string instead of throwing.
      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }

      try {
         return new String(plain, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   private static void buy(int id) {
      if (opaque != opaque) {
      }

      Message item;
      // Needs an offered copy and gold above zero; otherwise nothing is sent.
      if ((item = findOffered(id)) != null && Console.getGold() > 0) {
         NpcHelper.openMenu(constants[3], constants[0], constants[0]);
         if (Gate.isPending()) {
            // The menu is opened a second time while Gate reports a pending state.
            NpcHelper.openMenu(constants[3], constants[0], constants[0]);
         }

         if (!Gate.isConfirmed()) {
            return;
         }

         PacketSender.getInstance().sendByteM(item.uid);
         // Gate is reset only after a purchase is sent; the unconfirmed path returns without
         // resetting it.
         Gate.reset();
         return;
      }
   }

   private static void removeAt(int index) {
      if (opaque != opaque) {
      }

      // Moves every entry after index down by constants[2] slots, and queueSize shrinks by the
      // same step.
      for(int position = index; position < queueSize - constants[2]; ++position) {
         int[] queue = DownloadQueue.queue;
         queue[position] = queue[position + constants[2]];
      }

      queueSize -= constants[2];
   }

   private static void enqueue(int id) {
      if (opaque != opaque) {
      }

      // Duplicates and adds beyond the constants[1] capacity are ignored without any signal to the
      // caller.
      for(int index = constants[0]; index < DownloadQueue.queueSize; ++index) {
         if (DownloadQueue.queue[index] == id) {
            return;
         }
      }

      if (DownloadQueue.queueSize >= constants[1]) {
         return;
      }

      int[] queue = DownloadQueue.queue;
      int queueSize = DownloadQueue.queueSize;
      DownloadQueue.queueSize = queueSize + constants[2];
      queue[queueSize] = id;
   }

   /**
    * Same selection as findStored, over offeredItems: highest level wins and ties keep the earlier
    * slot.
    */
   private static Message findOffered(int id) {
      if (opaque != opaque) {
      }

      Unit unit;
      if ((unit = Unit.getInstance()) != null && unit.offeredItems != null) {
         Message best = null;
         Message[] offeredItems = unit.offeredItems;

         for(int index = constants[0]; index < offeredItems.length; ++index) {
            Message item;
            if (matches(item = offeredItems[index], id) && (best == null || item.level > best.level)) {
               best = item;
            }
         }

         return best;
      }

      return null;
   }

   /**
    * Checks only the id, not the available and level conditions that matches uses, so any owned
    * copy counts.
    */
   public static boolean isOwned(int id) {
      if (opaque != opaque) {
      }

      Unit unit;
      if ((unit = Unit.getInstance()) != null && unit.ownedItems != null) {
         Message[] ownedItems = unit.ownedItems;

         for(int index = constants[0]; index < ownedItems.length; ++index) {
            Message item;
            if ((item = ownedItems[index]) != null && item.info != null && item.info.id == id) {
               return constants[2] != 0;
            }
         }

         return constants[0] != 0;
      }

      return constants[0] != 0;
   }
}
