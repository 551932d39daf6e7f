/*
 * Keeps a fixed-capacity list of ids still missing from the local player's inventory and works to
 * get each one there. rebuildRequests snapshots the distinct inventory ids and their names, and
 * restartPending queues all of them again. processPending runs a blocking pass: for each id it
 * picks the highest-stage matching slot from allEquipment and keeps sending that slot's level
 * through PacketSender until the id shows up or seven seconds pass. refreshPending does a lighter
 * pass at most every two seconds. All state is static and shared across callers, and the busy flag
 * marks a running blocking pass.
 */
package game7;

public final class DownloadQueue {
   /**
    * Ids still waiting to appear in the inventory; only the first pendingCount slots are
    * meaningful, and the array length is the fixed capacity.
    */
   private static int[] pendingIds;
   private static int pendingCount;
   /**
    * Distinct inventory ids captured by rebuildRequests, parallel to cachedNames by index.
    */
   private static int[] requestIds;
   private static int requestCount;
   /**
    * Name seen with each request id when it was captured; nameOf prefers it over a live lookup.
    */
   private static String[] cachedNames;
   /**
    * Time of the last refreshPending pass; starting at zero lets the first call through the
    * throttle at once.
    */
   private static long lastSyncTime;
   /**
    * Volatile so other threads see whether processPending is inside its loop.
    */
   public static volatile boolean busy;
   private static int guardValue;
   private static String fallbackPrefix;
   private static String constantsData;
   private static int[] constants;

   static {
      // Strings must be decoded first because initConstants parses constantsData, and every array
      // size below comes from constants.
      initStrings();
      initConstants();
      requestIds = new int[constants[1]];
      cachedNames = new String[constants[1]];
      requestCount = constants[0];
      pendingIds = new int[constants[1]];
      pendingCount = constants[0];
      lastSyncTime = 0L;
      busy = constants[0] != 0;
   }

   /**
    * Checks that p's cell carries this id and that the slot is either selected or at stage 0. A
    * match returns the flag derived from constants[2], anything else the flag from constants[0].
    */
   public static boolean matchesEntry(Post p, int id) {
      if (guardValue != guardValue) {
      }

      return p != null && p.cell != null && p.cell.id == id && (p.selected || p.stage == 0) ? constants[2] != 0 : constants[0] != 0;
   }

   /**
    * Blocks for up to seven seconds while it re-sends the request for the best equipment slot. If
    * no equipment slot matches at the start, tryStart first tries to get one through the armor
    * slots. The result is only a final isLoaded check, and processPending checks isLoaded again on
    * its own.
    */
   private static boolean waitForEntry(int id) {
      if (guardValue != guardValue) {
      }

      Post e = findBestEntry(id);
      if (e == null) {
         tryStart(id);
      }

      // The deadline is wall-clock time, so the wait spans several request and signal rounds, not
      // one.
      long deadline = System.currentTimeMillis() + 7000L;

      while(System.currentTimeMillis() < deadline) {
         if (isLoaded(id)) {
            return constants[2] != 0;
         }

         Post entry;
         // The slot is looked up again on every round because the previous request may have
         // changed the equipment; if it disappears, the method stops waiting.
         if ((entry = findBestEntry(id)) == null) {
            return isLoaded(id);
         }

         // currentLevel is set before sending so both carry the same level; awaitShortSignal then
         // paces the next round.
         GameState.currentLevel = entry.level;
         PacketSender.getInstance().sendByteRequestO(entry.level);
         SignalGate.awaitShortSignal();
      }

      return isLoaded(id);
   }

   /**
    * Every captured request id must be in the inventory; an empty request list passes.
    */
   public static boolean allLoaded() {
      if (guardValue != guardValue) {
      }

      for(int i = constants[0]; i < requestCount; ++i) {
         if (!isLoaded(requestIds[i])) {
            return constants[0] != 0;
         }
      }

      return constants[2] != 0;
   }

