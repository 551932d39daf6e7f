/*
 * Keeps a bounded, duplicate-free queue of message types that should end up in the local player's
 * equipParts, and pushes each one there. For each type it finds a ready entry in slots or
 * altParts, may request a load, sends the entry's priority byte and waits on ThreadSignals.
 * enqueue and reloadKnown fill the queue and then drain it synchronously through drainPending,
 * while refreshPending makes a rate-limited pass that only prunes and resends. rebuildKnown
 * snapshots the types and names currently in equipParts, so that reloadKnown can requeue them and
 * allLoaded can check them. All state is static and shared across calls.
 */
package unnamed;

public final class RequestQueue {

    /**
     * Put before the numeric type in lookupName when no name is found anywhere.
     */
    private static String fallbackPrefix;
    /**
     * Must be decoded before decodeNumbers runs, since numberPool is unpacked from it.
     */
    private static String numberPoolText;
    // Numeric constants unpacked from numberPoolText, four chars per value
    private static int[] numberPool;

    /**
     * Only the first pendingCount slots are live; they keep insertion order and never hold the
     * same type twice.
     */
    private static int[] pendingIds;
    private static int pendingCount;
    /**
     * Parallel to cachedNames: entry i pairs a type captured by rebuildKnown with its name at that
     * moment, and only the first knownCount entries count.
     */
    private static int[] knownIds;
    private static String[] cachedNames;
    private static int knownCount;
    /**
     * Time in ms of the last refreshPending pass that got past the throttle; starting at 0 lets
     * the first pass through.
     */
    private static long lastRefreshTime;

    /**
     * Set on entry to drainPending and reset in its finally block; being volatile, other threads
     * see the change.
     */
    public static volatile boolean running;

    static {
        // initStrings must come first because decodeNumbers reads numberPoolText, and every array
        // size below comes from numberPool.
        initStrings();
        decodeNumbers();
        // All three arrays share capacity numberPool[1], which addPending and rebuildKnown use as
        // their limit.
        pendingIds = new int[numberPool[1]];
        knownIds = new int[numberPool[1]];
        cachedNames = new String[numberPool[1]];
        pendingCount = numberPool[0];
        knownCount = numberPool[0];
        lastRefreshTime = 0L;
        running = (numberPool[0] != 0);
    }

    /**
     * Queues the type if it is absent and there is room, then drains at once, discarding the label
     * drainPending returns.
     */
    public static void enqueue(int messageType) {
        addPending(messageType);
        drainPending();
    }

    /**
     * Returns null without touching the queue when there is no local player. Types already in
     * equipParts are removed. A type with a ready entry in slots or altParts is awaited for up to
     * 7000 ms and removed only if it is loaded afterwards; otherwise the index moves past it. A
     * type with no entry anywhere is dropped, and the name of the first such type is returned.
     */
    public static String drainPending() {
        if (Mob.getLocalPlayer() == null) {
            return null;
        }
        running = (numberPool[2] != 0);
        String label = null;
        try {
            int i = numberPool[0];
            // i advances only when an entry stays, because removePendingAt shifts the next entry
            // into slot i.
            while (i < pendingCount) {
                int mt = pendingIds[i];
                if (isLoaded(mt)) {
                    removePendingAt(i);
                    continue;
                }
                boolean hasLive = (findEntry(mt) != null) ? (numberPool[2] != 0) : (numberPool[0] != 0);
                // altParts is searched only when slots gave no ready entry, because of the
                // short-circuit on hasLive.
                boolean hasCached = (!hasLive && findCachedEntry(mt) != null) ? (numberPool[2] != 0) : (numberPool[0] != 0);
                if (hasLive || hasCached) {
                    awaitEntry(mt);
                    if (isLoaded(mt)) {
                        removePendingAt(i);
                    } else {
                        i++;
                    }
                    continue;
                }
                // Only the first unmatched type is named; later ones are still dropped.
                if (label == null) {
                    label = lookupName(mt);
                }
                removePendingAt(i);
            }
        } finally {
            // Resets running even when a lookup or wait throws.
            running = (numberPool[0] != 0);
        }
        return label;
    }

