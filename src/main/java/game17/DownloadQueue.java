/*
 * Keeps a bounded list of pending ids and works through it until the player's equipmentModels
 * array holds a unit whose tile typeId equals each id. For each id, processQueue looks for a
 * matching unit in the player's buffs (findTarget) and then in items3 (findFallback). Ids with
 * neither are dropped, and the first of them is turned into a URL by resolveUrl. Units that match
 * are acted on by setting World.targetId, sending a packet and waiting in ThreadGate. rebuildSlots
 * snapshots distinct equipment ids and display names into slotIds and urls, which
 * refreshAndProcess, allLoaded and resolveUrl read back. All state is static, and busy is set
 * while processQueue runs.
 */
package game17;

public final class DownloadQueue {
    /**
     * Set when processQueue starts and reset in its finally block; volatile so other threads see
     * the change.
     */
    public static volatile boolean busy;
    /**
     * Ids in the order they were added. addPending skips duplicates and stops at constants[1]
     * entries, and removePending shifts later entries down.
     */
    private static int[] pendingIds;
    private static int pendingCount;
    /**
     * Time of the last full scan in refreshPending, which holds these scans at least 2000 ms
     * apart.
     */
    private static long lastCheckTime;
    /**
     * slotIds and urls are parallel arrays filled by rebuildSlots. Only the first slotCount
     * entries are valid.
     */
    private static int[] slotIds;
    private static String[] urls;
    private static int slotCount;
    private static String fallbackPrefix;
    /**
     * Every count, loop start and flag in the class is read from this table, so it must be built
     * before any array is sized.
     */
    private static int[] constants;
    private static String constantsSource;

    static {
        // initStrings must run first because decodeConstants reads constantsSource, and the array
        // sizes below read constants.
        initStrings();
        decodeConstants();
        slotIds = new int[constants[1]];
        urls = new String[constants[1]];
        slotCount = constants[0];
        pendingIds = new int[constants[1]];
        pendingCount = constants[0];
        lastCheckTime = 0L;
        busy = constants[0] != 0;
    }

    /**
     * Tries requestLoad once when no buff matches. It then polls until a 7000 ms deadline: each
     * pass targets the highest-level matching buff by its width, sends it with sendByte20 and
     * waits in ThreadGate.
     */
    private static boolean waitForLoad(int skinId) {
        long deadline;
        Unit2 zone;

        if (findTarget(skinId) == null) {
            requestLoad(skinId);
        }
        deadline = System.currentTimeMillis() + 7000L;
        while (System.currentTimeMillis() < deadline) {
            if (isSlotLoaded(skinId)) return constants[2] != 0;
            // If the matching buff has gone, the loop stops and reports the loaded state without
            // waiting out the deadline.
            if ((zone = findTarget(skinId)) == null) return isSlotLoaded(skinId);
            World.targetId = zone.width;
            PacketSender.getInstance().sendByte20(zone.width);
            ThreadGate.waitTwoSeconds();
        }
        return isSlotLoaded(skinId);
    }

    /**
     * Checks only the ids from the last rebuildSlots snapshot. If slotCount is still at its reset
     * value, no id is checked and the constants[2] result is returned.
     */
    public static boolean allLoaded() {
        for (int j = constants[0]; j < slotCount; j++) {
            if (!isSlotLoaded(slotIds[j])) {
                return constants[0] != 0;
            }
        }
        return constants[2] != 0;
    }

    /**
     * A unit qualifies only if it is non-null, its tile's typeId equals tileId, and it is either
     * selected or at level 0. For example, selected false with level 3 fails, and selected false
     * with level 0 passes.
     */
    public static boolean matchesSlot(Unit2 zone, int tileId) {
        if (zone == null) return constants[0] != 0;
        if (zone.tile == null) return constants[0] != 0;
        if (zone.tile.typeId != tileId) return constants[0] != 0;
        if (!zone.selected && zone.level != 0) return constants[0] != 0;
        return constants[2] != 0;
    }

    /**
     * The whole queue is processed even when addPending ignored the id as a duplicate or because
     * the queue is full.
     */
    public static void enqueue(int id) {
        addPending(id);
        processQueue();
    }

