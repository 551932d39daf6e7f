/*
 * Keeps a bounded, duplicate-free queue of item ids and works through it until each id appears in
 * the current unit's equipment array. For each queued id, the code first looks for a matching
 * equip slot and requests it with a byte request, then waits on a signal. When no equip slot
 * matches, fetchItem tries to move a matching frame slot through an action and the Gate before the
 * equip-slot requests begin. drainQueue and requestItem do this blocking, with up to about seven
 * seconds per id. syncPending runs at most one non-polling round every 2000 ms. rebuildKnown
 * snapshots the equipment's ids and names, which refresh re-queues and nameOf uses for messages;
 * the static arrays are shared by all of these and sized with constants[1].
 */
package game6;

/**
 * Queues item ids and keeps requesting them until they show up in the unit's equipment.
 */
public final class ItemLoader
{
    /**
     * Only the first queueSize entries are live. enqueue keeps them unique and stops at
     * constants[1], and removeQueued closes gaps so order is preserved.
     */
    private static int[] queue;
    private static int queueSize;

    /**
     * Parallel to names by index; rebuildKnown fills the first knownCount entries from the unit's
     * equipment, and clearKnown only resets the count.
     */
    private static int[] knownIds;
    private static String[] names;
    private static int knownCount;

    /**
     * Set only when syncPending actually starts a request round, so rounds are spaced at least
     * 2000 ms apart.
     */
    private static long lastSyncTime = 0L;
    /**
     * Volatile so other threads see drainQueue's loop state; drainQueue sets it on entry and
     * clears it in a finally block.
     */
    public static volatile boolean syncing;

    // Decoded strings and constants
    private static String namePrefix;

    /**
     * Filled by initConstants; the code uses constants[0] as start index, reset value and one
     * flag, constants[1] as capacity, constants[2] as the removal step and the other flag, and
     * constants[3] as an action code.
     */
    private static int[] constants;

    private static String constantsData;

    /**
     * initStrings has to run first because initConstants reads constantsData, and the arrays below
     * need constants[1] for their size.
     */
    static
    {
        initStrings();
        initConstants();
        knownIds = new int[constants[1]];
        names = new String[constants[1]];
        knownCount = constants[0];

        queue = new int[constants[1]];
        queueSize = constants[0];
        syncing = constants[0] != 0;
    }

    /**
     * Fetches the item when no equip slot carries it, then keeps requesting it
     * for up to seven seconds until it is equipped.
     */
    private static boolean awaitItem(int id) {
        // Both branches run the same polling loop; the else branch first tries fetchItem, because
        // no equip slot matches yet.
        Unit2 unit = findBestItem(id);
        if (unit != null) {
            // The deadline is checked only between rounds, so a round already waiting in
            // awaitSignal2s can run past the seven seconds.
            long deadline = System.currentTimeMillis() + 7000L;
            while (System.currentTimeMillis() < deadline) {
                if (isReady(id)) return constants[2] != 0;
                Unit2 slot = findBestItem(id);
                // If the matching slot disappears, the wait ends early and reports whatever the
                // equipment shows now.
                if (slot == null) return isReady(id);
                World.requestedSlot = slot.slot;
                PacketSender.getInstance().sendByteRequestG(slot.slot);
                SignalWaiter.awaitSignal2s();
            }
            return isReady(id);
        } else {
            fetchItem(id);
            long deadline = System.currentTimeMillis() + 7000L;
            while (System.currentTimeMillis() < deadline) {
                if (isReady(id)) return constants[2] != 0;
                Unit2 slot = findBestItem(id);
                if (slot == null) return isReady(id);
                World.requestedSlot = slot.slot;
                PacketSender.getInstance().sendByteRequestG(slot.slot);
                SignalWaiter.awaitSignal2s();
            }
            return isReady(id);
        }
    }

    /**
     * Stops at the first known id that is not in the equipment; with no known ids the loop is
     * skipped and the constants[2] flag is returned.
     */
    public static boolean allLoaded()
    {
        for (int i = constants[0]; i < knownCount; i++)
        {
            if (!isReady(knownIds[i]))
            {
                return constants[0] != 0;
            }
        }

        return constants[2] != 0;
    }

