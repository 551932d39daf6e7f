/*
 * Keeps a bounded queue of ids that should end up in the local player's bankSlots, and sends
 * requests until they appear there. Ids enter through addPending, either one at a time from
 * prefetch or all at once from refresh, which refills the queue from the highlight list that
 * loadKnownNames captures from bankSlots. processQueue and refreshPending walk pendingIds and drop
 * ids that isLoaded already finds. For each id still waiting, they look up a matching Message in
 * itemSlots or actorList and send its parentId through NetworkSender, with SignalGate.waitB after
 * each send. All of this state is static and shared by every method. The volatile processing field
 * is written as processQueue starts and reset in its finally block.
 */
package game22;

public final class PendingQueue {
   /**
    * Joined with the decimal id by resolveName when no stored name is found.
    */
   private static String namePrefix;
   /**
    * Time of the last send pass in refreshPending, used to keep passes at least two seconds apart.
    */
   private static long lastRefreshTime;
   /**
    * Built by initConstants from constantsSource, and every index, bound, step and boolean result
    * in this class is read from it, so it must exist before any other static setup.
    */
   private static int[] constants;
   private static String constantsSource;
   /**
    * Ids captured by loadKnownNames, parallel to knownNames; only the first knownCount positions
    * are meaningful.
    */
   private static int[] highlight;
   private static int knownCount;
   /**
    * Ids still awaited; addPending keeps the first pendingCount entries distinct, and
    * removePending keeps their order.
    */
   private static int[] pendingIds;
   private static int pendingCount;
   private static int opaqueFlag;
   private static String[] knownNames;
   public static volatile boolean processing;

   // Keeps requesting the entry for up to seven seconds until it shows up in the bank slots.
   private static boolean awaitLoaded(int id) {

      // fetchEntry is only asked to act when itemSlots holds no matching entry yet.
      if (findLoadedEntry(id) == null) {
         fetchEntry(id);
      }

      long deadline = System.currentTimeMillis() + 7000L;

      while(System.currentTimeMillis() < deadline) {
         if (isLoaded(id)) {
            return constants[2] != 0;
         }

         Message entry;
         // If the itemSlots entry is gone and the id has still not reached bankSlots, there is
         // nothing left to send, so the bankSlots check decides the result.
         if ((entry = findLoadedEntry(id)) == null) {
            return isLoaded(id);
         }

         // Records the target and then waits on SignalGate, so each pass of the loop makes one
         // request; a deadline that passes during the wait ends the loop at the next check.
         SpriteTable.targetId = entry.parentId;
         NetworkSender.getInstance().sendByteO(entry.parentId);
         SignalGate.waitB();
      }

      return isLoaded(id);
   }

   /**
    * Checks every id captured by loadKnownNames against bankSlots and stops at the first one that
    * is missing.
    */
   public static boolean allLoaded() {

      for(int index = constants[0]; index < knownCount; ++index) {
         if (!isLoaded(highlight[index])) {
            return constants[0] != 0;
         }
      }

      return constants[2] != 0;
   }

   /**
    * A slot matches only when it is non-null, carries info with this id, and is either dirty or at
    * level zero.
    */
   public static boolean matchesEntry(Message entry, int id) {

      if (entry != null && entry.info != null && entry.info.id == id && (entry.dirty || entry.level == 0)) {
         return constants[2] != 0;
      }

      return constants[0] != 0;
   }

   public static void prefetch(int id) {

      addPending(id);
      processQueue();
   }

   /**
    * Returns null without touching the queue when there is no local player. Otherwise it returns
    * the name of the first id that was dropped for being in neither itemSlots nor actorList, or
    * null if no id was dropped that way.
    */
   public static String processQueue() {

      if (Player.getLocalPlayer() == null) {
         return null;
      } else {
         processing = constants[2] != 0;
         String firstMissing = null;

         try {
            int index = constants[0];

            // index moves on only when an id stays queued, because each removal shifts the next id
            // into the current position, which must then be read again.
            while(index < pendingCount) {
               int id;
               if (isLoaded(id = pendingIds[index])) {
                  removePending(index);
                  continue;
               }

               int inItems = findLoadedEntry(id) != null ? constants[2] : constants[0];
               // actorList is searched only when itemSlots had no match.
               int inActors = inItems == 0 && findInList(id) != null ? constants[2] : constants[0];
               if (inItems == 0 && inActors == 0) {
                  if (firstMissing == null) {
                     // The name is resolved before the id is removed; resolveName can still find
                     // it in knownNames or in the player's lists.
                     firstMissing = resolveName(id);
                  }

                  removePending(index);
                  continue;
               }

               // Can block for up to seven seconds per id, so several unresolved ids hold the
               // caller for a multiple of that.
               awaitLoaded(id);
               if (isLoaded(id)) {
                  removePending(index);
                  continue;
               }

               ++index;
            }
         } finally {
            processing = constants[0] != 0;
         }

         return firstMissing;
      }
   }