    public static String processQueue() {
        // With no Actor instance, the method returns null without touching busy.
        if (Actor.getInstance() == null) {
            return null;
        }
        busy = constants[2] != 0;
        String result = null;
        try {
            // The index moves on only when the current id stays queued, because removePending
            // shifts the next id into slot i.
            for (int i = constants[0]; i < pendingCount;) {
                int id = pendingIds[i];

                if (isSlotLoaded(id)) {
                    removePending(i);
                    continue;
                }

                boolean hasTarget = findTarget(id) != null ? constants[2] != 0 : constants[0] != 0;
                // findFallback is consulted only when no buff matched.
                boolean hasFallback = !hasTarget && findFallback(id) != null ? constants[2] != 0 : constants[0] != 0;
                if (!hasTarget && !hasFallback) {
                    // Only the first unresolvable id's URL is kept. Later ones are dropped
                    // silently.
                    if (result == null) result = resolveUrl(id);
                    removePending(i);
                    continue;
                }

                // Blocks the calling thread for up to waitForLoad's 7000 ms for each id.
                waitForLoad(id);
                if (isSlotLoaded(id)) {
                    removePending(i);
                    continue;
                }

                // An id still missing after the wait stays queued for a later call.
                i++;
            }
        } finally {
            busy = constants[0] != 0;
        }
        return result;
    }

    /**
     * Throws away the current pending list and queues the snapshot ids in slot order.
     * Deduplication and the constants[1] cap still apply.
     */
    public static String refreshAndProcess() {
        pendingCount = constants[0];
        for (int i = constants[0]; i < slotCount; i++) {
            addPending(slotIds[i]);
        }
        return processQueue();
    }

    /**
     * Looks in this order: the snapshot URL for the id, then the displayName of a match in
     * equipmentModels, buffs and items3. If none is found it returns fallbackPrefix followed by
     * the decimal id, so the result is never null.
     */
    private static String resolveUrl(int id) {
        for (int i = constants[0]; i < slotCount; i++) {
            if (slotIds[i] == id && urls[i] != null) return urls[i];
        }
        Actor player = Actor.getInstance();
        if (player != null) {
            String url = findUrl(player.equipmentModels, id);
            if (url == null) url = findUrl(player.buffs, id);
            if (url == null) url = findUrl(player.items3, id);
            if (url != null) return url;
        }
        return fallbackPrefix + id;
    }

    // Packs every four characters of the source string into one int.
    private static void decodeConstants() {
        String s = constantsSource;
        // Characters past the last full group of four are ignored.
        int n = s.length() / 4;
        constants = new int[n];
        for (int j = 0; j < n; j++)
            constants[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) | (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3);
    }

    /**
     * Only the count is reset. Old entries stay in the arrays but are ignored because they are
     * past the count.
     */
    public static void resetSlots() {
        slotCount = constants[0];
    }

