/*
 * Keeps a bounded queue of ids that should end up among the unit's loaded records, and works
 * through it by finding a matching nearby record (or withdrawing one from storage) and sending its
 * width to the server. processQueue drains the queue synchronously, blocking in acquire for up to
 * seven seconds per id. update is a non-blocking pass that runs at most one round of sends every
 * two seconds. collectKnown snapshots the ids and names currently loaded, so that reloadAndProcess
 * can later re-request them and isAllLoaded can check them. All state is static and shared by
 * these entry points, and the volatile processing flag lets other threads see when a drain is
 * running.
 */
package game5;

public final class DownloadQueue {
   // only read by the no-op guards at the top of each method
   private static int guard;
   // integer constants unpacked from constantData
   private static int[] constants;
   /**
    * Names captured by collectKnown, index for index with knownIds, and consulted by findName
    * before any live record list.
    */
   private static String[] knownNames;
   private static String namePrefix;
   /**
    * Time of the last send round in update, used for its two-second throttle.
    */
   private static long lastSendTime;
   private static String constantData;
   public static volatile boolean processing;
   /**
    * Fixed-capacity pending ids; only the first queueSize entries are meaningful, and enqueue
    * keeps them free of duplicates.
    */
   private static int[] queue;
   /**
    * Ids snapshotted by collectKnown; only the first knownCount entries are valid.
    */
   private static int[] knownIds;
   private static int queueSize;
   private static int knownCount;

   static {
      // Strings are decoded first because initConstants reads constantData, and every later
      // initializer indexes constants.
      initStrings();
      initConstants();
      // The snapshot arrays and the queue share capacity constants[1], which enqueue and
      // collectKnown treat as their limit.
      knownIds = new int[constants[1]];
      knownNames = new String[constants[1]];
      knownCount = constants[0];
      queue = new int[constants[1]];
      queueSize = constants[0];
      lastSendTime = 0L;
      processing = constants[0] != 0;
   }

   /**
    * Tries to get one id loaded. It first withdraws from storage if nothing nearby matches, then
    * repeatedly sends the best nearby record's width and waits, until the id loads, no nearby
    * match remains, or seven seconds pass.
    */
   private static boolean acquire(int id) {
      if (findNearby(id) == null) {
         withdraw(id);
      }

      // The deadline is taken after the optional withdrawal, so time spent there does not count
      // against the seven seconds.
      long deadline = System.currentTimeMillis() + 7000L;

      while(System.currentTimeMillis() < deadline) {
         if (isLoaded(id)) {
            return constants[2] != 0;
         }

         Message record;
         // The record is looked up again on each pass because the previous send may have removed
         // it; if it is gone, the result is a final isLoaded check.
         if ((record = findNearby(id)) == null) {
            return isLoaded(id);
         }

         // World.targetId is set to the same width that is sent.
         World.targetId = record.width;
         ServerSender.getInstance().sendByteH(record.width);
         ThreadSignals.waitTwoSecondsFlag();
      }

      return isLoaded(id);
   }

   /**
    * Checks each id from the last collectKnown snapshot; with an empty snapshot the loop is
    * skipped and the constants[2] flag is returned.
    */
   public static boolean isAllLoaded() {
      for(int index = constants[0]; index < knownCount; ++index) {
         if (!isLoaded(knownIds[index])) {
            return constants[0] != 0;
         }
      }

      return constants[2] != 0;
   }

   /**
    * A record matches only when its info id equals id and it is either highlighted or at level 0;
    * a null record or null info never matches.
    */
   public static boolean matchesRecord(Message record, int id) {
      if (record != null && record.info != null && record.info.id == id && (record.highlighted || record.level == 0)) {
         return constants[2] != 0;
      }

      return constants[0] != 0;
   }

   public static void enqueueAndProcess(int id) {
      enqueue(id);
      processQueue();
   }

   /**
    * Drains the queue in order. Loaded ids are dropped. Ids with neither a nearby nor a stored
    * record are dropped too. The rest go through acquire and are dropped if that loads them;
    * otherwise they are kept and the index advances. Returns null when there is no unit or nothing
    * was missing.
    */
   public static String processQueue() {
      if (Unit.getInstance() == null) {
         return null;
      }

      // The flag is raised for the whole drain and lowered in finally, so an exception from
      // acquire or a send still clears it.
      processing = constants[2] != 0;
      String missingName = null;

      try {
         int index = constants[0];

         while(index < queueSize) {
            int id;
            if (isLoaded(id = queue[index])) {
               // removeAt shifts the tail down, so the index stays where it is to examine the
               // entry that moved into this slot.
               removeAt(index);
               continue;
            }

            boolean nearby = findNearby(id) != null ? constants[2] != 0 : constants[0] != 0;
            // Storage is searched only when nothing nearby matched.
            boolean stored = !nearby && findStored(id) != null ? constants[2] != 0 : constants[0] != 0;
            if (!nearby && !stored) {
               // Only the first missing id's name is kept. For example, with queue [5, 7] and both
               // ids absent, the result is the name for 5 and the queue ends empty.
               if (missingName == null) {
                  missingName = findName(id);
               }

               removeAt(index);
               continue;
            }

            acquire(id);
            if (isLoaded(id)) {
               removeAt(index);
               continue;
            }

            ++index;
         }
      } finally {
         processing = constants[0] != 0;
      }

      return missingName;
   }