   public static void enqueue(int id) {
      if (guardValue != guardValue) {
      }

      // Queues the id without duplicates, then runs a full blocking pass over everything pending,
      // not just this id.
      addPending(id);
      processPending();
   }

   /**
    * Returns the name of the first id that had no equipment or armor slot to load from, or null
    * when there was none. With no local player it returns null at once and leaves busy unchanged.
    */
   public static String processPending() {
      if (guardValue != guardValue) {
      }

      if (Actor.getLocalPlayer() == null) {
         return null;
      }

      // Set before the try so the finally below clears it even if a lookup or send throws.
      busy = constants[2] != 0;
      String downloadName = null;

      try {
         int i = constants[0];

         // Index i moves forward only when an id is kept, because removePending shifts the next id
         // into slot i.
         while(i < pendingCount) {
            int id = pendingIds[i];
            if (isLoaded(id)) {
               removePending(i);
               continue;
            }

            // The fallback lookup runs only when allEquipment has no match, so armorSlots is
            // searched only for ids missing there.
            int hasEntry = findBestEntry(id) != null ? constants[2] : constants[0];
            int hasFallback = hasEntry == 0 && findFallbackEntry(id) != null ? constants[2] : constants[0];
            if (hasEntry == 0 && hasFallback == 0) {
               // Nothing to load it from: remember the first missing name and drop it
               if (downloadName == null) {
                  downloadName = nameOf(id);
               }

               removePending(i);
               continue;
            }

            // An id still missing after its seven-second wait stays pending for the next pass or
            // refreshPending.
            waitForEntry(id);
            if (isLoaded(id)) {
               removePending(i);
            } else {
               ++i;
            }
         }
      } finally {
         busy = constants[0] != 0;
      }

      return downloadName;
   }

   /**
    * Rebuilds the pending list from the captured request ids, dropping whatever was pending
    * before, then runs a blocking pass.
    */
   public static String restartPending() {
      if (guardValue != guardValue) {
      }

      pendingCount = constants[0];

      for(int i = constants[0]; i < requestCount; ++i) {
         addPending(requestIds[i]);
      }

      return processPending();
   }

   /**
    * Duplicates are ignored, and an id arriving when the list is full is dropped with no signal to
    * the caller.
    */
   private static void addPending(int id) {
      if (guardValue != guardValue) {
      }

      for(int i = constants[0]; i < pendingCount; ++i) {
         if (pendingIds[i] == id) {
            return;
         }
      }

      if (pendingCount < constants[1]) {
         pendingIds[pendingCount] = id;
         pendingCount += constants[2];
      }
   }

   /**
    * Shifts later ids left one place, keeping their order; index must be below pendingCount.
    */
   private static void removePending(int index) {
      if (guardValue != guardValue) {
      }

      for(int i = index; i < pendingCount - constants[2]; ++i) {
         pendingIds[i] = pendingIds[i + constants[2]];
      }

      pendingCount -= constants[2];
   }

   public static void clearPending() {
      if (guardValue != guardValue) {
      }

      pendingCount = constants[0];
   }

   public static void clearRequests() {
      if (guardValue != guardValue) {
      }

      requestCount = constants[0];
   }

   /**
    * Lookup order is the cached request name, then the inventory, allEquipment and armorSlots,
    * then fallbackPrefix followed by the decimal id.
    */
   private static String nameOf(int id) {
      if (guardValue != guardValue) {
      }

      int i = constants[0];

      while(i < requestCount) {
         // A request entry with a null cached name is skipped, so a later duplicate entry or the
         // live slots can still supply a name.
         if (requestIds[i] != id || cachedNames[i] == null) {
            ++i;
            continue;
         }

         return cachedNames[i];
      }

      Actor player;
      if ((player = Actor.getLocalPlayer()) != null) {
         Post[] slots = player.inventory;
         String name;
         if ((name = findNameIn(slots, id)) == null) {
            name = findNameIn(player.allEquipment, id);
         }

         if (name == null) {
            slots = player.armorSlots;
            name = findNameIn(slots, id);
         }

         if (name != null) {
            return name;
         }
      }

      return fallbackPrefix.concat(String.valueOf(id));
   }