    private static void initStrings() {
        fallbackPrefix = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    public static void clearPending() {
        pendingCount = constants[0];
    }

    /**
     * Ids already loaded are pruned on every call. The targeting pass runs only when the player's
     * equipmentModels and buffs exist.
     */
    public static void refreshPending() {
        if (pendingCount == 0) return;
        Actor player = Actor.getInstance();
        if (player == null || player.equipmentModels == null || player.buffs == null) return;
        for (int i = constants[0]; i < pendingCount;) {
            if (isSlotLoaded(pendingIds[i])) {
                removePending(i);
            } else {
                i++;
            }
        }
        if (pendingCount == 0) return;
        long now = System.currentTimeMillis();
        // The remaining work runs at most once per 2000 ms, and lastCheckTime is updated only when
        // it does run.
        if (now - lastCheckTime < 2000L) return;
        lastCheckTime = now;
        // requestLoad is tried only when TileMap.cellCode passes isSpecialTile or isBridgeTile.
        boolean ok = TileMap.isSpecialTile(TileMap.cellCode) || TileMap.isBridgeTile(TileMap.cellCode)
            ? constants[2] != 0 : constants[0] != 0;
        // Unlike processQueue, this loop does not remove ids after acting on them. Ids that have
        // since loaded are pruned at the start of a later call.
        for (int i = constants[0]; i < pendingCount; i++) {
            int id = pendingIds[i];
            if (isSlotLoaded(id)) continue;
            Unit2 zone = findTarget(id);
            if (zone == null && ok) { requestLoad(id); zone = findTarget(id); }
            if (zone == null) continue;
            World.targetId = zone.width;
            PacketSender.getInstance().sendByte20(zone.width);
            ThreadGate.waitTwoSeconds();
        }
    }

    /**
     * Among the buffs that pass matchesSlot, picks the one with the highest level. The comparison
     * is strict, so on a tie the earliest wins: for levels 2, 5, 5 it returns the unit at index 1.
     */
    private static Unit2 findTarget(int skinId) {
        Actor player = Actor.getInstance();
        if (player == null || player.buffs == null) return null;
        Unit2 best = null;
        Unit2 z;
        Unit2[] zones = player.buffs;
        for (int i = constants[0]; i < zones.length; i++) {
            z = zones[i];
            if (matchesSlot(z, skinId)) {
                if (best == null || z.level > best.level) {
                    best = z;
                }
            }
        }
        return best;
    }

    /**
     * Returns the displayName of the first unit whose tile typeId matches and whose displayName is
     * non-null. A match with a null name does not stop the search.
     */
    private static String findUrl(Unit2[] slots, int id) {
        if (slots == null) return null;
        for (int i = constants[0]; i < slots.length; i++) {
            Unit2 z = slots[i];
            if (z != null && z.tile != null && z.tile.typeId == id) {
                String url = z.tile.displayName;
                if (url != null) return url;
            }
        }
        return null;
    }

    /**
     * Scans at most the first constants[1] equipment entries and records each distinct typeId in
     * first-seen order, together with its displayName.
     */
    public static void rebuildSlots() {
        slotCount = constants[0];
        Actor player = Actor.getInstance();
        if (player == null || player.equipmentModels == null) return;
        int max = Math.min(constants[1], player.equipmentModels.length);
        for (int i = constants[0]; i < max; i++) {
            Unit2 z = player.equipmentModels[i];
            if (z == null || z.tile == null) continue;
            // Stops once the snapshot is full, even if later equipment entries are still
            // unscanned.
            if (slotCount >= constants[1]) return;
            boolean found = constants[0] != 0;
            for (int j = constants[0]; j < slotCount; j++) {
                if (slotIds[j] == z.tile.typeId) {
                    found = constants[2] != 0;
                    break;
                }
            }
            if (!found) {
                slotIds[slotCount] = z.tile.typeId;
                urls[slotCount] = z.tile.displayName;
                slotCount += constants[2];
            }
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum.
    private static String decodeString(byte[] e) {
        int len = e.length - 2;
        byte[] d = new byte[len];
        byte[] k = {};
        for (int j = 0; j < len; j++)
            d[j] = (byte) ((e[j] & 0xFF ^ (j * 13) & 0xFF ^ k[(j * 7 + 3) & 0x0F] & 0xFF) - (k[j & 0x0F] & 0xFF) & 0xFF);
        // A base-31 rolling hash kept to 16 bits over the decoded bytes. It is compared with the
        // big-endian value in the final two bytes, and a mismatch or a decode failure yields an
        // empty string.
        int chk = 0;
        for (int j = 0; j < len; j++)
            chk = (chk * 31 + (d[j] & 0xFF)) & 0xFFFF;
        int exp = ((e[len] & 0xFF) << 8) | (e[len + 1] & 0xFF);
        if (chk != exp) return "";
        try { return new String(d, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }

    /**
     * Does nothing unless items3 has a matching unit and GameState.getCount() is positive.
     */
    private static void requestLoad(int id) {
        Unit2 target = findFallback(id);
        if (target == null || GameState.getCount() <= 0) return;
        World.setViewMode(constants[3], constants[0], constants[0]);
        // The view mode is set a second time when SettingsApplier still reports dirty after the
        // first call.
        if (SettingsApplier.isDirty())
            World.setViewMode(constants[3], constants[0], constants[0]);
        if (!SettingsApplier.canApply()) return;
        // The packet carries the items3 unit's width and is sent only when canApply holds.
        // applySettings follows it.
        PacketSender.getInstance().sendByteWarfareMode(target.width);
        SettingsApplier.applySettings();
    }

    /**
     * Moves every later id down by constants[2] places and reduces the count by the same step.
     */
    private static void removePending(int index) {
        for (int j = index; j < pendingCount - constants[2]; j++)
            pendingIds[j] = pendingIds[j + constants[2]];
        pendingCount -= constants[2];
    }

    private static void addPending(int id) {
        for (int i = constants[0]; i < pendingCount; i++)
            if (pendingIds[i] == id) return;
        // A full queue drops new ids without any signal.
        if (pendingCount >= constants[1]) return;
        pendingIds[pendingCount++] = id;
    }

    private static Unit2 findFallback(int skinId) {
        Actor player = Actor.getInstance();
        if (player == null || player.items3 == null) return null;
        Unit2 best = null;
        Unit2 z;
        Unit2[] zones = player.items3;
        for (int i = constants[0]; i < zones.length; i++) {
            z = zones[i];
            if (matchesSlot(z, skinId)) {
                if (best == null || z.level > best.level) {
                    best = z;
                }
            }
        }
        return best;
    }

    /**
     * Reports the constants[2] result when any equipmentModels entry's tile typeId equals skinId.
     * With no player or no array, it reports the constants[0] result.
     */
    public static boolean isSlotLoaded(int skinId) {
        Actor player = Actor.getInstance();
        if (player == null || player.equipmentModels == null) return constants[0] != 0;
        Unit2 z;
        Unit2[] models = player.equipmentModels;
        for (int i = constants[0]; i < models.length; i++) {
            z = models[i];
            if (z != null && z.tile != null && z.tile.typeId == skinId) return constants[2] != 0;
        }
        return constants[0] != 0;
    }

    public static int busyFlag;
    public static int readyFlag;
}