    /**
     * Lighter variant of drainPending that never waits on a deadline. It prunes types already
     * loaded, then at most once per 2000 ms sends the priority of each remaining type's slots
     * entry. Nothing is removed in that second loop.
     */
    public static void refreshPending() {
        if (pendingCount == 0) return;
        Mob local = Mob.getLocalPlayer();
        // Both arrays are needed, because isLoaded reads equipParts and findEntry reads slots.
        if (local == null || local.equipParts == null || local.slots == null) return;
        int i = numberPool[0];
        while (i < pendingCount) {
            if (isLoaded(pendingIds[i])) {
                removePendingAt(i);
                continue;
            }
            i++;
        }
        if (pendingCount == 0) return;

        long now = System.currentTimeMillis();
        // Example: with lastRefreshTime 10000 and now 11500, the gap of 1500 is under 2000, so the
        // pass is skipped and the timestamp is left unchanged.
        if (now - lastRefreshTime < 2000L) return;
        lastRefreshTime = now;

        // requestLoad is tried only when TileMap.animMode is a plain tile or a special node;
        // otherwise only existing slots entries are used.
        boolean allowDownload = (TileMap.isPlainTile(TileMap.animMode)
                || TileMap.isSpecialNode(TileMap.animMode))
                ? (numberPool[2] != 0) : (numberPool[0] != 0);

        for (int j = numberPool[0]; j < pendingCount; j++) {
            int mt = pendingIds[j];
            if (isLoaded(mt)) continue;

            Message cached = findEntry(mt);
            if (cached == null && allowDownload) {
                requestLoad(mt);
                cached = findEntry(mt);
            }
            if (cached != null) {
                // Same order as awaitEntry: record the priority in Game, send it, then block on
                // the signal.
                Game.currentPriority = cached.priority;
                GameSender.getInstance().sendByteO(cached.priority);
                ThreadSignals.awaitSignal2s();
            }
        }
    }

    /**
     * Replaces the queue with the types captured by the last rebuildKnown, in captured order, and
     * returns drainPending's label.
     */
    public static String reloadKnown() {
        pendingCount = numberPool[0];
        for (int i = numberPool[0]; i < knownCount; i++) {
            addPending(knownIds[i]);
        }
        return drainPending();
    }

    public static void rebuildKnown() {
        // Cleared first, so a missing local player or equipParts leaves the list empty.
        knownCount = numberPool[0];
        Mob local = Mob.getLocalPlayer();
        if (local == null || local.equipParts == null) return;

        Message[] equip = local.equipParts;
        int len = Math.min(numberPool[1], equip.length);

        for (int s = numberPool[0]; s < len; s++) {
            Message msg = equip[s];
            if (msg == null || msg.info == null) continue;

            // Capture stops once capacity is reached, and any later slots are ignored.
            if (knownCount >= numberPool[1]) return;

            // A linear duplicate check keeps knownIds distinct, so a repeated type keeps the name
            // from its first slot.
            boolean seen = (numberPool[0] != 0);
            for (int j = numberPool[0]; j < knownCount; j++) {
                if (knownIds[j] == msg.info.messageType) { seen = (numberPool[2] != 0); break; }
            }
            if (!seen) {
                knownIds[knownCount] = msg.info.messageType;
                cachedNames[knownCount] = msg.info.message;
                knownCount += numberPool[2];
            }
        }
    }

    public static void clearKnown() {
        knownCount = numberPool[0];
    }

    public static void clearPending() {
        pendingCount = numberPool[0];
    }

    /**
     * Reports whether any equipParts entry with info carries this type; with no player or no
     * equipParts it gives the no-match result.
     */
    public static boolean isLoaded(int messageType) {
        Mob local = Mob.getLocalPlayer();
        if (local == null || local.equipParts == null) return (numberPool[0] != 0);

        Message[] equip = local.equipParts;
        for (int s = numberPool[0]; s < equip.length; s++) {
            Message msg = equip[s];
            if (msg != null && msg.info != null && msg.info.messageType == messageType) {
                return (numberPool[2] != 0);
            }
        }
        return (numberPool[0] != 0);
    }

    public static boolean allLoaded() {
        for (int i = numberPool[0]; i < knownCount; i++) {
            // Fails on the first captured type that is not in equipParts.
            if (!isLoaded(knownIds[i])) return (numberPool[0] != 0);
        }
        return (numberPool[2] != 0);
    }

    /**
     * Requests a load only if slots lacks a ready entry, then polls for up to 7000 ms, resending
     * the best slots entry's priority and waiting on ThreadSignals each round. It stops early once
     * the type is loaded or no ready entry is left. drainPending ignores the result and rechecks
     * isLoaded.
     */
    private static boolean awaitEntry(int messageType) {
        if (findEntry(messageType) == null) {
            requestLoad(messageType);
        }
        long deadline = System.currentTimeMillis() + 7000;
        while (System.currentTimeMillis() < deadline) {
            if (isLoaded(messageType)) return (numberPool[2] != 0);
            Message msg = findEntry(messageType);
            // With no ready entry left there is nothing to resend, so the wait ends.
            if (msg == null) return isLoaded(messageType);
            Game.currentPriority = msg.priority;
            GameSender.getInstance().sendByteO(msg.priority);
            ThreadSignals.awaitSignal2s();
        }
        return isLoaded(messageType);
    }

