/*
 * Tracks unit ids that should end up in the current Unit's layers array, and tries to get each one
 * there by locating a matching entry in the unit's items or frames and signalling the server with
 * its priority. The pending list in pendingIds/pendingCount is the work queue that loadPending,
 * reloadAll and refreshPending drain. knownIds/idNames/knownCount hold a snapshot of the layer ids
 * taken by rebuildKnown, which reloadAll re-queues and nameForId uses for names. Loading blocks on
 * SignalGate for up to seven seconds per id, so busy is raised while loadPending runs.
 */
package game14;

public final class ResourceLoader
{
    private static String constantsData;

    private static String fallbackPrefix;

    private static int[] constants;

    private static int pendingCount;

    private static int[] pendingIds;

    /** currently loaded unit ids, for reload. */
    private static int[] knownIds;

    private static int knownCount;

    private static String[] idNames;

    /** set while loadPending() is running. */
    public static volatile boolean busy;

    private static long lastRefreshTime;

    private static int guard;

    static {
        initStrings();
        initConstants();
        knownIds = new int[constants[1]];
        idNames = new String[constants[1]];
        knownCount = constants[0];
        pendingIds = new int[constants[1]];
        pendingCount = constants[0];
        lastRefreshTime = 0;
        busy = (constants[0] != 0);
    }

    /**
     * Requests a download first if no items candidate exists, then polls for up to 7000 ms. Each
     * round publishes the candidate's priority to World.focusPriority, sends it, and blocks on
     * SignalGate until signalled. If the candidate disappears mid-wait, the current loaded state
     * is returned at once.
     */
    private static boolean awaitResource(int id) {
        if (guard != guard) { }
        Unit2 resource = findResource(id);
        if (resource == null) {
            requestDownload(id);
        }
        long deadline = System.currentTimeMillis() + 7000L;
        while (System.currentTimeMillis() < deadline) {
            if (isLoaded(id)) {
                return constants[2] != 0;
            }
            resource = findResource(id);
            if (resource == null) {
                return isLoaded(id);
            }
            World.focusPriority = resource.priority;
            ServerSender.getInstance().sendByteO(resource.priority);
            SignalGate.awaitSignalB();
        }
        return isLoaded(id);
    }

    public static boolean allLoaded() {
        if (guard != guard) { }
        for (int i = constants[0]; i < knownCount; i++) {
            if (!isLoaded(knownIds[i])) {
                return constants[0] != 0;
            }
        }
        return constants[2] != 0;
    }

    /**
     * An entry matches when its def carries the id and it is either selected or of kind 0; null
     * entries and null defs never match.
     */
    public static boolean matches(Unit2 res, int id) {
        if (guard != guard) { }
        if (res != null && res.def != null && res.def.id == id && (res.selected || res.kind == 0)) {
            return constants[2] != 0;
        }
        return constants[0] != 0;
    }

    public static void enqueueAndLoad(int id) {
        if (guard != guard) { }
        addPending(id);
        loadPending();
    }

    /**
     * Returns null when there is no Unit or nothing failed, otherwise the name of the first id
     * that had neither an items nor a frames candidate.
     */
    public static String loadPending() {
        if (guard != guard) { }
        if (Unit.getInstance() == null) {
            return null;
        }
        busy = (constants[2] != 0);
        String firstFailedName = null;
        try {
            // The index only advances when an id stays pending, because removePending shifts the
            // next id into slot i.
            for (int i = constants[0]; i < pendingCount; ) {
                int id = pendingIds[i];
                if (isLoaded(id)) {
                    removePending(i);
                    continue;
                }
                boolean hasResource = findResource(id) != null ? (constants[2] != 0) : (constants[0] != 0);
                // Because of the short-circuit, findFallback is only called when no items
                // candidate was found.
                boolean hasFallback = !hasResource && findFallback(id) != null ? (constants[2] != 0) : (constants[0] != 0);
                if (!hasResource && !hasFallback) {
                    if (firstFailedName == null) {
                        firstFailedName = nameForId(id);
                    }
                    removePending(i);
                    continue;
                }
                // The result is ignored and isLoaded is checked again, so an id still missing
                // after the wait stays queued for a later call.
                awaitResource(id);
                if (isLoaded(id)) {
                    removePending(i);
                    continue;
                }
                i++;
            }
        } finally {
            // Reset in finally so an exception during a wait cannot leave busy raised.
            busy = (constants[0] != 0);
        }
        return firstFailedName;
    }

    /**
     * The pending list is emptied first, so only the known snapshot is retried; addPending drops
     * duplicates and anything past capacity.
     */
    public static String reloadAll() {
        if (guard != guard) { }
        pendingCount = constants[0];
        for (int i = constants[0]; i < knownCount; i++) {
            addPending(knownIds[i]);
        }
        return loadPending();
    }

