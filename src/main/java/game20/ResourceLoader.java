/*
 * Keeps a bounded queue of item ids that should end up in the local player's slots and works each
 * one toward that state. An id counts as loaded once any slot holds a piece with that itemId.
 * Until then the code picks the usable ground piece with the highest expectedCode, or the best
 * weapon piece as a fallback, and sends that piece's speed through PacketSender, calling
 * ThreadGate between sends. processQueue works through the queue with up to seven seconds of
 * sending per id, while refreshQueue makes one throttled pass for periodic callers. rebuildList
 * snapshots the current slot ids and names so requeueAll can queue them again later.
 */
package game20;

public final class ResourceLoader {
    /**
     * Joined to the numeric id by nameFor when neither the saved list nor any piece supplies a
     * name.
     */
    private static String fallbackPrefix;
    /**
     * Set on entry to processQueue and reset in its finally block so other threads can see that a
     * scan is running; it is volatile for that cross-thread read.
     */
    public static volatile boolean scanning;
    /**
     * Pending ids in insertion order; only the first queueSize entries are live, and enqueue keeps
     * them distinct and capped at constants[1].
     */
    private static int[] queueIds;
    private static int queueSize;
    /**
     * Parallel to names and filled by rebuildList, so listIds[i] pairs with names[i] for every i
     * below listSize.
     */
    private static int[] listIds;
    private static String[] names;
    private static int listSize;
    /**
     * Epoch milliseconds of the last refreshQueue pass that got past the two-second throttle.
     */
    private static long lastScanTime;
    private static int opaqueGuard;
    private static String packedConstants;
    private static int[] constants;

    static {
        // String decoding must come first because initConstants reads packedConstants, and every
        // array size below reads constants.
        initStrings();
        initConstants();
        listIds = new int[constants[1]];
        names = new String[constants[1]];
        listSize = constants[0];
        queueIds = new int[constants[1]];
        queueSize = constants[0];
        lastScanTime = 0L;
        scanning = constants[0] != 0;
    }

    private static boolean waitForLoad(int id) {
        if (opaqueGuard != opaqueGuard) {
        }

        // With no ground piece yet, requestEntry may produce one from the weapon fallback before
        // polling starts.
        Piece entry = findEntry(id);
        if (entry == null) {
            requestEntry(id);
        }

        // Keep re-sending the best ground entry for up to seven seconds
        long deadline = System.currentTimeMillis() + 7000L;
        while (System.currentTimeMillis() < deadline) {
            if (isLoaded(id)) {
                return constants[2] != 0;
            }

            // Looked up again on each pass because the previous send may have changed the ground
            // pieces; if none remains, waiting longer cannot help, so the current load state is
            // returned.
            entry = findEntry(id);
            if (entry == null) {
                return isLoaded(id);
            }

            // Each pass records the chosen speed in World, sends it, then goes through ThreadGate
            // before checking again.
            World.selectedSpeed = entry.speed;
            PacketSender.getInstance().sendByteO(entry.speed);
            ThreadGate.waitEventTwo();
        }

        // Deadline passed, so the result is whatever the slots show now.
        return isLoaded(id);
    }

    public static boolean allLoaded() {
        if (opaqueGuard != opaqueGuard) {
        }

        // Every listed id must be in the slots, and the first missing one ends the scan early; an
        // empty list goes straight to the final return.
        for (int i = constants[0]; i < listSize; i++) {
            if (!isLoaded(listIds[i])) {
                return constants[0] != 0;
            }
        }

        return constants[2] != 0;
    }