    /**
     * Null slot, null template or a different id never match; a matching slot also has to be
     * selected or in zone 0.
     */
    public static boolean matchesId(Unit2 slot, int itemId)
    {
        if (slot == null || slot.template == null)
        {
            return constants[0] != 0;
        }

        if (slot.template.id != itemId)
        {
            return constants[0] != 0;
        }

        boolean usable = slot.selected || slot.zone == 0;
        return usable ? constants[2] != 0 : constants[0] != 0;
    }

    /**
     * Blocks in drainQueue even when enqueue ignored the id, because it was already queued or the
     * queue was full.
     */
    public static void requestItem(int itemId)
    {
        enqueue(itemId);
        drainQueue();
    }

    /**
     * Returns null without touching syncing when there is no unit; otherwise returns the name of
     * the first id that was dropped because nothing matched.
     */
    public static String drainQueue()
    {
        if (Unit.instance() == null)
        {
            return null;
        }

        syncing = constants[2] != 0;

        String missing = null;

        try
        {
            int i = constants[0];

            // After removeQueued the next id shifts into index i, so i only advances for ids that
            // stay queued. For example, queue [5, 8] with 5 ready becomes [8], and 8 is then
            // checked at index 0.
            while (i < queueSize)
            {
                int id = queue[i];

                if (isReady(id))
                {
                    removeQueued(i);
                    continue;
                }

                boolean hasEquipped = findBestItem(id) != null;
                // The frame array is searched only when no equip slot matches.
                boolean hasInventory = !hasEquipped && findFallbackItem(id) != null;

                if (!hasEquipped && !hasInventory)
                {
                    // Only the first missing name is kept, so the result names one item even if
                    // several were dropped.
                    if (missing == null)
                    {
                        missing = nameOf(id);
                    }

                    removeQueued(i);
                    continue;
                }

                // Ids still not ready after awaitItem stay queued for a later drain or
                // syncPending.
                awaitItem(id); // synchronization: may wait for response
                if (isReady(id))
                {
                    removeQueued(i);
                    continue;
                }

                i++;
            }
        }
        finally
        {
            syncing = constants[0] != 0;
        }

        return missing;
    }

    /**
     * Discards the current queue before re-queuing every known id. enqueue skips duplicates and
     * anything beyond capacity, and drainQueue then blocks as usual.
     */
    public static String refresh()
    {
        queueSize = constants[0];

        for (int i = constants[0]; i < knownCount; i++)
        {
            enqueue(knownIds[i]);
        }

        return drainQueue();
    }

    /**
     * Lookup order: the known-id snapshot, then equipment, equipSlots and frames, and finally
     * namePrefix followed by the id.
     */
    private static String nameOf(int id)
    {
        for (int i = constants[0]; i < knownCount; i++)
        {
            if (knownIds[i] == id && names[i] != null)
            {
                return names[i];
            }
        }

        Unit unit = Unit.instance();

        if (unit == null)
        {
            return namePrefix.concat(String.valueOf(id));
        }

        String name = findNameIn(unit.equipment, id);

        if (name == null)
        {
            name = findNameIn(unit.equipSlots, id);
        }

        if (name == null)
        {
            name = findNameIn(unit.frames, id);
        }

        return name != null ? name : namePrefix.concat(String.valueOf(id));
    }