   /**
    * Discards the current queue, re-enqueues each snapshot id (enqueue skips duplicates), then
    * drains synchronously.
    */
   public static String reloadAndProcess() {
      queueSize = constants[0];

      for(int index = constants[0]; index < knownCount; ++index) {
         enqueue(knownIds[index]);
      }

      return processQueue();
   }

   /**
    * Looks in the snapshot, then in the loaded, nearby and stored records, in that order. It falls
    * back to namePrefix followed by the decimal id, so id 42 gives namePrefix plus "42".
    */
   private static String findName(int id) {
      for(int index = constants[0]; index < knownCount; ++index) {
         if (knownIds[index] == id && knownNames[index] != null) {
            return knownNames[index];
         }
      }

      Unit unit;
      if ((unit = Unit.getInstance()) != null) {
         String name;
         if ((name = nameIn(unit.loadedRecords, id)) == null) {
            name = nameIn(unit.nearbyRecords, id);
         }

         if (name == null) {
            name = nameIn(unit.storedRecords, id);
         }

         if (name != null) {
            return name;
         }
      }

      return namePrefix.concat(String.valueOf(id));
   }

   /**
    * Packs each group of four chars into one int, first char highest: chars a, b, c, d give a<<24
    * | b<<16 | c<<8 | d. Trailing chars beyond a multiple of four are ignored, so a length of 10
    * yields two ints.
    */
   private static void initConstants() {
      String data = constantData;
      int count = data.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
      }
   }

   /**
    * Empties the snapshot by count alone; entries past knownCount stay in the arrays but are never
    * read.
    */
   public static void clearKnown() {
      knownCount = constants[0];
   }

   private static void initStrings() {
      namePrefix = decode(new byte[]{});
      constantData = decode(new byte[]{});
   }

   public static void clear() {
      queueSize = constants[0];
   }

   /**
    * Meant to be called repeatedly. It first prunes loaded ids, then, at most once per two
    * seconds, sends a request for each remaining id that has a nearby record, waiting after each
    * send.
    */
   public static void update() {
      if (queueSize == 0) {
         return;
      }

      Unit unit;
      // Both loadedRecords and nearbyRecords must be present; otherwise nothing is pruned or sent.
      if ((unit = Unit.getInstance()) != null && unit.loadedRecords != null && unit.nearbyRecords != null) {
         int index = constants[0];

         while(index < queueSize) {
            if (isLoaded(queue[index])) {
               removeAt(index);
               continue;
            }

            ++index;
         }

         if (queueSize == 0) {
            return;
         }

         long now;
         // If the last round was at 10000 ms, a call at 11500 returns without sending, while a
         // call at 12000 sends and records 12000.
         if ((now = System.currentTimeMillis()) - lastSendTime < 2000L) {
            return;
         }

         lastSendTime = now;
         // withdrawing from storage is only attempted on a special tile or a portal
         boolean atStorage = !TileMap.isSpecialTile(TileMap.currentNode) && !TileMap.isPortal(TileMap.currentNode) ? constants[0] != 0 : constants[2] != 0;

         for(int position = constants[0]; position < queueSize; ++position) {
            int id;
            if (!isLoaded(id = queue[position])) {
               Message record;
               // Away from those tiles, an id with no nearby record simply waits for a later
               // round.
               if ((record = findNearby(id)) == null && atStorage) {
                  withdraw(id);
                  record = findNearby(id);
               }

               if (record != null) {
                  World.targetId = record.width;
                  ServerSender.getInstance().sendByteH(record.width);
                  ThreadSignals.waitTwoSecondsFlag();
               }
            }
         }
      }
   }

   /**
    * Returns the matching nearby record with the highest level; on a tie the earlier one is kept
    * because the comparison is strict.
    */
   private static Message findNearby(int id) {
      Unit unit;
      if ((unit = Unit.getInstance()) != null && unit.nearbyRecords != null) {
         Message best = null;
         Message[] records = unit.nearbyRecords;

         for(int index = constants[0]; index < records.length; ++index) {
            Message record;
            if (matchesRecord(record = records[index], id) && (best == null || record.level > best.level)) {
               best = record;
            }
         }

         return best;
      }

      return null;
   }

   /**
    * Returns the name of the first record with this id and a non-null name; unlike matchesRecord,
    * it ignores highlight and level.
    */
   private static String nameIn(Message[] records, int id) {
      if (records == null) {
         return null;
      }

      for(int index = constants[0]; index < records.length; ++index) {
         Message record;
         if ((record = records[index]) != null && record.info != null && record.info.id == id && record.info.name != null) {
            return record.info.name;
         }
      }

      return null;
   }

   /**
    * Resets the snapshot, then records each distinct id, with its name, among the first
    * constants[1] loaded records in the order met. Duplicates are found by a linear scan, and the
    * method returns once the snapshot is full.
    */
   public static void collectKnown() {
      knownCount = constants[0];
      Unit unit;
      if ((unit = Unit.getInstance()) != null && unit.loadedRecords != null) {
         Message[] records = unit.loadedRecords;
         int limit = Math.min(constants[1], records.length);

         for(int index = constants[0]; index < limit; ++index) {
            Message record;
            if ((record = records[index]) != null && record.info != null) {
               if (knownCount >= constants[1]) {
                  return;
               }

               boolean known = constants[0] != 0;

               for(int position = constants[0]; position < knownCount; ++position) {
                  if (knownIds[position] == record.info.id) {
                     known = constants[2] != 0;
                     break;
                  }
               }

               if (!known) {
                  knownIds[knownCount] = record.info.id;
                  knownNames[knownCount] = record.info.name;
                  knownCount += constants[2];
               }
            }
         }
      }
   }

   /**
    * Each output byte is the input byte XORed with index*13 and with a key byte picked by
    * (index*7+3)&15, minus a key byte picked by index&15, all taken mod 256.
    */
   private static String decode(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      // the last two bytes hold a checksum of the decoded text
      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // Running hash h = h*31 + byte, kept mod 65536, and compared with the last two input
         // bytes read big-endian; a mismatch or bad UTF-8 yields the empty string.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception exception) {
         return "";
      }
   }

   /**
    * Acts only when storage holds a matching record and GameMain reports a free slot. It opens
    * menu constants[3], opens it again if a confirmation is still pending, and sends the stored
    * record's width only once confirmed, then closes the dialog.
    */
   private static void withdraw(int id) {
      Message record;
      if ((record = findStored(id)) != null && GameMain.availableSlots() > 0) {
         World.openMenu(constants[3], constants[0], constants[0]);
         if (ConfirmDialog.isPending()) {
            World.openMenu(constants[3], constants[0], constants[0]);
         }

         if (!ConfirmDialog.isConfirmed()) {
            return;
         }

         ServerSender.getInstance().sendByteL(record.width);
         ConfirmDialog.close();
      }
   }

   /**
    * Shifts later entries down by constants[2] positions, keeping their order, and shrinks
    * queueSize by the same amount.
    */
   private static void removeAt(int index) {
      for(int position = index; position < queueSize - constants[2]; ++position) {
         queue[position] = queue[position + constants[2]];
      }

      queueSize -= constants[2];
   }

   /**
    * Ignores an id already queued or a full queue.
    */
   private static void enqueue(int id) {
      for(int index = constants[0]; index < queueSize; ++index) {
         if (queue[index] == id) {
            return;
         }
      }

      if (queueSize >= constants[1]) {
         return;
      }

      int[] ids = queue;
      int size = queueSize;
      queueSize = size + constants[2];
      ids[size] = id;
   }

   /**
    * Same selection as findNearby, applied to the stored records.
    */
   private static Message findStored(int id) {
      Unit unit;
      if ((unit = Unit.getInstance()) != null && unit.storedRecords != null) {
         Message best = null;
         Message[] records = unit.storedRecords;

         for(int index = constants[0]; index < records.length; ++index) {
            Message record;
            if (matchesRecord(record = records[index], id) && (best == null || record.level > best.level)) {
               best = record;
            }
         }

         return best;
      }

      return null;
   }

   /**
    * Any loaded record with this info id counts, whatever its highlight or level; a missing unit
    * or loaded list counts as not loaded.
    */
   public static boolean isLoaded(int id) {
      Unit unit;
      if ((unit = Unit.getInstance()) != null && unit.loadedRecords != null) {
         Message[] records = unit.loadedRecords;

         for(int index = constants[0]; index < records.length; ++index) {
            Message record;
            if ((record = records[index]) != null && record.info != null && record.info.id == id) {
               return constants[2] != 0;
            }
         }

         return constants[0] != 0;
      }

      return constants[0] != 0;
   }
}
