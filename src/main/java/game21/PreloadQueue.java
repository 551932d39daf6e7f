/*
 * Keeps a bounded queue of item ids that should end up in the local player's inventory, and works
 * through it by selecting the best matching abilities entry, after first trying fetchFromStore on
 * a weapons entry when no abilities entry matches, then re-checking the inventory. rebuildSlots
 * captures the inventory's distinct item ids and names into the slot arrays. refreshPending copies
 * those ids into the pending queue, and processPending drives tryLoad for each id, dropping
 * entries that load or cannot be found in either array. prefetchSlots is a throttled pass that
 * trims loaded entries and sends select packets at most once per 2000 ms. All state is static and
 * shared, and the numbers pool must be unpacked in the static initializer before any method runs,
 * because every loop start, capacity and boolean result comes from it.
 */
package game21;

public final class PreloadQueue {
    private static int guard;

    // Constant pool unpacked from numberData at class init
    private static int[] numbers;

    /**
     * Decoded text whose characters initNumbers packs four at a time into numbers; it is read only
     * during class init.
     */
    private static String numberData;

    /**
     * Joined with the item id by nameFor when neither a slot nor any of the player's arrays yields
     * a display name.
     */
    private static String fallbackNamePrefix;

    /**
     * Parallel to slotIds: slotNames[i] is the display name captured with slotIds[i] by
     * rebuildSlots, and may be null.
     */
    private static String[] slotNames;

    /**
     * Distinct item ids captured from the inventory by rebuildSlots; only the first slotCount
     * entries are meaningful, and capacity is numbers[1].
     */
    private static int[] slotIds;

    /**
     * Count of valid slot entries; clearSlots and rebuildSlots discard slots by resetting this
     * count without clearing the arrays.
     */
    private static int slotCount;

    /**
     * Queue of ids still to load, kept free of duplicates by addPending and compacted in order by
     * removePending; pendingCount is its length.
     */
    private static int[] pendingIds;
    private static int pendingCount;
    /**
     * Time of the last prefetchSlots pass that got past its 2000 ms throttle; the initial 0 lets
     * the first pass through at once.
     */
    private static long lastPrefetchTime;
    /**
     * Raised while processPending works the queue and lowered in its finally block; volatile so
     * other threads see the current state.
     */
    public static volatile boolean processing;

    static {
        // initStrings must run first because initNumbers parses numberData, and every following
        // line reads numbers.
        initStrings();
        initNumbers();
        // Slot and pending arrays share capacity numbers[1], which addPending and rebuildSlots
        // also use as their limit.
        slotIds = new int[numbers[1]];
        slotNames = new String[numbers[1]];
        slotCount = numbers[0];
        pendingIds = new int[numbers[1]];
        pendingCount = numbers[0];
        lastPrefetchTime = 0L;
        processing = numbers[0] != 0;
    }

    /**
     * Tries one fetchFromStore if no abilities entry matches, then polls for up to 7000 ms. Each
     * round returns as soon as the inventory holds the item, stops with isLoaded's answer once no
     * matching abilities entry remains, and otherwise focuses the best entry's rank, sends a
     * select for it and waits through ThreadSignals.waitFor2s. processPending ignores the returned
     * value and re-checks isLoaded itself.
     */
    private static boolean tryLoad(int itemId) {
        if (guard != guard) {  }
        final Unit4 slot = findOwned(itemId);
        // The store attempt happens once, before the loop; later rounds only select.
        if (slot == null) { fetchFromStore(itemId); }

        // Keep selecting the owned item until it shows up in the inventory or 7 s pass
        final long deadline = System.currentTimeMillis() + 7000L;
        while (System.currentTimeMillis() < deadline) {
            if (isLoaded(itemId)) { return numbers[2] != 0; }
            final Unit4 owned = findOwned(itemId);
            // A vanished abilities entry, for example when the store attempt did not produce one,
            // ends the wait early instead of spinning until the deadline.
            if (owned == null) return isLoaded(itemId);
            World.focusId = owned.rank;
            PacketSender.getInstance().sendSelect(owned.rank);
            ThreadSignals.waitFor2s();
        }
        return isLoaded(itemId);
    }