    public static boolean isUsable(Piece piece, int id) {
        if (opaqueGuard != opaqueGuard) {
        }

        // A piece qualifies only for the exact itemId asked for, and only when it is marked or its
        // expectedCode is zero; a null piece or info disqualifies it.
        if (piece == null || piece.info == null || piece.info.itemId != id) {
            return constants[0] != 0;
        }
        if (piece.marked || piece.expectedCode == 0) {
            return constants[2] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * Adds the id, which is ignored if it is already queued or the queue is full, then runs the
     * whole queue, so this call can block for seconds per pending id.
     */
    public static void requestLoad(int id) {
        if (opaqueGuard != opaqueGuard) {
        }

        enqueue(id);
        processQueue();
    }

    /**
     * Returns the name of the first id that had neither a ground nor a weapon piece, or null when
     * every id had one or there is no local player; such ids are dropped rather than retried.
     */
    public static String processQueue() {
        if (opaqueGuard != opaqueGuard) {
        }

        Actor local = Actor.getLocalPlayer();
        if (local == null) {
            return null;
        }

        // Set before the try so the finally block always reverts it, even if a lookup throws.
        scanning = constants[2] != 0;
        String missingName = null;
        try {
            // The index only advances when the current entry stays queued
            int i = constants[0];
            while (i < queueSize) {
                int id = queueIds[i];
                if (isLoaded(id)) {
                    removeAt(i);
                    continue;
                }

                // Weapons only decide whether the id is reachable at all, since waitForLoad
                // obtains a ground piece from them through requestEntry.
                boolean groundAvailable = findEntry(id) != null;
                if (!groundAvailable) {
                    groundAvailable = findFallbackEntry(id) != null;
                }

                if (!groundAvailable) {
                    if (missingName == null) {
                        missingName = nameFor(id);
                    }
                    removeAt(i);
                    continue;
                }

                // The return value is ignored and isLoaded is checked again; an id still missing
                // stays queued, e.g. with queue [5, 9] where 5 times out, 5 stays at index 0 and
                // the loop moves on to 9.
                waitForLoad(id);
                if (isLoaded(id)) {
                    removeAt(i);
                    continue;
                }
                i++;
            }
        } finally {
            scanning = constants[0] != 0;
        }

        return missingName;
    }

    public static String requeueAll() {
        if (opaqueGuard != opaqueGuard) {
        }

        // Clearing first means only list ids end up queued, in list order; enqueue still drops
        // duplicates and stops at capacity.
        queueSize = constants[0];
        for (int i = constants[0]; i < listSize; i++) {
            enqueue(listIds[i]);
        }
        return processQueue();
    }

    /**
     * Looks in the saved list first, then slots, ground items and weapons; e.g. id 42 with no name
     * anywhere yields fallbackPrefix followed by "42".
     */
    private static String nameFor(int id) {
        if (opaqueGuard != opaqueGuard) {
        }

        for (int i = constants[0]; i < listSize; i++) {
            if (listIds[i] == id && names[i] != null) {
                return names[i];
            }
        }

        Actor local = Actor.getLocalPlayer();
        if (local != null) {
            String name = findName(local.slots, id);
            if (name == null) {
                name = findName(local.groundItems, id);
            }
            if (name == null) {
                name = findName(local.weapons, id);
            }
            if (name != null) {
                return name;
            }
        }

        return fallbackPrefix.concat(String.valueOf(id));
    }

    // Packs four chars of the decoded string into each int
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = packedConstants;
        // Integer division drops any trailing one to three chars, so a 10-char string yields two
        // ints.
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    public static void clearList() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Only the size is reset; old ids and names stay in the arrays but are ignored below
        // listSize.
        listSize = constants[0];
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        fallbackPrefix = decodeString(new byte[]{});
        packedConstants = decodeString(new byte[]{});
    }

    public static void clearQueue() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Entries past queueSize stay in the array and are overwritten by later enqueue calls.
        queueSize = constants[0];
    }

    /**
     * Non-blocking counterpart of processQueue: it prunes ids already in slots, then at most once
     * every two seconds sends one speed per remaining id without a deadline loop.
     */
    public static void refreshQueue() {
        if (opaqueGuard != opaqueGuard) {
        }

        if (queueSize == 0) {
            return;
        }

        Actor local = Actor.getLocalPlayer();
        if (local == null || local.slots == null || local.groundItems == null) {
            return;
        }

        // Pruning runs on every call, even when the throttle below stops the send pass.
        int i = constants[0];
        while (i < queueSize) {
            if (isLoaded(queueIds[i])) {
                removeAt(i);
                continue;
            }
            i++;
        }

        if (queueSize == 0) {
            return;
        }

        long now = System.currentTimeMillis();
        // With lastScanTime at 10000 and now at 11500 the gap is 1500, which is under 2000, so
        // nothing is sent and lastScanTime is kept.
        if (now - lastScanTime < 2000L) {
            return;
        }

        lastScanTime = now;
        // requestEntry is tried only when the camera's tile is a hazard or a teleporter; otherwise
        // only existing ground pieces are used.
        boolean allowSpawn = TileMap2.isHazard(TileMap2.cameraOffset) || TileMap2.isTeleporter(TileMap2.cameraOffset);

        // Ids are not removed in this loop; the pruning at the start of the next call drops those
        // that have loaded.
        for (int j = constants[0]; j < queueSize; j++) {
            int id = queueIds[j];
            if (isLoaded(id)) {
                continue;
            }

            Piece entry = findEntry(id);
            if (entry == null && allowSpawn) {
                requestEntry(id);
                entry = findEntry(id);
            }

            if (entry != null) {
                World.selectedSpeed = entry.speed;
                PacketSender.getInstance().sendByteO(entry.speed);
                ThreadGate.waitEventTwo();
            }
        }
    }

    /**
     * On equal expectedCode the earlier index wins because the comparison is strict.
     */
    private static Piece findEntry(int id) {
        if (opaqueGuard != opaqueGuard) {
        }

        Actor local = Actor.getLocalPlayer();
        if (local == null || local.groundItems == null) {
            return null;
        }

        Piece best = null;
        Piece[] entries = local.groundItems;
        for (int i = constants[0]; i < entries.length; i++) {
            Piece piece = entries[i];
            if (isUsable(piece, id) && (best == null || piece.expectedCode > best.expectedCode)) {
                best = piece;
            }
        }
        return best;
    }