    /**
     * Chooses the ready slots entry with the highest phase; because the comparison is strict, ties
     * keep the earliest slot.
     */
    private static Message findEntry(int messageType) {
        Mob local = Mob.getLocalPlayer();
        if (local == null || local.slots == null) return null;
        Message result = null;
        Message[] slots = local.slots;
        for (int i = numberPool[0]; i < slots.length; i++) {
            Message msg = slots[i];
            if (isReadyFor(msg, messageType)) {
                if (result == null || msg.phase > result.phase) result = msg;
            }
        }
        return result;
    }

    /**
     * Same selection as findEntry, but over altParts.
     */
    private static Message findCachedEntry(int messageType) {
        Mob local = Mob.getLocalPlayer();
        if (local == null || local.altParts == null) return null;
        Message result = null;
        Message[] alt = local.altParts;
        for (int i = numberPool[0]; i < alt.length; i++) {
            Message msg = alt[i];
            if (isReadyFor(msg, messageType)) {
                if (result == null || msg.phase > result.phase) result = msg;
            }
        }
        return result;
    }

    /**
     * Looks up a name in this order: names captured by rebuildKnown, then equipParts, slots and
     * altParts. Failing all of those, it returns fallbackPrefix joined to the number; e.g. type 42
     * gives fallbackPrefix + "42", so a string is always returned.
     */
    private static String lookupName(int messageType) {
        for (int i = numberPool[0]; i < knownCount; i++) {
            if (knownIds[i] == messageType && cachedNames[i] != null) {
                return cachedNames[i];
            }
        }
        Mob local = Mob.getLocalPlayer();
        if (local != null) {
            String name = findNameIn(local.equipParts, messageType);
            if (name == null) name = findNameIn(local.slots, messageType);
            if (name == null) name = findNameIn(local.altParts, messageType);
            if (name != null) return name;
        }
        return fallbackPrefix + messageType;
    }

    /**
     * Returns the first non-null name for the type, or null when the array is null or has none.
     */
    private static String findNameIn(Message[] entries, int messageType) {
        if (entries == null) return null;
        for (int i = numberPool[0]; i < entries.length; i++) {
            Message e = entries[i];
            if (e != null && e.info != null
                    && e.info.messageType == messageType
                    && e.info.message != null) {
                return e.info.message;
            }
        }
        return null;
    }

    public static boolean isReadyFor(Message msg, int messageType) {
        // Ready means the entry matches the type and is either selected or at phase 0; null
        // entries or entries without info never qualify.
        if (msg != null && msg.info != null && msg.info.messageType == messageType
                && (msg.selected || msg.phase == 0)) {
            return (numberPool[2] != 0);
        }
        return (numberPool[0] != 0);
    }

    /**
     * Ignores a type that is already queued and silently drops new types once the queue is full.
     */
    private static void addPending(int messageType) {
        for (int i = numberPool[0]; i < pendingCount; i++) {
            if (pendingIds[i] == messageType) return;
        }
        if (pendingCount >= numberPool[1]) return;
        pendingIds[pendingCount] = messageType;
        pendingCount += numberPool[2];
    }

    /**
     * Shifts later entries left by one to keep order; index must be below pendingCount.
     */
    private static void removePendingAt(int index) {
        for (int i = index; i < pendingCount - numberPool[2]; i++) {
            pendingIds[i] = pendingIds[i + numberPool[2]];
        }
        pendingCount -= numberPool[2];
    }

    /**
     * Needs a ready altParts entry and Settings2.availableCount() above zero. It sends one action,
     * plus a second when Options.needsSecondAction() is true. It then sends the priority and calls
     * Options.complete() only if Options.isReady().
     */
    private static void requestLoad(int messageType) {
        Message cached = findCachedEntry(messageType);
        if (cached == null || Settings2.availableCount() <= 0) return;
        Game.sendAction(numberPool[3], numberPool[0], numberPool[0]);
        if (Options.needsSecondAction()) {
            Game.sendAction(numberPool[3], numberPool[0], numberPool[0]);
        }
        if (!Options.isReady()) return;

        GameSender.getInstance().sendByteM(cached.priority);
        Options.complete();
    }

    private static void initStrings() {
        fallbackPrefix = decodeString(new byte[]{});
        numberPoolText = decodeString(new byte[]{});
    }

    /**
     * Builds each int from four chars, with the first char shifted highest; e.g. a 10-char text
     * gives 2 values and the last 2 chars are ignored.
     */
    private static void decodeNumbers() {
        String s = numberPoolText;
        int count = s.length() / 4;
        numberPool = new int[count];
        for (int i = 0; i < count; i++) {
            numberPool[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    // Last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // 16-bit rolling hash: multiply by 31, add each byte and mask to 0xffff; it is compared
        // with the big-endian trailer, and a mismatch returns an empty string.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            // A decoding failure also yields an empty string.
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