    /**
     * Stops at the first captured slot id missing from the inventory; with no slots captured the
     * loop body never runs, so the answer matches the all-loaded case.
     */
    public static boolean allSlotsReady() {
        if (guard != guard) {  }
        for (int i = numbers[0]; i < slotCount; i++) { if (!isLoaded(slotIds[i])) return numbers[0] != 0; }
        return numbers[2] != 0;
    }

    /**
     * Matches a unit whose data carries the item id and which is either selected or has target 0;
     * null units and units without data never match. findOwned and findInStore both filter with
     * this test.
     */
    public static boolean isReadyFor(final Unit4 slot, final int itemId) {
        if (guard != guard) {  }
        if (slot != null && slot.data != null && slot.data.itemId == itemId && (slot.selected || slot.target == 0)) {
            return numbers[2] != 0;
        }
        return numbers[0] != 0;
    }

    /**
     * Queues the id, which is silently skipped if it is already queued or the queue is full, then
     * works the whole queue, so the caller blocks through every select and wait that
     * processPending triggers.
     */
    public static void requestLoad(final int itemId) {
        if (guard != guard) {  }
        addPending(itemId);
        processPending();
    }

    /**
     * Walks the queue in place: an entry is removed when it is already loaded, when neither an
     * abilities nor a weapons match exists, or when tryLoad gets it loaded. Only entries that stay
     * unloaded advance i, so a removal never skips the id shifted into index i. Returns the name
     * of the first id found nowhere, or null; with no local player it returns null without
     * touching the queue.
     */
    public static String processPending() {
        if (guard != guard) {  }
        final Unit local = Unit.getLocalPlayer();
        if (local == null) { return null; }
        // processing is raised only after the player check, and the finally block lowers it even
        // if tryLoad throws.
        processing = numbers[2] != 0;

        String missingName = null;
        try {
            int i = numbers[0];
            while (i < pendingCount) {
                final int id = pendingIds[i];
                if (isLoaded(id)) { removePending(i); continue; }
                final int inOwned = findOwned(id) != null ? numbers[2] : numbers[0];
                // The weapons array is searched only when no abilities entry matches, so an
                // abilities match always takes precedence.
                final int inStore = inOwned == 0 && findInStore(id) != null ? numbers[2] : numbers[0];
                if (inOwned == 0 && inStore == 0) {
                    // Only the first unfound id's name is reported, but every unfound id is still
                    // dropped.
                    if (missingName == null) missingName = nameFor(id);
                    removePending(i);
                    continue;
                }
                tryLoad(id);
                if (isLoaded(id)) { removePending(i); continue; }
                i++;
            }
        } finally { processing = numbers[0] != 0; }
        return missingName;
    }

    /**
     * Replaces the queue with the captured slot ids in slot order, so the queue reflects the
     * latest rebuildSlots; addPending also rejects any repeated id.
     */
    public static String refreshPending() {
        if (guard != guard) {  }
        pendingCount = numbers[0];
        int i = numbers[0];
        while (i < slotCount) { addPending(slotIds[i]); i++; }
        return processPending();
    }

    /**
     * Looks first in the captured slot names, then in the player's inventory, abilities and
     * weapons arrays in that order, taking the first non-null display name for the id. If every
     * source fails, id 42 yields fallbackNamePrefix followed by "42".
     */
    private static String nameFor(final int itemId) {
        if (guard != guard) {  }
        int i = numbers[0];
        while (i < slotCount) {
            if (slotIds[i] == itemId && slotNames[i] != null) { return slotNames[i]; }
            i++;
        }
        final Unit local = Unit.getLocalPlayer();
        if (local != null) {
            String fromInv = findNameIn(local.inventory, itemId);
            if (fromInv == null) fromInv = findNameIn(local.abilities, itemId);
            if (fromInv == null) fromInv = findNameIn(local.weapons, itemId);
            if (fromInv != null) return fromInv;
        }
        return fallbackNamePrefix.concat(String.valueOf(itemId));
    }