   /**
    * Empties the queue before refilling it from highlight, so ids added only through prefetch are
    * lost; addPending skips any repeated ids in highlight.
    */
   public static String refresh() {

      pendingCount = constants[0];

      for(int index = constants[0]; index < knownCount; ++index) {
         addPending(highlight[index]);
      }

      return processQueue();
   }

   /**
    * Searches in this order: knownNames, bankSlots, itemSlots, actorList. If all fail, it returns
    * namePrefix followed by the id, so id 42 yields namePrefix plus "42".
    */
   private static String resolveName(int id) {

      for(int index = constants[0]; index < knownCount; ++index) {
         if (highlight[index] == id && knownNames[index] != null) {
            return knownNames[index];
         }
      }

      Player player;
      if ((player = Player.getLocalPlayer()) != null) {
         String name;
         if ((name = findNameIn(player.bankSlots, id)) == null) {
            name = findNameIn(player.itemSlots, id);
         }

         if (name == null) {
            name = findNameIn(player.actorList, id);
         }

         if (name != null) {
            return name;
         }
      }

      return namePrefix.concat(String.valueOf(id));
   }

   // Every four characters of the source string form one big-endian int.
   private static void initConstants() {

      String source = constantsSource;
      // Characters past the last full group of four are ignored; a source of 10 characters yields
      // two ints.
      int count = source.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         // With chars 0x01, 0x02, 0x03 and 0x04, the result is 0x01020304; a char above 255 would
         // overlap the bits of its neighbour.
         constants[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   /**
    * Only resets the count, and loadKnownNames later overwrites the arrays from the start.
    */
   public static void clearKnown() {

      knownCount = constants[0];
   }

   /**
    * Must run before initConstants, which reads constantsSource.
    */
   private static void initStrings() {

      namePrefix = decodeString(new byte[]{});
      constantsSource = decodeString(new byte[]{});
   }

   public static void clearPending() {

      pendingCount = constants[0];
   }

   /**
    * Drops ids that are already in bankSlots on every call, but sends requests for the rest at
    * most once per two seconds.
    */
   public static void refreshPending() {

      if (pendingCount != 0) {
         Player player;
         // Needs both bankSlots and itemSlots, since isLoaded reads the first and findLoadedEntry
         // the second.
         if ((player = Player.getLocalPlayer()) != null && player.bankSlots != null && player.itemSlots != null) {
            int index = constants[0];

            while(index < pendingCount) {
               if (isLoaded(pendingIds[index])) {
                  removePending(index);
                  continue;
               }

               ++index;
            }

            if (pendingCount != 0) {
               long now;
               // A call 1500 ms after the last pass returns here; a call 2500 ms after it goes on
               // and stamps the new time.
               if ((now = System.currentTimeMillis()) - lastRefreshTime < 2000L) {
                  return;
               }

               lastRefreshTime = now;
               // Chosen once per pass from the two AssetTable checks on animState; fetchEntry is
               // called below only when this value is nonzero.
               int canFetch = !AssetTable.isBlocked(AssetTable.animState) && !AssetTable.isSpecialNode(AssetTable.animState) ? constants[0] : constants[2];

               for(int slot = constants[0]; slot < pendingCount; ++slot) {
                  int id;
                  if (!isLoaded(id = pendingIds[slot])) {
                     Message entry;
                     if ((entry = findLoadedEntry(id)) == null && canFetch != 0) {
                        fetchEntry(id);
                        // Reads itemSlots again so the send below can use an entry that the fetch
                        // produced.
                        entry = findLoadedEntry(id);
                     }

                     if (entry != null) {
                        SpriteTable.targetId = entry.parentId;
                        NetworkSender.getInstance().sendByteO(entry.parentId);
                        SignalGate.waitB();
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Among matching itemSlots entries, returns the one with the highest level; on equal levels the
    * earliest wins, because the comparison is strict.
    */
   private static Message findLoadedEntry(int id) {

      Player player;
      if ((player = Player.getLocalPlayer()) != null && player.itemSlots != null) {
         Message best = null;
         Message[] slots = player.itemSlots;

         for(int index = constants[0]; index < slots.length; ++index) {
            Message candidate;
            if (matchesEntry(candidate = slots[index], id) && (best == null || candidate.level > best.level)) {
               best = candidate;
            }
         }

         return best;
      } else {
         return null;
      }
   }

   /**
    * Returns the first named match in slot order, unlike the level-ranked lookups; a null array or
    * no match gives null.
    */
   private static String findNameIn(Message[] entries, int id) {

      if (entries == null) {
         return null;
      } else {
         for(int index = constants[0]; index < entries.length; ++index) {
            Message entry;
            if ((entry = entries[index]) != null && entry.info != null && entry.info.id == id && entry.info.name != null) {
               return entry.info.name;
            }
         }

         return null;
      }
   }

   /**
    * Rebuilds highlight and knownNames from the leading bankSlots, keeping the first occurrence of
    * each id. constants[1] both caps the slots scanned and is the capacity of both arrays.
    */
   public static void loadKnownNames() {

      knownCount = constants[0];
      Player player;
      if ((player = Player.getLocalPlayer()) != null && player.bankSlots != null) {
         Message[] slots = player.bankSlots;
         int limit = Math.min(constants[1], slots.length);

         for(int index = constants[0]; index < limit; ++index) {
            Message entry;
            if ((entry = slots[index]) != null && entry.info != null) {
               if (knownCount >= constants[1]) {
                  break;
               }

               // The duplicate check is a linear scan of the ids already captured.
               int duplicate = constants[0];

               for(int known = constants[0]; known < knownCount; ++known) {
                  if (highlight[known] == entry.info.id) {
                     duplicate = constants[2];
                     break;
                  }
               }

               if (duplicate == 0) {
                  highlight[knownCount] = entry.info.id;
                  knownNames[knownCount] = entry.info.name;
                  knownCount += constants[2];
               }
            }
         }
      }

   }

   // The last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // Each byte multiplies the running value by 31 and adds itself, masked to 16 bits; bytes
         // 1 and then 2 give 0*31+1 = 1, then 1*31+2 = 33.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      // The two trailing bytes are compared big-endian; a mismatch or a UTF-8 failure returns ""
      // rather than throwing.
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
    * Acts only when actorList holds a match and Config.getCount() is positive. It posts the event,
    * posts it again when Gate.isReadyA, and then sends parentId and opens Gate only if
    * Gate.isReadyB.
    */
   private static void fetchEntry(int id) {

      Message entry;
      if ((entry = findInList(id)) != null && Config.getCount() > 0) {
         SpriteTable.postEvent(constants[3], constants[0], constants[0]);
         if (Gate.isReadyA()) {
            SpriteTable.postEvent(constants[3], constants[0], constants[0]);
         }

         if (!Gate.isReadyB()) {
            return;
         }

         NetworkSender.getInstance().sendByteM(entry.parentId);
         Gate.open();
      }

   }

   /**
    * position must be below pendingCount. Later ids move down by the step in constants[2], and the
    * count shrinks by that same step, which is also the amount addPending grows it by.
    */
   private static void removePending(int position) {

      for(int index = position; index < pendingCount - constants[2]; ++index) {
         pendingIds[index] = pendingIds[index + constants[2]];
      }

      pendingCount -= constants[2];
   }

   /**
    * Ignores ids already queued, and drops new ids without notice once pendingCount reaches
    * constants[1], the size given to pendingIds.
    */
   private static void addPending(int id) {

      for(int index = constants[0]; index < pendingCount; ++index) {
         if (pendingIds[index] == id) {
            return;
         }
      }

      if (pendingCount < constants[1]) {
         int slot = pendingCount;
         pendingCount = slot + constants[2];
         pendingIds[slot] = id;
      }
   }

   private static Message findInList(int id) {

      Player player;
      if ((player = Player.getLocalPlayer()) != null && player.actorList != null) {
         Message best = null;
         Message[] entries = player.actorList;

         for(int index = constants[0]; index < entries.length; ++index) {
            Message candidate;
            if (matchesEntry(candidate = entries[index], id) && (best == null || candidate.level > best.level)) {
               best = candidate;
            }
         }

         return best;
      } else {
         return null;
      }
   }

   /**
    * Scans bankSlots for an entry whose info carries the id. A missing player or bankSlots takes
    * the same branch as finding no match.
    */
   public static boolean isLoaded(int id) {

      Player player;
      if ((player = Player.getLocalPlayer()) != null && player.bankSlots != null) {
         Message[] slots = player.bankSlots;

         for(int index = constants[0]; index < slots.length; ++index) {
            Message entry;
            if ((entry = slots[index]) != null && entry.info != null && entry.info.id == id) {
               return constants[2] != 0;
            }
         }

         return constants[0] != 0;
      } else {
         return constants[0] != 0;
      }
   }

   static {
      // The strings must be decoded before constants, and constants must exist before the arrays,
      // whose shared size constants[1] is also the cap used by addPending and loadKnownNames.
      initStrings();
      initConstants();
      highlight = new int[constants[1]];
      knownNames = new String[constants[1]];
      knownCount = constants[0];
      pendingIds = new int[constants[1]];
      pendingCount = constants[0];
      lastRefreshTime = 0L;
      processing = constants[0] != 0;
   }
}