   /**
    * Returns the cell name of the first slot whose cell has this id and a non-null name; a null
    * array gives null.
    */
   private static String findNameIn(Post[] entries, int id) {
      if (guardValue != guardValue) {
      }

      if (entries == null) {
         return null;
      } else {
         int i = constants[0];

         while(i < entries.length) {
            Post e;
            if ((e = entries[i]) == null || e.cell == null || e.cell.id != id || e.cell.name == null) {
               ++i;
               continue;
            }

            return e.cell.name;
         }

         return null;
      }
   }

   /**
    * Among allEquipment slots accepted by matchesEntry, keeps the one with the highest stage. The
    * strict greater-than keeps the first on ties, so stages 0, 2, 2 yield the first stage-2 slot.
    */
   private static Post findBestEntry(int id) {
      if (guardValue != guardValue) {
      }

      Actor player = Actor.getLocalPlayer();
      if (player != null && player.allEquipment != null) {
         Post bestPost = null;
         Post[] slots = player.allEquipment;

         for(int i = constants[0]; i < slots.length; ++i) {
            Post p;
            if (matchesEntry(p = slots[i], id) && (bestPost == null || p.stage > bestPost.stage)) {
               bestPost = p;
            }
         }

         return bestPost;
      } else {
         return null;
      }
   }

   /**
    * Same selection as findBestEntry but over armorSlots, used when the equipment has no match.
    */
   private static Post findFallbackEntry(int id) {
      if (guardValue != guardValue) {
      }

      Actor player = Actor.getLocalPlayer();
      if (player != null && player.armorSlots != null) {
         Post bestPost = null;
         Post[] slots = player.armorSlots;

         for(int i = constants[0]; i < slots.length; ++i) {
            Post p;
            if (matchesEntry(p = slots[i], id) && (bestPost == null || p.stage > bestPost.stage)) {
               bestPost = p;
            }
         }

         return bestPost;
      } else {
         return null;
      }
   }

   private static void tryStart(int id) {
      if (guardValue != guardValue) {
      }

      Post entry;
      // Acts only when an armor slot matches and Settings2 reports at least one available.
      if ((entry = findFallbackEntry(id)) != null && Settings2.availableCount() > 0) {
         GameState.interact(constants[3], constants[0], constants[0]);
         // The same interaction is sent a second time when Gate asks for a repeat.
         if (Gate.needsRepeat()) {
            GameState.interact(constants[3], constants[0], constants[0]);
         }

         // The M request goes out for the armor slot's level only once Gate is ready, and Gate is
         // reset afterwards for the next attempt.
         if (Gate.isReady()) {
            PacketSender.getInstance().sendByteRequestM(entry.level);
            Gate.reset();
         }
      }
   }

   /**
    * An id counts as loaded when any inventory slot's cell carries it. With no player or inventory
    * the result is the constants[0] flag, the same as not found.
    */
   public static boolean isLoaded(int id) {
      if (guardValue != guardValue) {
      }

      Actor player = Actor.getLocalPlayer();
      if (player != null && player.inventory != null) {
         Post[] slots = player.inventory;

         for(int i = constants[0]; i < slots.length; ++i) {
            Post e;
            if ((e = slots[i]) != null && e.cell != null && e.cell.id == id) {
               return constants[2] != 0;
            }
         }

         return constants[0] != 0;
      } else {
         return constants[0] != 0;
      }
   }