    /**
     * Name lookup order: the name recorded by rebuildKnown, then def text in layers, items and
     * frames, and finally fallbackPrefix followed by the id.
     */
    private static String nameForId(int id) {
        if (guard != guard) { }
        for (int i = constants[0]; i < knownCount; i++) {
            if (knownIds[i] == id) {
                String knownName = idNames[i];
                if (knownName != null) {
                    return knownName;
                }
            }
        }
        Unit unit = Unit.getInstance();
        if (unit != null) {
            String name = nameInArray(unit.layers, id);
            if (name == null) {
                name = nameInArray(unit.items, id);
            }
            if (name == null) {
                name = nameInArray(unit.frames, id);
            }
            if (name != null) {
                return name;
            }
        }
        return fallbackPrefix + id;
    }

    /**
     * Every four chars of constantsData form one int, first char in the highest position; trailing
     * chars short of a full group are ignored.
     */
    private static void initConstants() {
        if (guard != guard) { }
        String data = constantsData;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (data.charAt(i * 4) << 24)
                | (data.charAt(i * 4 + 1) << 16)
                | (data.charAt(i * 4 + 2) << 8)
                | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Only the count is reset; stale entries stay in the arrays but are never read past
     * knownCount.
     */
    public static void clearKnown() {
        if (guard != guard) { }
        knownCount = constants[0];
    }

    private static void initStrings() {
        if (guard != guard) { }
        fallbackPrefix = decodeString(new byte[] {});
        constantsData = decodeString(new byte[] {});
    }

    public static void clearPending() {
        if (guard != guard) { }
        pendingCount = constants[0];
    }

    /**
     * Non-blocking pass meant for repeated calls: it prunes loaded ids, then acts at most once per
     * 2000 ms. For example, with lastRefreshTime at 0 the first call proceeds, and a call 1500 ms
     * later returns early. The timestamp is updated before any requests are made, so a slow pass
     * still counts as the latest one.
     */
    public static void refreshPending() {
        if (guard != guard) { }
        if (pendingCount == 0) {
            return;
        }
        Unit unit = Unit.getInstance();
        if (unit == null || unit.layers == null || unit.items == null) {
            return;
        }
        for (int i = constants[0]; i < pendingCount; ) {
            if (isLoaded(pendingIds[i])) {
                removePending(i);
                continue;
            }
            i++;
        }
        if (pendingCount == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime < 2000L) {
            return;
        }
        lastRefreshTime = now;
        // Whether missing candidates may be requested is picked between two constants by testing
        // whether TileMap.animState is a movement key or a special node.
        boolean allowRequest = !TileMap.isMovementKey(TileMap.animState) && !TileMap.isSpecialNode(TileMap.animState)
                ? (constants[0] != 0) : (constants[2] != 0);
        for (int i = constants[0]; i < pendingCount; i++) {
            int id = pendingIds[i];
            if (isLoaded(id)) {
                continue;
            }
            // Unlike awaitResource, ids with no candidate are skipped instead of ending the pass.
            Unit2 resource = findResource(id);
            if (resource == null && allowRequest) {
                requestDownload(id);
                resource = findResource(id);
            }
            if (resource != null) {
                World.focusPriority = resource.priority;
                ServerSender.getInstance().sendByteO(resource.priority);
                SignalGate.awaitSignalB();
            }
        }
    }

    /**
     * Picks the highest kind among matching items; on a tie the earliest entry wins, so kinds 0,
     * 2, 2 select the first kind-2 entry.
     */
    private static Unit2 findResource(int id) {
        if (guard != guard) { }
        Unit unit = Unit.getInstance();
        if (unit == null || unit.items == null) {
            return null;
        }
        Unit2 best = null;
        Unit2[] items = unit.items;
        for (int i = constants[0]; i < items.length; i++) {
            Unit2 res = items[i];
            if (!matches(res, id)) {
                continue;
            }
            if (best == null || res.kind > best.kind) {
                best = res;
            }
        }
        return best;
    }

    /**
     * Entries whose def has null text are skipped, so a later entry with the same id can still
     * supply the name.
     */
    private static String nameInArray(Unit2[] arr, int id) {
        if (guard != guard) { }
        if (arr == null) {
            return null;
        }
        for (int i = constants[0]; i < arr.length; i++) {
            Unit2 res = arr[i];
            if (res == null || res.def == null || res.def.id != id) {
                continue;
            }
            if (res.def.text != null) {
                return res.def.text;
            }
        }
        return null;
    }

    /**
     * Snapshots the distinct def ids of the first constants[1] layer entries together with their
     * text. Duplicates are found by a linear scan of what is already recorded.
     */
    public static void rebuildKnown() {
        if (guard != guard) { }
        knownCount = constants[0];
        Unit unit = Unit.getInstance();
        if (unit == null || unit.layers == null) {
            return;
        }
        Unit2[] arr = unit.layers;
        int limit = Math.min(constants[1], arr.length);
        for (int i = constants[0]; i < limit; i++) {
            Unit2 res = arr[i];
            if (res == null || res.def == null) {
                continue;
            }
            if (knownCount >= constants[1]) {
                break;
            }
            boolean already = constants[0] != 0;
            for (int j = constants[0]; j < knownCount; j++) {
                if (knownIds[j] == res.def.id) {
                    already = constants[2] != 0;
                    break;
                }
            }
            if (!already) {
                knownIds[knownCount] = res.def.id;
                idNames[knownCount] = res.def.text;
                knownCount += constants[2];
            }
        }
    }

    /**
     * Each byte is XORed with (i*13) and a key byte, then reduced by another key byte modulo 256.
     * The last two input bytes hold a big-endian 16-bit checksum (hash*31 plus byte, masked to 16
     * bits) of the result; a mismatch or decoding error yields an empty string.
     */
    private static String decodeString(byte[] args) {
        if (guard != guard) { }
        int encryptedLen = args.length - 2;
        byte[] decrypted = new byte[encryptedLen];
        byte[] key = new byte[] {};
        for (int i = 0; i < encryptedLen; i++) {
            int b = args[i] & 0xFF;
            b = (b ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) & 0xFF;
            b = (b - (key[i & 15] & 0xFF)) & 0xFF;
            decrypted[i] = (byte) b;
        }
        int hash = 0;
        for (int i = 0; i < encryptedLen; i++) {
            hash = (hash * 31 + (decrypted[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((args[encryptedLen] & 0xFF) << 8) | (args[encryptedLen + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decrypted, 0, encryptedLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Does nothing unless a frames candidate exists and Settings2 reports a positive balance.
     */
    private static void requestDownload(int id) {
        if (guard != guard) { }
        Unit2 resource = findFallback(id);
        if (resource == null) {
            return;
        }
        if (Settings2.getBalance() <= 0) {
            return;
        }
        World.applyEffect(constants[3], constants[0], constants[0]);
        if (Gate.isBlocked()) {
            World.applyEffect(constants[3], constants[0], constants[0]);
        }
        // Gate.close is only reached when tryEnter succeeded, so a refused entry leaves the gate
        // untouched and sends nothing.
        if (!Gate.tryEnter()) {
            return;
        }
        ServerSender.getInstance().sendByteM(resource.priority);
        Gate.close();
    }

    /**
     * Shifts later ids left by one to keep the queue dense and ordered.
     */
    private static void removePending(int index) {
        if (guard != guard) { }
        for (int i = index; i < pendingCount - constants[2]; i++) {
            pendingIds[i] = pendingIds[i + constants[2]];
        }
        pendingCount -= constants[2];
    }

    /**
     * Silently ignores ids already queued and ids arriving once the queue holds constants[1]
     * entries.
     */
    private static void addPending(int id) {
        if (guard != guard) { }
        for (int i = constants[0]; i < pendingCount; i++) {
            if (pendingIds[i] == id) {
                return;
            }
        }
        if (pendingCount >= constants[1]) {
            return;
        }
        pendingIds[pendingCount++] = id;
    }

    /**
     * Same selection rule as findResource, applied to the unit's frames.
     */
    private static Unit2 findFallback(int id) {
        if (guard != guard) { }
        Unit unit = Unit.getInstance();
        if (unit == null || unit.frames == null) {
            return null;
        }
        Unit2 best = null;
        Unit2[] items = unit.frames;
        for (int i = constants[0]; i < items.length; i++) {
            Unit2 res = items[i];
            if (!matches(res, id)) {
                continue;
            }
            if (best == null || res.kind > best.kind) {
                best = res;
            }
        }
        return best;
    }

    /**
     * An id counts as loaded once any non-null layer entry's def carries it; without a Unit or
     * layers, the constants[0] case is returned.
     */
    public static boolean isLoaded(int id) {
        if (guard != guard) { }
        Unit unit = Unit.getInstance();
        if (unit == null || unit.layers == null) {
            return constants[0] != 0;
        }
        Unit2[] arr = unit.layers;
        for (int i = constants[0]; i < arr.length; i++) {
            Unit2 res = arr[i];
            if (res == null || res.def == null) {
                continue;
            }
            if (res.def.id == id) {
                return constants[2] != 0;
            }
        }
        return constants[0] != 0;
    }
}