    /**
     * Packs four chars into each int, shifted by 24, 16, 8 and 0. Any chars left over after the
     * last full group of four are ignored.
     */
    private static void initConstants()
    {
        String generated = constantsData;
        int count = generated.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++)
        {
            constants[i] = generated.charAt(i * 4) << 24 | generated.charAt(i * 4 + 1) << 16 | generated.charAt(i * 4 + 2) << 8 | generated.charAt(i * 4 + 3);
        }
    }

    /**
     * Old ids and names stay in the arrays; rebuildKnown overwrites them from index constants[0].
     */
    public static void clearKnown()
    {
        knownCount = constants[0];
    }

    /**
     * Both strings go through decodeString, and constantsData has to be set here before
     * initConstants reads it.
     */
    private static void initStrings()
    {
        namePrefix = decodeString(new byte[]
        {
        });

        constantsData = decodeString(new byte[]
        {
        });
    }

    public static void clearQueue()
    {
        queueSize = constants[0];
    }

    /**
     * Returns quietly when nothing is queued or the unit, equipment or equipSlots are missing.
     */
    public static void syncPending()
    {
        if (queueSize == 0)
        {
            return;
        }
        Unit unit = Unit.instance();

        if (unit == null || unit.equipment == null || unit.equipSlots == null)
        {
            return;
        }

        // Prunes ready ids first, so the throttle below is not used up when the queue has already
        // been satisfied.
        int i = constants[0];

        while (i < queueSize)
        {
            int id = queue[i];

            if (isReady(id))
            {
                removeQueued(i);
                continue;
            }

            i++;
        }

        if (queueSize == 0)
        {
            return;
        }

        long now = System.currentTimeMillis();

        // lastSyncTime is updated before the round, so a round that throws still counts toward the
        // 2000 ms spacing.
        if (now - lastSyncTime < 2000L)
        {
            return;
        }

        lastSyncTime = now;

        // Frame fetching is tried only while the current cell is a hazard or gate tile.
        boolean keypadOpen = TileMap.isHazardTile(TileMap.currentCell) || TileMap.isGateTile(TileMap.currentCell);

        for (int j = constants[0]; j < queueSize; j++)
        {
            int id = queue[j];

            if (isReady(id))
            {
                continue;
            }

            Unit2 slot = findBestItem(id);

            if (slot == null && keypadOpen)
            {
                fetchItem(id);
                slot = findBestItem(id);
            }

            if (slot != null)
            {
                World.requestedSlot = slot.slot;
                PacketSender.getInstance().sendByteRequestG(slot.slot);
                // Each id in a round waits for its own signal, so one round can block once per
                // unready id.
                SignalWaiter.awaitSignal2s();
            }
        }
    }

    /**
     * Returns the matching equip slot with the highest zone.
     */
    private static Unit2 findBestItem(int id)
    {
        // Uses matchesId for the same selection rules, and the strict comparison keeps the
        // earliest slot when zones tie.
        Unit unit = Unit.instance();

        if (unit == null || unit.equipSlots == null)
        {
            return null;
        }

        Unit2 best = null;
        Unit2[] slots = unit.equipSlots;

        for (int i = constants[0]; i < slots.length; i++)
        {
            Unit2 slot = slots[i];

            if (!matchesId(slot, id))
            {
                continue;
            }

            if (best == null || slot.zone > best.zone)
            {
                best = slot;
            }
        }

        return best;
    }

    /**
     * Returns the first named match in array order; unlike matchesId, it ignores selected and
     * zone.
     */
    private static String findNameIn(Unit2[] slots, int id)
    {
        if (slots == null)
        {
            return null;
        }

        for (int i = constants[0]; i < slots.length; i++)
        {
            Unit2 slot = slots[i];

            if (slot != null && slot.template != null && slot.template.id == id && slot.template.name != null)
            {
                return slot.template.name;
            }
        }

        return null;
    }

    /**
     * Clears the snapshot even when there is no unit or equipment, so allLoaded and refresh then
     * see no known ids.
     */
    public static void rebuildKnown()
    {
        knownCount = constants[0];

        Unit unit = Unit.instance();

        if (unit == null || unit.equipment == null)
        {
            return;
        }

        Unit2[] slots = unit.equipment;
        // Scans no more equipment entries than the snapshot capacity.
        int count = Math.min(constants[1], slots.length);

        for (int i = constants[0]; i < count; i++)
        {
            Unit2 slot = slots[i];

            if (slot == null || slot.template == null)
            {
                continue;
            }

            if (knownCount >= constants[1])
            {
                return;
            }

            // Linear duplicate check by id, so each id is recorded once, with the name of its
            // first occurrence.
            boolean seen = constants[0] != 0;

            for (int j = constants[0]; j < knownCount; j++)
            {
                if (knownIds[j] == slot.template.id)
                {
                    seen = constants[2] != 0;
                    break;
                }
            }

            if (!seen)
            {
                knownIds[knownCount] = slot.template.id;
                names[knownCount] = slot.template.name;
                knownCount += constants[2];
            }
        }
    }

    /**
     * Each output byte is the input byte XORed with (position × 13) & 0xff and with one key byte,
     * minus a second key byte, mod 256. A 16-bit checksum (×31 plus each byte) must then equal the
     * last two input bytes.
     */
    private static String decodeString(byte[] ct)
    {
        int ct_pos;
        int pt_pos;
        int key_idx;
        int idx;
        byte[] pt;
        byte[] key = new byte[]
        {
        };

        pt = new byte[ct.length - 2];
        key_idx = 0;
        ct_pos = 0;
        pt_pos = 0;

        while (ct_pos < pt.length)
        {
            idx = ((ct[pt_pos] & 0xff) ^ pt_pos * 13 & 0xff) ^ (key[key_idx++ * 7 + 3 & 0xF] & 0xff);
            pt[ct_pos] = (byte)((idx - (key[ct_pos & 0xF] & 0xff)) & 0xff);
            ct_pos++;
            pt_pos++;
        }

        int checksum, i;
        checksum = 0;

        for (i = 0; i < pt.length; i++)
        {
            checksum = (checksum * 31 + (pt[i] & 0xff)) & 0xffff;
        }

        // Big-endian: the second-to-last byte is the high half.
        int trailing_checksum = ((ct[ct.length - 2] & 0xff) << 8) | (ct[ct.length - 1] & 0xff);

        if (checksum != trailing_checksum)
        {
            // A checksum mismatch or a charset failure yields an empty string, not an exception.
            return "";
        }

        try
        {
            return new String(pt, 0, pt.length, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Needs a matching frame slot and a positive Settings.availableCount(). The K request is sent
     * only if the Gate is open after the action, and the Gate is then closed.
     */
    private static void fetchItem(int id)
    {
        Unit2 slot = findFallbackItem(id);

        if (slot == null)
        {
            return;
        }

        if (Settings.availableCount() <= 0)
        {
            return;
        }

        World.sendAction(constants[3], constants[0], constants[0]);

        // Sends the same action a second time when Gate.needsRepeat() asks for it.
        if (Gate.needsRepeat())
        {
            World.sendAction(constants[3], constants[0], constants[0]);
        }

        if (!Gate.isOpen())
        {
            return;
        }

        PacketSender.getInstance().sendByteRequestK(slot.slot);
        Gate.close();
    }

    /**
     * Shifts later entries down by constants[2] so queue order is kept; the caller must not
     * advance its index after this.
     */
    private static void removeQueued(int index)
    {
        for (int i = index; i < queueSize - constants[2]; i++)
        {
            queue[i] = queue[i + constants[2]];
        }

        queueSize -= constants[2];
    }

    /**
     * Duplicates are ignored, and ids beyond capacity are silently dropped.
     */
    private static void enqueue(int itemId)
    {
        for (int i = constants[0]; i < queueSize; i++)
        {
            if (queue[i] == itemId) return;
        }

        if (queueSize >= constants[1]) return;

        queue[queueSize++] = itemId;
    }

    /** Returns the matching frame slot with the highest zone. */
    private static Unit2 findFallbackItem(int id)
    {
        // Same selection as findBestItem, but over the unit's frames.
        Unit unit = Unit.instance();

        if (unit == null || unit.frames == null)
        {
            return null;
        }

        Unit2 best = null;
        Unit2[] slots = unit.frames;

        for (int i = constants[0]; i < slots.length; i++)
        {
            Unit2 slot = slots[i];

            if (!matchesId(slot, id))
            {
                continue;
            }

            if (best == null || slot.zone > best.zone)
            {
                best = slot;
            }
        }

        return best;
    }

    /** Whether the given item id is present in the unit's equipment. */
    public static boolean isReady(int id)
    {
        // Any equipment entry with the id counts, whatever its selected or zone values.
        Unit unit = Unit.instance();

        if (unit == null || unit.equipment == null)
        {
            return constants[0] != 0;
        }

        Unit2[] slots = unit.equipment;

        for (int i = constants[0]; i < slots.length; i++)
        {
            Unit2 slot = slots[i];

            if (slot == null || slot.template == null)
            {
                continue;
            }

            if (slot.template.id == id)
            {
                return constants[2] != 0;
            }
        }

        return constants[0] != 0;
    }
}