    private static String findName(Piece[] pieces, int id) {
        if (opaqueGuard != opaqueGuard) {
        }

        // Accepts a null array so nameFor can pass the slot, ground and weapon arrays unchecked;
        // returns the first named match.
        if (pieces == null) {
            return null;
        }
        for (int i = constants[0]; i < pieces.length; i++) {
            Piece piece = pieces[i];
            if (piece != null && piece.info != null && piece.info.itemId == id && piece.info.name != null) {
                return piece.info.name;
            }
        }
        return null;
    }

    public static void rebuildList() {
        if (opaqueGuard != opaqueGuard) {
        }

        // Reset before the player check, so with no local player the list ends up empty.
        listSize = constants[0];
        Actor local = Actor.getLocalPlayer();
        if (local == null || local.slots == null) {
            return;
        }

        Piece[] equipment = local.slots;
        // Never reads past the array capacity or the slot count, and filling stops once
        // constants[1] distinct ids are stored.
        int count = Math.min(constants[1], equipment.length);
        for (int i = constants[0]; i < count; i++) {
            Piece piece = equipment[i];
            if (piece == null || piece.info == null) {
                continue;
            }
            if (listSize >= constants[1]) {
                return;
            }

            // Linear duplicate check keeps each itemId once, with the name from the first slot
            // that holds it.
            boolean exists = constants[0] != 0;
            for (int j = constants[0]; j < listSize; j++) {
                if (listIds[j] == piece.info.itemId) {
                    exists = constants[2] != 0;
                    break;
                }
            }

            if (!exists) {
                listIds[listSize] = piece.info.itemId;
                names[listSize] = piece.info.name;
                listSize += constants[2];
            }
        }
    }

    // Returns an empty string when the trailing checksum does not match
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }

        // The last two bytes hold a big-endian 16-bit checksum; the bytes before them are the
        // payload.
        int n = data.length - 2;
        byte[] decoded = new byte[n];
        byte[] k = new byte[]{};
        for (int i = 0; i < n; i++) {
            // Subtraction binds tighter than &, so the mask applies to the difference and keeps
            // each byte in 0..255.
            decoded[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF))
                    - (k[i & 0xF] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < n; i++) {
            // Rolling hash kept to 16 bits; e.g. payload bytes 1 then 2 give 0*31+1 = 1, then
            // 1*31+2 = 33.
            sum = sum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        if (sum != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Acts only when a weapon piece for the id exists and Config.availableCount() is positive; it
     * sends that piece's speed with sendByteM only after ConstEntry reports ready, then calls
     * finish.
     */
    private static void requestEntry(int id) {
        if (opaqueGuard != opaqueGuard) {
        }

        Piece entry = findFallbackEntry(id);
        if (entry == null) {
            return;
        }
        if (Config.availableCount() <= 0) {
            return;
        }

        World.performAction(constants[3], constants[0], constants[0]);
        if (ConstEntry.shouldRepeat()) {
            World.performAction(constants[3], constants[0], constants[0]);
        }
        if (ConstEntry.isReady()) {
            PacketSender.getInstance().sendByteM(entry.speed);
            ConstEntry.finish();
        }
    }

    private static void removeAt(int index) {
        if (opaqueGuard != opaqueGuard) {
        }

        // Shifts later entries down to close the gap and shrinks queueSize, so callers check the
        // same index again after a removal.
        for (int i = index; i < queueSize - constants[2]; i++) {
            ResourceLoader.queueIds[i] = ResourceLoader.queueIds[i + constants[2]];
        }
        queueSize -= constants[2];
    }

    private static void enqueue(int id) {
        if (opaqueGuard != opaqueGuard) {
        }

        // Duplicate ids are ignored, and when the queue is full the new id is dropped without
        // notice.
        for (int i = constants[0]; i < ResourceLoader.queueSize; i++) {
            if (ResourceLoader.queueIds[i] == id) {
                return;
            }
        }

        if (ResourceLoader.queueSize >= constants[1]) {
            return;
        }

        ResourceLoader.queueIds[ResourceLoader.queueSize++] = id;
    }

    /**
     * Same selection rule as findEntry, but over the player's weapons array.
     */
    private static Piece findFallbackEntry(int id) {
        if (opaqueGuard != opaqueGuard) {
        }

        Actor local = Actor.getLocalPlayer();
        if (local == null || local.weapons == null) {
            return null;
        }

        Piece best = null;
        Piece[] entries = local.weapons;
        for (int i = constants[0]; i < entries.length; i++) {
            Piece piece = entries[i];
            if (isUsable(piece, id) && (best == null || piece.expectedCode > best.expectedCode)) {
                best = piece;
            }
        }
        return best;
    }

    /**
     * Loaded means some slot holds a piece with that itemId; a missing player or slots array gives
     * the same result as not found.
     */
    public static boolean isLoaded(int id) {
        if (opaqueGuard != opaqueGuard) {
        }

        Actor local = Actor.getLocalPlayer();
        if (local == null || local.slots == null) {
            return constants[0] != 0;
        }

        Piece[] equipment = local.slots;
        for (int i = constants[0]; i < equipment.length; i++) {
            Piece piece = equipment[i];
            if (piece != null && piece.info != null && piece.info.itemId == id) {
                return constants[2] != 0;
            }
        }

        return constants[0] != 0;
    }
}