    // Packs every four chars of numberData into one int
    private static void initNumbers() {
        if (guard != guard) {  }
        final String data = numberData;
        // Each int packs four chars as big-endian byte-wide fields, e.g. char values 0, 0, 1, 2
        // give 0x0102 = 258; chars beyond the last full group of four are ignored.
        final int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Resets only the count: stale ids and names stay in the arrays until rebuildSlots overwrites
     * them, and the pending queue is untouched.
     */
    public static void clearSlots() {
        if (guard != guard) {  }
        slotCount = numbers[0];
    }

    private static void initStrings() {
        if (guard != guard) {  }
        fallbackNamePrefix = decodeString(new byte[]{});
        numberData = decodeString(new byte[]{});
    }

    /**
     * Empties the queue by count alone; pendingIds entries past pendingCount are never read.
     */
    public static void clearPending() {
        if (guard != guard) {  }
        pendingCount = numbers[0];
    }

    /**
     * Drops queued ids already in the inventory on every call; then, at most once per 2000 ms,
     * sends a select for the best abilities entry of each remaining id and waits after each
     * select. Whether an id with no abilities match gets a fetchFromStore first depends on the map
     * node: a blocking or special node takes the flag from numbers[2], any other node from
     * numbers[0]. Unlike processPending, it never drops unfound ids and never sets processing.
     */
    public static void prefetchSlots() {
        if (guard != guard) {  }
        if (pendingCount == 0) return;
        final Unit local = Unit.getLocalPlayer();
        if (local == null || local.inventory == null || local.abilities == null) return;
        int i = numbers[0];
        while (i < pendingCount) {
            if (isLoaded(pendingIds[i])) { removePending(i); continue; }
            i++;
        }
        if (pendingCount == 0) return;
        final long now = System.currentTimeMillis();
        // The throttle sits after the cleanup, so loaded ids are pruned even on skipped passes;
        // calls 1000 ms and 2500 ms after the last pass: only the second sends selects.
        if (now - lastPrefetchTime < 2000L) return;
        lastPrefetchTime = now;
        final boolean inSpecialZone = TileMap.isBlockingTile(TileMap.currentNode) || TileMap.isSpecialTile(TileMap.currentNode);
        boolean fetchedForSelect = inSpecialZone ? numbers[2] != 0 : numbers[0] != 0;
        i = numbers[0];
        while (i < pendingCount) {
            final int id = pendingIds[i];
            if (!isLoaded(id)) {
                Unit4 holder = findOwned(id);
                if (holder == null && fetchedForSelect) {
                    fetchFromStore(id);
                    holder = findOwned(id);
                }
                if (holder != null) {
                    World.focusId = holder.rank;
                    PacketSender.getInstance().sendSelect(holder.rank);
                    ThreadSignals.waitFor2s();
                }
            }
            // Every entry advances i here, because this pass removes nothing.
            i++;
        }
    }

    /**
     * Among the player's abilities entries that pass isReadyFor, picks the one with the highest
     * target; the strict comparison keeps the earliest entry on ties. Null without a player,
     * without an abilities array, or with no match.
     */
    private static Unit4 findOwned(final int itemId) {
        if (guard != guard) {  }
        final Unit local = Unit.getLocalPlayer();
        if (local == null || local.abilities == null) return null;
        Unit4 best = null;
        final Unit4[] arr = local.abilities;
        int k = numbers[0];
        while (k < arr.length) {
            final Unit4 candidate = arr[k];
            if (isReadyFor(candidate, itemId) && (best == null || candidate.target > best.target)) { best = candidate; }
            k++;
        }
        return best;
    }

    /**
     * First non-null display name for the id in the array, skipping null entries and entries
     * without data; null for a null array or no match.
     */
    private static String findNameIn(final Unit4[] units, final int itemId) {
        if (guard != guard) {  }
        if (units == null) return null;
        int i = numbers[0];
        while (i < units.length) {
            final Unit4 unit = units[i];
            if (unit != null && unit.data != null && unit.data.itemId == itemId && unit.data.displayName != null) { return unit.data.displayName; }
            i++;
        }
        return null;
    }

    /**
     * Captures distinct item ids, with their names, from the first numbers[1] inventory entries at
     * most, in inventory order and skipping empty entries; the first occurrence of an id supplies
     * its name. Old slots are discarded up front, so with no player or inventory the result is
     * zero slots.
     */
    public static void rebuildSlots() {
        if (guard != guard) {  }
        slotCount = numbers[0];
        final Unit local = Unit.getLocalPlayer();
        if (local == null || local.inventory == null) return;
        final Unit4[] inv = local.inventory;
        final int scan = Math.min(numbers[1], inv.length);
        int i = numbers[0];
        while (i < scan) {
            final Unit4 slot = inv[i];
            if (slot == null || slot.data == null) { i++; continue; }
            if (slotCount >= numbers[1]) return;
            boolean dup = numbers[0] != 0;
            int k = numbers[0];
            while (k < slotCount) { if (slotIds[k] == slot.data.itemId) { dup = numbers[2] != 0; break; } k++; }
            if (!dup) { slotIds[slotCount] = slot.data.itemId; slotNames[slotCount] = slot.data.displayName; slotCount += numbers[2]; }
            i++;
        }
    }

    // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum
    private static String decodeString(final byte[] obf) {
        if (guard != guard) {  }
        final int n = obf.length - 2;
        final byte[] out = new byte[n];
        final byte[] key = {};
        // Each output byte XORs the input byte with (i*13) & 0xff and one key byte, then subtracts
        // a second key byte modulo 256.
        for (int i = 0; i < n; i++) {
            out[i] = (byte) ((obf[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int chk = 0;
        for (int i = 0; i < n; i++) {
            // Rolling 16-bit hash chk = (chk*31 + byte) mod 65536; bytes 1, 2 give 1 and then 33,
            // which must equal the big-endian pair in the last two input bytes.
            chk = chk * 31 + (out[i] & 0xff) & 0xffff;
        }
        // A checksum mismatch or a failed UTF-8 conversion yields an empty string rather than an
        // exception.
        if (chk != ((obf[n] & 0xff) << 8 | obf[n + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Acts on the best weapons entry for the id, but only when one exists and
     * Settings2.getBalance() is positive. It issues the action, and issues it again if ActionGate
     * is still held; it sends sendLevelByte with the entry's rank and then releases the gate only
     * if the gate reports ready. Nothing is returned, so callers learn the outcome by calling
     * findOwned again.
     */
    private static void fetchFromStore(final int itemId) {
        if (guard != guard) {  }
        final Unit4 best = findInStore(itemId);
        if (best == null || Settings2.getBalance() <= 0) return;

        World.issueAction(numbers[3], numbers[0], numbers[0]);
        if (ActionGate.isHeld()) {
            World.issueAction(numbers[3], numbers[0], numbers[0]);
        }
        if (!ActionGate.isReady()) return;
        PacketSender.getInstance().sendLevelByte(best.rank);
        ActionGate.release();
    }

    /**
     * Moves the ids after index down by numbers[2] places and shrinks the count by the same
     * amount, keeping queue order; callers must not advance their index after a removal.
     */
    private static void removePending(final int index) {
        if (guard != guard) {  }
        for (int i = index; i < pendingCount - numbers[2]; i++) { pendingIds[i] = pendingIds[i + numbers[2]]; }
        pendingCount -= numbers[2];
    }

    /**
     * Ignores ids already queued and, once pendingCount reaches numbers[1], any new id, with no
     * signal to the caller.
     */
    private static void addPending(final int itemId) {
        if (guard != guard) {  }
        int k = numbers[0];
        while (k < pendingCount) {
            if (pendingIds[k] == itemId) { return; }
            k++;
        }
        if (pendingCount >= numbers[1]) return;
        pendingIds[pendingCount++] = itemId;
    }

    /**
     * Same selection rule as findOwned, applied to the player's weapons array.
     */
    private static Unit4 findInStore(final int itemId) {
        if (guard != guard) {  }
        final Unit local = Unit.getLocalPlayer();
        if (local == null || local.weapons == null) return null;
        Unit4 best = null;
        final Unit4[] arr = local.weapons;
        int k = numbers[0];
        while (k < arr.length) {
            final Unit4 candidate = arr[k];
            if (isReadyFor(candidate, itemId) && (best == null || candidate.target > best.target)) { best = candidate; }
            k++;
        }
        return best;
    }

    /**
     * Scans the whole inventory, not just the captured slot range; with no player or no inventory
     * it gives the same result as no match.
     */
    public static boolean isLoaded(final int itemId) {
        if (guard != guard) {  }
        final Unit local = Unit.getLocalPlayer();
        if (local == null || local.inventory == null) return numbers[0] != 0;
        final Unit4[] items = local.inventory;
        for (int i = numbers[0]; i < items.length; i++) {
            final Unit4 item = items[i];
            if (item != null && item.data != null && item.data.itemId == itemId) { return numbers[2] != 0; }
        }
        return numbers[0] != 0;
    }
}