   /**
    * Does nothing unless there are pending ids and the player's inventory and equipment are
    * present.
    */
   public static void refreshPending() {
      if (guardValue != guardValue) {
      }

      if (pendingCount != 0) {
         Actor player;
         if ((player = Actor.getLocalPlayer()) != null && player.inventory != null && player.allEquipment != null) {
            int i = constants[0];

            // Ids that have already arrived are pruned on every call, even when the throttle below
            // skips the request pass.
            while(i < pendingCount) {
               if (isLoaded(pendingIds[i])) {
                  removePending(i);
               } else {
                  ++i;
               }
            }

            if (pendingCount != 0) {
               long now;
               // The time is stored before the pass, so a slow pass does not cause the next call
               // to fire early.
               if ((now = System.currentTimeMillis()) - lastSyncTime >= 2000L) {
                  lastSyncTime = now;
                  // This local busy hides the volatile field. It is set when the map reports a
                  // special tile or a diagonal direction for the current animation phase, and only
                  // then may tryStart run for ids without an equipment slot.
                  boolean busy;
                  if (!(busy = MapRenderer.isSpecialTile(MapRenderer.animationPhase))) {
                     if (!(busy = MapRenderer.isDiagonalDir(MapRenderer.animationPhase))) {
                        busy = constants[0] != 0;
                     } else {
                        busy = constants[2] != 0;
                     }
                  } else {
                     busy = constants[2] != 0;
                  }

                  for(i = constants[0]; i < pendingCount; ++i) {
                     int id = pendingIds[i];
                     if (!isLoaded(id)) {
                        Post entry = findBestEntry(id);
                        if (entry == null && busy) {
                           tryStart(id);
                           entry = findBestEntry(id);
                        }

                        // Unlike waitForEntry, each unloaded id gets a single request and signal
                        // wait per pass.
                        if (entry != null) {
                           GameState.currentLevel = entry.level;
                           PacketSender.getInstance().sendByteRequestO(entry.level);
                           SignalGate.awaitShortSignal();
                        }
                     }
                  }

               }
            }
         }
      }
   }

   /**
    * Clears the request list and refills it with the distinct cell ids from the first slots of the
    * inventory, up to the list's capacity. The name stored with each id comes from its first
    * occurrence.
    */
   public static void rebuildRequests() {
      if (guardValue != guardValue) {
      }

      requestCount = constants[0];
      Actor player;
      if ((player = Actor.getLocalPlayer()) != null && player.inventory != null) {
         Post[] slots = player.inventory;
         // Bounding the scan by capacity also stops it reading past a shorter inventory.
         int max = Math.min(constants[1], slots.length);

         for(int i = constants[0]; i < max; ++i) {
            Post e;
            if ((e = slots[i]) == null || e.cell == null) {
               continue;
            }

            if (requestCount >= constants[1]) {
               return;
            }

            boolean dup = constants[0] != 0;

            for(int j = constants[0]; j < requestCount; ++j) {
               if (requestIds[j] == e.cell.id) {
                  dup = constants[2] != 0;
                  break;
               }
            }

            if (!dup) {
               requestIds[requestCount] = e.cell.id;
               cachedNames[requestCount] = e.cell.name;
               requestCount += constants[2];
            }
         }

      }
   }

   /**
    * Both strings are decoded here, before initConstants reads constantsData.
    */
   private static void initStrings() {
      if (guardValue != guardValue) {
      }

      fallbackPrefix = decodeString(new byte[]{});
      constantsData = decodeString(new byte[]{});
   }

   private static void initConstants() {
      if (guardValue != guardValue) {
      }

      String data = constantsData;
      int count = data.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         // Each group of four chars is packed big-endian into one int, so chars 0, 0, 1, 2 give
         // 258. Trailing chars that do not fill a group of four are ignored.
         constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch
   private static String decodeString(byte[] data) {
      if (guardValue != guardValue) {
      }

      int len = data.length - 2;
      byte[] payload = new byte[len];
      byte[] key = new byte[]{};

      for(int i = 0; i < len; ++i) {
         // Each byte is XORed with a value that grows by 13 per position and with one key byte,
         // then a second key byte is subtracted, all modulo 256.
         payload[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < len; ++i) {
         // Rolling hash with multiplier 31, truncated to 16 bits; payload bytes 1, 2 give 1*31+2 =
         // 33.
         checksum = checksum * 31 + (payload[i] & 255) & '\uffff';
      }

      if (checksum != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
         return "";
      }

      try {
         return new String(payload, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }
}
